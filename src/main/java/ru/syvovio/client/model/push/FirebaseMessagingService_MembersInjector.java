/*
 * Fills the three injectable fields of an existing FirebaseMessagingService with a coroutine
 * scope, a push repository and a push data processor. create stores the three providers. Each
 * injectMembers call asks every provider for one value and hands it to the matching static setter.
 * Whether repeated calls share objects therefore depends on how each provider is scoped.
 */
package ru.syvovio.client.model.push;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.syvovio.client.di.qualifiers.Application;

public final class FirebaseMessagingService_MembersInjector implements MembersInjector<FirebaseMessagingService> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<PushDataProcessor> pushDataProcessorProvider;

  private FirebaseMessagingService_MembersInjector(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<PushDataProcessor> pushDataProcessorProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.pushDataProcessorProvider = pushDataProcessorProvider;
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // The fields are written in a fixed order, coroutine scope first, and each provider's get runs
    // once per call.
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectPushRepository(instance, pushRepositoryProvider.get());
    injectPushDataProcessor(instance, pushDataProcessorProvider.get());
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider,
      Provider<PushDataProcessor> pushDataProcessorProvider) {
    return new FirebaseMessagingService_MembersInjector(coroutineScopeProvider, pushRepositoryProvider, pushDataProcessorProvider);
  }

  /**
   * The Application qualifier marks which CoroutineScope binding belongs here. Each static setter
   * assigns the field directly and does no null check, so tests can also use them without
   * providers.
   */
  @Application
  public static void injectCoroutineScope(FirebaseMessagingService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  public static void injectPushRepository(FirebaseMessagingService instance,
      PushRepository pushRepository) {
    instance.pushRepository = pushRepository;
  }

  public static void injectPushDataProcessor(FirebaseMessagingService instance,
      PushDataProcessor pushDataProcessor) {
    instance.pushDataProcessor = pushDataProcessor;
  }
}
