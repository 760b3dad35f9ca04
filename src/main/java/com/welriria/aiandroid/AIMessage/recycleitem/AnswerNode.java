/*
 * Builds a tree of answer nodes from JSON, recursing into each "children" array, and turns it into
 * a chat message. toItem shows a type-1 node that has children as a numbered option list. Any
 * other node with children is followed through its first child. getOptionTexts walks that same
 * first-child path to list option names, and getChildren reparses lazily when the list is empty.
 */
package com.welriria.aiandroid.AIMessage.recycleitem;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerNode {
    public String id;
    public String qaId;
    public String knowledgeId;
    public int nodeType;
    /**
     * Where the options of this node sit, as getOptionTexts reads them: 1 for its own children
     * (a choice node), 2 for the children of its first child.
     */
    public int level;
    public String nodeName;
    public String title;
    public List<AnswerNode> children = new ArrayList<>();

    /**
     * Kept after construction so getChildren can reparse and a leaf can build its SolutionInfo
     * from the whole object.
     */
    private JSONObject json;

    public AnswerNode(JSONObject json) {
        this.json = json;
        try {
            // When the object wraps its node in "answers", the node fields come from that inner
            // object, while knowledge_id is still read from the outer one.
            JSONObject dic = json.has("answers") ? json.getJSONObject("answers") : json;
            // Children are built first, so a JSONException anywhere in the subtree skips every
            // assignment below and leaves id, qaId, nodeType, level and nodeName at their
            // defaults.
            parseChildren(dic);
            id = dic.getString("id");
            qaId = dic.getString("qa_id");
            nodeType = dic.getInt("node_type");
            level = nodeType == 1 ? 1 : 2;
            nodeName = dic.getString("node_name");

            if (json.has("knowledge_id")) {
                knowledgeId = json.getString("knowledge_id");
            }
            Log.i("AI_AnswerNode", this.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseChildren(JSONObject dic) throws JSONException {
        if (dic.has("children")) {
            JSONArray array = dic.getJSONArray("children");
            int n = array.length();
            for (int i = 0; i < n; i++) {
                JSONObject nodeDic = array.getJSONObject(i);
                AnswerNode answerNode = new AnswerNode(nodeDic);
                children.add(answerNode);
            }
        }
    }

    public BaseMessage toItem() {
        BaseMessage item = null;
        int n = getChildren().size();
        String str = "";
        if (n > 0) {
            if (nodeType == 1) {
                List<String> array = new ArrayList<>();
                str = nodeName;
                for (int i = 0; i < n; i++) {
                    AnswerNode node = getChildren().get(i);
                    // i + 1 is added as an int before the name is appended. Children A and B give
                    // options "1A\n" and "2B\n" and the spoken string "Title\n1:A\n2:B", where
                    // Title is this node's name.
                    array.add(i + 1 + node.nodeName + "\n");
                    str = str + "\n" + (i + 1) + ":" + node.nodeName;
                }

                OptionsMessage item1 = new OptionsMessage();
                item1.title = nodeName;
                item1.ttsPlayString = str;
                item1.clickable = true;
                item1.options = array;
                item1.searchResult = this;
                item = item1;
            } else {
                // Any other node type descends through its first child only. A leaf node yields the
                // answer held in its JSON only when knowledgeId is set, and null otherwise.
                AnswerNode node = getChildren().get(0);
                item = node.toItem();
            }
        } else {
            if (knowledgeId != null) {
                item = new SolutionInfo(json).toMessage();
            }
        }

        return item;
    }

    public List<String> getOptionTexts() {
        List<String> array = new ArrayList<>();
        if (nodeType == 1) {
            int n = getChildren().size();
            for (int i = 0; i < n; i++) {
                AnswerNode node = getChildren().get(i);
                array.add(node.nodeName);
            }
        } else {
            // Every non-type-1 node on the first-child path must have a child; on an empty list
            // get(0) throws IndexOutOfBoundsException.
            AnswerNode node = getChildren().get(0);
            array = node.getOptionTexts();
        }

        return array;
    }

    public List<AnswerNode> getChildren() {
        // An empty list triggers a parse of the stored outer object on every call. New nodes are
        // appended, and with no "children" key there the list stays empty.
        if (children.size() == 0) {
            try {
                parseChildren(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return children;
    }
}
