package com.welriria.aiandroid.AIMessage.helper;

import com.welriria.aiandroid.AIMessage.recycleitem.BaseMessage;
import com.welriria.aiandroid.util.GsonUtils;

/**
 * Al消息的序列化和反序列化的辅助类
 */
public class MessageJsonUtils {
    
    /**
     * 将Al消息对象转成json
     */
    public static String toJson(BaseMessage al) {
        // Gson serialises only non-transient fields, so listeners and similar transient members do
        // not survive the round trip.
        String json = GsonUtils.getInstance().toJson(al);
        return json;
    }
    
    /**
     * 将Json字符串转换成Al消息对象
     */
    public static BaseMessage fromJson(String json, Class clazz) {
    	// The cast assumes clazz is BaseMessage or a subtype; any other class gives a
    	// ClassCastException here.
    	BaseMessage al = (BaseMessage) GsonUtils.getInstance().fromJson(json, clazz);
        return al;
    }
}
