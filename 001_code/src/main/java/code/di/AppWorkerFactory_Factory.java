/*
 * Creates an AppWorkerFactory around a WorkerSubcomponent.Builder taken from its provider.
 */
package code.di;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppWorkerFactory_Factory implements Factory {
  private final Provider<WorkerSubcomponent.Builder> subcomponentBuilderProvider;

  public AppWorkerFactory_Factory(Provider<WorkerSubcomponent.Builder> subcomponentBuilderProvider) {
    this.subcomponentBuilderProvider = subcomponentBuilderProvider;
  }

  @Override
  public AppWorkerFactory get() {
    // The builder is fetched again per call and passed straight to the constructor, so each get()
    // yields a separate AppWorkerFactory, with no null check.
    return new AppWorkerFactory(subcomponentBuilderProvider.get());
  }

  public static AppWorkerFactory_Factory create(Provider<WorkerSubcomponent.Builder> subcomponentBuilderProvider) {
    return new AppWorkerFactory_Factory(subcomponentBuilderProvider);
  }
}
