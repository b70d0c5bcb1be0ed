/*
 * Ties greenDAO to the document table. Both constructors end in the Database one, which registers
 * DocumentBeanDao under SCHEMA_VERSION. OpenHelper creates the table when the database file is
 * new, and each newSession call builds a DaoSession over this master's database from the
 * registered DAO configs.
 */
package com.elnorio.saomiaoquannengwang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the DB_DOCUMENT schema (one table, DOCUMENT_BEAN).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes existing installs run DevOpenHelper.onUpgrade, which drops the table and
     * every saved row with it.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        DocumentBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Must cover the same DAOs as createAllTables, since onUpgrade rebuilds the schema from this
     * pair alone.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DocumentBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this, newSession would have no config for DocumentBeanDao to build the DAO from.
        registerDaoClass(DocumentBeanDao.class);
    }

    /** No identity scope: every load builds fresh beans, so mCheckout starts false again. */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
