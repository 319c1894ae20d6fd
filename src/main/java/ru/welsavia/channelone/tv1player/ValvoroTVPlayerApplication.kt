/*
 * Starts the player SDK with this application as soon as the process creates it.
 */
package ru.welsavia.channelone.tv1player

import androidx.multidex.MultiDexApplication

class ValvoroTVPlayerApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        ValvoroSDK.init(this)
    }
}
