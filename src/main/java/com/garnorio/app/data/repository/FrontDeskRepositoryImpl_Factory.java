/*
 * Builds FrontDeskRepositoryImpl objects from a Context provider and a GarnorioApi provider.
 * Callers obtain the factory through create, and each get call reads both providers and forwards
 * the values to newInstance, which calls the repository constructor.
 */
package com.garnorio.app.data.repository;

import android.content.Context;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrontDeskRepositoryImpl_Factory implements Factory<FrontDeskRepositoryImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<GarnorioApi> apiProvider;

    public FrontDeskRepositoryImpl_Factory(Provider<Context> contextProvider,
            Provider<GarnorioApi> apiProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public FrontDeskRepositoryImpl get() {
        // Argument order matches the constructor: context first, then api; a new repository
        // results on every call.
        return newInstance(contextProvider.get(), apiProvider.get());
    }

    public static FrontDeskRepositoryImpl_Factory create(Provider<Context> contextProvider,
            Provider<GarnorioApi> apiProvider) {
        return new FrontDeskRepositoryImpl_Factory(contextProvider, apiProvider);
    }

    public static FrontDeskRepositoryImpl newInstance(Context context, GarnorioApi api) {
        return new FrontDeskRepositoryImpl(context, api);
    }
}
