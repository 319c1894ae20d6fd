/*
 * Compile-time build switches; with isRelease true, isLogingRequest evaluates to true and
 * isLogEnabled to false.
 */
package ru.syvovio.client.common.dev;

public class BuildConfiguration {

    public static final boolean isRelease = true;
    public static final boolean apiInTestMode = false;
    public static final boolean isLogingRequest = isRelease && true;
    public static final boolean isLogEnabled = !isRelease && true;

    public static final long requestCacheLifeTime = 40*1000; // 40 seconds
}
