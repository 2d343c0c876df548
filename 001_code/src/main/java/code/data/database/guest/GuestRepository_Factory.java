/*
 * Dagger factory that builds a new GuestRepository from the GuestDao its provider returns on each
 * get call; create only wraps the provider.
 */
package code.data.database.guest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuestRepository_Factory implements Factory<GuestRepository> {
    private final Provider<GuestDao> daoProvider;

    public GuestRepository_Factory(Provider<GuestDao> daoProvider) {
        this.daoProvider = daoProvider;
    }

    @Override
    public GuestRepository get() {
        return new GuestRepository(daoProvider.get());
    }

    public static GuestRepository_Factory create(Provider<GuestDao> daoProvider) {
        return new GuestRepository_Factory(daoProvider);
    }
}
