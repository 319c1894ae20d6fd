/*
 * Receives alarm broadcasts that carry an NtProgram under the "data" extra. For each one it posts
 * a notification through NotificationHelper, then deletes that alarm from the database through
 * DbClient.
 */
package ru.syvovio.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.syvovio.client.model.NotificationHelper;
import ru.syvovio.client.model.db.DbClient;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.utils.L;

public class AlarmManagerReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        L.e("onRecieve!");
		// The instanceof test also rejects a missing extra, since null is never an instance, so
		// intents without a program are ignored.
		if (intent != null && intent.getExtras() != null && intent.getExtras().getParcelable("data") instanceof NtProgram) {
            NtProgram prog = intent.getExtras().getParcelable("data");
            // The deep link is "ntv:/" plus the program link; for example, link "x" gives
            // "ntv:/x", which becomes the notification intent's data.
            NotificationHelper.instance.createAlarmNotification(context.getString(R.string.notification_alarm_prog, prog.title), "ntv:/" + prog.link);
            boolean resRemove = DbClient.instance.removeAlarm(prog);
            L.e("remove alarm by event from db = " + resRemove);
        }
	}
}
