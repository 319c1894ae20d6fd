/*
 * Fills placeholder keys in URL templates and turns strings into XML objects or decoded text.
 * prepareUrl runs mustache substitution first and bracket substitution second. Both steps replace
 * each map key, ignoring case, with its URI-encoded value. clearEmptyParams can then strip any
 * placeholders left unfilled.
 */
package ru.valvoro.extensions

import android.net.Uri
import android.text.Html
import android.util.Xml
import java.io.StringReader
import java.net.URLDecoder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xmlpull.v1.XmlPullParser
import ru.welsavia.channelone.tv1player.url.Bracket
import ru.welsavia.channelone.tv1player.url.Mustache
import tv.valvoro.ads.utils.BracketResolver

fun String.prepareUrl(valuesForMustaches: Map<String, String>?, valuesForBrackets: Map<String, String>?): String =
    processMustaches(valuesForMustaches)
        .processBrackets(valuesForBrackets)

/**
 * Only non-null arguments become entries; processMustaches still adds the SDK version key.
 */
fun String.prepareUrlWithParams(adSlotRemainSec: Long?, gaid: String?): String {
    val map = mutableMapOf<String, String>()
    if (adSlotRemainSec != null) {
        map[Mustache.AD_SLOT_REMAIN_SEC.mustacheKey] = adSlotRemainSec.toString()
    }
    if (gaid != null) {
        map[Mustache.GAID.mustacheKey] = gaid
    }
    return processMustaches(map)
}

fun String.processMustaches(valuesForMustaches: Map<String, String>?): String {
    val muchTachesMap = mutableMapOf<String, String>()
    if (!valuesForMustaches.isNullOrEmpty()){
        muchTachesMap.putAll(valuesForMustaches)
    }
    // This is set after the caller's map is copied, so this fixed value overrides any caller entry
    // under the same key.
    muchTachesMap[Mustache.SDK_VERSION.mustacheKey] = "5.9.0"
    var stringTmp = this
    for (item in muchTachesMap.entries) {
        stringTmp = stringTmp.replace(item.key, Uri.encode(item.value), true)
    }
    return stringTmp
}

fun String.processBrackets(valuesForBrackets: Map<String, String>?): String {
    var brTmp = this
    // A null caller map makes this null, so the resolver's values are skipped as well and the
    // string comes back unchanged.
    val bracketMap = valuesForBrackets?.plus(BracketResolver.resolve())
    if (bracketMap.isNullOrEmpty())
        return brTmp
    for (item in bracketMap.entries) {
        brTmp = brTmp.replace(item.key, Uri.encode(item.value), true)
    }
    // This runs after the known keys are replaced and removes whatever still matches the
    // unknown-bracket pattern.
    brTmp = brTmp.replace(
        Bracket.UNKNOWN_BRACKET.bracketKey.toRegex(),
        ""
    )
    return brTmp
}

fun String.clearEmptyParams(): String {
    // The lazy patterns stop at the first closing delimiter, so "a{{x}}b{{y}}" becomes "ab" rather
    // than "a".
    var temp = this.replace(
        "\\{\\{.*?\\}\\}".toRegex(),
        ""
    )
    temp = temp.replace(
        "\\[.*?\\]".toRegex(),
        ""
    )
    return temp
}

fun String.toXmlDocument(): Document {
    val factory = DocumentBuilderFactory.newInstance()
    // Do not resolve external entities; not every parser supports these features
    runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
    runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
    return factory.newDocumentBuilder().parse(InputSource(StringReader(this)))
}


/**
 * Namespace processing is off, so prefixed tags are reported under their full qualified names.
 */
fun String.toXmlPullParser(): XmlPullParser{
    val parser = Xml.newPullParser()
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    parser.setInput(StringReader(this))
    return parser
}

fun String.decodeHtmlEntities(): String =
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString()

fun String.decodeUrlSymbols(): String=
    URLDecoder.decode(this,  "utf-8")
