/*
 * Turns a speech-recognition result object into a ListItemBuilder: action becomes the type,
 * destination the title, and talker the optional subtitle. When an 'ai' object is present, its
 * weight entries and master confidence are folded into the builder's string, number and options
 * fields.
 */
package com.welriria.aiandroid.AIMessage.helper;

import android.support.annotation.NonNull;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.MainApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音识别结果的解析业务逻辑类
 */
public class RecognizeResultParser {
    
    public static boolean isExactClass(@NonNull Object obj, @NonNull Class<?> clazz) {
        // True only when the object's runtime class is exactly clazz; a subclass instance or null
        // gives false.
        return obj == null ? false : clazz.equals(obj.getClass());
    }

    public static ListItemBuilder parse(JsonObject jsonObject) {
        ListItemBuilder item = new ListItemBuilder();
        // get returns null for a missing key, so 'action' and 'destination' are required; without
        // them getAsString throws NullPointerException.
        item.type = jsonObject.get("action").getAsString();
        MainApplication.log("aiRecognizeResultEntity.action==" + item.type);
        item.title = jsonObject.get("destination").getAsString();
        if (jsonObject.has("talker")) {
            item.subtitle = jsonObject.get("talker").getAsString();
        }
       if (jsonObject.has("ai")) {
            JsonObject obj2 = jsonObject.getAsJsonObject("ai");
            MainApplication.log("object===" + obj2);
            JsonArray weightObj = obj2.get("weight").getAsJsonArray();
            String weight = weightObj.toString();
            String key = "";
            List<String> options = new ArrayList<>();
            for (int i = 0; i < weightObj.size(); i++) {
                JsonObject obj3 = weightObj.get(i).getAsJsonObject();
                String weightKey = obj3.get("key").getAsString();
                // Entries are joined with no separator between them; e.g. weights a:3 and b:5 with
                // master 80 give 'key:a\nweight=3key:b\nweight=5\nmaster_confidence80'.
                key += "key:" + weightKey + "\nweight=" + obj3.get("key_weight").getAsInt();
                options.add(weightKey);
            }
            int master = obj2.get("master_confidence").getAsInt();
            key += "\nmaster_confidence" + master;
            // imageUrl receives that summary text and linkUrl the raw weight-array JSON; type2
            // takes the master confidence and options the keys in array order.
            item.imageUrl = key;
            item.linkUrl = weight;
            item.type2 = master;
            item.options = options;
        }


        return item;
    }
}
