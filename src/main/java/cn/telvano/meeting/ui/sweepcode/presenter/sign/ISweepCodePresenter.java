/*
 * Two scan entry points taking a scanned uid, implemented by SweepCodePresenter.
 */
package cn.telvano.meeting.ui.sweepcode.presenter.sign;

public interface ISweepCodePresenter {
    void onCheckIn(String uid);

    void onCheckInBySignIn(String uid);
}
