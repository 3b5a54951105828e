/*
 * Contract for the version query: the caller passes a request bean and a callback that receives
 * success, a failure message or a token error.
 */
package cn.telvano.meeting.ui.sideslip.model;

import android.content.Context;

import cn.telvano.meeting.bean.version.VersionBean;
import cn.telvano.meeting.bean.version.VersionResult;

public interface IAboutModel {
    void queryVersion(Context context,VersionBean versionBean,VersionCallback versionCallback);
    
    interface VersionCallback{
        void onSuccess(VersionResult versionResult);
        void onFail(String message);
        void onApptokenError();
    }
}
