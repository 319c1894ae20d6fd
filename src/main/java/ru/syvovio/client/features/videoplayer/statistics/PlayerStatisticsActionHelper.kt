/*
 * Sends start and stop playback statistics requests by appending an action code, a quality tier
 * and device parameters to a statistics link, then running the request on the IO scheduler.
 */
package ru.syvovio.client.features.videoplayer.statistics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.schedulers.Schedulers
import ru.syvovio.client.model.network_old.RequestHelper
import ru.syvovio.client.utils.Utils

const val ACTION_START = "s"
const val ACTION_STOP = "e"
const val QUALITY_HIGH = "high"
const val QUALITY_LOW = "low"

fun sendAction(statLink: String?, action: String): Disposable {
    // With no link there is nothing to send, so a placeholder disposable lets callers dispose
    // without a null check.
    if (statLink.isNullOrEmpty()) {
        return EmptyDisposable.INSTANCE
    }
    return Observable.fromCallable {
        // Tablets report the high tier; other devices report low.
        val quality = if (Utils.isTablet()) QUALITY_HIGH else QUALITY_LOW
        val requestResult = RequestHelper.requestToString(
            "$statLink$action&quality=$quality&d=android&deviceId=${Utils.getDeviceId()}"
        )
        requestResult ?: ""
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
}
