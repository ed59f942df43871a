/*
 * Wraps one package name so the game list and its adapter can pass apps around as items.
 */
package com.valsalor.gamebooster3.apps.model;

public class AppItem {
    private final String packageName;

    public AppItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
