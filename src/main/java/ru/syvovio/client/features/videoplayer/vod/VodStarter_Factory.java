/*
 * Builds VodStarter instances from six dependencies: two repositories, an Android Context, a
 * fragment helper, a root helper and an age PIN service. create stores the providers. get() reads
 * one value from each and passes all six to newInstance, which calls the VodStarter constructor.
 * newInstance can be called directly when the values are already available.
 */
package ru.syvovio.client.features.videoplayer.vod;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AgePinRepository;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.features.age_pin.AgePinService;
import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.ui.base.FragmentHelper;

public final class VodStarter_Factory implements Factory<VodStarter> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AgePinRepository> agePinRepositoryProvider;

  /**
   * The Context comes from a provider like the other dependencies, so which Context the starter
   * receives depends entirely on how that provider is bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FragmentHelper> fragmentHelperProvider;

  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<AgePinService> agePinServiceProvider;

  /**
   * Private; only create builds a factory, and it stores the providers in the order given.
   */
  private VodStarter_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<AgePinRepository> agePinRepositoryProvider, Provider<Context> contextProvider,
      Provider<FragmentHelper> fragmentHelperProvider, Provider<RootHelper> rootHelperProvider,
      Provider<AgePinService> agePinServiceProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.agePinRepositoryProvider = agePinRepositoryProvider;
    this.contextProvider = contextProvider;
    this.fragmentHelperProvider = fragmentHelperProvider;
    this.rootHelperProvider = rootHelperProvider;
    this.agePinServiceProvider = agePinServiceProvider;
  }

  /**
   * Each get() returns a distinct VodStarter because newInstance uses new.
   */
  @Override
  public VodStarter get() {
    // Arguments must stay in the constructor's order: auth repository, age PIN repository,
    // context, fragment helper, root helper, age PIN service. Swapping the two repositories would
    // not compile, since their types differ.
    return newInstance(authRepositoryProvider.get(), agePinRepositoryProvider.get(), contextProvider.get(), fragmentHelperProvider.get(), rootHelperProvider.get(), agePinServiceProvider.get());
  }

  public static VodStarter_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<AgePinRepository> agePinRepositoryProvider, Provider<Context> contextProvider,
      Provider<FragmentHelper> fragmentHelperProvider, Provider<RootHelper> rootHelperProvider,
      Provider<AgePinService> agePinServiceProvider) {
    return new VodStarter_Factory(authRepositoryProvider, agePinRepositoryProvider, contextProvider, fragmentHelperProvider, rootHelperProvider, agePinServiceProvider);
  }

  /**
   * Performs no checks; each argument goes to the constructor unchanged, nulls included.
   */
  public static VodStarter newInstance(AuthRepository authRepository,
      AgePinRepository agePinRepository, Context context, FragmentHelper fragmentHelper,
      RootHelper rootHelper, AgePinService agePinService) {
    return new VodStarter(authRepository, agePinRepository, context, fragmentHelper, rootHelper, agePinService);
  }
}
