/*
 * Supplies MainThread by calling the module's provideMainThread on every get and null-checking the
 * result.
 */
package code.di.base;

import android.content.Context;

import code.jobs.task.MainThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseAppModule_ProvideMainThreadFactory<T extends Context>
        implements Factory<MainThread> {
    private final BaseAppModule<T> module;

    public BaseAppModule_ProvideMainThreadFactory(BaseAppModule<T> module) {
        this.module = module;
    }

    @Override
    public MainThread get() {
        return provideMainThread();
    }

    /**
     * The module builds a new UIThread on each call and nothing is cached here, so two get calls
     * return two distinct UIThread objects.
     */
    public MainThread provideMainThread() {
        return Preconditions.checkNotNull(
                module.provideMainThread(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T extends Context> BaseAppModule_ProvideMainThreadFactory<T> create(
            BaseAppModule<T> module) {
        return new BaseAppModule_ProvideMainThreadFactory<>(module);
    }
}
