/*
 * String helpers for UTF-8 URL encoding and decoding, legacy HTML parsing, a "{}" fallback for
 * null JSON and an email format check.
 */
package ru.syvovio.client.utils.extensions

import android.text.Html
import android.text.Spanned
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.regex.Pattern

fun String.urlEncoded() = URLEncoder.encode(this, "UTF-8")

fun String.decodeUtf8() = URLDecoder.decode(this, "UTF-8")

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

fun String?.orEmptyJsonString() = this ?: "{}"

fun String.isEmail(): Boolean {
	val pattern: Pattern = Pattern.compile("^[\\w-+]+(\\.\\w+)*@[\\w-]+(\\.\\w+)*(\\.[a-z]{2,})$")
	return pattern.matcher(this).matches()
}
