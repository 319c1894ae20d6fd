/*
 * Builds CommentToNestedCommentListItemMapper objects for Dagger, each wired to a
 * CommentPublicationDateFormatter. create stores the formatter provider, and get resolves it once
 * per call and passes it to newInstance, which calls the mapper constructor.
 */
package ru.syvovio.client.features.comments.data.mapper;

import dagger.internal.Provider;

import ru.syvovio.client.features.comments.CommentPublicationDateFormatter;

public final class CommentToNestedCommentListItemMapper_Factory implements dagger.internal.Factory<CommentToNestedCommentListItemMapper> {
  private final Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider;

  private CommentToNestedCommentListItemMapper_Factory(
      Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider) {
    this.commentPublicationDateFormatterProvider = commentPublicationDateFormatterProvider;
  }

  @Override
  public CommentToNestedCommentListItemMapper get() {
    // A new mapper is built on every call. Whether two mappers share one formatter depends on the
    // binding behind the provider, not on this factory.
    return newInstance(commentPublicationDateFormatterProvider.get());
  }

  public static CommentToNestedCommentListItemMapper_Factory create(
      Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider) {
    return new CommentToNestedCommentListItemMapper_Factory(commentPublicationDateFormatterProvider);
  }

  public static CommentToNestedCommentListItemMapper newInstance(
      CommentPublicationDateFormatter commentPublicationDateFormatter) {
    return new CommentToNestedCommentListItemMapper(commentPublicationDateFormatter);
  }
}
