/*
 * Maps DocumentBean objects to rows of the DOCUMENT_BEAN table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's fields into statement slots 1 to 8,
 * while readKey and both readEntity forms read them back from a cursor starting at an offset, in
 * the order that Properties lists. The CREATE TABLE column order, the bind indices, the cursor
 * offsets and the Property ordinals must all agree; changing one alone shifts values into the
 * wrong fields. After an insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.elnorio.saomiaoquannengwang.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DocumentBeanDao extends AbstractDao<DocumentBean, Long> {
//这个名字跟自定义的表名一致
    public static final String TABLENAME = "DOCUMENT_BEAN";

    public DocumentBeanDao(DaoConfig config) {
        super(config);
    }

    public DocumentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
     * against an existing table does nothing; with false SQLite raises an error if the table
     * exists. _id autoincrements, the four text columns accept NULL, and time, type and the merge
     * flag are NOT NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"M_TITLE\" TEXT," + 
                "\"M_IMAGE_URL\" TEXT," + 
                "\"M_IMAGE_URL_LIST\" TEXT," + 
                "\"M_JSON\" TEXT," + 
                "\"M_TIME\" INTEGER NOT NULL ," +
                "\"M_TYPE\" INTEGER NOT NULL ," +
                "\"M_MARGE\" INTEGER NOT NULL );");
    }


    /**
     * With ifExists false, dropping a table that is not there raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first so that a null field leaves its slot NULL instead of keeping the
     * previous entity's value in a reused statement. A null id therefore lets SQLite assign _id on
     * insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(2, mTitle);
        }

        String mImageUrl = entity.getMImageUrl();
        if (mImageUrl != null) {
            stmt.bindString(3, mImageUrl);
        }

        String mImageUrlList = entity.getMImageUrlList();
        if (mImageUrlList != null) {
            stmt.bindString(4, mImageUrlList);
        }

        String mJson = entity.getMJson();
        if (mJson != null) {
            stmt.bindString(5, mJson);
        }

        stmt.bindLong(6, entity.getMTime());
        stmt.bindLong(7, entity.getMType());
        // The boolean is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getMMarge() ? 1L : 0L);
    }

    /**
     * Does the same binding as the DatabaseStatement form, for a raw Android SQLiteStatement; the
     * two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(2, mTitle);
        }

        String mImageUrl = entity.getMImageUrl();
        if (mImageUrl != null) {
            stmt.bindString(3, mImageUrl);
        }

        String mImageUrlList = entity.getMImageUrlList();
        if (mImageUrlList != null) {
            stmt.bindString(4, mImageUrlList);
        }

        String mJson = entity.getMJson();
        if (mJson != null) {
            stmt.bindString(5, mJson);
        }

        stmt.bindLong(6, entity.getMTime());
        stmt.bindLong(7, entity.getMType());
        stmt.bindLong(8, entity.getMMarge() ? 1L : 0L);
    }

    /**
     * The key is the _id column at offset+0, and NULL there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
//这里将值读取，到时候就直接用这个实体类获取到数据库中的值

//每个参数都得调用对应的cursor函数来获取值
    @Override
    public DocumentBean readEntity(Cursor cursor, int offset) {
        // Each index is added to the given offset, so a row whose columns start later is still
        // read correctly. Columns 5 to 7 are read as primitives and rely on the NOT NULL schema.
        // For example, M_MARGE holding 1 gives true and 0 gives false.
        DocumentBean entity = new DocumentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mImageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mImageUrlList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mJson
            cursor.getLong(offset + 5), // mTime
            cursor.getInt(offset + 6), // mType
            cursor.getShort(offset + 7) != 0 // mMarge
        );
        return entity;
    }

    /**
     * Fills an existing entity in place instead of creating a new one, with the same offsets and
     * null handling as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, DocumentBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMImageUrlList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMTime(cursor.getLong(offset + 5));
        entity.setMType(cursor.getInt(offset + 6));
        entity.setMMarge(cursor.getShort(offset + 7) != 0);
     }
    
    /**
     * Copies the SQLite row id into the entity so it can later be updated or deleted by key; the
     * same id is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DocumentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null instead of throwing, and an entity that was never inserted also
     * gives null.
     */
    @Override
    public Long getKey(DocumentBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads entity directly, so a null entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(DocumentBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets update() write changed fields back to existing rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
       /** Properties of entity DocumentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
     //和readentity是相同的，只是readentity是将数据库中的数据取出处理成对象 ，而下面这个属性类则是给其他类使用使用时候用的
    
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinals equal the cursor offsets and the bind indices minus one, and queries
         * such as MType.eq(type) build their SQL from the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MTitle = new Property(1, String.class, "mTitle", false, "M_TITLE");
        public final static Property MImageUrl = new Property(2, String.class, "mImageUrl", false, "M_IMAGE_URL");
        public final static Property MImageUrlList = new Property(3, String.class, "mImageUrlList", false, "M_IMAGE_URL_LIST");
        public final static Property MJson = new Property(4, String.class, "mJson", false, "M_JSON");
        public final static Property MTime = new Property(5, long.class, "mTime", false, "M_TIME");
        public final static Property MType = new Property(6, int.class, "mType", false, "M_TYPE");
        public final static Property MMarge = new Property(7, boolean.class, "mMarge", false, "M_MARGE");
    }

}
