// Stand-in for RxPermissions' Permission (RxJava 1 flavour): only the members this app uses.
// One permission and whether the Activity holds it.
package com.tbruyelle.rxpermissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
