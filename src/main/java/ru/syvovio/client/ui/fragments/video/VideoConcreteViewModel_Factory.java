/*
 * Builds VideoConcreteViewModel instances from two injected providers. create() only stores the
 * providers. Each get() pulls one CommentThreadKeyGenerator and one CommentsRepository from them
 * and passes both to newInstance, which calls the constructor.
 */
package ru.syvovio.client.ui.fragments.video;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.CommentsRepository;
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator;

public final class VideoConcreteViewModel_Factory implements Factory<VideoConcreteViewModel> {
  private final Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider;

  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private VideoConcreteViewModel_Factory(
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    this.commentThreadKeyGeneratorProvider = commentThreadKeyGeneratorProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
  }

  @Override
  public VideoConcreteViewModel get() {
    // Each call asks both providers again, so whether two view models share a dependency depends
    // on how those providers are scoped.
    return newInstance(commentThreadKeyGeneratorProvider.get(), commentsRepositoryProvider.get());
  }

  public static VideoConcreteViewModel_Factory create(
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    return new VideoConcreteViewModel_Factory(commentThreadKeyGeneratorProvider, commentsRepositoryProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without going through
   * providers.
   */
  public static VideoConcreteViewModel newInstance(
      CommentThreadKeyGenerator commentThreadKeyGenerator,
      CommentsRepository commentsRepository) {
    return new VideoConcreteViewModel(commentThreadKeyGenerator, commentsRepository);
  }
}
