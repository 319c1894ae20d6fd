/*
 * Builds NewsViewModel instances for the dependency-injection graph. The static create method
 * wraps two providers, and each get call fetches a key generator and a comments repository from
 * them and hands them to newInstance, which calls the constructor. No instance is cached between
 * calls.
 */
package ru.syvovio.client.ui.fragments.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.CommentsRepository;
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider;

  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private NewsViewModel_Factory(Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    this.commentThreadKeyGeneratorProvider = commentThreadKeyGeneratorProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
  }

  @Override
  public NewsViewModel get() {
    // Each call asks both providers again, so the view model gets whatever instances they return
    // now, whether shared or new.
    return newInstance(commentThreadKeyGeneratorProvider.get(), commentsRepositoryProvider.get());
  }

  public static NewsViewModel_Factory create(
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    return new NewsViewModel_Factory(commentThreadKeyGeneratorProvider, commentsRepositoryProvider);
  }

  /**
   * Builds the view model directly from ready-made dependencies, without providers.
   */
  public static NewsViewModel newInstance(CommentThreadKeyGenerator commentThreadKeyGenerator,
      CommentsRepository commentsRepository) {
    return new NewsViewModel(commentThreadKeyGenerator, commentsRepository);
  }
}
