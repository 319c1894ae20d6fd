/*
 * Creates InrollLoader objects from a single Context provider. get reads the provider each time
 * and passes the value to newInstance, which calls the InrollLoader constructor, so each get
 * returns a new loader.
 */
package ru.syvovio.client.player.ads;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InrollLoader_Factory implements Factory<InrollLoader> {
  private final Provider<Context> contextProvider;

  private InrollLoader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InrollLoader get() {
    return newInstance(contextProvider.get());
  }

  public static InrollLoader_Factory create(Provider<Context> contextProvider) {
    return new InrollLoader_Factory(contextProvider);
  }

  public static InrollLoader newInstance(Context context) {
    return new InrollLoader(context);
  }
}
