package cn.telvano.meeting.ui.show.view;

/**
 * View contract for the show screen; the presenter drives it only through these calls.
 */
public interface IShowView {
    void showTablet();
    void hideTablet();
    void showInfo(String level, String message,String hide,String niceToSee);
    void hideInfo();
    void intentActivity(String type,Object arg);
    void btnTouch();
    void btnNoTouch();
    void finishActivity();
}
