/*
 * Produces a new SectionGuestsPresenter on each get() call. Each one is constructed with whatever
 * the Api provider returns at that moment.
 */
package code.ui.main.section.guests;

import code.network.api.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SectionGuestsPresenter_Factory implements Factory<SectionGuestsPresenter> {
    private final Provider<Api> apiProvider;

    public SectionGuestsPresenter_Factory(Provider<Api> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public SectionGuestsPresenter get() {
        return new SectionGuestsPresenter(apiProvider.get());
    }

    /**
     * Static equivalent of the constructor, with no checks on the provider.
     */
    public static SectionGuestsPresenter_Factory create(Provider<Api> apiProvider) {
        return new SectionGuestsPresenter_Factory(apiProvider);
    }
}
