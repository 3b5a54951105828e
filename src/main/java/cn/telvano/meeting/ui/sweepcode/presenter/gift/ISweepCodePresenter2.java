/*
 * Two scan entry points taking a scanned uid, implemented by SweepCodePresenter2.
 */
package cn.telvano.meeting.ui.sweepcode.presenter.gift;

public interface ISweepCodePresenter2 {
    void onCheckIn(String uid);

    void onCheckInBySignIn(String uid);
}
