/*
 * Names the preference keys used across the app and holds BOOST_TARGET, a mutable static that
 * passes the package to boost from the game list to BoostActivity within one process.
 */
package com.valsalor.gamebooster3.manager.prefs;

public class PrefKeys {
    public static final String SHOW_WELCOME = "show_welcome";
    public static final String AUTO_BOOST_ENABLED = "auto_boost_enabled";
    public static final String OPEN_GAME_DIALOG = "open_game_dialog";
    public static final String openFromMainAppKey = "open_from_main_app";
    public static final String openFromFolderKey = "open_from_folder";
    /** The saved games: a set of package names. */
    public static final String GAME_LIST = "game_list";
    /** The package BoostActivity launches after boosting, or "NONE". */
    public static String BOOST_TARGET = "NONE";
}
