/*
 * Holds one process-wide DAO setup: an open helper for the named database, a DaoMaster over its
 * writable database, and a DaoSession made from that master. All four fields are static and built
 * lazily under the DbManager class lock, with volatile double-checked reads, so any accessor can
 * be called first and builds whatever is missing. Only the dbName of the first call is used; once
 * the instance exists, later names are ignored.
 */
package com.elnorio.saomiaoquannengwang.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnorio.saomiaoquannengwang.db.DaoMaster;
import com.elnorio.saomiaoquannengwang.db.DaoSession;

/**
 * 数据库管理
 */
public class DbManager {
    private static volatile DbManager mDbManager;
    private static volatile DaoMaster.DevOpenHelper mDevOpenHelper;
    private static volatile DaoMaster mDaoMaster;
    private static volatile DaoSession mDaoSession;
    
    private DbManager(Context context, String dbName) {
        // The helper is set before getDaoMaster runs, so the nested getWritableDatabase finds it
        // and does not re-enter getInstance; the class lock is reentrant, so these nested calls on
        // one thread do not block.
        DbManager.mDevOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        getDaoMaster(context, dbName);
        getDaoSession(context, dbName);
    }
    
    public static DbManager getInstance(Context context, String dbName) {
        if (mDbManager == null) {
            synchronized (DbManager.class) {
                if (mDbManager == null) {
                    // The application context is stored so the static fields hold no activity.
                    mDbManager = new DbManager(context.getApplicationContext(), dbName);
                }
            }
        }
        return mDbManager;
    }
    
    //获取可读数据库
    public static SQLiteDatabase getReadableDatabase(Context context, String dbName) {
        if (mDevOpenHelper == null) {
            getInstance(context, dbName);
        }
        return mDevOpenHelper.getReadableDatabase();
    }
 
    //   获取可写数据库
    public static SQLiteDatabase getWritableDatabase(Context context, String dbName) {
        if (mDevOpenHelper == null) {
            getInstance(context, dbName);
        }
        return mDevOpenHelper.getWritableDatabase();
    }
    
    //  获取数据库对象
    public static DaoMaster getDaoMaster(Context context, String dbName) {
        if (mDaoMaster == null) {
            synchronized (DbManager.class) {
                // Opening the database may build the DbManager, which sets mDaoMaster itself.
                SQLiteDatabase db = getWritableDatabase(context.getApplicationContext(), dbName);
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(db);
                }
            }
        }
        return mDaoMaster;
    }
    
    //  获取数据库会话
    public static DaoSession getDaoSession(Context context, String dbName) {
        if (mDaoSession == null) {
            synchronized (DbManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context, dbName).newSession();
                }
            }
        }
        return mDaoSession;
    }
}
