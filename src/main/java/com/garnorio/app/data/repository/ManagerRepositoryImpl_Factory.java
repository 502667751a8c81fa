/*
 * Builds ManagerRepositoryImpl objects from one GarnorioApi provider: create wraps the provider,
 * and get reads it and passes the api to newInstance.
 */
package com.garnorio.app.data.repository;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerRepositoryImpl_Factory implements Factory<ManagerRepositoryImpl> {
    private final Provider<GarnorioApi> apiProvider;

    public ManagerRepositoryImpl_Factory(Provider<GarnorioApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ManagerRepositoryImpl get() {
        // Nothing is cached in this factory, so every call yields a separate repository.
        return newInstance(apiProvider.get());
    }

    public static ManagerRepositoryImpl_Factory create(Provider<GarnorioApi> apiProvider) {
        return new ManagerRepositoryImpl_Factory(apiProvider);
    }

    public static ManagerRepositoryImpl newInstance(GarnorioApi api) {
        return new ManagerRepositoryImpl(api);
    }
}
