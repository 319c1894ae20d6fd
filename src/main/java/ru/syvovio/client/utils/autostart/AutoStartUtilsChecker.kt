/*
 * Shows, on every call until the user opts out, a dialog that leads to the device's auto-start or
 * battery settings screen. startPowerSaverIntent reads a saved skip flag and picks the first
 * listed screen the package manager can resolve. It then shows a dialog with a "don't show again"
 * box. Either button saves that box's choice, and OK opens the screen. Nothing is shown when the
 * flag is set or when no listed screen exists.
 */
package ru.syvovio.client.utils.autostart

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.CheckBox
import ru.syvovio.client.R

/**
 * Some vendors stop apps in the background unless the user allows them to start on their own.
 * On such a device the user is asked once to open the vendor's auto-start (or battery) settings.
 */
object AutoStartUtilsChecker {

    /**
     * A preferences file of its own, holding only the PREF_SKIP flag.
     */
    private const val PREFS_NAME = "auto_start_checker"
    private const val PREF_SKIP = "skip_protected_app_check"

    /**
     * The vendors' auto-start and battery settings screens, the first one present on the device
     * is offered.
     */
    private val POWER_MANAGER_INTENTS = listOf(
        "com.miui.securitycenter" to "com.miui.permcenter.autostart.AutoStartManagementActivity",
        "com.letv.android.letvsafe" to "com.letv.android.letvsafe.AutobootManageActivity",
        "com.huawei.systemmanager" to "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity",
        "com.huawei.systemmanager" to "com.huawei.systemmanager.optimize.process.ProtectActivity",
        "com.coloros.safecenter" to "com.coloros.safecenter.permission.startup.StartupAppListActivity",
        "com.oppo.safe" to "com.oppo.safe.permission.startup.StartupAppListActivity",
        "com.iqoo.secure" to "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
        "com.vivo.permissionmanager" to "com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
        "com.samsung.android.lool" to "com.samsung.android.sm.ui.battery.BatteryActivity",
        "com.asus.mobilemanager" to "com.asus.mobilemanager.MainActivity"
    ).map { (pkg, cls) -> Intent().setComponent(ComponentName(pkg, cls)) }

    @JvmStatic
    fun startPowerSaverIntent(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(PREF_SKIP, false)) {
            return
        }
        // The list is tried top to bottom and the first component that resolves wins, so where one
        // package has two screens the earlier one is preferred. A null from resolveActivity skips
        // that entry. If no entry resolves, the method returns without a dialog.
        val intent = POWER_MANAGER_INTENTS.firstOrNull {
            activity.packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) != null
        } ?: return

        // The checkbox is made per call and read only when a button is pressed, so its state at
        // that moment decides whether the opt-out is saved.
        val checkDontShowAgain = CheckBox(activity).apply { setText(R.string.dont_show_again) }
        // Both buttons call this, so OK and Cancel each save the opt-out when it is ticked.
        // Dismissing the dialog any other way, such as back or a touch outside, saves nothing.
        val saveChoice = {
            if (checkDontShowAgain.isChecked) {
                // apply() writes asynchronously. The getBoolean check at the top sees the flag on
                // the next call.
                prefs.edit().putBoolean(PREF_SKIP, true).apply()
            }
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.protected_app_dlg_msg)
            .setView(checkDontShowAgain)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                saveChoice()
                // The choice is saved before the launch, so the opt-out holds even when the screen
                // fails to open.
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                } catch (e: SecurityException) {
                    // The vendor screen may not be open to other apps.
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> saveChoice() }
            .show()
    }
}
