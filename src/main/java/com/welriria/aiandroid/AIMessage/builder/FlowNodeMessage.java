/*
 * Models one node of a question-flow tree parsed from JSON. A node may wrap its data in an
 * 'answers' object and lists child nodes under 'children'. Children are parsed recursively when
 * the node is built, and getChildren parses again on demand while the list is empty. createElement
 * turns a choice node (node_type 1) into a numbered options element plus spoken text, and other
 * nodes with children pass through to their first child. A leaf with a knowledge id builds an
 * AnswerMessage from the same JSON.
 */
package com.welriria.aiandroid.AIMessage.builder;

import android.util.Log;

import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.OptionsMessage;
import com.welriria.aiandroid.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowNodeMessage extends BaseMessage {

    public String text2;
    /**
     * Filled by parseChildren in the constructor, or lazily by getChildren.
     */
    public List<FlowNodeMessage> children = new ArrayList<>();
    public String id;
    public String qaId;
    public int nodeType;
    public String nodeName;
    public String knowledgeId;

    public FlowNodeMessage() {
    }

    public FlowNodeMessage(JSONObject json) {
        super(json);
        // A getString or getInt on a missing key throws into the catch; children are parsed before
        // those reads, so they are kept while the later fields stay unset.
        try {
            JSONObject answer = null;
            if (json.has("answers")) {
                answer = json.getJSONObject("answers");
            }
            JSONObject target;
            // Data sits inside 'answers' when that key exists, otherwise on the node object
            // itself.
            if (answer != null) {
                target = answer;
            } else {
                target = json;
            }
            //Children.
            parseChildren(target);
            //ID.
            this.id = target.getString("id");
            //QA ID
            this.qaId = target.getString("qa_id");
            //Node type.
            this.nodeType = target.getInt("node_type");
            //Node name.
            this.nodeName = target.getString("node_name");
            // knowledge_id is read from the outer object even when the other fields came from
            // 'answers'.
            if (json.has("knowledge_id"))
                //Knowledge ID.
                this.knowledgeId = json.getString("knowledge_id");
            Log.i("AI_AnswerNode", children.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Message2 createElement() {
        if (element != null) {
            return element;
        }
        // getChildren may parse the JSON again when the list is empty.
        int childrenCount = getChildren().size();
        // Only the choice branch and the knowledge leaf cache an element here. The pass-through to
        // the first child stores nothing in this node and relies on the child's own cache.
        if (childrenCount > 0) {
            //选择节点会有多个回答
            if (nodeType == 1) {
                List<String> options = new ArrayList<>();
                String ttsString = getNodeName();
                for (int i = 0; i < childrenCount; i++) {
                    FlowNodeMessage answerNode = getChildren().get(i);
                    // i + 1 is added as a number before the name is appended; for i = 0 and a
                    // child named 'Yes' the option is '1Yes\n'.
                    options.add(i + 1 + answerNode.getNodeName() + "\n");
                    //添加语音播报文本
                    ttsString += "\n" + (i + 1) + ":" + answerNode.getNodeName();
                }
                // The spoken text is the node name followed by one numbered line per child, e.g.
                // 'Pick one\n1:Yes\n2:No'.
                text = ttsString;
                MainApplication.log("ttsString===" + ttsString);
                OptionsMessage optionsMessage = new OptionsMessage(getNodeName(), options);
                optionsMessage.setSelected(true);
                element = optionsMessage;
                return element;
            } else {
                //第一项回答显示回答节点
                return getChildren().get(0).getElement();
            }
        } else {
            if (knowledgeId != null) {
                // The AnswerMessage reads the 'answer' object of this node's JSON; its element is
                // cached in this node.
                element = new AnswerMessage(json).getElement();
                return element;
            }
        }
        // A leaf without a knowledge id has no element, so getElement calls createElement again
        // next time.
        return null;
    }

    /**
     * Returns the child names of a choice node; any other node returns those of its first child,
     * recursively. A non-choice node with no children throws IndexOutOfBoundsException at get(0).
     */
    public List<String> getAnswerTexts() {
        List<String> strings = new ArrayList<>();
        if (nodeType == 1) {
            int childrenCount = getChildren().size();
            for (int i = 0; i < childrenCount; i++) {
                FlowNodeMessage answerNode = getChildren().get(i);
                strings.add(answerNode.getNodeName());
            }
        } else {
            strings = getChildren().get(0).getAnswerTexts();
        }
        return strings;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public List<FlowNodeMessage> getChildren() {
        // An empty list triggers a parse on every call, so a leaf reparses each time. This path
        // needs json set; a node made with the no-argument constructor has json null and throws
        // NullPointerException at json.has.
        if (children.size() == 0) {
            JSONArray childrenArray;
            try {
                children.clear();
                JSONObject target;
                JSONObject answer = null;
                if (json.has("answers")) {
                    answer = json.getJSONObject("answers");
                }
                // Same choice of target as the constructor: 'answers' when present, else the node
                // object. With no 'children' key, the empty list is returned.
                if (answer != null) {
                    target = answer;
                    if (!target.has("children")) {
                        return children;
                    } else {
                        childrenArray = target.getJSONArray("children");
                    }
                } else {
                    target = json;
                    if (!target.has("children")) {
                        return children;
                    } else {
                        childrenArray = target.getJSONArray("children");
                    }
                }
                for (int i = 0; i < childrenArray.length(); i++) {
                    JSONObject childrenObject = childrenArray.getJSONObject(i);
                    FlowNodeMessage child = new FlowNodeMessage(childrenObject);
                    children.add(child);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return children;
    }

    /**
     * Appends one FlowNodeMessage per array entry, each of which parses its own subtree; the array
     * length is read once.
     */
    private void parseChildren(JSONObject json) throws JSONException {
        if (json.has("children")) {
            JSONArray childrenArray = json.getJSONArray("children");
            for (int i = 0, j = childrenArray.length(); i < j; i++) {
                JSONObject object = childrenArray.getJSONObject(i);
                FlowNodeMessage node = new FlowNodeMessage(object);
                children.add(node);
            }
        }
    }

    public void setChildren(List<FlowNodeMessage> children) {
        this.children = children;
    }
}
