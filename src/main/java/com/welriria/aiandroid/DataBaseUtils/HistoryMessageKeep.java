/*
 * ORMLite entity for history_messages_keep. It has the same columns as history_messages, but two
 * Java fields are named differently from their columns.
 */
package com.welriria.aiandroid.DataBaseUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "history_messages_keep")
public class HistoryMessageKeep {
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Field text maps to column str, so queries must use "str".
     */
    @DatabaseField(columnName = "str")
    public String text;
    @DatabaseField(columnName = "time")
    public long time;
    @DatabaseField(columnName = "type")
    public String type;
    @DatabaseField(columnName = "uid")
    public long uid;
    /**
     * Field absoluteName maps to column absourtName.
     */
    @DatabaseField(columnName = "absourtName")
    public String absoluteName;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows.
     */
    public HistoryMessageKeep() {
    }

    public HistoryMessageKeep(String text, long time, String type, long uid, String absoluteName) {
        this.text = text;
        this.time = time;
        this.type = type;
        this.uid = uid;
        this.absoluteName = absoluteName;
    }

    /**
     * Labels the fields by their column names rather than their Java names.
     */
    @Override
    public String toString() {
        return "HistoryMessageKeep{" +
                "uid=" + uid +
                ", id=" + id +
                ", str='" + text + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", absourtName='" + absoluteName + '\'' +
                '}';
    }
}
