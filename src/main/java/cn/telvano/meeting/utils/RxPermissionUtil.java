/*
 * Requests runtime permissions through one shared RxPermissions object and reports the outcome to
 * a PermissionEnd callback. setActivity must be called first, and each call replaces that object
 * for every later request.
 */
package cn.telvano.meeting.utils;

import android.app.Activity;
import android.util.Log;

import com.tbruyelle.rxpermissions.RxPermissions;

public class RxPermissionUtil {

    private static RxPermissionUtil rxPermissionUtil;
    private static RxPermissions rxPermissions;

    public static synchronized RxPermissionUtil getInstance(){
        if (rxPermissionUtil == null){
            rxPermissionUtil = new RxPermissionUtil();
        }
        return rxPermissionUtil;
    }

    public RxPermissionUtil setActivity(Activity activity){
        rxPermissions = new RxPermissions(activity);
        return rxPermissionUtil;
    }

    /**
     * RxPermissions emits true only when every listed permission is granted, so a single refusal
     * calls reqFail. Without an earlier setActivity, reqFail runs at once.
     */
    public void requestPermission(final PermissionEnd permissionEnd, String... permissions){
        if (rxPermissions != null){
            Log.i("TAG","@rx != null@");
            rxPermissions.request(permissions)
                    .subscribe(granted -> {
                        if (granted) {
                            permissionEnd.reqSuccess();
                        } else {
                            permissionEnd.reqFail();
                        }
                    });
        } else {
            Log.i("TAG","@rx == null@");
            permissionEnd.reqFail();
        }
    }

    public interface PermissionEnd{
        void reqSuccess();

        void reqFail();
    }
}
