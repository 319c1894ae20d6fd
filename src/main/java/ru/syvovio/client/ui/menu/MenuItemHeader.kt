/*
 * Menu header entry showing the time zone, dollar and euro rates, and the weather. getView
 * inflates the layout and wires a click listener that calls selectItem on the root before the
 * external listener. updateContent fills the texts later and does nothing until getView has run.
 * Each field is set only when its value is non-null, so a missing value leaves the previous text
 * in place.
 */
package ru.syvovio.client.ui.menu

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemMenuHeaderBinding
import ru.syvovio.client.model.network_old.value.nt.NtStatic
import ru.syvovio.client.model.network_old.value.nt.NtWeather
import ru.syvovio.client.ui.view.CustomTypefaceSpan

class MenuItemHeader(private val itemClickListener: View.OnClickListener) : MenuItem {

    private var viewBinding: ItemMenuHeaderBinding? = null

    private val selfClickListener = View.OnClickListener { v ->
        viewBinding?.root?.selectItem()
        itemClickListener.onClick(v)
    }

    override fun getView(inflater: LayoutInflater): View {
        val viewBinding = ItemMenuHeaderBinding.inflate(inflater)
        this.viewBinding = viewBinding

        viewBinding.root.setOnClickListener(selfClickListener)

        return viewBinding.root
    }

    fun updateContent(ntStatic: NtStatic) {
        viewBinding?.run {
            ntStatic.zone?.let { textTimeZone.text = "${it.name} ${it.zone}" }
            ntStatic.currencyUsd?.let { textUsd.text = root.context.getString(R.string.menu_left_header_usd, it.value) }
            ntStatic.currencyEur?.let { textEur.text = root.context.getString(R.string.menu_left_header_eur, it.value) }
            ntStatic.weather?.let { textT.text = getWeatherSpan(root.context, it) }
        }
    }

    /**
     * The weather type's string form starts the text, and only its first character is drawn in the
     * meteocons font through CustomTypefaceSpan. A space, the temperature and a suffix resource
     * follow, so a temperature of 5 gives the glyph, " 5" and the suffix.
     */
    private fun getWeatherSpan(context: Context, weather: NtWeather): SpannableStringBuilder {
        val typeface = ResourcesCompat.getFont(context, R.font.meteocons)
        val typefaceSpan = CustomTypefaceSpan(typeface)

        val spanStr = SpannableStringBuilder()
        spanStr.append(weather.weatherType.toString())
        spanStr.setSpan(typefaceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanStr.append(" ").append(weather.t).append(context.getString(R.string.menu_left_header_t))
        return spanStr
    }
}
