/*
 * Builds StaffRepositoryImpl objects from one GarnorioApi provider: create wraps the provider, and
 * get reads it and passes the api to newInstance.
 */
package com.garnorio.app.data.repository;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffRepositoryImpl_Factory implements Factory<StaffRepositoryImpl> {
    private final Provider<GarnorioApi> apiProvider;

    public StaffRepositoryImpl_Factory(Provider<GarnorioApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public StaffRepositoryImpl get() {
        // Nothing is cached in this factory, so every call yields a separate repository.
        return newInstance(apiProvider.get());
    }

    public static StaffRepositoryImpl_Factory create(Provider<GarnorioApi> apiProvider) {
        return new StaffRepositoryImpl_Factory(apiProvider);
    }

    public static StaffRepositoryImpl newInstance(GarnorioApi api) {
        return new StaffRepositoryImpl(api);
    }
}
