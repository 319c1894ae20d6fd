/*
 * Shows the names of the given cast devices as a plain list and hands the picked device to the
 * registered callback before dismissing. setDevices must come before build, because the names
 * array is made when build runs.
 */
package ru.welsavia.channelone.tv1player.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel

class SelectCafDeviceDialogBuilder(var context: Context) {

    private var onItemSelect: ((ChromeCastDeviceViewModel) -> Unit)? = null
    private var list = arrayListOf<ChromeCastDeviceViewModel>()

    fun build(): Dialog {
        val builder = AlertDialog.Builder(context)
        builder
            .setItems(list.map { model -> model.name }.toTypedArray()) { dialog, which ->
                onItemSelect?.invoke(list[which]); dialog.dismiss()
            }
            .setCancelable(true)

        return builder.create()
    }

    fun setDevices(list: ArrayList<ChromeCastDeviceViewModel>): SelectCafDeviceDialogBuilder {
        this.list = list
        return this
    }

    fun setOnItemSelect(onClickButton: ((ChromeCastDeviceViewModel) -> Unit)?): SelectCafDeviceDialogBuilder {
        this.onItemSelect = onClickButton
        return this
    }

}
