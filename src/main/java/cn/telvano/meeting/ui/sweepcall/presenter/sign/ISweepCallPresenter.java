/*
 * Three presenter actions: a cashier step and two check-in variants.
 */
package cn.telvano.meeting.ui.sweepcall.presenter.sign;

public interface ISweepCallPresenter {
    void onCashier();
    void onCheckInBySignature();
    void onCheckInByNotSignature();
}
