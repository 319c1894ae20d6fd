/*
 * Implements ComponentApp by building, once at construction, the scheduler and subscription
 * providers and the two members injectors that use them. Callers get an instance through create()
 * or builder(), optionally supplying their own modules, and build() fills any missing module with
 * a default. Each inject call then forwards to the matching injector, which copies the providers'
 * values into the target's fields. Because the injectors are built in initialize, the providers
 * they wrap must be assigned before them, as the order there does.
 */
package ru.syvovio.client.di;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.syvovio.client.model.ModelImpl;
import ru.syvovio.client.model.ModelImpl_MembersInjector;
import ru.syvovio.client.presenter.BasePresenter;
import ru.syvovio.client.presenter.BasePresenter_MembersInjector;

import rx.Scheduler;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("unchecked")
public final class DaggerComponentApp implements ComponentApp {
  private Provider<Scheduler> provideSchedulerUiProvider;

  private Provider<Scheduler> provideSchedulersIoProvider;

  private MembersInjector<ModelImpl> modelImplMembersInjector;

  private Provider<CompositeSubscription> provideCompositeSubscriptionProvider;

  private MembersInjector<BasePresenter> basePresenterMembersInjector;

  private DaggerComponentApp(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static ComponentApp create() {  
    return builder().build();
  }

  private void initialize(final Builder builder) {  

    // DoubleCheck caches the first Scheduler returned, so every ModelImpl injected through this
    // component shares one UI scheduler and one IO scheduler, matching the @Singleton on the
    // provider methods.
    this.provideSchedulerUiProvider = DoubleCheck.provider(ModelModule_ProvideSchedulerUiFactory.create(builder.modelModule));
      
    this.provideSchedulersIoProvider = DoubleCheck.provider(ModelModule_ProvideSchedulersIoFactory.create(builder.modelModule));
      
    this.modelImplMembersInjector = ModelImpl_MembersInjector.create(provideSchedulerUiProvider, provideSchedulersIoProvider);
      
    // This provider is not wrapped in DoubleCheck, so each BasePresenter injection calls the
    // factory again instead of reusing a cached value.
    this.provideCompositeSubscriptionProvider = ModulePresenter_ProvideCompositeSubscriptionFactory.create(builder.modulePresenter);
      
    this.basePresenterMembersInjector = BasePresenter_MembersInjector.create(provideCompositeSubscriptionProvider);
      
  }

  @Override
  public void inject(ModelImpl modelimpl) {  
    modelImplMembersInjector.injectMembers(modelimpl);
  }

  @Override
  public void inject(BasePresenter basePresenter) {  
    basePresenterMembersInjector.injectMembers(basePresenter);
  }

  public static final class Builder {
    private ModelModule modelModule;

    private ModulePresenter modulePresenter;

    private Builder() {  
    }

    /**
     * A module that was never set is created with its no-argument constructor, so build() works
     * with no setup at all.
     */
    public ComponentApp build() {  
      if (modelModule == null) {
        this.modelModule = new ModelModule();
      }
      if (modulePresenter == null) {
        this.modulePresenter = new ModulePresenter();
      }
      return new DaggerComponentApp(this);
    }

    /**
     * A null module is rejected here, before it can reach initialize and fail later inside a
     * factory.
     */
    public Builder modelModule(ModelModule modelModule) {  
      this.modelModule = Preconditions.checkNotNull(modelModule);
      return this;
    }

    public Builder modulePresenter(ModulePresenter modulePresenter) {  
      this.modulePresenter = Preconditions.checkNotNull(modulePresenter);
      return this;
    }
  }
}
