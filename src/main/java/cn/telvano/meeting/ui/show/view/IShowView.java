/*
 * View contract for a display screen: showing and hiding a tablet and an info panel, button touch
 * state, navigation and closing.
 */
package cn.telvano.meeting.ui.show.view;

public interface IShowView {
    void showTablet();
    void hideTablet();
    void showInfo(String type, String company,String name,String post);
    void hideInfo();
    void intentActivity(String type,Object arg);
    void btnTouch();
    void btnNoTouch();
    void finishActivity();
}
