// Part of the stand-in for the RxPermissions library (RxJava 1 flavour): the headless Fragment
// that asks the system for permissions and passes each answer to the waiting subscriber.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    // permission name -> the answer still awaited for it
    final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike RxPermissions, ignores requestCode; an unasked permission throws.
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = subjects.remove(permissions[i]);
            subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            subject.onCompleted();
        }
    }
}
