/*
 * Assigns BasePresenter's compositeSubscription field from the provider passed at creation.
 * DaggerComponentApp passes an uncached provider, so each injected presenter gets the result of a
 * separate get() call.
 */
package ru.syvovio.client.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unchecked")
public final class BasePresenter_MembersInjector implements MembersInjector<BasePresenter> {
  private final Provider<CompositeSubscription> compositeSubscriptionProvider;

  public BasePresenter_MembersInjector(
      Provider<CompositeSubscription> compositeSubscriptionProvider) {  
    assert compositeSubscriptionProvider != null;
    this.compositeSubscriptionProvider = compositeSubscriptionProvider;
  }

  public static MembersInjector<BasePresenter> create(
      Provider<CompositeSubscription> compositeSubscriptionProvider) {  
    return new BasePresenter_MembersInjector(compositeSubscriptionProvider);
  }

  @Override
  public void injectMembers(BasePresenter instance) {  
    // The explicit null check gives a clear message instead of an exception at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }

  /**
   * Sets the field directly and, unlike injectMembers, does not check the instance for null first.
   */
  public static void injectCompositeSubscription(BasePresenter instance, Provider<CompositeSubscription> compositeSubscriptionProvider) {  
    instance.compositeSubscription = compositeSubscriptionProvider.get();
  }
}
