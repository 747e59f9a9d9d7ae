/*
 * Session over one SQLite database that owns the Cookie DAO. The constructor clones the shared
 * CookieDao config, gives the clone an identity scope of the requested type and registers the DAO
 * for Cookie. clear empties that scope's cached entities and leaves the table itself untouched.
 */
package com.rendanix.global.utils.cookie;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 对Cookie表的Dao管理。
 */
public class DaoSession extends AbstractDaoSession {

    private final CookieDao cookieDao;

    private final DaoConfig cookieDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the config held in
        // daoConfigMap.
        cookieDaoConfig = daoConfigMap.get(CookieDao.class).clone();
        cookieDaoConfig.initIdentityScope(type);

        cookieDao = new CookieDao(cookieDaoConfig, this);

        registerDao(Cookie.class, cookieDao);
    }

    public void clear() {
        cookieDaoConfig.getIdentityScope().clear();
    }

    public CookieDao getCookieDao() {
        return cookieDao;
    }

}
