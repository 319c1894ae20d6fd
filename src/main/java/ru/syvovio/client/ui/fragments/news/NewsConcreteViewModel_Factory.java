/*
 * Builds NewsConcreteViewModel instances for the dependency-injection graph. create stores two
 * providers, and each get call pulls one CommentThreadKeyGenerator and one CommentsRepository from
 * them and passes both to newInstance, which calls the view model's constructor. Nothing is
 * cached, so every get builds a new view model from whatever the providers return at that moment.
 */
package ru.syvovio.client.ui.fragments.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.CommentsRepository;
import ru.syvovio.client.features.comments.data.CommentThreadKeyGenerator;

public final class NewsConcreteViewModel_Factory implements Factory<NewsConcreteViewModel> {
  private final Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider;

  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private NewsConcreteViewModel_Factory(
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    this.commentThreadKeyGeneratorProvider = commentThreadKeyGeneratorProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
  }

  @Override
  public NewsConcreteViewModel get() {
    // Arguments are passed in the constructor's order, generator first and repository second, so a
    // change to the constructor's parameters must be made here and in newInstance.
    return newInstance(commentThreadKeyGeneratorProvider.get(), commentsRepositoryProvider.get());
  }

  public static NewsConcreteViewModel_Factory create(
      Provider<CommentThreadKeyGenerator> commentThreadKeyGeneratorProvider,
      Provider<CommentsRepository> commentsRepositoryProvider) {
    return new NewsConcreteViewModel_Factory(
        commentThreadKeyGeneratorProvider, commentsRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both dependencies build the view model without wrapping them
   * in providers.
   */
  public static NewsConcreteViewModel newInstance(
      CommentThreadKeyGenerator commentThreadKeyGenerator, CommentsRepository commentsRepository) {
    return new NewsConcreteViewModel(commentThreadKeyGenerator, commentsRepository);
  }
}
