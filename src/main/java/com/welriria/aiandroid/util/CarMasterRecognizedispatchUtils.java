/*
 * Singleton that routes speech results. dispatchRecognizedText posts non-empty recognized text as
 * a chat item through EventBus and then starts semantic analysis on it. dispatch hands a finished
 * response to the handler the HandlerRegistry returns for its type, then records that type. The
 * holder class creates the instance on the first getInstance call.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.ListItemBuilder;
import com.welriria.aiandroid.AIMessage.recycleitem.PlainTextItem;
import com.welriria.aiandroid.Speech.SemanticTools;
import com.welriria.aiandroid.model.eventbusmodel.AddModel;
import com.welriria.aiandroid.handler.HandlerRegistry;

import org.greenrobot.eventbus.EventBus;

public class CarMasterRecognizedispatchUtils {

    private HandlerRegistry dispatcher;

    public static CarMasterRecognizedispatchUtils getInstance() {
        return CarMasterRecognizedispatchUtils.InstanceHolder.INSTANCE;
    }

    private CarMasterRecognizedispatchUtils() {
    }

    private static class InstanceHolder {
        public static final CarMasterRecognizedispatchUtils INSTANCE = new CarMasterRecognizedispatchUtils();
    }

    private HandlerRegistry getDispatcher() {
        // The registry is built on first use and reused for every later dispatch; this check is
        // not synchronized.
        if (dispatcher == null) {
            dispatcher = new HandlerRegistry();
        }
        return dispatcher;
    }


    public void dispatch(ListItemBuilder response) {
        String type = response.type;
        // The handler runs before the answer type is recorded, so if getHandler or handle throws,
        // nothing is recorded.
        getDispatcher().getHandler(type).handle(response);
        //记录应答类型
        new RequestParams(response.text).recordAnswer(type);
    }

    /**
     * 处理识别结果
     */
    public void dispatchRecognizedText(String text) {
        // Empty text is dropped without posting or starting analysis. equals is called on the
        // literal, so a null text does not throw here.
        if (!"".equals(text)) {
            //发布识别出的文本消息
            PlainTextItem fetchData = new PlainTextItem(text);
            AddModel addModel = new AddModel(fetchData);
            // The text item is posted before SemanticTools.instance().start runs, so subscribers
            // receive it before analysis begins.
            EventBus.getDefault().post(addModel);
            SemanticTools.instance().start(text);
        }
    }
}
