/*
 * Fragment argument helpers: delegates for reading arguments, and a typed Bundle writer that picks
 * the put method from the value's runtime type.
 */
package ru.syvovio.client.utils.extensions

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import java.io.Serializable

import kotlin.properties.ReadWriteProperty

import ru.syvovio.client.features.root.common.FragmentNonNullBundleDelegate
import ru.syvovio.client.features.root.common.FragmentNullableBundleDelegate

fun <T : Any> argument(): ReadWriteProperty<Fragment, T> {
    return FragmentNonNullBundleDelegate()
}

fun <T> argumentNullable(stringKey: String? = null): ReadWriteProperty<Fragment, T?> {
    return FragmentNullableBundleDelegate(stringKey)
}

inline fun <reified T : Any?> Bundle.put(key: String, value: T) {
    // Branch order decides the put method. String precedes CharSequence, Bundle precedes
    // Parcelable, and ByteArray and ArrayList precede Serializable, since the later types also
    // cover the earlier ones. Any ArrayList is cast unchecked to Parcelable elements, and a null
    // value matches no branch and throws.
    when (value) {
        is Boolean -> putBoolean(key, value)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Short -> putShort(key, value)
        is Long -> putLong(key, value)
        is Byte -> putByte(key, value)
        is ByteArray -> putByteArray(key, value)
        is Char -> putChar(key, value)
        is CharArray -> putCharArray(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Float -> putFloat(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is ArrayList<*> -> putParcelableArrayList(key, value as ArrayList<out Parcelable>)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalStateException("Type of property $key is not supported")
    }
}
