/*
 * Declares the single check-in action that a presenter offers its view.
 */
package cn.telvano.meeting.ui.checksignup.presenter;

public interface ICheckTaskPresenter {

    void checkIn();
}
