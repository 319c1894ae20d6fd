package ru.syvovio.client.ui.menu

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import ru.syvovio.client.databinding.ItemMenuSimpleBinding
import ru.syvovio.client.ui.view.SingleSelectedLayout

/**
 * Создание вью для поля меню с текстом и картинками.
 * @param viewId Идентификатор вью.
 * @param imageRes Ресурс картинки.
 * @param textRes Ресурс строки с текстом.
 * @param externalClickListener Обработчик нажатия.
 * @param selectable true, если пункт меню должен выделяться при нажатии.
 */
class MenuItemSimple @JvmOverloads constructor(
    @IdRes private val viewId: Int,
    @DrawableRes private val imageRes: Int,
    @StringRes private val textRes: Int,
    private val externalClickListener: View.OnClickListener,
    private val selectable: Boolean = true
) : MenuItem {
    private var viewBinding: ItemMenuSimpleBinding? = null

    /**
     * Selection runs before the external listener, so the listener sees this item already
     * selected. With selectable false, only the external listener runs.
     */
    private val selfClickListener = View.OnClickListener { view: View ->
        viewBinding?.root?.let {
            if (selectable) {
                it.selectItem()
            }
        }
        externalClickListener.onClick(view)
    }

    override fun getView(inflater: LayoutInflater): View {
        // Each call inflates a new view and replaces the kept binding, so clicks on any of them
        // select only the most recently created view.
        val binding = ItemMenuSimpleBinding.inflate(inflater).also {
            viewBinding = it
        }
        binding.root.also {
            it.id = viewId
        }
        binding.menuLeftViewImg.setImageResource(imageRes)
        binding.menuLeftText.setText(textRes)
        binding.root.setOnClickListener(selfClickListener)
        return binding.root
    }
}
