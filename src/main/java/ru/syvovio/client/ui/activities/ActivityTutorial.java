/*
 * Shows the tutorial screen full-window and records in preferences that it was seen, so
 * startIfNeed opens it only until the screen has been created once.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import ru.syvovio.client.R;
import ru.syvovio.client.common.PreferencesManager;

public class ActivityTutorial extends BaseActivity {

    public static void startIfNeed(Activity activity) {
        // The flag defaults to false, so a fresh install opens the tutorial.
        boolean isWatched = PreferencesManager.getInst().get("pref_tutorial_v2_watched", false);
        if (!isWatched) {
            activity.startActivity(new Intent(activity, ActivityTutorial.class));
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityTutorial.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Set on creation, so leaving the screen early still counts as watched.
        PreferencesManager.getInst().put("pref_tutorial_v2_watched", true);
    }
}
