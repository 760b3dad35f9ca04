/*
 * Stores tip history records in their own SQLite database through ORMLite and serves them back a
 * page at a time, newest first. getInstance builds one shared helper and fills the static DAO that
 * insert and the loaders use. The loaders and insert share a set of paging counters: the first
 * load counts the rows, each later call moves an offset forward, and insert pushes that offset
 * along so rows added mid-paging do not shift later pages. resetPaging makes the next load start
 * over from the newest row.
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

public class DatabaseHelper4 extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "tips_history_messages_keep.db";
    private static DatabaseHelper4 instance;
    /**
     * Static and filled by getTipsDao, which getInstance runs on creation; insert and the load
     * methods read it directly.
     */
    private static Dao<HistoryTipsMessageKeep, Integer> dao;
    /**
     * Rows per page for all three loaders; the last page holds only what remains.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Static, so every helper sees the same count; the first load sets it from a COUNT query and
     * insert raises it until paging is finished.
     */
    private static long totalCount;
    /**
     * Only loadNextPage advances this; loadUserPage leaves it alone.
     */
    private long pageIndex = 0;
    /**
     * Set once the last page has been served; from then on the loaders return null and insert
     * stops adjusting the counters.
     */
    private boolean finished;
    /**
     * When true, the next loader call recounts and zeroes the offset; resetPaging sets it back to
     * true.
     */
    private boolean firstLoad = true;

    public DatabaseHelper4(Context context) {
        // Version 2; a higher version runs onUpgrade, which deletes every stored row.
        super(context, DB_NAME, null, 2);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, HistoryTipsMessageKeep.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a missing table is not fatal; the table is then
            // rebuilt empty.
            TableUtils.dropTable(connectionSource, HistoryTipsMessageKeep.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static synchronized DatabaseHelper4 getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // The method is already synchronized, so this inner lock adds nothing. The first context
        // passed is the one kept until close.
        synchronized (DatabaseHelper4.class) {
            if (instance == null) {
                instance = new DatabaseHelper4(context);
                try {
                    // A failure here is only printed and dao stays null.
                    instance.getTipsDao();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }

    public Dao<HistoryTipsMessageKeep, Integer> getTipsDao() throws SQLException {
        if (dao == null) {
            dao = getDao(HistoryTipsMessageKeep.class);
        }
        return dao;
    }


    /**
     * Offset of the next row to fetch: rows already served plus rows inserted since paging began.
     */
    long insertedCount;

    /**
     * Newest-first paging puts a new row at offset 0, so bumping both counters keeps the next page
     * starting at the first unseen row without shrinking what remains.
     */
    public int insert(HistoryTipsMessageKeep record) throws SQLException {
        if (!finished) {
            insertedCount++;
            totalCount++;
        }
        return dao.create(record);
    }

    @Deprecated
    public List<HistoryTipsMessageKeep> loadPage(final int page) throws SQLException {
        // 获取数据总数
        if (firstLoad) {
            firstLoad = false;
            totalCount = dao.queryBuilder().countOf();
        }

        // With 25 rows, page 0 gets offset 15 and limit 10, and page 1 gets offset 5 and limit 10,
        // counting back from the end of the unordered table.
        long currentLimit = totalCount - (page + 1) * PAGE_SIZE < 0 ? totalCount - page * PAGE_SIZE : PAGE_SIZE;
        return dao.queryBuilder().offset(totalCount - (page + 1) * PAGE_SIZE).limit(currentLimit).query();
    }

    /**
     * Each call returns the next slice, newest first, or null once finished. With 25 rows the
     * calls return 10, 10, then 5 and set finished. With exactly 20 rows the third call asks for a
     * limit of 0 and only then sets finished.
     */
    public List<HistoryTipsMessageKeep> loadNextPage() throws SQLException {
        if (firstLoad) {
            pageIndex = 0;
            firstLoad = false;
            totalCount = dao.queryBuilder().countOf();
            pageIndex = 0;
            finished = false;
            insertedCount = 0;
        }

        List<HistoryTipsMessageKeep> results = null;
        if (!finished) {
            long currentLimit;
            // With totalCount 25 and insertedCount 20, 30 > 25 gives a limit of 5.
            if (insertedCount + PAGE_SIZE > totalCount) {
                currentLimit = totalCount - insertedCount;
                finished = true;
            } else {
                currentLimit = PAGE_SIZE;
            }

            // Newest first by id; offset moves past the rows already served and any inserted since.
            results = dao.queryBuilder().orderBy("id",false).offset(insertedCount).limit(currentLimit).query();
            pageIndex++;
            insertedCount += currentLimit;
        }

        return results;
    }

    /**
     * Pages through a single user's rows with the same counters and page rules as loadNextPage,
     * using a raw query mapped by reflection. Do not mix it with the other loaders between resets,
     * since they share the counters.
     */
    public List<HistoryTipsMessageKeep> loadUserPage(long uid) throws SQLException {
        if (firstLoad) {
            pageIndex = 0;
            firstLoad = false;
            // Counts only this user's rows, so the last page is reached when this user's rows run
            // out.
            totalCount = dao.queryBuilder().where().eq("uid",uid).countOf();
            pageIndex = 0;
            finished = false;
            insertedCount = 0;
        }

        List<HistoryTipsMessageKeep> results = null;
        if (!finished) {
            long currentLimit;
            long outSet;

            // Same test as insertedCount + PAGE_SIZE > totalCount, so 25 rows give pages of 10, 10
            // and 5.
            if(totalCount - insertedCount - PAGE_SIZE < 0){
                outSet = insertedCount;
                currentLimit = totalCount - insertedCount;
                finished = true;
            }else{         //当前页数据足够 (消息数量太多)
                outSet = insertedCount;
                currentLimit = PAGE_SIZE;
            }

            String sql = "select * from tips_history_messages_keep where uid=" + uid +" order by id desc limit " + currentLimit + " offset " + outSet;
            GenericRawResults<HistoryTipsMessageKeep> rawResults = dao.queryRaw(sql,new RawRowMapper<HistoryTipsMessageKeep>(){
                @Override
                public HistoryTipsMessageKeep mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return toRecord(columnNames,resultColumns);
                }

                // 按列名反射赋值到同名字段
                public HistoryTipsMessageKeep toRecord(String[] columnNames, String[] resultColumns) throws SQLException {
                    HistoryTipsMessageKeep record = new HistoryTipsMessageKeep();
                    Class clazz = record.getClass();
                    for (int i = 0; i < columnNames.length; i++) {
                        try {
                            // getField sees only public fields. HistoryTipsMessageKeep names its
                            // fields exactly after its columns, so each column finds its field.
                            Field field = clazz.getField(columnNames[i]);

                            // A primitive's Type prints as its bare name, such as "int", so only
                            // int and long columns are parsed to numbers.
                            if (field.getGenericType().toString().equals("int")) {
                                field.set(record, Integer.parseInt(resultColumns[i]));
                                continue;
                            }
                            if (field.getGenericType().toString().equals("long")) {
                                field.set(record, Long.parseLong(resultColumns[i]));
                                continue;
                            }
                            // Every other field gets the text value as is, which fits the String
                            // fields str, type and absourtName.
                            field.set(record, resultColumns[i]);
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    return record;
                }
            });
            // The offset moves on by the amount asked for, before the rows are read.
            insertedCount += currentLimit;
            // Reads every mapped row into a list.
            results = rawResults.getResults();
        }

        return results;
    }
    /**
     * Returns the first row the database yields, with no ordering, or null if the query throws.
     */
    public HistoryTipsMessageKeep queryFirst(){
        HistoryTipsMessageKeep record = null;
        try {
            record = dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Removes all of the user's rows but leaves the paging counters as they are; call resetPaging
     * so the next load recounts.
     */
    public void deleteByUid(long uid) {
        String sql = "delete from tips_history_messages_keep where uid=" + uid;
        try {
            getTipsDao().executeRawNoArgs(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag; the next loader call does the actual recount and reset.
     */
    public void resetPaging() {

        firstLoad = true;
    }

    @Override
    public void close() {
        super.close();
        // Clears the static DAO and the singleton, so the next getInstance builds a fresh helper
        // and fills dao again.
        dao = null;
        synchronized (DatabaseHelper4.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
