/*
 * Singleton that passes each response from the speech recognition service to the handler that the
 * skill HandlerRegistry returns for the response's type. The registry is created on the first
 * dispatch and reused. Unlike CarMasterRecognizedispatchUtils, it records nothing after handling.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.skill.handler.HandlerRegistry;

public class IflyRecognizedispatchUtils {

    private HandlerRegistry dispatcher;

    public static IflyRecognizedispatchUtils getInstance() {
        return IflyRecognizedispatchUtils.InstanceHolder.INSTANCE;
    }

    private IflyRecognizedispatchUtils() {
    }

    private static class InstanceHolder {
        public static final IflyRecognizedispatchUtils INSTANCE = new IflyRecognizedispatchUtils();
    }

    private HandlerRegistry getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new HandlerRegistry();
        }
        return dispatcher;
    }

    //来自于语音识别服务的应答
    public void dispatch(ServiceMessage response) {
        String type = response.type;
        // If handle throws, the exception propagates to the caller of dispatch.
        getDispatcher().getHandler(type).handle(response);
    }
}
