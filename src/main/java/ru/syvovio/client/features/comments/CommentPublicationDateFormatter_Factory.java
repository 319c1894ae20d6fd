/*
 * Builds CommentPublicationDateFormatter objects for Dagger from an Android Context. create wraps
 * a Context provider, and every get call resolves that provider once and passes the result to
 * newInstance, which constructs a new formatter.
 */
package ru.syvovio.client.features.comments;

import android.content.Context;

import dagger.internal.Provider;

public final class CommentPublicationDateFormatter_Factory implements dagger.internal.Factory<CommentPublicationDateFormatter> {
  private final Provider<Context> contextProvider;

  private CommentPublicationDateFormatter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CommentPublicationDateFormatter get() {
    // The Context is fetched on each call and is not kept in the factory.
    return newInstance(contextProvider.get());
  }

  public static CommentPublicationDateFormatter_Factory create(Provider<Context> contextProvider) {
    return new CommentPublicationDateFormatter_Factory(contextProvider);
  }

  public static CommentPublicationDateFormatter newInstance(Context context) {
    return new CommentPublicationDateFormatter(context);
  }
}
