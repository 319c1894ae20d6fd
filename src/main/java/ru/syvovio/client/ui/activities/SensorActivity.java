/*
 * Turns orientation-sensor readings into a delayed UI configuration change. onCreate creates the
 * handler and, through init, the Listener and a degree offset taken from the display's rotation.
 * onResume enables the listener, and onPause disables it and drops any pending update. Each
 * reading is shifted by the offset and sorted into ROTATION_0 or ROTATION_270. It is then stored
 * as mNextConfiguration and scheduled on mHandler, and it becomes mCurrentConfiguration and
 * reaches onUIConfigurationChanged only if its rotation still differs 500 ms later.
 */
package ru.syvovio.client.ui.activities;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.libs.fragmentmaster.app.MasterActivity;
import ru.syvovio.client.ui.base.Configuration;
import ru.syvovio.client.ui.base.UIConfigurationChangedListener;

/**
 * Обеспечивает экран приложения настройками в соответствии с текущим
 * положением устройства в пространстве.
 */
public class SensorActivity extends MasterActivity implements UIConfigurationChangedListener {

  // Время в мс, которое должно пройти с момента изменения поворота,
  // чтобы вызвать конфигурационные изменения.
  private final static long DELAY_BEFORE_APPLY_NEW_ROTATION = 500;

  /**
   * Created in onCreate and cleared in onDestroy; the listener posts to it, so it must exist
   * before onResume enables the listener.
   */
  private Handler mHandler;

  /**
   * Degrees added to every reading: 0, 90, 180 or 270, read once from the display in init, so
   * later display rotations do not change it.
   */
  private int mDeltaOrientation;

  @NonNull
  private Configuration mCurrentConfiguration = new Configuration();

  /**
   * The pending candidate; the listener compares new readings to its rotation, so repeated
   * readings of the same rotation do not restart the timer.
   */
  @NonNull
  private Configuration mNextConfiguration = new Configuration();

  private Listener mOrientationListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mHandler = new Handler();

    // Must run here, because onResume and onPause use mOrientationListener without a null check.
    init();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mOrientationListener.canDetectOrientation()) {
      mOrientationListener.enable();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mOrientationListener.disable();
    // Without this, a rotation picked up just before the pause could still be applied while the
    // activity is in the background.
    mHandler.removeCallbacks(mRunnableUpdateConfiguration);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mHandler = null;
  }

  /**
   * При каждой смене ориентации мы ждём {@link #DELAY_BEFORE_APPLY_NEW_ROTATION} мс,
   * чтобы убедиться, что изменения конфигурации нужны и была не случайная смена
   * ориентации.
   */
  private Runnable mRunnableUpdateConfiguration = () -> {
    // If the rotation goes 0, then 270, then 0 within the delay, the last candidate equals the
    // current one and nothing is reported.
    if (mNextConfiguration.getRotation() != mCurrentConfiguration.getRotation()) {
      // The candidate already holds, as its previous configuration, the one that was current when
      // it was built; the behaviors read that through getPrevConfiguration.
      mCurrentConfiguration = mNextConfiguration;
      onUIConfigurationChanged(mCurrentConfiguration);
    }
  };

  /**
   * Переопределите данный метод для изменения конфигурации пользовательского интерфейса.
   * Используйте {@link #getConfiguration()} если нужна текущая конфигурация приложения.
   *
   * @param newConfig Новая конфигурация UI.
   */
  @Override
  public void onUIConfigurationChanged(@NonNull Configuration newConfig) {
  }

  /**
   * Возвращает текущую конфигурацию пользовательского интерфейса.
   *
   * @return Текущая конфигурация пользовательского интерфейса.
   */
  @NonNull
  public Configuration getConfiguration() {
    return mCurrentConfiguration;
  }

  private final class Listener extends OrientationEventListener {

    public Listener(Context context, int rate) {
      super(context, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {

      // -1 is the value OrientationEventListener reports when the angle is unknown, for example
      // when the device lies flat.
      if (orientation == -1) {
        return;
      }

      orientation = checkDegrees(orientation);

      Configuration.Rotation rotation = Configuration.Rotation.ROTATION_UNDEF;

      // Readings from 20 to 340 give ROTATION_270 only when strictly between 250 and 290, and give
      // nothing otherwise; readings below 20 or above 340 give ROTATION_0. With offset 90, a raw
      // 170 becomes 260 and gives ROTATION_270, while a raw 300 becomes 30 and is ignored.
      if (orientation <= 340 && orientation >= 20) {
        if (orientation > 250 && orientation < 290) {
          rotation = Configuration.Rotation.ROTATION_270;
        }
      } else {
        rotation = Configuration.Rotation.ROTATION_0;
      }

      if (rotation == Configuration.Rotation.ROTATION_UNDEF
          || rotation == mNextConfiguration.getRotation()) {
        return;
      }

      mNextConfiguration = new Configuration()
          .setRotation(rotation)
          .setPrevConfiguration(mCurrentConfiguration);
      // Clearing before posting keeps at most one update pending, so the 500 ms count from the
      // latest change.
      mHandler.removeCallbacks(mRunnableUpdateConfiguration);
      mHandler.postDelayed(mRunnableUpdateConfiguration, DELAY_BEFORE_APPLY_NEW_ROTATION);
    }
  }

  private void init() {
    mOrientationListener = new Listener(this, SensorManager.SENSOR_DELAY_NORMAL);

    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    int rotation = display.getRotation();
    if (rotation == Surface.ROTATION_0) {
      L.e("Rotation ROTATION_0");
    } else if (rotation == Surface.ROTATION_90) {
      L.e("Rotation ROTATION_90");
      mDeltaOrientation = 90;
    } else if (rotation == Surface.ROTATION_180) {
      L.e("Rotation ROTATION_180");
      mDeltaOrientation = 180;
    } else if (rotation == Surface.ROTATION_270) {
      L.e("Rotation ROTATION_270");
      mDeltaOrientation = 270;
    }
  }

  /**
   * Wraps once when the sum is past 360, so 280 + 90 = 370 becomes 10; a sum of exactly 360 is
   * kept and later falls into ROTATION_0.
   */
  private int checkDegrees(int orientation) {
    orientation += mDeltaOrientation;
    if (orientation > 360) {
      orientation -= 360;
    }
    return orientation;
  }
}
