package com.garnorio.app;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.garnorio.app.data.api.GarnorioApi;
import com.garnorio.app.data.repository.AuthRepositoryImpl_Factory;
import com.garnorio.app.data.repository.BusinessRepositoryImpl_Factory;
import com.garnorio.app.data.repository.FrontDeskRepositoryImpl_Factory;
import com.garnorio.app.data.repository.ManagerRepositoryImpl_Factory;
import com.garnorio.app.data.repository.PaymentRepositoryImpl_Factory;
import com.garnorio.app.data.repository.StaffRepositoryImpl_Factory;
import com.garnorio.app.di.NetworkModule;
import com.garnorio.app.di.NetworkModule_ProvideGarnorioApiFactory;
import com.garnorio.app.domain.manager.OrderEventManager;
import com.garnorio.app.domain.manager.OrderEventManager_Factory;
import com.garnorio.app.domain.repository.AuthRepository;
import com.garnorio.app.domain.repository.BusinessRepository;
import com.garnorio.app.domain.repository.FrontDeskRepository;
import com.garnorio.app.domain.repository.ManagerRepository;
import com.garnorio.app.domain.repository.PaymentRepository;
import com.garnorio.app.domain.repository.StaffRepository;
import com.garnorio.app.service.MqttForegroundService;
import com.garnorio.app.service.MqttForegroundService_GeneratedInjector;
import com.garnorio.app.service.MqttForegroundService_MembersInjector;
import com.garnorio.app.ui.MainActivity;
import com.garnorio.app.ui.MainActivity_GeneratedInjector;
import com.garnorio.app.ui.business.BusinessViewModel_Factory;
import com.garnorio.app.ui.business.BusinessViewModel_HiltModules;
import com.garnorio.app.data.api.LogUploadApi;
import com.garnorio.app.ui.common.LogUploadEntryPoint;
import com.garnorio.app.ui.frontdesk.FrontDeskOrdersViewModel_Factory;
import com.garnorio.app.ui.frontdesk.FrontDeskOrdersViewModel_HiltModules;
import com.garnorio.app.ui.frontdesk.FrontDeskRoomsViewModel_Factory;
import com.garnorio.app.ui.frontdesk.FrontDeskRoomsViewModel_HiltModules;
import com.garnorio.app.ui.frontdesk.FrontDeskViewModel_Factory;
import com.garnorio.app.ui.frontdesk.FrontDeskViewModel_HiltModules;
import com.garnorio.app.ui.home.HomeViewModel;
import com.garnorio.app.ui.home.HomeViewModel_HiltModules;
import com.garnorio.app.ui.login.LoginViewModel_Factory;
import com.garnorio.app.ui.login.LoginViewModel_HiltModules;
import com.garnorio.app.ui.manager.ManagerViewModel_Factory;
import com.garnorio.app.ui.manager.ManagerViewModel_HiltModules;
import com.garnorio.app.ui.manager.RechargeViewModel_Factory;
import com.garnorio.app.ui.manager.RechargeViewModel_HiltModules;
import com.garnorio.app.ui.navigation.NavigationViewModel;
import com.garnorio.app.ui.navigation.NavigationViewModel_HiltModules;
import com.garnorio.app.ui.order.detail.OrderDetailViewModel_Factory;
import com.garnorio.app.ui.order.detail.OrderDetailViewModel_HiltModules;
import com.garnorio.app.ui.order.OrderListViewModel_Factory;
import com.garnorio.app.ui.order.OrderListViewModel_HiltModules;
import com.garnorio.app.ui.staff.home.StaffHomeViewModel_Factory;
import com.garnorio.app.ui.staff.home.StaffHomeViewModel_HiltModules;
import com.garnorio.app.ui.staff.profile.StaffProfileViewModel_Factory;
import com.garnorio.app.ui.staff.profile.StaffProfileViewModel_HiltModules;
import com.garnorio.app.ui.message.MessageListViewModel_Factory;
import com.garnorio.app.ui.message.MessageListViewModel_HiltModules;
import com.garnorio.app.ui.scan.ScanViewModel_Factory;
import com.garnorio.app.ui.scan.ScanViewModel_HiltModules;
import com.garnorio.app.ui.staff.orders.StaffOrdersViewModel_Factory;
import com.garnorio.app.ui.staff.orders.StaffOrdersViewModel_HiltModules;
import com.garnorio.app.util.AppPreferences;
import com.google.gson.Gson;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app's singleton component, written by hand in place of the one Hilt's processor generates:
 * it builds the graph through the committed factories and modules (each @Singleton once), fills
 * the @Inject members of the activity and the service, and serves each ViewModel under the key
 * its *_HiltModules gives. GarnoRioApp creates it once.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GarnoRioApp_Component implements GeneratedComponent,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, MainActivity_GeneratedInjector,
    MqttForegroundService_GeneratedInjector, LogUploadEntryPoint {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<GarnorioApi> garnorioApiProvider;

  private final Provider<LogUploadApi> logUploadApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<FrontDeskRepository> frontDeskRepositoryProvider;

  private final Provider<StaffRepository> staffRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<ManagerRepository> managerRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<OrderEventManager> orderEventManagerProvider;

  private final Map<String, Provider<ViewModel>> viewModelProviders = new LinkedHashMap<>();

  public GarnoRioApp_Component(Context applicationContext) {
    this.contextProvider = InstanceFactory.create(applicationContext);
    this.gsonProvider = DoubleCheck.provider(() -> NetworkModule.INSTANCE.provideGson());
    this.okHttpClientProvider = DoubleCheck.provider(
        () -> NetworkModule.INSTANCE.provideOkHttpClient(contextProvider.get()));
    this.retrofitProvider = DoubleCheck.provider(
        () -> NetworkModule.INSTANCE.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get()));
    this.garnorioApiProvider = DoubleCheck.provider(
        NetworkModule_ProvideGarnorioApiFactory.create(retrofitProvider));
    this.logUploadApiProvider = DoubleCheck.provider(
        () -> NetworkModule.INSTANCE.provideLogUploadApi(retrofitProvider.get()));
    // RepositoryModule's @Binds @Singleton: one implementation instance for each interface.
    this.authRepositoryProvider = (Provider) DoubleCheck.provider(
        AuthRepositoryImpl_Factory.create(contextProvider, garnorioApiProvider));
    this.paymentRepositoryProvider = (Provider) DoubleCheck.provider(
        PaymentRepositoryImpl_Factory.create(garnorioApiProvider));
    this.frontDeskRepositoryProvider = (Provider) DoubleCheck.provider(
        FrontDeskRepositoryImpl_Factory.create(contextProvider, garnorioApiProvider));
    this.staffRepositoryProvider = (Provider) DoubleCheck.provider(
        StaffRepositoryImpl_Factory.create(garnorioApiProvider));
    this.businessRepositoryProvider = (Provider) DoubleCheck.provider(
        BusinessRepositoryImpl_Factory.create(garnorioApiProvider));
    this.managerRepositoryProvider = (Provider) DoubleCheck.provider(
        ManagerRepositoryImpl_Factory.create(garnorioApiProvider));
    this.appPreferencesProvider = DoubleCheck.provider(
        () -> new AppPreferences(contextProvider.get()));
    this.orderEventManagerProvider = DoubleCheck.provider(OrderEventManager_Factory.create());

    viewModelProviders.put(LoginViewModel_HiltModules.KeyModule.provide(),
        (Provider) LoginViewModel_Factory.create(authRepositoryProvider, contextProvider));
    viewModelProviders.put(HomeViewModel_HiltModules.KeyModule.provide(),
        () -> new HomeViewModel(authRepositoryProvider.get()));
    viewModelProviders.put(NavigationViewModel_HiltModules.KeyModule.provide(),
        () -> new NavigationViewModel(authRepositoryProvider.get()));
    viewModelProviders.put(StaffHomeViewModel_HiltModules.KeyModule.provide(),
        (Provider) StaffHomeViewModel_Factory.create(staffRepositoryProvider, orderEventManagerProvider));
    viewModelProviders.put(StaffProfileViewModel_HiltModules.KeyModule.provide(),
        (Provider) StaffProfileViewModel_Factory.create(authRepositoryProvider));
    viewModelProviders.put(ScanViewModel_HiltModules.KeyModule.provide(),
        (Provider) ScanViewModel_Factory.create(staffRepositoryProvider));
    viewModelProviders.put(MessageListViewModel_HiltModules.KeyModule.provide(),
        (Provider) MessageListViewModel_Factory.create());
    viewModelProviders.put(BusinessViewModel_HiltModules.KeyModule.provide(),
        (Provider) BusinessViewModel_Factory.create(businessRepositoryProvider));
    viewModelProviders.put(StaffOrdersViewModel_HiltModules.KeyModule.provide(),
        (Provider) StaffOrdersViewModel_Factory.create(staffRepositoryProvider, orderEventManagerProvider));
    viewModelProviders.put(OrderDetailViewModel_HiltModules.KeyModule.provide(),
        (Provider) OrderDetailViewModel_Factory.create(staffRepositoryProvider));
    viewModelProviders.put(FrontDeskViewModel_HiltModules.KeyModule.provide(),
        (Provider) FrontDeskViewModel_Factory.create(frontDeskRepositoryProvider));
    viewModelProviders.put(FrontDeskRoomsViewModel_HiltModules.KeyModule.provide(),
        (Provider) FrontDeskRoomsViewModel_Factory.create(staffRepositoryProvider, contextProvider));
    viewModelProviders.put(FrontDeskOrdersViewModel_HiltModules.KeyModule.provide(),
        (Provider) FrontDeskOrdersViewModel_Factory.create(staffRepositoryProvider, contextProvider));
    viewModelProviders.put(ManagerViewModel_HiltModules.KeyModule.provide(),
        (Provider) ManagerViewModel_Factory.create(contextProvider, managerRepositoryProvider));
    viewModelProviders.put(RechargeViewModel_HiltModules.KeyModule.provide(),
        (Provider) RechargeViewModel_Factory.create(paymentRepositoryProvider));
    viewModelProviders.put(OrderListViewModel_HiltModules.KeyModule.provide(),
        (Provider) OrderListViewModel_Factory.create(staffRepositoryProvider));
  }

  @Override
  public LogUploadApi logUploadApi() {
    return logUploadApiProvider.get();
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivity.appPreferences = appPreferencesProvider.get();
    mainActivity.garnorioApi = garnorioApiProvider.get();
  }

  @Override
  public void injectMqttForegroundService(MqttForegroundService mqttForegroundService) {
    MqttForegroundService_MembersInjector.create(orderEventManagerProvider)
        .injectMembers(mqttForegroundService);
  }

  @Override
  public Set<String> getViewModelKeys() {
    return Collections.unmodifiableSet(viewModelProviders.keySet());
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelCBuilder();
  }

  /**
   * One per ViewModel, as Hilt's ViewModelComponent is; the ViewModels here take neither the
   * SavedStateHandle nor the lifecycle, so it only hands on the providers.
   */
  private final class ViewModelCBuilder implements ViewModelComponentBuilder {
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public ViewModelComponent build() {
      return new ViewModelC();
    }
  }

  private final class ViewModelC implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return viewModelProviders;
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }
}
