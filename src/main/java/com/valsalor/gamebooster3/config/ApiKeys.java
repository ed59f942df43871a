/*
 * Holds the API key string for the Flurry analytics service as a public constant.
 */
package com.valsalor.gamebooster3.config;

public class ApiKeys {
    // A placeholder: no real Flurry key exists here.
    public static final String flurryApiKey = "FLURRY_API_KEY";
}
