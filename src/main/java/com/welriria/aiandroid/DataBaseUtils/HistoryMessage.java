/*
 * ORMLite entity for the history_messages table, with public fields whose names match their column
 * names.
 */
package com.welriria.aiandroid.DataBaseUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "history_messages")
public class HistoryMessage{
    /**
     * The database assigns this on insert; until then it stays 0.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField(columnName = "str") public String str;
    @DatabaseField(columnName = "time") public long time;
    @DatabaseField(columnName = "type") public String type;
    @DatabaseField(columnName = "uid") public long uid;
    @DatabaseField(columnName = "absourtName") public String absourtName;

    /**
     * ORMLite needs this no-argument constructor to build objects from rows.
     */
    public HistoryMessage(){
    }
    /**
     * Sets every column except id, which the insert fills in.
     */
    public HistoryMessage(String str,long time,String type,long uid,String absourtName){
        this.str = str;
        this.time = time;
        this.type = type;
        this.uid = uid;
        this.absourtName = absourtName;
    }
    /**
     * Lists the fields in a fixed order for logging.
     */
    @Override
    public String toString() {
        return "HistoryMessage{" +
                "absourtName='" + absourtName + '\'' +
                ", uid=" + uid +
                ", id=" + id +
                ", str='" + str + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                '}';
    }
}
