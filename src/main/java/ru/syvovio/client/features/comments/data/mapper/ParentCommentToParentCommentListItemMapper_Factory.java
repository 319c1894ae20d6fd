/*
 * Builds ParentCommentToParentCommentListItemMapper objects for Dagger with the same date
 * formatter dependency as the nested-comment mapper factory. create stores the formatter provider,
 * and get pulls one formatter from it per call and hands it to newInstance, which constructs a new
 * mapper.
 */
package ru.syvovio.client.features.comments.data.mapper;

import dagger.internal.Provider;

import ru.syvovio.client.features.comments.CommentPublicationDateFormatter;

public final class ParentCommentToParentCommentListItemMapper_Factory implements dagger.internal.Factory<ParentCommentToParentCommentListItemMapper> {
  private final Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider;

  /**
   * The constructor is reachable only through create. The provider is kept unresolved, so the
   * formatter is not created until get runs.
   */
  private ParentCommentToParentCommentListItemMapper_Factory(
      Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider) {
    this.commentPublicationDateFormatterProvider = commentPublicationDateFormatterProvider;
  }

  @Override
  public ParentCommentToParentCommentListItemMapper get() {
    return newInstance(commentPublicationDateFormatterProvider.get());
  }

  public static ParentCommentToParentCommentListItemMapper_Factory create(
      Provider<CommentPublicationDateFormatter> commentPublicationDateFormatterProvider) {
    return new ParentCommentToParentCommentListItemMapper_Factory(commentPublicationDateFormatterProvider);
  }

  public static ParentCommentToParentCommentListItemMapper newInstance(
      CommentPublicationDateFormatter commentPublicationDateFormatter) {
    return new ParentCommentToParentCommentListItemMapper(commentPublicationDateFormatter);
  }
}
