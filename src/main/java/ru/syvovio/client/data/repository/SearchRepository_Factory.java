/*
 * Builds SearchRepository from the API service and two mappers, one turning base content model
 * responses into model objects and one turning search count info responses into count info. The
 * three providers are fixed by create, and every get() resolves them and passes them to
 * newInstance, which calls the constructor. No caching happens in this class.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.BaseContentModelResponseToBaseContentModelMapper;
import ru.syvovio.client.data.repository.mapper.SearchCountInfoResponseToSearchCountInfoMapper;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class SearchRepository_Factory implements Factory<SearchRepository> {
  /**
   * The service provider is resolved first in get().
   */
  private final Provider<NtvApiService> ntvApiServiceProvider;

  /**
   * Mapper for content results, second constructor parameter.
   */
  private final Provider<BaseContentModelResponseToBaseContentModelMapper> baseContentModelResponseToBaseContentModelMapperProvider;

  /**
   * Mapper for search counts, third constructor parameter.
   */
  private final Provider<SearchCountInfoResponseToSearchCountInfoMapper> searchCountInfoResponseToSearchCountInfoMapperProvider;

  /**
   * Private, so callers must use create.
   */
  private SearchRepository_Factory(Provider<NtvApiService> ntvApiServiceProvider, Provider<BaseContentModelResponseToBaseContentModelMapper> baseContentModelResponseToBaseContentModelMapperProvider, Provider<SearchCountInfoResponseToSearchCountInfoMapper> searchCountInfoResponseToSearchCountInfoMapperProvider) {
    this.ntvApiServiceProvider = ntvApiServiceProvider;
    this.baseContentModelResponseToBaseContentModelMapperProvider = baseContentModelResponseToBaseContentModelMapperProvider;
    this.searchCountInfoResponseToSearchCountInfoMapperProvider = searchCountInfoResponseToSearchCountInfoMapperProvider;
  }

  @Override
  public SearchRepository get() {
    // Three lookups, then one constructor call; a failing provider leaves nothing half-built.
    return newInstance(ntvApiServiceProvider.get(), baseContentModelResponseToBaseContentModelMapperProvider.get(), searchCountInfoResponseToSearchCountInfoMapperProvider.get());
  }

  /**
   * Argument order matches the fields and the constructor.
   */
  public static SearchRepository_Factory create(Provider<NtvApiService> ntvApiServiceProvider, Provider<BaseContentModelResponseToBaseContentModelMapper> baseContentModelResponseToBaseContentModelMapperProvider, Provider<SearchCountInfoResponseToSearchCountInfoMapper> searchCountInfoResponseToSearchCountInfoMapperProvider) {
    return new SearchRepository_Factory(ntvApiServiceProvider, baseContentModelResponseToBaseContentModelMapperProvider, searchCountInfoResponseToSearchCountInfoMapperProvider);
  }

  /**
   * The same construction path that get() uses, open to callers that hold the values directly.
   */
  public static SearchRepository newInstance(NtvApiService ntvApiService, BaseContentModelResponseToBaseContentModelMapper baseContentModelResponseToBaseContentModelMapper, SearchCountInfoResponseToSearchCountInfoMapper searchCountInfoResponseToSearchCountInfoMapper) {
    return new SearchRepository(ntvApiService, baseContentModelResponseToBaseContentModelMapper, searchCountInfoResponseToSearchCountInfoMapper);
  }
}
