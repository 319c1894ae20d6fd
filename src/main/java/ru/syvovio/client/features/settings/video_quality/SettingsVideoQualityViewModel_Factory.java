/*
 * Builds SettingsVideoQualityViewModel, which takes no dependencies. create() therefore always
 * returns one shared factory, and get() just calls newInstance().
 */
package ru.syvovio.client.features.settings.video_quality;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsVideoQualityViewModel_Factory implements Factory<SettingsVideoQualityViewModel> {
  @Override
  public SettingsVideoQualityViewModel get() {
    return newInstance();
  }

  public static SettingsVideoQualityViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SettingsVideoQualityViewModel newInstance() {
    return new SettingsVideoQualityViewModel();
  }

  // The JVM initializes this holder, and with it INSTANCE, only on first access from create().
  private static final class InstanceHolder {
    static final SettingsVideoQualityViewModel_Factory INSTANCE = new SettingsVideoQualityViewModel_Factory();
  }
}
