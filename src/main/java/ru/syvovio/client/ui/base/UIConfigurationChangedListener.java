package ru.syvovio.client.ui.base;

import android.support.annotation.NonNull;

/**
 * Интерфейс, оповещающий о изменении конфигурации UI (смена позиции устройства в пространстве).
 */
public interface UIConfigurationChangedListener {

  /**
   * Called on the main thread from SensorActivity's debounced runnable, at most once per rotation
   * change.
   */
  void onUIConfigurationChanged(@NonNull Configuration newConfig);
}
