/*
 * Builds a horizontal button from an inflated layout whose left and right arrows are shown or
 * hidden by two boolean properties; init must find both arrows before either setter can touch
 * them.
 */
package ru.syvovio.client.features.valvoro.widget

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isInvisible

import ru.syvovio.client.R

class ValvoroAirButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Стрелка влево
    private val arrowLeft: ImageView

    // Стрелка вправо
    private val arrowRight: ImageView

    /**
     * Состояние левой стрелки
     */
    var leftArrowActive: Boolean = false
        set(value) {
            // INVISIBLE keeps the arrow's space, so the content does not shift when an arrow
            // toggles.
            arrowLeft.visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }

    /**
     * Состояние правой стрелки
     */
    var rightArrowActive: Boolean = false
        set(value) {
            arrowRight.visibility = if (value) View.VISIBLE else View.INVISIBLE
            field = value
        }

    init {
        // attachToRoot is true, so the inflated views sit under this layout, where findViewById
        // below searches.
        LayoutInflater.from(context).inflate(R.layout.view_valvoro_air_button, this, true)

        // Фон кнопки из ресурсов
        setBackgroundResource(R.drawable.bg_valvoro_air_button)

        // Включение эффекта переходов
        layoutTransition = LayoutTransition()

        // Настройка расположения
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        // Поиск стрелок
        arrowLeft = findViewById(R.id.image_arrow_left)
        arrowRight = findViewById(R.id.image_arrow_right)

        // Сделать стрелки невидимыми по умолчанию
        arrowLeft.isInvisible = true
        // Setting visibility directly bypasses the setters, but the hidden state agrees with their
        // false defaults.
        arrowRight.isInvisible = true
    }

}
