/*
 * Sends a fire-and-forget playback statistics request on an IO thread, built by appending an
 * action code, a quality level, the platform and the device id to a stats link.
 */
package ru.syvovio.client.ui.videoplayer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.schedulers.Schedulers
import ru.syvovio.client.model.network_old.RequestHelper
import ru.syvovio.client.utils.Utils

const val QUALITY_HIGH = "high"
const val QUALITY_LOW = "low"

const val ACTION_START = "s"
const val ACTION_STOP = "e"

@Suppress("FunctionName")
fun sendAction(statLink: String?, action: String): Disposable {
    // A null or empty link sends nothing and returns an already-disposed placeholder; otherwise
    // the returned Disposable can cancel the pending request.
    return if (statLink.isNullOrEmpty()) {
        EmptyDisposable.INSTANCE
    } else {
        Observable.fromCallable {
            val qualityHighLow = if (Utils.isTablet()) QUALITY_HIGH else QUALITY_LOW
            RequestHelper.requestToString(statLink + action + "&quality=$qualityHighLow&d=android&deviceId=" + Utils.getDeviceId()) ?: ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
