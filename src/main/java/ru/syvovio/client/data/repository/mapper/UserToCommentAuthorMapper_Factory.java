/*
 * Creates a fresh UserToCommentAuthorMapper on every get(), while create() hands back the same
 * factory object each time.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for UserToCommentAuthorMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class UserToCommentAuthorMapper_Factory implements Factory<UserToCommentAuthorMapper> {
  @Override
  public UserToCommentAuthorMapper get() {
    return newInstance();
  }

  public static UserToCommentAuthorMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserToCommentAuthorMapper newInstance() {
    return new UserToCommentAuthorMapper();
  }

  /**
   * The holder is initialized when create() first reads INSTANCE, so the factory is built lazily,
   * once, under class-initialization locking.
   */
  private static final class InstanceHolder {
    static final UserToCommentAuthorMapper_Factory INSTANCE = new UserToCommentAuthorMapper_Factory();
  }
}
