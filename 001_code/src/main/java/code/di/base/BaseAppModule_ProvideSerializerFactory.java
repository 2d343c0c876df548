/*
 * Binds Serializer to a GsonSerializer. Each get takes an instance from serializerProvider, passes
 * it through the module's provideSerializer, which hands it back unchanged, and returns it once it
 * is non-null.
 */
package code.di.base;

import android.content.Context;

import code.network.serialization.GsonSerializer;
import code.network.serialization.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseAppModule_ProvideSerializerFactory<T extends Context>
        implements Factory<Serializer> {
    private final BaseAppModule<T> module;

    private final Provider<GsonSerializer> serializerProvider;

    public BaseAppModule_ProvideSerializerFactory(
            BaseAppModule<T> module, Provider<GsonSerializer> serializerProvider) {
        this.module = module;
        this.serializerProvider = serializerProvider;
    }

    @Override
    public Serializer get() {
        return provideSerializer();
    }

    /**
     * The provider is asked on every call, so Serializer instances are shared only if
     * serializerProvider shares them. A null module result throws a NullPointerException with the
     * text below.
     */
    public Serializer provideSerializer() {
        return Preconditions.checkNotNull(
                module.provideSerializer(serializerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static <T extends Context> BaseAppModule_ProvideSerializerFactory<T> create(
            BaseAppModule<T> module, Provider<GsonSerializer> serializerProvider) {
        return new BaseAppModule_ProvideSerializerFactory<>(module, serializerProvider);
    }
}
