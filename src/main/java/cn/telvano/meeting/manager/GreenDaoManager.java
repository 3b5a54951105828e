/*
 * Opens the database named Constants.DB_NAME through DaoMaster.DevOpenHelper on the first
 * getInstance call. It then keeps that one writable DaoSession for the rest of the process, and
 * every caller gets the same session from getDaosession().
 */
package cn.telvano.meeting.manager;

import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.greendao.dao.DaoMaster;
import cn.telvano.meeting.greendao.dao.DaoSession;

/**
 * 打开本地数据库 Constants.DB_NAME，提供全局唯一的 DaoSession。
 */
public class GreenDaoManager {

    private static GreenDaoManager mInstance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(MeetingSysApplication.getContext(), Constants.DB_NAME);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    public DaoSession getDaosession() {
        return mDaoSession;
    }
}
