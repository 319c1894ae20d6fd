/*
 * Loads one ad response within a time limit and turns it into a content provider, or null. The URL
 * gets the remaining slot time and gaid, loses its empty parameters and is kept on the viewer as
 * preparedUrl, which every later event and parse step uses. After the request is counted and
 * announced, the body is fetched and its root element decides the path. A VAST root is parsed,
 * "nobanner" ends with a no-ad event, and any other root is reported as an XML error. A parsed
 * VAST becomes a VAST provider; otherwise the raw body goes to the MRAID provider.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.xml.sax.SAXParseException
import org.xmlpull.v1.XmlPullParser

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.MraidContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.VASTContentProvider
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrlWithParams
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.extensions.toXmlPullParser
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.VAST

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter

internal suspend fun loadAdWithTimeout(
    timeout: Long,
    viewer: AdViewer,
    url: String,
    adSettings: AdSettings
) : AdContentProvider<*>? {
    // Null comes back when the time limit passes before the block finishes, and also from each
    // early return below.
    return withTimeoutOrNull(timeout) {
        try {
            viewer.preparedUrl = url.prepareUrlWithParams(
                adSlotRemainSec = adSettings.slotLengthInterface?.getCurrentSlotLengthSec(),
                gaid = adSettings.gaid
            ).clearEmptyParams()

            // Counting and posting run on the IO dispatcher, and any exception there is only
            // printed, so a failing counter or bus does not stop the load. onAdRequest runs before
            // the counts are read, so the posted AdData carries the counts after this request.
            withContext(Dispatchers.IO) {
                try {
                    AdCounter.onAdRequest()
                    adSettings.adsBlockEventBus?.post(
                        AdsBlockEvent.AdRequest(
                            AdData(
                                url = viewer.preparedUrl,
                                isAdPodFromView = viewer.getIsAdPodFromView(),
                                requestAdCount = AdCounter.getRequestAdCount(),
                                playAdCount = AdCounter.getPlayAdCount()
                            )
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Any exception thrown while fetching or awaiting the body falls to the catch blocks
            // at the end.
            val contentRawString = NetworkManager.getData(
                url = viewer.preparedUrl,
                clientSettings = adSettings.httpClientSettings,
                onGotError = viewer.onGotErrorWhileUnwrap
            ).await()

            val xmlPullParser = contentRawString.toXmlPullParser()
            var eventType = xmlPullParser.eventType

            // Skips whatever comes before the root element. If the body has no element, the loop
            // stops at END_DOCUMENT, name is null and the else branch reports a parsing error.
            while (eventType != XmlPullParser.END_DOCUMENT && eventType != XmlPullParser.START_TAG) {
                eventType = xmlPullParser.next()
            }

            val vastOrNot: VAST? = when (xmlPullParser.name) {
                "VAST" -> {
                    // If parseVast returns null, the code falls through to the MRAID provider at
                    // the end.
                    VAST.parseVast(xmlPullParser, viewer.preparedUrl)
                }

                "nobanner" -> {
                    // A "nobanner" answer ends the load with no ad.
                    adSettings.adProcessingEventBus?.post(
                        AdProcessingEvent.EndProcessingAd(
                            AdData(noAd = true, isAdPodFromView = viewer.getIsAdPodFromView())
                        )
                    )
                    return@withTimeoutOrNull null
                }

                else -> {
                    adSettings.adsBlockEventBus?.post(
                        AdsBlockEvent.AdRequestError(viewer.preparedUrl, ErrorTracking.XmlParsingError())
                    )
                    return@withTimeoutOrNull null
                }
            }

            //проверка на пустоту вастов
            if (vastOrNot?.pods?.isEmpty() == true) {
                // A new map is built so that valuesForBrackets itself is not changed. [ERRORCODE]
                // is set after putAll, so it replaces any value supplied for that key.
                val bracketKeyValue: MutableMap<String, String> = mutableMapOf()
                adSettings.valuesForBrackets?.let {
                    bracketKeyValue.putAll(it)
                }
                bracketKeyValue["[ERRORCODE]"] = ErrorTracking.EmptyVastError().code.toString()

                // Each error URL gets bracket and mustache values filled in and empty parameters
                // dropped before it is sent. The cast gives null when adSettings is not
                // ComplexSettings.
                NetworkManager.error(
                    url = vastOrNot.errors.map {
                        it.processBrackets(bracketKeyValue)
                            .processMustaches(adSettings.valuesForMustaches)
                            .clearEmptyParams()
                    },
                    complexSettings = adSettings as? ComplexSettings
                )
                adSettings.adsBlockEventBus?.post(
                    AdsBlockEvent.AdRequestError(viewer.preparedUrl, ErrorTracking.EmptyVastError())
                )
            }

            // An empty-pod VAST is still passed to VASTContentProvider after its error is
            // reported.
            return@withTimeoutOrNull vastOrNot?.let { VASTContentProvider.create(viewer.preparedUrl, it, viewer.getContext()) }
                ?: MraidContentProvider.create(contentRawString, viewer.getContext())
        } catch (e: SAXParseException) {
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequestError(viewer.preparedUrl, ErrorTracking.XmlParsingError())
            )
            return@withTimeoutOrNull null
        } catch (e: Exception) {
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequestError(viewer.preparedUrl, e)
            )
            return@withTimeoutOrNull null
        }
    }
}
