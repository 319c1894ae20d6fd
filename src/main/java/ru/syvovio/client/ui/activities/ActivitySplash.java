package ru.syvovio.client.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import ru.syvovio.client.R;
import ru.syvovio.client.features.root.RootActivity;
import ru.syvovio.client.utils.L;

/**
 * Shows the splash for a fixed delay before the main screen opens, while https deep links skip it
 * and go straight on.
 */
public class ActivitySplash extends AppCompatActivity {

    /**
     * Время отображения заставки
     */
    private static final long SPLASH_SCREEN_DELAY = 1000;

    /**
     * Признак того, что активити уже было отображено на экране
     */
    private boolean mIsStarted;

    /**
     * Признак того, что переход на главный экран нужно выполнить, как только активити
     * вернётся на экран
     */
    private boolean mIsNeedStartActivityMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        final Intent intent = getIntent();
        final Uri data = intent.getData();

        // An https link skips the splash layout and delay.
        if (data != null && data.getScheme() != null && data.getScheme().equals(getString(R.string.https_scheme))) {
            openUri(intent);
        } else {
            setContentView(R.layout.activity_splash);
            // Отображения заставки
            new Handler().postDelayed(() -> {
                // После заданного времени отображения заставки производим переход на основной экран
                if (mIsStarted) {
                    // Если ссылку на контент передали в intent - продолжим её открытие
                    if (intent.getData() != null) {
                        openUri(intent);
                    } else {
                        startActivityMain(null, false);
                    }
                } else {
                    // If the delay ends while the screen is in the background, the switch waits
                    // for onResume.
                    mIsNeedStartActivityMain = true;
                }
            }, SPLASH_SCREEN_DELAY);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.e("onNewIntent");
        if (intent != null && intent.getData() != null) {
            openUri(intent);
            // The new link is handed on and the splash closes, whatever the pending delay would
            // have done.
            finish();
        }
    }

    /**
     * Метод для открытия внешних deep links
     *
     * @param intent intent, содержащий ссылку на материал
     */
    private void openUri(Intent intent) {
        final Uri data = intent.getData();
        L.e("data= ", data);
        // Links in schemes other than the two known ones are ignored, and the splash stays open.
        if (data.getScheme() != null && data.getScheme().equals(getString(R.string.ntv_scheme))) {
            startActivityMain(intent, false);
        } else if (data.getScheme() != null && data.getScheme().equals(getString(R.string.https_scheme))) {
            startActivityMain(intent, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mIsStarted = true;
        // Finishes the switch that was put off while the screen was in the background.
        if (mIsNeedStartActivityMain) {
            if (getIntent().getData() != null) {
                openUri(getIntent());
            } else {
                startActivityMain(null, false);
            }
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super so a delay ending after this point waits for the next resume.
        mIsStarted = false;
        super.onPause();
    }

    /**
     * Метод для запуска главного экрана
     *
     * @param fromIntent intent, содержащий ссылку на открываемый материал
     */
    private void startActivityMain(Intent fromIntent, boolean fromHttpLink) {
        final Intent intent = new Intent(this, RootActivity.class);
        if (fromIntent != null) {
            intent.setData(fromIntent.getData());
            // The "from_push" flag is copied so the main screen can tell push-opened links apart;
            // it defaults to false.
            intent.putExtra("from_push", fromIntent.getBooleanExtra("from_push", false));
        }
        if (fromHttpLink) {
            intent.putExtra("http_link", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

}
