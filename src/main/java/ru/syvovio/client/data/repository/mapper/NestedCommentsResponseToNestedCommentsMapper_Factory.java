/*
 * Builds NestedCommentsResponseToNestedCommentsMapper, whose only dependency is the paginated
 * nested-comments mapper. Each get() resolves that provider and constructs a new mapper through
 * newInstance(). When the provider is
 * PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper_Factory, one get() here sets off
 * a chain: the paging mapper and the nested-comment mapper are requested, and the nested-comment
 * mapper in turn requests an author mapper.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NestedCommentsResponseToNestedCommentsMapper_Factory implements Factory<NestedCommentsResponseToNestedCommentsMapper> {
  /**
   * Resolved on every get(), so the depth of the chain and how much is shared depend on the
   * provider passed to create().
   */
  private final Provider<PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper> paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider;

  private NestedCommentsResponseToNestedCommentsMapper_Factory(Provider<PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper> paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider) {
    this.paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider = paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider;
  }

  @Override
  public NestedCommentsResponseToNestedCommentsMapper get() {
    // One provider lookup and one constructor call; nothing is cached between calls.
    return newInstance(paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider.get());
  }

  /**
   * A new factory per call; a null provider is not rejected here and fails with a
   * NullPointerException at get().
   */
  public static NestedCommentsResponseToNestedCommentsMapper_Factory create(Provider<PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper> paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider) {
    return new NestedCommentsResponseToNestedCommentsMapper_Factory(paginatedNestedCommentsResponseToPaginatedNestedCommentsMapperProvider);
  }

  /**
   * Static, so code holding a paginated mapper can skip the provider entirely.
   */
  public static NestedCommentsResponseToNestedCommentsMapper newInstance(PaginatedNestedCommentsResponseToPaginatedNestedCommentsMapper paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper) {
    return new NestedCommentsResponseToNestedCommentsMapper(paginatedNestedCommentsResponseToPaginatedNestedCommentsMapper);
  }
}
