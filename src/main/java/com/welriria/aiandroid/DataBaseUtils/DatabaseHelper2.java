/*
 * Stores chat history rows in an SQLite database through ORMLite. queryNextPage and queryPageByUid
 * serve the rows newest first, in pages of ten. One helper is shared through getInstance, and
 * getHistoryDao caches the table DAO in a static field. Paging keeps state: the first query after
 * construction or resetPaging counts the rows, then each call moves queryOffset forward. When
 * fewer than ten rows remain it returns that remainder and afterwards null. close drops the DAO
 * and the singleton together.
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

public class DatabaseHelper2 extends OrmLiteSqliteOpenHelper {
    /**
     * The paging arithmetic also uses a literal 10, which must match this value.
     */
    private static final int PAGE_SIZE = 10;
    private static DatabaseHelper2 instance;
    private static Dao<HistoryMessage, Integer> historyDao;
    private static final String DATABASE_NAME = "history_messages.db";
    /**
     * While true, the next page call recounts the rows and restarts from offset 0; resetPaging
     * sets it again.
     */
    private boolean needsRecount = true;
    /**
     * Static, so every instance of this class shares one count: the number of rows the current
     * paging pass expects to serve.
     */
    private static long rowCount;
    private long pageIndex = 0;
    /**
     * Set when the last, partial page is served; later page calls return null and insert stops
     * moving the counters.
     */
    private boolean exhausted;
    /**
     * Rows already served by queryNextPage or queryPageByUid, plus rows inserted since; used as
     * the SQL offset of the next page.
     */
    long queryOffset;

    public DatabaseHelper2(Context context) {
        super(context, DATABASE_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase arg0, ConnectionSource arg1) {
        try {
            TableUtils.createTable(arg1, HistoryMessage.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, ConnectionSource arg1, int arg2,
                          int arg3) {
        try {
            // Drops and recreates the table, so every stored message is lost on upgrade; a failure
            // is only printed.
            TableUtils.dropTable(arg1, HistoryMessage.class, true);
            onCreate(arg0, arg1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first caller's context creates the helper; later contexts are ignored until close clears
     * the instance.
     */
    public static synchronized DatabaseHelper2 getInstance(Context context) {

        if (instance == null) {
            synchronized (DatabaseHelper2.class) {
                if (instance == null)
                    instance = new DatabaseHelper2(context);
            }
        }
        return instance;
    }

    /**
     * The DAO is cached in a static field and cleared in close; insert and the other query methods use
     * it directly, so this must run first.
     */
    public Dao<HistoryMessage, Integer> getHistoryDao() throws SQLException {
        if (historyDao == null) {
            historyDao = getDao(HistoryMessage.class);
        }
        return historyDao;
    }

    public int insert(HistoryMessage history) throws SQLException {
        // Rows come out newest first, so each new row pushes the rows already served one place
        // further down. Moving the offset and the count by one keeps the next page from repeating
        // a row. After exhaustion paging is over, and a pending recount replaces these numbers
        // anyway.
        if (!exhausted) {
            queryOffset++;
            rowCount++;
        }

        return getHistoryDao().create(history);
    }

    /**
     * 从第一页开始查询
     *
     * @throws SQLException
     */
    @Deprecated
    public List<HistoryMessage> queryPageByIndex(int pageIndex) throws SQLException {
        // Pages are counted from the end of the unsorted table: with 25 rows, page 0 reads offset
        // 15 limit 10 and page 1 reads offset 5 limit 10.
        long pageSize = PAGE_SIZE;
        if (needsRecount) {
            needsRecount = false;
            rowCount = historyDao.queryBuilder().countOf();
        }
        if (rowCount - (pageIndex + 1) * pageSize < 0) {
            pageSize = rowCount - pageIndex * pageSize;
        }
        return historyDao.queryBuilder().offset(rowCount - (pageIndex + 1) * 10).limit(pageSize).query();
    }

    /**
     * 按顺序查询下一页数据
     * 重新开始分页需要调用{@link #resetPaging()}方法
     *
     * @return page 当前页数据，如果后续没有数据了返回 null
     * @throws SQLException
     */
    public List<HistoryMessage> queryNextPage()
            throws SQLException {
        List<HistoryMessage> page = null;
        long pageSize = PAGE_SIZE;

        if (needsRecount) {
            pageIndex = 0;
            needsRecount = false;
            rowCount = historyDao.queryBuilder().countOf();
            pageIndex = 0;
            exhausted = false;
            queryOffset = 0;
        }

        if (exhausted) {
            return null;
        }

        // With 25 rows, the first two calls serve offsets 0 and 10 with ten rows each, and the
        // third serves 20 with five rows and sets exhausted; the fourth returns null. With exactly
        // 20 rows, the third call has a page size of 0 and returns an empty list before the null.
        if (queryOffset + 10 > rowCount) {
            pageSize = rowCount - queryOffset;
            exhausted = true;
        }
        // Newest first by id; the offset moves past the rows already served and any inserted since.
        page = historyDao.queryBuilder().orderBy("id", false).offset(queryOffset).limit(pageSize).query();
        queryOffset = queryOffset + pageSize;
        pageIndex++;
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
    public List<HistoryMessage> queryPageByUid(long uid)
            throws SQLException {
        List<HistoryMessage> page = null;
        long pageSize = PAGE_SIZE;

        // Counts only this uid's rows, but the offset and the flags are the ones queryNextPage
        // uses, so switching between the two needs resetPaging in between.
        if (needsRecount) {
            pageIndex = 0;
            needsRecount = false;
            rowCount = getHistoryDao().queryBuilder().where().eq("uid", uid).countOf();
            pageIndex = 0;
            exhausted = false;
            queryOffset = 0;
        }

        if (exhausted) {
            return null;
        }

        long skipCount;
        // The same end test as queryNextPage, written as remaining rows minus ten; both branches
        // skip queryOffset rows.
        if (rowCount - queryOffset - 10 < 0) {
            skipCount = queryOffset;
            pageSize = rowCount - queryOffset;
            exhausted = true;
        } else {
            skipCount = queryOffset;
        }
        String sql = "select * from " +
                "history_messages" +
                " where uid=" + uid +
                " order by id desc " +
                "limit " + pageSize + " " +
                "offset " + skipCount;
        GenericRawResults<HistoryMessage> results = getHistoryDao().queryRaw(sql, new RawRowMapper<HistoryMessage>() {
            @Override
            public HistoryMessage mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                return mapRowToMessage(columnNames, resultColumns);
            }

            // Fills a new message by reflection. Each column name must match a public field of
            // HistoryMessage, since getField finds only public ones. int and long fields are
            // parsed from the column text, other fields get the raw string, and a column with no
            // field is printed and skipped.
            public HistoryMessage mapRowToMessage(String[] columnNames, String[] resultColumns) throws SQLException {
                HistoryMessage historyItem = new HistoryMessage();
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
        queryOffset = queryOffset + pageSize;
        page = results.getResults();
        return page;
    }

    /**
     * 按顺序查询第一条数据
     *
     * @return 第一条数据，如果没有数据返回 null
     */
    public HistoryMessage getFirstMessage() {
        HistoryMessage message = null;
        try {
            // No ordering is applied, so this is the first row in the database's default order,
            // not sorted by id; the result is null when the table is empty or the query fails.
            message = historyDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 根据uid删除历史聊天记录
     */
    public void deleteByUid(long uid) {
        // The paging counters are not adjusted here; call resetPaging before paging again so the
        // count is redone.
        String sql = "delete from "
                + "history_messages"
                + " where uid=" + uid;
        try {
            getHistoryDao().executeRawNoArgs(sql);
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
        // Clears the cached DAO and the singleton, so the next getInstance opens a new helper.
        historyDao = null;
        synchronized (DatabaseHelper2.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

}
