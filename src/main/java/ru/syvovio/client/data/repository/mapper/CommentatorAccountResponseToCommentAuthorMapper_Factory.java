/*
 * Supplies CommentatorAccountResponseToCommentAuthorMapper objects: create() returns the single
 * shared factory, and each get() goes through newInstance() to call the no-argument constructor.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for CommentatorAccountResponseToCommentAuthorMapper, which has no dependencies,
 * so one shared factory instance serves every request.
 */
public final class CommentatorAccountResponseToCommentAuthorMapper_Factory implements Factory<CommentatorAccountResponseToCommentAuthorMapper> {
  @Override
  public CommentatorAccountResponseToCommentAuthorMapper get() {
    // Builds a fresh mapper on every call and caches nothing, so any sharing must come from the
    // caller or its scope.
    return newInstance();
  }

  public static CommentatorAccountResponseToCommentAuthorMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommentatorAccountResponseToCommentAuthorMapper newInstance() {
    return new CommentatorAccountResponseToCommentAuthorMapper();
  }

  /**
   * Holds the lazily created factory; nothing is built until create() is first called.
   */
  private static final class InstanceHolder {
    static final CommentatorAccountResponseToCommentAuthorMapper_Factory INSTANCE = new CommentatorAccountResponseToCommentAuthorMapper_Factory();
  }
}
