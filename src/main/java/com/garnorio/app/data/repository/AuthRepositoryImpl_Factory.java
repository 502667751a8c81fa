/*
 * Builds AuthRepositoryImpl objects for the dependency graph from a Context provider and a
 * GarnorioApi provider. The static create wraps both providers in a factory, and each get call
 * reads them and passes the results to newInstance.
 */
package com.garnorio.app.data.repository;

import android.content.Context;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<GarnorioApi> apiProvider;

    public AuthRepositoryImpl_Factory(Provider<Context> contextProvider,
            Provider<GarnorioApi> apiProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public AuthRepositoryImpl get() {
        // The context is read before the api, and nothing is kept, so every call constructs a
        // fresh repository.
        return newInstance(contextProvider.get(), apiProvider.get());
    }

    public static AuthRepositoryImpl_Factory create(Provider<Context> contextProvider,
            Provider<GarnorioApi> apiProvider) {
        return new AuthRepositoryImpl_Factory(contextProvider, apiProvider);
    }

    public static AuthRepositoryImpl newInstance(Context context, GarnorioApi api) {
        return new AuthRepositoryImpl(context, api);
    }
}
