/*
 * Declares the two check-in entry points, without and with signature.
 */
package cn.telvano.meeting.ui.sweepcall.presenter;

public interface ISweepCallPresenter {
    void onCheckInByNotSignature();

    void onCheckInBySignature();

}
