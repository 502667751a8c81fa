/*
 * Builds BusinessRepositoryImpl objects from one GarnorioApi provider: create wraps the provider,
 * and get reads it and hands the api to newInstance.
 */
package com.garnorio.app.data.repository;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessRepositoryImpl_Factory implements Factory<BusinessRepositoryImpl> {
    private final Provider<GarnorioApi> apiProvider;

    public BusinessRepositoryImpl_Factory(Provider<GarnorioApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public BusinessRepositoryImpl get() {
        // This class stores no result, so two get calls return two distinct repositories.
        return newInstance(apiProvider.get());
    }

    public static BusinessRepositoryImpl_Factory create(Provider<GarnorioApi> apiProvider) {
        return new BusinessRepositoryImpl_Factory(apiProvider);
    }

    public static BusinessRepositoryImpl newInstance(GarnorioApi api) {
        return new BusinessRepositoryImpl(api);
    }
}
