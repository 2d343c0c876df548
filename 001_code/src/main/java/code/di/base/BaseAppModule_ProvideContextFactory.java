/*
 * Exposes the module's stored Context through its getContext. Each get returns that object after a
 * null check.
 */
package code.di.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseAppModule_ProvideContextFactory<T extends Context>
        implements Factory<Context> {
    private final BaseAppModule<T> module;

    public BaseAppModule_ProvideContextFactory(BaseAppModule<T> module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext();
    }

    /**
     * If the module was built with a null context, this throws a NullPointerException on every
     * call instead of returning null.
     */
    public Context provideContext() {
        return Preconditions.checkNotNull(
                module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T extends Context> BaseAppModule_ProvideContextFactory<T> create(
            BaseAppModule<T> module) {
        return new BaseAppModule_ProvideContextFactory<>(module);
    }
}
