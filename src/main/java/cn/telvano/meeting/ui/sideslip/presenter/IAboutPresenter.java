/*
 * Single entry point the About screen calls to start a version check.
 */
package cn.telvano.meeting.ui.sideslip.presenter;

import android.content.Context;

public interface IAboutPresenter {
    void queryVersion(Context context);
}
