/*
 * Callbacks the About presenter needs: request credentials from the screen, and three ways to
 * report results.
 */
package cn.telvano.meeting.ui.sideslip.view;

import cn.telvano.meeting.bean.version.VersionResult;

public interface IAboutView {
    String getTid(); 
    String getApptoken();
    void showToast(String message);
    void showDialogByErrorApptoken();
    void updateVersion(VersionResult versionResult);
}
