/*
 * Sets up the player's global services from the Application in a fixed order. It stores the
 * Application, configures logging and registers the DI component, then initializes the MAC
 * address, GAID and preferences helpers.
 */
package ru.welsavia.channelone.tv1player

import android.app.Application
import ru.welsavia.channelone.tv1player.di.DIManager
import ru.welsavia.channelone.tv1player.di.component.AppComponent
import ru.welsavia.channelone.tv1player.di.component.ValvoroDIAppComponent
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper
import ru.welsavia.channelone.tv1player.util.PreferencesManager

object ValvoroSDK {

    private var instance: Application? = null

    @JvmStatic
    fun init(applicationContext: Application) {
        this.instance = applicationContext
        initLoggi(applicationContext)
        DIManager.registerComponent(AppComponent::class.java, ValvoroDIAppComponent())
        Loggi.d("DIManager", DIManager.components.toString())
        MacAddressHelper.setupMacAddressString()
        GaidProvider.initGaid(applicationContext)
        PreferencesManager.init(applicationContext)
    }

    /**
     * Returns null until init has been called.
     */
    @JvmStatic
    fun getInstance(): Application? = instance

    /**
     * Tags log output with the app_name string resource and leaves logging disabled.
     */
    private fun initLoggi(applicationContext: Application) {
        Loggi.setTag(applicationContext.getString(R.string.app_name))
        Loggi.setIsEnabled(false)
    }
}
