/*
 * Supplies the GarnorioApi binding by taking a Retrofit instance from its provider and handing it
 * to NetworkModule.INSTANCE.provideGarnorioApi, which builds the api object. The static
 * provideGarnorioApi lets callers do the same with a Retrofit they already hold.
 */
package com.garnorio.app.di;

import com.garnorio.app.data.api.GarnorioApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGarnorioApiFactory implements Factory<GarnorioApi> {
    private final Provider<Retrofit> retrofitProvider;

    public NetworkModule_ProvideGarnorioApiFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public GarnorioApi get() {
        return provideGarnorioApi(retrofitProvider.get());
    }

    public static NetworkModule_ProvideGarnorioApiFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new NetworkModule_ProvideGarnorioApiFactory(retrofitProvider);
    }

    public static GarnorioApi provideGarnorioApi(Retrofit retrofit) {
        // checkNotNullFromProvides throws if the module method returns null, so a null api fails
        // here rather than inside a dependent repository.
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGarnorioApi(retrofit));
    }
}
