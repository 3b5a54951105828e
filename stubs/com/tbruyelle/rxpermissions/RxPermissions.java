// Stand-in for the RxPermissions library (RxJava 1 flavour): only the members this app calls.
// Permissions the Activity already holds are reported as granted at once; the others are asked
// for through a headless Fragment added to the Activity, which receives the answer in
// onRequestPermissionsResult.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once, when every permission is granted, otherwise false.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission permission : list) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Emits one Permission per name, in the order given.
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String name : permissions) {
            // Before Android 6 RxPermissions reports every permission granted; this stub still
            // calls checkSelfPermission.
            if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(name, true)));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            AsyncSubject<Permission> subject = fragment.subjects.get(name);
            if (subject == null) {
                // not asked yet; a pending question for the same permission is shared
                subject = AsyncSubject.create();
                fragment.subjects.put(name, subject);
                toAsk.add(name);
            }
            results.add(subject);
        }
        // The system is asked here, at call time; RxPermissions asks only on subscription.
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[toAsk.size()]), RxPermissionsFragment.REQUEST_CODE);
        }
        return Observable.concat(Observable.from(results));
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
