/*
 * Builds NestedCommentResponseToNestedCommentMapper, which needs a
 * CommentatorAccountResponseToCommentAuthorMapper. create() wraps the provider for that
 * dependency, get() resolves it and calls newInstance(), and newInstance() runs the constructor.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NestedCommentResponseToNestedCommentMapper_Factory implements Factory<NestedCommentResponseToNestedCommentMapper> {
  /**
   * If this is the shared CommentatorAccountResponseToCommentAuthorMapper_Factory, each get() here
   * also makes a new author mapper.
   */
  private final Provider<CommentatorAccountResponseToCommentAuthorMapper> commentatorAccountResponseToCommentAuthorMapperProvider;

  private NestedCommentResponseToNestedCommentMapper_Factory(Provider<CommentatorAccountResponseToCommentAuthorMapper> commentatorAccountResponseToCommentAuthorMapperProvider) {
    this.commentatorAccountResponseToCommentAuthorMapperProvider = commentatorAccountResponseToCommentAuthorMapperProvider;
  }

  @Override
  public NestedCommentResponseToNestedCommentMapper get() {
    // Every call resolves the provider again and returns a new mapper, so two calls give two
    // objects.
    return newInstance(commentatorAccountResponseToCommentAuthorMapperProvider.get());
  }

  /**
   * Returns a new factory each time; the provider is stored without a null check, so a null only
   * shows up at get().
   */
  public static NestedCommentResponseToNestedCommentMapper_Factory create(Provider<CommentatorAccountResponseToCommentAuthorMapper> commentatorAccountResponseToCommentAuthorMapperProvider) {
    return new NestedCommentResponseToNestedCommentMapper_Factory(commentatorAccountResponseToCommentAuthorMapperProvider);
  }

  /**
   * Lets a caller that already has an author mapper build the nested-comment mapper without a
   * provider.
   */
  public static NestedCommentResponseToNestedCommentMapper newInstance(CommentatorAccountResponseToCommentAuthorMapper commentatorAccountResponseToCommentAuthorMapper) {
    return new NestedCommentResponseToNestedCommentMapper(commentatorAccountResponseToCommentAuthorMapper);
  }
}
