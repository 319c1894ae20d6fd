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
class FragmentNonNullBundleDelegate<T : Any>(private val stringKey: String? = null) : ReadWriteProperty<Fragment, T> {
    /**
     * Key is stringKey, else the property name; missing arguments or a missing or null value throw
     * IllegalStateException.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>) =
            thisRef.arguments?.get(stringKey ?: property.name) as? T ?: throw IllegalStateException(
                    "Property ${property.name} could not be read"
            )

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Creates and attaches the Bundle on first write, so setting works before any arguments
        // exist.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        val name = stringKey ?: property.name
        args.put<Any?>(name, value)
    }
}
