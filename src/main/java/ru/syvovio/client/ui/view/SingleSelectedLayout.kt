/*
 * A LinearLayout for menu items that keeps its pressed look after a tap until another instance is
 * selected. Every instance adds a weak reference to itself to one shared static set when it is
 * constructed. selectItem marks this item and clears the mark and pressed look on all other live
 * instances, and the companion's unselectItems clears every one. The overridden setPressed ignores
 * the normal release after a touch while an item is marked, so the highlight stays.
 */
package ru.syvovio.client.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.lang.ref.WeakReference

/**
 * Собственная вью для элементов меню: при выборе одного элемента
 * выделение снимается со всех остальных экземпляров [SingleSelectedLayout].
 */
class SingleSelectedLayout : LinearLayout {
    private var itemPressed = false

    @Suppress("LeakingThis")
    constructor(context: Context) : this(context, null)

    @Suppress("LeakingThis")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        // Weak references do not keep views alive, so views that have been collected show up as
        // null entries and are skipped.
        instances.add(WeakReference(this))
    }

    override fun setPressed(pressed: Boolean) {
        // Pressing always passes through; releasing is dropped while itemPressed is true, and only
        // unselectItem clears it through super.
        if (pressed || !itemPressed) super.setPressed(pressed)
    }

    fun selectItem() {
        itemPressed = true
        super.setPressed(true)
        unselectOtherItems()
    }

    private fun unselectItem() {
        itemPressed = false
        super.setPressed(false)
    }

    private fun unselectOtherItems() {
        for (itemLink in instances.filter { it.get() != null && it.get() !== this }) {
            itemLink.get()?.unselectItem()
        }
    }

    companion object {
        private val instances: MutableSet<WeakReference<SingleSelectedLayout>> = HashSet()

        /**
         * Clears all live instances, including the selected one, so afterwards no item looks
         * selected.
         */
        fun unselectItems() {
            for (itemLink in instances) {
                itemLink.get()?.unselectItem()
            }
        }
    }
}
