/*
 * Builds PaginatedParentCommentsResponseToPaginatedParentCommentsMapper from a paging mapper and a
 * parent-comment mapper. create() keeps the two providers; each get() asks them in order, paging
 * first, and hands both results to newInstance(). The same paging mapper type is also a dependency
 * of the nested-comment pagination factory, so whether the two share one paging mapper depends on
 * the providers they are given.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory implements Factory<PaginatedParentCommentsResponseToPaginatedParentCommentsMapper> {
  /**
   * Resolved first on each get(); a shared provider returns the same paging mapper to every
   * caller, while a plain factory returns a new one.
   */
  private final Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider;

  /**
   * Resolved second; it is not called if resolving the paging provider throws.
   */
  private final Provider<ParentCommentResponseToParentCommentMapper> parentCommentResponseToParentCommentMapperProvider;

  private PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory(Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider, Provider<ParentCommentResponseToParentCommentMapper> parentCommentResponseToParentCommentMapperProvider) {
    this.pagingResponseToPagingMapperProvider = pagingResponseToPagingMapperProvider;
    this.parentCommentResponseToParentCommentMapperProvider = parentCommentResponseToParentCommentMapperProvider;
  }

  @Override
  public PaginatedParentCommentsResponseToPaginatedParentCommentsMapper get() {
    // Each call builds a new mapper; nothing is stored between calls.
    return newInstance(pagingResponseToPagingMapperProvider.get(), parentCommentResponseToParentCommentMapperProvider.get());
  }

  /**
   * Creates a new factory and does not null-check either provider, so a null provider fails only
   * at get().
   */
  public static PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory create(Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider, Provider<ParentCommentResponseToParentCommentMapper> parentCommentResponseToParentCommentMapperProvider) {
    return new PaginatedParentCommentsResponseToPaginatedParentCommentsMapper_Factory(pagingResponseToPagingMapperProvider, parentCommentResponseToParentCommentMapperProvider);
  }

  /**
   * Takes the mappers in constructor order: paging first, then parent-comment.
   */
  public static PaginatedParentCommentsResponseToPaginatedParentCommentsMapper newInstance(PagingResponseToPagingMapper pagingResponseToPagingMapper, ParentCommentResponseToParentCommentMapper parentCommentResponseToParentCommentMapper) {
    return new PaginatedParentCommentsResponseToPaginatedParentCommentsMapper(pagingResponseToPagingMapper, parentCommentResponseToParentCommentMapper);
  }
}
