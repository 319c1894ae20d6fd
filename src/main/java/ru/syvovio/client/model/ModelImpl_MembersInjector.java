/*
 * Assigns ModelImpl's package-visible schedulerUi and schedulerIo fields from two providers
 * supplied at creation. DaggerComponentApp passes cached providers, so repeated injections assign
 * the same Scheduler objects each time.
 */
package ru.syvovio.client.model;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

@SuppressWarnings("unchecked")
public final class ModelImpl_MembersInjector implements MembersInjector<ModelImpl> {
  private final Provider<Scheduler> schedulerUiProvider;

  private final Provider<Scheduler> schedulerIoProvider;

  public ModelImpl_MembersInjector(
      Provider<Scheduler> schedulerUiProvider, 
      Provider<Scheduler> schedulerIoProvider) {  
    assert schedulerUiProvider != null;
    this.schedulerUiProvider = schedulerUiProvider;
    assert schedulerIoProvider != null;
    this.schedulerIoProvider = schedulerIoProvider;
  }

  public static MembersInjector<ModelImpl> create(
      Provider<Scheduler> schedulerUiProvider, 
      Provider<Scheduler> schedulerIoProvider) {  
    return new ModelImpl_MembersInjector(schedulerUiProvider, schedulerIoProvider);
  }

  @Override
  public void injectMembers(ModelImpl instance) {  
    // The explicit null check makes the failure name its cause instead of surfacing as a bare
    // exception at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.schedulerUi = schedulerUiProvider.get();
    instance.schedulerIo = schedulerIoProvider.get();
  }

  /**
   * These static helpers each set a single field and skip the null check that injectMembers
   * performs on the instance.
   */
  public static void injectSchedulerUi(ModelImpl instance, Provider<Scheduler> schedulerUiProvider) {  
    instance.schedulerUi = schedulerUiProvider.get();
  }

  public static void injectSchedulerIo(ModelImpl instance, Provider<Scheduler> schedulerIoProvider) {  
    instance.schedulerIo = schedulerIoProvider.get();
  }
}
