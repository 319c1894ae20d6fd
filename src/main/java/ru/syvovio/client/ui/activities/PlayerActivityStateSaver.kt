/*
 * Saves and restores PlayerActivity's video through a Bundle under the key "video", using the
 * evernote state library's InjectionHelper with an empty bundler map. No other field of the
 * activity is kept.
 */
package ru.syvovio.client.ui.activities

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.util.HashMap

import ru.syvovio.client.model.network_old.value.nt.NtVideo

class `PlayerActivity$$StateSaver`<T : PlayerActivity> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        HELPER.putParcelable(state, "video", target.video)
    }

    override fun restore(target: T, state: Bundle) {
        // The cast throws if the bundle holds no video entry.
        target.video = HELPER.getParcelable(state, "video") as NtVideo
    }

    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper(
            "ru.syvovio.client.ui.activities.PlayerActivity\$\$StateSaver", BUNDLERS
        )
    }
}
