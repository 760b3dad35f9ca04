/*
 * Public data holder for a list item: texts, options, a link, type2, an AnswerNode action and
 * string params, with getType returning the inherited type field.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.welriria.aiandroid.AIMessage.recycleitem.AnswerNode;

import java.util.HashMap;
import java.util.List;

public class ListItemBuilder extends TypedMessage{

    public String title;
    public String subtitle;
    public String imageUrl;
    public List<String> options;
    public String linkUrl;

    public int type2;
    public AnswerNode action;
    public HashMap<String, String> params;


    @Override
    public String getType(){
        return type;
    }


}
