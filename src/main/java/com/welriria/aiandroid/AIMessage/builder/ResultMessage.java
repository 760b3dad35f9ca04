/*
 * Keeps its JSON and declares flow-node style fields but builds no element. createElement returns
 * an element already assigned to the public field, otherwise null.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.element.Message2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultMessage extends BaseMessage {

    public String text3;
    public String id;
    public String qaId;
    public int nodeType;
    public String nodeName;
    public String knowledgeId;
    public List<FlowNodeMessage> children = new ArrayList<>();

    public ResultMessage(JSONObject json) {
        super(json);
    }

    @Override
    public Message2 createElement() {
        if (element != null) {
            return element;
        }
        return null;
    }
}
