/*
 * ORMLite entity for tips_history_messages_keep, the table DatabaseHelper4 pages through.
 */
package com.welriria.aiandroid.DataBaseUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tips_history_messages_keep")
public class HistoryTipsMessageKeep {
    /**
     * Assigned by the database on insert. DatabaseHelper4 pages newest first by this value.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Each public field name matches its column name exactly, which DatabaseHelper4's raw row
     * mapper relies on when it finds fields by column name.
     */
    @DatabaseField(columnName = "str")
    public String str;
    @DatabaseField(columnName = "time")
    public long time;
    @DatabaseField(columnName = "type")
    public String type;
    @DatabaseField(columnName = "uid")
    public long uid;
    @DatabaseField(columnName = "absourtName")
    public String absourtName;

    /**
     * Needed by ORMLite and by the raw row mapper, which both create empty records and fill them
     * in.
     */
    public HistoryTipsMessageKeep() {
    }

    public HistoryTipsMessageKeep(String str, long time, String type, long uid, String absourtName) {
        this.str = str;
        this.time = time;
        this.type = type;
        this.uid = uid;
        this.absourtName = absourtName;
    }

    /**
     * Lists the fields for logging.
     */
    @Override
    public String toString() {
        return "HistoryTipsMessageKeep{" +
                "uid=" + uid +
                ", id=" + id +
                ", str='" + str + '\'' +
                ", type='" + type + '\'' +
                ", time=" + time +
                ", absourtName='" + absourtName + '\'' +
                '}';
    }
}
