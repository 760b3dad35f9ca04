/*
 * Keeps a second copy of chat history in its own database file, with the same ORMLite table
 * handling and the same paging state as DatabaseHelper2. queryNextPage and queryPageByUid page the
 * HistoryMessageKeep rows newest first, ten at a time, then return null. insert moves the counters
 * so that pages already served stay valid. Every method except deleteByUid reads the static
 * keptHistoryDao directly, so getKeptHistoryDao must run before them.
 */
package com.welriria.aiandroid.DataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.List;

/**
 * 历史记录备份数据库
 */

public class DatabaseHelper3 extends OrmLiteSqliteOpenHelper {
    private static final int PAGE_SIZE = 10;
    private static DatabaseHelper3 instance;
    /**
     * Static and null until getKeptHistoryDao runs, and again after close.
     */
    private static Dao<HistoryMessageKeep, Integer> keptHistoryDao;
    private static final String DATABASE_NAME = "history_messages_keep.db";
    private boolean needsRecount = true;
    /**
     * Static, so all instances share one expected row count for the current paging pass.
     */
    private static long rowCount;
    private long pageIndex = 0;
    private boolean exhausted;
    /**
     * Rows already served plus rows inserted since; the paging queries use it as their SQL offset.
     */
    long queryOffset;

    public DatabaseHelper3(Context context) {
        super(context, DATABASE_NAME, null, 2);

    }

    @Override
    public void onCreate(SQLiteDatabase arg0, ConnectionSource arg1) {
        try {
            TableUtils.createTable(arg1, HistoryMessageKeep.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, ConnectionSource arg1, int arg2,
                          int arg3) {
        try {
            // An upgrade drops the table and all kept messages before recreating it; a failure is
            // only printed.
            TableUtils.dropTable(arg1, HistoryMessageKeep.class, true);
            onCreate(arg0, arg1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first caller's context builds the helper, and later calls get that one until close
     * clears it.
     */
    public static synchronized DatabaseHelper3 getInstance(Context context) {

        if (instance == null) {
            synchronized (DatabaseHelper3.class) {
                if (instance == null)
                    instance = new DatabaseHelper3(context);
            }
        }
        return instance;
    }

    public Dao<HistoryMessageKeep, Integer> getKeptHistoryDao() throws SQLException {
        if (keptHistoryDao == null) {
            keptHistoryDao = getDao(HistoryMessageKeep.class);
        }
        return keptHistoryDao;
    }

    /**
     * Each new row lands at the top of the id-descending order and shifts served rows down by one,
     * so the offset and the count follow it until paging is exhausted.
     */
    public int insert(HistoryMessageKeep history) throws SQLException {
        if (!exhausted) {
            queryOffset++;
            rowCount++;
        }

        // Uses the cached DAO without the getter, so it needs getKeptHistoryDao to have run first.
        return keptHistoryDao.create(history);
    }

    @Deprecated
    public List<HistoryMessageKeep> queryPageByIndex(int pageIndex) throws SQLException {
        long pageSize = PAGE_SIZE;
        if (needsRecount) {
            needsRecount = false;
            rowCount = keptHistoryDao.queryBuilder().countOf();
        }
        // Counting from the unsorted end: with 25 rows, page 0 reads offset 15 limit 10 and page 1
        // reads offset 5 limit 10.
        if (rowCount - (pageIndex + 1) * pageSize < 0) {
            pageSize = rowCount - pageIndex * pageSize;
        }
        return keptHistoryDao.queryBuilder().offset(rowCount - (pageIndex + 1) * 10).limit(pageSize).query();
    }

    /**
     * 按顺序查询下一页数据
     * 重新开始分页需要调用{@link #resetPaging()}方法
     *
     * @return page 当前页数据，如果后续没有数据了返回 null
     * @throws SQLException
     */
    public List<HistoryMessageKeep> queryNextPage()
            throws SQLException {
        List<HistoryMessageKeep> page = null;
        long pageSize = PAGE_SIZE;

        if (needsRecount) {
            pageIndex = 0;
            needsRecount = false;
            rowCount = keptHistoryDao.queryBuilder().countOf();
            pageIndex = 0;
            exhausted = false;
            queryOffset = 0;
        }

        if (exhausted) {
            return null;
        }

        // With 25 rows, the third call sees 20 + 10 > 25, reads the last 5 rows and marks the pass
        // exhausted; with exactly 20 rows, the third call reads 0 rows and returns an empty list,
        // and only the fourth returns null.
        if (queryOffset + 10 > rowCount) {
            pageSize = rowCount - queryOffset;
            exhausted = true;
        }
        page = keptHistoryDao.queryBuilder().orderBy("id", false).offset(queryOffset).limit(pageSize).query();
        pageIndex++;
        queryOffset = queryOffset + pageSize;
        return page;
    }

    /**
     * 按顺序查询下一页数据
     * 重新开始分页需要调用{@link #resetPaging()}方法
     * 根据uid分页
     *
     * @return page 当前页数据，如果后续没有数据了返回 null
     * @throws SQLException
     */
    public List<HistoryMessageKeep> queryPageByUid(long uid)
            throws SQLException {
        List<HistoryMessageKeep> page = null;
        long pageSize = PAGE_SIZE;

        if (needsRecount) {
            pageIndex = 0;
            needsRecount = false;
            // Counts only this uid's rows, while queryOffset and exhausted are shared with
            // queryNextPage; call resetPaging when switching between them.
            rowCount = keptHistoryDao.queryBuilder().where().eq("uid", uid).countOf();
            pageIndex = 0;
            exhausted = false;
            queryOffset = 0;
        }

        if (exhausted) {
            return null;
        }

        long skipCount;
        if (rowCount - queryOffset - 10 < 0) {
            skipCount = queryOffset;
            pageSize = rowCount - queryOffset;
            exhausted = true;
        } else {
            skipCount = queryOffset;
        }
        // Newest first within this uid through raw SQL; limit and offset take the values worked
        // out above.
        String sql = "select * from " +
                "history_messages_keep" +
                " where uid=" + uid +
                " order by id desc " +
                "limit " + pageSize + " " +
                "offset " + skipCount;
        GenericRawResults<HistoryMessageKeep> results = keptHistoryDao.queryRaw(sql, new RawRowMapper<HistoryMessageKeep>() {
            @Override
            public HistoryMessageKeep mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                return mapRowToMessage(columnNames, resultColumns);
            }

            // Sets public HistoryMessageKeep fields named like the columns: int and long fields
            // are parsed from the column text, other fields get the string, and a column with no
            // matching field is printed and skipped.
            public HistoryMessageKeep mapRowToMessage(String[] columnNames, String[] resultColumns) throws SQLException {
                HistoryMessageKeep historyItem = new HistoryMessageKeep();
                Class c = historyItem.getClass();//把一个类作为一个对象
                for (int i = 0; i < columnNames.length; i++) {
                    try {
                        Field field = c.getField(columnNames[i]);
                        if (field.getGenericType().toString().equals("int")) {
                            field.set(historyItem, Integer.parseInt(resultColumns[i]));
                        } else if (field.getGenericType().toString().equals("long")) {
                            field.set(historyItem, Long.parseLong(resultColumns[i]));
                        } else {
                            field.set(historyItem, resultColumns[i]);
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                return historyItem;
            }

        });
        // The offset advances by the requested page size, so the next call starts right after this
        // page.
        queryOffset = queryOffset + pageSize;
        page = results.getResults();
        return page;
    }

    /**
     * 按顺序查询第一条数据
     *
     * @return 第一条数据，如果没有数据返回 null
     */
    public HistoryMessageKeep getFirstMessage() {
        HistoryMessageKeep message = null;
        try {
            // Returns the first row in the database's default order, or null when the table is
            // empty or the query fails.
            message = keptHistoryDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 根据uid删除历史聊天记录
     */
    public void deleteByUid(long uid) {
        String sql = "delete from "
                + "history_messages_keep"
                + " where uid=" + uid;
        try {
            // Paging counters are untouched, so resetPaging is needed before paging again.
            getKeptHistoryDao().executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void resetPaging() {
        needsRecount = true;
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cached DAO and the singleton makes the next getInstance build a new helper
        // with its own DAO.
        keptHistoryDao = null;
        synchronized (DatabaseHelper3.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

}
