/*
 * Check-in actions that SweepCallActivity2 chooses between by its isSignature flag.
 */
package cn.telvano.meeting.ui.sweepcall.presenter.gift;

public interface ISweepCallPresenter2 {
    void onCheckIn();
    void onCheckInBySignin();
}
