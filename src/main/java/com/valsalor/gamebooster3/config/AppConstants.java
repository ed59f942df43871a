/*
 * Holds a shared tag string, GameBooster, as a public constant.
 */
package com.valsalor.gamebooster3.config;

public class AppConstants {
    public static final String TAG = "GameBooster";
}
