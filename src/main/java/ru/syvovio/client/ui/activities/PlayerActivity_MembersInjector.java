/*
 * Dagger members injector that fills PlayerActivity's heartbeatHelper field. injectMembers takes a
 * value from the provider on each call and hands it to the static injectHeartbeatHelper, which can
 * also be called directly with a ready instance.
 */
package ru.syvovio.client.ui.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvovio.client.model.statistics.HeartbeatHelper;

public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<HeartbeatHelper> heartbeatHelperProvider;

  public PlayerActivity_MembersInjector(Provider<HeartbeatHelper> heartbeatHelperProvider) {
    this.heartbeatHelperProvider = heartbeatHelperProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<HeartbeatHelper> heartbeatHelperProvider) {
    return new PlayerActivity_MembersInjector(heartbeatHelperProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The provider is asked once per injection, so whether activities share one helper depends on
    // the provider's scope.
    injectHeartbeatHelper(instance, heartbeatHelperProvider.get());
  }

  public static void injectHeartbeatHelper(PlayerActivity instance,
      HeartbeatHelper heartbeatHelper) {
    instance.heartbeatHelper = heartbeatHelper;
  }
}
