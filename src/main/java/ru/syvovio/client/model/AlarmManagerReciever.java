/*
 * Receives the AlarmManager broadcast for a scheduled program. It reads an NtProgram from the
 * "data" extra, posts a reminder notification that links to that program, and then deletes the
 * matching alarm record from the database client obtained through the global Injector.
 */
package ru.syvovio.client.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.syvovio.client.R;
import ru.syvovio.client.common.NotificationHelper;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.utils.L;

/**
 * Класс, принимающий сигнал от AlarmManager
 * {@link Intent#hasExtra(String)} data класс {@link NtProgram}
 */
public class AlarmManagerReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("onRecieve!");
        // Returns silently when the intent is null, when it has no extras, or when "data" does not
        // hold an NtProgram. instanceof also rejects a null value.
        if (intent == null || intent.getExtras() == null || !(intent.getExtras().getParcelable("data") instanceof NtProgram))
            return;

        NtProgram program = (NtProgram) intent.getExtras().getParcelable("data");
        if (program == null) return;
        // The text is the notification_alarm_prog string with the program title filled in. The
        // link is the program link prefixed with "ntv:/".
        NotificationHelper.notify(NotificationHelper.createAlarmNotification(context.getString(R.string.notification_alarm_prog, program.getTitle()), "ntv:/" + program.getLink()));
        // The alarm is removed only after the notification has been posted, and removeAlarm's
        // result is logged.
        L.e("remove alarm by event from db = " + Injector.INSTANCE.appComponent().dbClient().removeAlarm(program));
    }
}
