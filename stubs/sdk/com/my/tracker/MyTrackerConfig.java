/*
 * bufferingPeriod is stored, never read.
 */
package com.my.tracker;

/**
 * Part of the MyTracker stand-in (see MyTracker): holds the settings the app gives it.
 */
public final class MyTrackerConfig {

    private int bufferingPeriod;

    MyTrackerConfig() {
    }

    public MyTrackerConfig setBufferingPeriod(int seconds) {
        bufferingPeriod = seconds;
        return this;
    }
}
