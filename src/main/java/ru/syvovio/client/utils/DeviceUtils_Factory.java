/*
 * Supplies DeviceUtils through Dagger's Factory interface: create returns one shared factory held
 * in a holder class loaded on first use, while get and newInstance build a fresh DeviceUtils on
 * every call.
 */
package ru.syvovio.client.utils;

import dagger.internal.Factory;

public final class DeviceUtils_Factory implements Factory<DeviceUtils> {
  @Override public DeviceUtils get() {
    return newInstance();
  }

  public static DeviceUtils_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceUtils newInstance() {
    return new DeviceUtils();
  }

  private static final class InstanceHolder {
    static final DeviceUtils_Factory INSTANCE = new DeviceUtils_Factory();
  }
}
