/*
 * Assembles CommentsViewModel for Dagger from six dependencies: the comments and auth
 * repositories, two mappers that turn comments into parent and nested list items, a thread key
 * generator and a RootHelper. create captures one Provider per dependency. get resolves all six in
 * a fixed order and hands them to newInstance, which calls the view model constructor. newInstance
 * can also be called directly with ready-made objects, which skips the providers.
 */
package ru.syvovio.client.features.comments;

import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.CommentsRepository;
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator;
import ru.syvovio.client.features.comments.data.mapper.CommentToNestedCommentListItemMapper;
import ru.syvovio.client.features.comments.data.mapper.ParentCommentToParentCommentListItemMapper;
import ru.syvovio.client.features.root.RootHelper;

public final class CommentsViewModel_Factory implements dagger.internal.Factory<CommentsViewModel> {
  /**
   * Each field holds a Provider rather than the dependency itself, so nothing is resolved until
   * get runs.
   */
  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ParentCommentToParentCommentListItemMapper> parentCommentToParentCommentListItemMapperProvider;

  private final Provider<CommentToNestedCommentListItemMapper> commentToNestedCommentListItemMapperProvider;

  private final Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider;

  private final Provider<RootHelper> rootHelperProvider;

  /**
   * Private, so instances come only through create; each argument is stored unchanged, with no
   * null check.
   */
  private CommentsViewModel_Factory(Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ParentCommentToParentCommentListItemMapper> parentCommentToParentCommentListItemMapperProvider,
      Provider<CommentToNestedCommentListItemMapper> commentToNestedCommentListItemMapperProvider,
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<RootHelper> rootHelperProvider) {
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.parentCommentToParentCommentListItemMapperProvider = parentCommentToParentCommentListItemMapperProvider;
    this.commentToNestedCommentListItemMapperProvider = commentToNestedCommentListItemMapperProvider;
    this.commentThreadKeyGeneratorProvider = commentThreadKeyGeneratorProvider;
    this.rootHelperProvider = rootHelperProvider;
  }

  @Override
  public CommentsViewModel get() {
    // The providers are queried left to right, one get each, on every call, so each view model
    // receives whatever the providers return at that moment. The argument order has to match the
    // newInstance parameter list.
    return newInstance(commentsRepositoryProvider.get(), authRepositoryProvider.get(), parentCommentToParentCommentListItemMapperProvider.get(), commentToNestedCommentListItemMapperProvider.get(), commentThreadKeyGeneratorProvider.get(), rootHelperProvider.get());
  }

  public static CommentsViewModel_Factory create(
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ParentCommentToParentCommentListItemMapper> parentCommentToParentCommentListItemMapperProvider,
      Provider<CommentToNestedCommentListItemMapper> commentToNestedCommentListItemMapperProvider,
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<RootHelper> rootHelperProvider) {
    // Returns a new factory on every call, unlike the holder-based shared factories used for
    // classes that have no dependencies.
    return new CommentsViewModel_Factory(commentsRepositoryProvider, authRepositoryProvider, parentCommentToParentCommentListItemMapperProvider, commentToNestedCommentListItemMapperProvider, commentThreadKeyGeneratorProvider, rootHelperProvider);
  }

  public static CommentsViewModel newInstance(CommentsRepository commentsRepository,
      AuthRepository authRepository,
      ParentCommentToParentCommentListItemMapper parentCommentToParentCommentListItemMapper,
      CommentToNestedCommentListItemMapper commentToNestedCommentListItemMapper,
      CommentThreadKeyGenerator commentThreadKeyGenerator, RootHelper rootHelper) {
    // Always creates a new CommentsViewModel; no instance is cached here.
    return new CommentsViewModel(commentsRepository, authRepository, parentCommentToParentCommentListItemMapper, commentToNestedCommentListItemMapper, commentThreadKeyGenerator, rootHelper);
  }
}
