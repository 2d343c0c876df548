/*
 * Binds Executor to the ThreadExecutor that providerProvider yields. On each get, the provider's
 * instance goes through the module's provideExecutor, which returns it unchanged, and the result
 * is checked for null.
 */
package code.di.base;

import android.content.Context;

import code.jobs.task.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class BaseAppModule_ProvideExecutorFactory<T extends Context>
        implements Factory<Executor> {
    private final BaseAppModule<T> module;

    private final Provider<ThreadExecutor> providerProvider;

    public BaseAppModule_ProvideExecutorFactory(
            BaseAppModule<T> module, Provider<ThreadExecutor> providerProvider) {
        this.module = module;
        this.providerProvider = providerProvider;
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }

    /**
     * Because provideExecutor passes its argument straight back, whether the executor is shared
     * depends only on providerProvider. A null here throws a NullPointerException.
     */
    public Executor provideExecutor() {
        return Preconditions.checkNotNull(
                module.provideExecutor(providerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T extends Context> BaseAppModule_ProvideExecutorFactory<T> create(
            BaseAppModule<T> module, Provider<ThreadExecutor> providerProvider) {
        return new BaseAppModule_ProvideExecutorFactory<>(module, providerProvider);
    }
}
