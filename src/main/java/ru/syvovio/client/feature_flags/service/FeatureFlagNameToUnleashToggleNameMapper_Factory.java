/*
 * Supplies FeatureFlagNameToUnleashToggleNameMapper objects through a single shared factory whose
 * get() builds a new, argument-free mapper on every call rather than reusing one.
 */
package ru.syvovio.client.feature_flags.service;

import dagger.internal.Factory;

public final class FeatureFlagNameToUnleashToggleNameMapper_Factory implements Factory<FeatureFlagNameToUnleashToggleNameMapper> {
  @Override
  public FeatureFlagNameToUnleashToggleNameMapper get() {
    return newInstance();
  }

  public static FeatureFlagNameToUnleashToggleNameMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeatureFlagNameToUnleashToggleNameMapper newInstance() {
    return new FeatureFlagNameToUnleashToggleNameMapper();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialisation runs this once, on the first create() call, even when several
     * threads call create() at the same time.
     */
    static final FeatureFlagNameToUnleashToggleNameMapper_Factory INSTANCE = new FeatureFlagNameToUnleashToggleNameMapper_Factory();
  }
}
