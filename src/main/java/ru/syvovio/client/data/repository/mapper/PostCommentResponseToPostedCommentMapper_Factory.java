/*
 * Creates PostCommentResponseToPostedCommentMapper objects through the no-argument constructor,
 * from get() on the shared factory or from newInstance() directly.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for PostCommentResponseToPostedCommentMapper, which has no dependencies, so one
 * shared factory instance serves every request.
 */
public final class PostCommentResponseToPostedCommentMapper_Factory implements Factory<PostCommentResponseToPostedCommentMapper> {
  @Override
  public PostCommentResponseToPostedCommentMapper get() {
    return newInstance();
  }

  public static PostCommentResponseToPostedCommentMapper_Factory create() {
    // Returns the same factory on every call; the holder class is initialized on the first call.
    return InstanceHolder.INSTANCE;
  }

  public static PostCommentResponseToPostedCommentMapper newInstance() {
    return new PostCommentResponseToPostedCommentMapper();
  }

  /**
   * The JVM runs this initializer once, so all threads see one factory.
   */
  private static final class InstanceHolder {
    static final PostCommentResponseToPostedCommentMapper_Factory INSTANCE = new PostCommentResponseToPostedCommentMapper_Factory();
  }
}
