/*
 * Builds ArticleResponseToArticleMapper, whose only dependency is the mapper for asset preview
 * image URLs. create wraps that mapper's provider, and get() resolves it and passes it to
 * newInstance.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class ArticleResponseToArticleMapper_Factory implements Factory<ArticleResponseToArticleMapper> {
  /**
   * Looked up on each get(), not at construction.
   */
  private final Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider;

  private ArticleResponseToArticleMapper_Factory(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    this.assetsResponseToPreviewImageUrlMapperProvider = assetsResponseToPreviewImageUrlMapperProvider;
  }

  @Override
  public ArticleResponseToArticleMapper get() {
    // AssetsResponseToPreviewImageUrlMapper_Factory.get() builds a new mapper on each call, so
    // when that factory backs this provider, each article mapper gets a fresh preview mapper.
    return newInstance(assetsResponseToPreviewImageUrlMapperProvider.get());
  }

  public static ArticleResponseToArticleMapper_Factory create(Provider<AssetsResponseToPreviewImageUrlMapper> assetsResponseToPreviewImageUrlMapperProvider) {
    return new ArticleResponseToArticleMapper_Factory(assetsResponseToPreviewImageUrlMapperProvider);
  }

  /**
   * Direct path for callers that already have a preview image mapper.
   */
  public static ArticleResponseToArticleMapper newInstance(AssetsResponseToPreviewImageUrlMapper assetsResponseToPreviewImageUrlMapper) {
    return new ArticleResponseToArticleMapper(assetsResponseToPreviewImageUrlMapper);
  }
}
