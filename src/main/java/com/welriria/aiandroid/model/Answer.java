/*
 * Maps one answer record to the ORMLite table "Answers", one column per public field, and is
 * Serializable so a whole instance can be passed between components.
 */
package com.welriria.aiandroid.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Answers")
public class Answer implements Serializable {

    private static final long serialVersionUID = 3116505811120020504L;
    /**
     * No field here is marked as an id, so the table declares no primary key column.
     */
    @DatabaseField(columnName = "answer")
    public String answer;
    @DatabaseField(columnName = "question")
    public String question;
    @DatabaseField(columnName = "type")
    public int type;
    @DatabaseField(columnName = "respondentName")
    public String respondentName;
    //答复人头像
    @DatabaseField(columnName = "respondentIcon")
    public String respondentIcon;

    @DatabaseField(columnName = "voiceURL")
    public String voiceURL;
    @DatabaseField(columnName = "voiceTakes")
    public String voiceTakes;
}
