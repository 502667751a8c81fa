/*
 * Builds PaymentRepositoryImpl objects from one GarnorioApi provider: create wraps the provider,
 * and get reads it and passes the api to newInstance.
 */
package com.garnorio.app.data.repository;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepositoryImpl_Factory implements Factory<PaymentRepositoryImpl> {
    private final Provider<GarnorioApi> apiProvider;

    public PaymentRepositoryImpl_Factory(Provider<GarnorioApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public PaymentRepositoryImpl get() {
        // Nothing is cached in this factory, so every call yields a separate repository.
        return newInstance(apiProvider.get());
    }

    public static PaymentRepositoryImpl_Factory create(Provider<GarnorioApi> apiProvider) {
        return new PaymentRepositoryImpl_Factory(apiProvider);
    }

    public static PaymentRepositoryImpl newInstance(GarnorioApi api) {
        return new PaymentRepositoryImpl(api);
    }
}
