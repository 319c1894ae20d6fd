/*
 * Supplies AuthorizedUserEntityToAuthorizedUserMapper objects: get() defers to the static
 * newInstance(), which runs the no-argument constructor, while create() returns the one shared
 * factory.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for AuthorizedUserEntityToAuthorizedUserMapper, which has no dependencies, so one
 * shared factory instance serves every request.
 */
public final class AuthorizedUserEntityToAuthorizedUserMapper_Factory implements Factory<AuthorizedUserEntityToAuthorizedUserMapper> {
  @Override
  public AuthorizedUserEntityToAuthorizedUserMapper get() {
    // Builds a new mapper on every call, so two calls return two distinct objects.
    return newInstance();
  }

  public static AuthorizedUserEntityToAuthorizedUserMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthorizedUserEntityToAuthorizedUserMapper newInstance() {
    return new AuthorizedUserEntityToAuthorizedUserMapper();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, and does so once
   * under class-init locking.
   */
  private static final class InstanceHolder {
    static final AuthorizedUserEntityToAuthorizedUserMapper_Factory INSTANCE = new AuthorizedUserEntityToAuthorizedUserMapper_Factory();
  }
}
