/*
 * Opens one shared SQLite database, created at version 2 with a MessageItem table, and hands out
 * DAOs from a cache. getInstance builds the helper once from the application context. getDao
 * returns the cached DAO for a class when there is one, and otherwise gets it from ORMLite and
 * caches it.
 */
package com.welriria.aiandroid.DataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welriria.aiandroid.model.MessageItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SystemMessageHelper extends OrmLiteSqliteOpenHelper {
    private static SystemMessageHelper instance;
    private static final String DB_NAME = "system_messages";

    @SuppressWarnings("rawtypes")
    private Map<String, Dao> daoCache = new HashMap<>();

    private SystemMessageHelper(Context context) {
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MessageItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public static synchronized SystemMessageHelper getInstance(Context context) {
        // Switching to the application context first means the singleton never holds an Activity.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (SystemMessageHelper.class) {
                if (instance == null) {
                    instance = new SystemMessageHelper(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public synchronized Dao getDao(Class cls) throws SQLException {
        Dao dao = null;
        String className = cls.getSimpleName();

        if (daoCache.containsKey(className)) {
            dao = daoCache.get(className);
        }
        // Also covers a key stored with a null value, which is looked up again and replaced.
        if (dao == null) {
            dao = super.getDao(cls);
            daoCache.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        // Closes the underlying connection source.
        super.close();
        for (String key : daoCache.keySet()) {
            @SuppressWarnings("rawtypes")
            Dao dao = daoCache.get(key);
        }
    }
}
