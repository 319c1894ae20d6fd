/*
 * Builds PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper from a paging mapper and a
 * nested-comment mapper. create() stores the two providers, and each get() resolves them, paging
 * first, then passes both to newInstance(). If the second provider is
 * NestedCommentResponseToNestedCommentMapper_Factory, one get() here also builds a new author
 * mapper through that factory.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory implements Factory<PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper> {
  /**
   * Asked first at each get(); if this is PagingResponseToPagingMapper_Factory, a new paging
   * mapper is built every time.
   */
  private final Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider;

  /**
   * Asked second, after the paging provider, so an exception from the paging provider means this
   * one is never called.
   */
  private final Provider<NestedCommentResponseToNestedCommentMapper> nestedCommentResponseToNestedCommentMapperProvider;

  private PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory(Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider, Provider<NestedCommentResponseToNestedCommentMapper> nestedCommentResponseToNestedCommentMapperProvider) {
    this.pagingResponseToPagingMapperProvider = pagingResponseToPagingMapperProvider;
    this.nestedCommentResponseToNestedCommentMapperProvider = nestedCommentResponseToNestedCommentMapperProvider;
  }

  @Override
  public PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper get() {
    // Argument order matches the constructor: paging mapper, then nested-comment mapper; each call
    // returns a new object.
    return newInstance(pagingResponseToPagingMapperProvider.get(), nestedCommentResponseToNestedCommentMapperProvider.get());
  }

  /**
   * Returns a new factory and stores both providers without null checks; a null fails only when
   * get() reaches it.
   */
  public static PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory create(Provider<PagingResponseToPagingMapper> pagingResponseToPagingMapperProvider, Provider<NestedCommentResponseToNestedCommentMapper> nestedCommentResponseToNestedCommentMapperProvider) {
    return new PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory(pagingResponseToPagingMapperProvider, nestedCommentResponseToNestedCommentMapperProvider);
  }

  /**
   * Static, so a caller holding both mappers can build the paginated mapper without providers.
   */
  public static PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper newInstance(PagingResponseToPagingMapper pagingResponseToPagingMapper, NestedCommentResponseToNestedCommentMapper nestedCommentResponseToNestedCommentMapper) {
    return new PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper(pagingResponseToPagingMapper, nestedCommentResponseToNestedCommentMapper);
  }
}
