/*
 * Saves and restores initialProgressShown and video of a StreamPlayerActivity in a Bundle through
 * the state library's InjectionHelper, under the keys "InitialProgressShown" and "video". restore
 * writes both fields straight back onto the activity.
 */
package ru.syvovio.client.ui.activities

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

class `StreamPlayerActivity$$StateSaver`<Y : StreamPlayerActivity> : Injector.Object<Y>() {
    override fun save(target: Y, state: Bundle) {
        HELPER.putBoolean(state, "InitialProgressShown", target.initialProgressShown)
        HELPER.putParcelable(state, "video", target.video)
    }

    override fun restore(target: Y, state: Bundle) {
        target.initialProgressShown = HELPER.getBoolean(state, "InitialProgressShown")
        target.video = HELPER.getParcelable(state, "video")
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is keyed by the saver's class name and gets an empty bundler map.
         */
        private val HELPER = InjectionHelper(
                "ru.syvovio.client.ui.activities.StreamPlayerActivity\$\$StateSaver", BUNDLERS)
    }
}
