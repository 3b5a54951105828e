/*
 * Builds one DAO per table for a session and registers each against its entity class, so
 * session-level calls on an entity find the matching DAO.
 */
package cn.telvano.meeting.greendao.dao;

import java.util.Map;

import cn.telvano.meeting.greendao.bean.Login;
import cn.telvano.meeting.greendao.bean.ShowLogin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 持有各表的 DAO。按 greenDAO 生成器输出的样子手写。
 */
public class DaoSession extends AbstractDaoSession {

    private final LoginDao loginDao;
    private final ShowLoginDao showLoginDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so caches are not shared
        // with other sessions built from the same map.
        DaoConfig loginDaoConfig = daoConfigMap.get(LoginDao.class).clone();
        loginDaoConfig.initIdentityScope(type);

        DaoConfig showLoginDaoConfig = daoConfigMap.get(ShowLoginDao.class).clone();
        showLoginDaoConfig.initIdentityScope(type);

        loginDao = new LoginDao(loginDaoConfig, this);
        showLoginDao = new ShowLoginDao(showLoginDaoConfig, this);

        // Without this mapping, generic session methods given a Login would find no DAO.
        registerDao(Login.class, loginDao);
        registerDao(ShowLogin.class, showLoginDao);
    }

    public LoginDao getLoginDao() {
        return loginDao;
    }

    public ShowLoginDao getShowLoginDao() {
        return showLoginDao;
    }
}
