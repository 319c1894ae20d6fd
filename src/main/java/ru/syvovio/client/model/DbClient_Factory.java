/*
 * Supplies DbClient objects for Dagger: create returns one shared factory from a nested holder
 * class, and each get builds a new DbClient.
 */
package ru.syvovio.client.model;

import dagger.internal.Factory;

public final class DbClient_Factory implements Factory<DbClient> {
  @Override
  public DbClient get() {
    return newInstance();
  }

  public static DbClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DbClient newInstance() {
    return new DbClient();
  }

  private static final class InstanceHolder {
    static final DbClient_Factory INSTANCE = new DbClient_Factory();
  }
}
