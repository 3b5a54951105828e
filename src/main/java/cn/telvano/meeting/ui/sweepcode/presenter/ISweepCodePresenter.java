/*
 * Declares the single entry point that starts a sign-in for a scanned uid.
 */
package cn.telvano.meeting.ui.sweepcode.presenter;

/**
 * 类介绍：签到
 */

public interface ISweepCodePresenter {

    void onCheckIn(String uid);

}
