package ru.syvovio.client.features.root.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.syvovio.client.utils.extensions.put

/**
 * Фрагменты и их аргументы.
 * Делегат для аргумента.
 * В `get` - проверяет, есть ли в bundle и пытается это скастить
 * Создает и кладет автоматически при необходимости
 */
class FragmentNullableBundleDelegate<T>(private val stringKey: String? = null) : ReadWriteProperty<Fragment, T?> {
    /**
     * Yields null when there are no arguments or the key is absent, never throwing.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>) =
        thisRef.arguments?.get(stringKey ?: property.name) as? T

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        val name = stringKey ?: property.name

        if (value != null) {
            args.put<Any?>(name, value)
        } else {
            // Null removes the key rather than storing it, so a later read returns null.
            args.remove(name)
        }
    }
}
