/*
 * Holds the one DAO for document rows and binds it to a shared database. The constructor clones
 * the DocumentBeanDao config from the given map and gives the clone its own identity scope of the
 * requested type. It then builds the DAO on that config and registers it for DocumentBean, so
 * session-level calls such as loadAll(DocumentBean.class) reach it.
 */
package com.elnorio.saomiaoquannengwang.db;

import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DocumentBeanDao documentBeanDao;

    private final DaoConfig documentBeanDaoConfig;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Working on a clone keeps this session's identity scope apart from any other session
        // built from the same map.
        documentBeanDaoConfig = daoConfigMap.get(DocumentBeanDao.class).clone();
        documentBeanDaoConfig.initIdentityScope(type);
        documentBeanDao = new DocumentBeanDao(documentBeanDaoConfig, this);

        registerDao(DocumentBean.class, documentBeanDao);
    }
    
    /**
     * Empties only the cached entities in the identity scope; rows in the database stay as they
     * are.
     */
    public void clear() {
        documentBeanDaoConfig.clearIdentityScope();
    }

    public DocumentBeanDao getDocumentBeanDao() {
        return documentBeanDao;
    }

}
