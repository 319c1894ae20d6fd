/*
 * Builds ParentCommentsResponseToCommentThreadMapper around the paginated parent-comments mapper.
 * Each get() resolves the provider and calls newInstance(). If that provider is
 * PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory, one get() here also asks
 * for a paging mapper and a parent-comment mapper, in that order.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ParentCommentsResponseToCommentThreadMapper_Factory implements Factory<ParentCommentsResponseToCommentThreadMapper> {
  /**
   * Resolved again on every get(), not once at construction, so later calls can pick up a
   * different instance if the provider returns one.
   */
  private final Provider<PaginatedParentCommentsResponseToPaginatedParentCommentsMapper> paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider;

  private ParentCommentsResponseToCommentThreadMapper_Factory(Provider<PaginatedParentCommentsResponseToPaginatedParentCommentsMapper> paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider) {
    this.paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider = paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider;
  }

  @Override
  public ParentCommentsResponseToCommentThreadMapper get() {
    // One provider call and one constructor call, giving a new thread mapper each time.
    return newInstance(paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider.get());
  }

  /**
   * Returns a new factory per call; a null provider is stored as given and fails only at get().
   */
  public static ParentCommentsResponseToCommentThreadMapper_Factory create(Provider<PaginatedParentCommentsResponseToPaginatedParentCommentsMapper> paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider) {
    return new ParentCommentsResponseToCommentThreadMapper_Factory(paginatedParentCommentsResponseToPaginatedParentCommentsMapperProvider);
  }

  /**
   * Static, so code that already holds the paginated mapper can build the thread mapper without a
   * provider.
   */
  public static ParentCommentsResponseToCommentThreadMapper newInstance(PaginatedParentCommentsResponseToPaginatedParentCommentsMapper paginatedParentCommentsResponseToPaginatedParentCommentsMapper) {
    return new ParentCommentsResponseToCommentThreadMapper(paginatedParentCommentsResponseToPaginatedParentCommentsMapper);
  }
}
