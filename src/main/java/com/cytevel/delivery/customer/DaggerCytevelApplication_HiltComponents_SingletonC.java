/*
 * Builds and wires the app's object graph as a tree of nested components. The singleton component
 * is the root, with the activity-retained component under it, then activity, fragment and view
 * components, plus separate ViewModel and service components. Each child is made by a builder that
 * requires its Android object, and it keeps references to all its ancestors, so it can read shared
 * objects straight from the singleton. The singleton holds its shared objects behind memoizing
 * providers, which its constructor creates and which build their object on the first get(). Other
 * objects are built again on every request. Inside each component, one SwitchingProvider class
 * chooses which constructor to run based on an int id.
 */
package com.cytevel.delivery.customer;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import coil3.ImageLoader;

import com.cytevel.delivery.customer.core.database.CytevelDatabase;
import com.cytevel.delivery.customer.core.database.CachedPayloadDao;
import com.cytevel.delivery.customer.core.datastore.DataStoreAppSettingsStore;
import com.cytevel.delivery.customer.core.datastore.DataStoreSessionStore;
import com.cytevel.delivery.customer.core.datastore.KeystoreTokenCipher;
import com.cytevel.delivery.customer.core.network.ApiCaller;
import com.cytevel.delivery.customer.core.network.AuthInterceptor;
import com.cytevel.delivery.customer.core.network.ConnectivityNetworkMonitor;
import com.cytevel.delivery.customer.core.network.DefaultHeadersInterceptor;
import com.cytevel.delivery.customer.core.network.auth.SessionInvalidationInterceptor;
import com.cytevel.delivery.customer.core.network.auth.SessionManager;
import com.cytevel.delivery.customer.core.network.auth.TokenAuthenticator;
import com.cytevel.delivery.customer.core.network.auth.TokenRefresher;
import com.cytevel.delivery.customer.core.notification.AppVisibility;
import com.cytevel.delivery.customer.core.notification.CytevelMessagingService;
import com.cytevel.delivery.customer.core.notification.CytevelMessagingService_MembersInjector;
import com.cytevel.delivery.customer.core.notification.OrderNotifications;
import com.cytevel.delivery.customer.core.notification.PushRegistrar;
import com.cytevel.delivery.customer.core.realtime.RealtimeClient;
import com.cytevel.delivery.customer.core.utils.AppCompatLanguageController;
import com.cytevel.delivery.customer.core.utils.FusedCurrentLocationProvider;
import com.cytevel.delivery.customer.core.utils.SystemLocaleProvider;
import com.cytevel.delivery.customer.data.local.AvatarImageProcessor;
import com.cytevel.delivery.customer.data.remote.api.AuthApi;
import com.cytevel.delivery.customer.data.remote.api.CartApi;
import com.cytevel.delivery.customer.data.remote.api.CatalogApi;
import com.cytevel.delivery.customer.data.remote.api.CustomerProfileApi;
import com.cytevel.delivery.customer.data.remote.api.FavoriteApi;
import com.cytevel.delivery.customer.data.remote.api.HealthApi;
import com.cytevel.delivery.customer.data.remote.api.RefreshApi;
import com.cytevel.delivery.customer.data.repository.AddressApi;
import com.cytevel.delivery.customer.data.repository.AddressRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.AuthRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.CatalogRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.CustomerProfileRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.FavoritesRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.HealthRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.NotificationApi;
import com.cytevel.delivery.customer.data.repository.NotificationRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.OrderApi;
import com.cytevel.delivery.customer.data.repository.OrderRepositoryImpl;
import com.cytevel.delivery.customer.data.repository.OsrmRouteRepository;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideAddressApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideApiOkHttpClientFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideAuthApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideBaseOkHttpClientFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideCartApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideCatalogApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideCustomerProfileApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideFavoriteApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideHealthApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideImageLoaderFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideImageOkHttpClientFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideJsonFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideNotificationApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideOrderApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideRefreshApiFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideRefreshOkHttpClientFactory;
import com.cytevel.delivery.customer.di.NetworkModule_ProvideRetrofitFactory;
import com.cytevel.delivery.customer.di.StorageModule_ProvideCachedPayloadDaoFactory;
import com.cytevel.delivery.customer.di.StorageModule_ProvideClockFactory;
import com.cytevel.delivery.customer.di.StorageModule_ProvideDatabaseFactory;
import com.cytevel.delivery.customer.di.StorageModule_ProvideSessionDataStoreFactory;
import com.cytevel.delivery.customer.di.StorageModule_ProvideSettingsDataStoreFactory;
import com.cytevel.delivery.customer.domain.usecase.ResolveStartDestinationUseCase;
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel;
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.address.AddressListViewModel;
import com.cytevel.delivery.customer.feature.address.AddressListViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.address.AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.address.AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel;
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.LoginViewModel;
import com.cytevel.delivery.customer.feature.auth.LoginViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.RegisterViewModel;
import com.cytevel.delivery.customer.feature.auth.RegisterViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.auth.RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.cart.CartViewModel;
import com.cytevel.delivery.customer.feature.cart.CartViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.cart.CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.cart.CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel;
import com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.checkout.PaymentViewModel;
import com.cytevel.delivery.customer.feature.checkout.PaymentViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.checkout.PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.checkout.PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel;
import com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel;
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.home.HomeViewModel;
import com.cytevel.delivery.customer.feature.home.HomeViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel;
import com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.NotificationsViewModel;
import com.cytevel.delivery.customer.feature.orders.NotificationsViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel;
import com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.OrdersViewModel;
import com.cytevel.delivery.customer.feature.orders.OrdersViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.orders.OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.AccountViewModel;
import com.cytevel.delivery.customer.feature.profile.AccountViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel;
import com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.EditProfileViewModel;
import com.cytevel.delivery.customer.feature.profile.EditProfileViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.profile.EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel;
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel;
import com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.search.SearchViewModel;
import com.cytevel.delivery.customer.feature.search.SearchViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.cytevel.delivery.customer.feature.splash.SplashViewModel;
import com.cytevel.delivery.customer.feature.splash.SplashViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.splash.SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.cytevel.delivery.customer.feature.splash.SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.time.Clock;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point for the whole graph. The private constructor means this class is never instantiated,
 * so the static builder() is the only way in. Every other type here is a private nested class, and
 * it is reached only through the builders that its parent component hands out.
 */
public final class DaggerCytevelApplication_HiltComponents_SingletonC {
  private DaggerCytevelApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new, empty Builder. Nothing is shared between builders until build()
   * creates a singleton component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one module the singleton component needs. The application context comes from
   * ApplicationContextModule, and every context-dependent binding below reads it from that module.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() checks it and refuses to
     * go on while it is still null.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException on a null module, so a bad argument fails here
      // and not later inside a provider.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Each call creates a separate SingletonCImpl with its own set of memoized providers. Calling
     * build() twice would therefore give two independent graphs, each with its own database, HTTP
     * clients and session store.
     */
    public CytevelApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module was never set, so a component can never exist
      // without a context source.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for a view component whose parent is a fragment component. It is created by
   * FragmentCImpl.viewWithFragmentComponentBuilder() with all four ancestors already fixed, and
   * only the View is left to supply.
   */
  private static final class ViewWithFragmentCBuilder implements CytevelApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null View throws NullPointerException at once.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ViewWithFragmentC build() {
      // build() throws IllegalStateException if view(...) was never called, so the required View
      // must be set first.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for a view component attached directly to an activity, with no fragment in between.
   * ActivityCImpl.viewComponentBuilder() creates it with the singleton, retained and activity
   * components already fixed.
   */
  private static final class ViewCBuilder implements CytevelApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null View is rejected here with NullPointerException.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ViewC build() {
      // The View must have been supplied before build(); otherwise IllegalStateException is
      // thrown.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for the ViewModel component. Both a SavedStateHandle and a ViewModelLifecycle must be
   * supplied before build(). ActivityCImpl creates a new instance of this builder whenever it
   * hands out the ViewModel factory or the component builder.
   */
  private static final class ViewModelCBuilder implements CytevelApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws NullPointerException. The handle later reaches the ViewModels that
      // take one, such as AddressFormViewModel and OrderDetailViewModel.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle throws NullPointerException.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ViewModelC build() {
      // Each requirement is checked separately, so a missing handle or a missing lifecycle each
      // fails with IllegalStateException naming the missing class.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The new ViewModelCImpl shares the singleton and retained components, but it has its own
      // SwitchingProviders bound to this handle.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for ActivityRetainedCImpl. It requires the SavedStateHandleHolder that the activity's
   * retained component manager hands it, and build() fails with IllegalStateException without one.
   */
  private static final class ActivityRetainedCBuilder implements CytevelApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder throws NullPointerException before build() runs.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // The holder is passed on to the retained component's constructor.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for an activity component. It is created by
   * ActivityRetainedCImpl.activityComponentBuilder(), so every activity component is nested under
   * the retained component that built it.
   */
  private static final class ActivityCBuilder implements CytevelApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null Activity throws NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ActivityC build() {
      // build() without an activity throws IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for a fragment component. It is created by ActivityCImpl.fragmentComponentBuilder(),
   * so the fragment's component reuses its host activity's component and that component's
   * ancestors.
   */
  private static final class FragmentCBuilder implements CytevelApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null Fragment throws NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.FragmentC build() {
      // The fragment must be set before build(), or IllegalStateException is thrown.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for the service component. Unlike the activity-side builders it holds only the
   * singleton component, because services sit directly under the root and not under any retained
   * or activity component.
   */
  private static final class ServiceCBuilder implements CytevelApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null Service throws NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public CytevelApplication_HiltComponents.ServiceC build() {
      // build() without a service throws IllegalStateException.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * View component nested in a fragment. It only stores its four ancestor components and declares
   * no bindings or injection methods of its own.
   */
  private static final class ViewWithFragmentCImpl extends CytevelApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * View component nested directly in an activity. It stores its three ancestors and adds no
   * bindings of its own.
   */
  private static final class ViewCImpl extends CytevelApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * ViewModel component. Each instance carries one SavedStateHandle and a provider per ViewModel
   * class. Singleton-scoped dependencies come from singletonCImpl, while repositories that have no
   * scope are built again for every ViewModel.
   */
  private static final class ViewModelCImpl extends CytevelApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read by the SwitchingProvider cases for AddressFormViewModel, OrderDetailViewModel,
     * PaymentViewModel, RestaurantViewModel, ReviewsViewModel and SearchViewModel. Those
     * ViewModels therefore all see the handle this component was built with.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Self-reference that initialize() passes to each SwitchingProvider, so a provider can reach
     * this component's savedStateHandle and helper methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are not wrapped in DoubleCheck. Each get() therefore constructs a new
     * ViewModel, and keeping it alive is left to whatever store asked for it.
     */
    Provider<AccountViewModel> accountViewModelProvider;

    Provider<AddressFormViewModel> addressFormViewModelProvider;

    Provider<AddressListViewModel> addressListViewModelProvider;

    Provider<AppViewModel> appViewModelProvider;

    Provider<CartViewModel> cartViewModelProvider;

    Provider<ChangePasswordViewModel> changePasswordViewModelProvider;

    Provider<CheckoutViewModel> checkoutViewModelProvider;

    Provider<DeliveryLocationViewModel> deliveryLocationViewModelProvider;

    Provider<EditProfileViewModel> editProfileViewModelProvider;

    Provider<ForgotPasswordViewModel> forgotPasswordViewModelProvider;

    Provider<HealthCheckViewModel> healthCheckViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<NotificationsViewModel> notificationsViewModelProvider;

    Provider<OrderDetailViewModel> orderDetailViewModelProvider;

    Provider<OrdersViewModel> ordersViewModelProvider;

    Provider<PaymentViewModel> paymentViewModelProvider;

    Provider<RegisterViewModel> registerViewModelProvider;

    Provider<RestaurantViewModel> restaurantViewModelProvider;

    Provider<ReviewsViewModel> reviewsViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SplashViewModel> splashViewModelProvider;

    Provider<WelcomeViewModel> welcomeViewModelProvider;

    /**
     * The handle is stored before initialize() runs. The SwitchingProviders read it from this
     * component only when get() is called, never during construction.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Unscoped: every call builds a new AvatarImageProcessor from the application context. In the
     * shown code it is used only by EditProfileViewModel.
     */
    AvatarImageProcessor avatarImageProcessor() {
      return new AvatarImageProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Builds a new use case on each call. The health repository is new as well, while the session
     * store and Clock are the singleton instances.
     */
    ResolveStartDestinationUseCase resolveStartDestinationUseCase() {
      return new ResolveStartDestinationUseCase(singletonCImpl.healthRepositoryImpl(), singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.provideClockProvider.get());
    }

    /**
     * Assigns ids 0 to 22 in the same order as the fields and the switch cases in
     * SwitchingProvider.get(). A provider's id alone decides which ViewModel it builds, so moving
     * one id without its case would produce the wrong class.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addressFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.addressListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.appViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.cartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.changePasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.checkoutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deliveryLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.editProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.forgotPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.healthCheckViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.orderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.ordersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.paymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.restaurantViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.reviewsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.welcomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
    }

    /**
     * Maps each ViewModel class, keyed by the lazyClassKeyName string from its LazyMapKey holder,
     * to the provider that builds it. LazyClassKeyMap lets lookups by Class find these
     * string-keyed entries. The map holds 23 entries, which matches the 23 providers and the 23
     * keys in ActivityCImpl.getViewModelKeys().
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts allow a Provider<AccountViewModel> and the others to be stored
      // under the value type javax.inject.Provider<ViewModel>. dagger.internal.Provider is a
      // subtype of javax.inject.Provider, so the stored objects are the same providers.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(23).put(AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountViewModelProvider)).put(AddressFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressFormViewModelProvider)).put(AddressListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressListViewModelProvider)).put(AppViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appViewModelProvider)).put(CartViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cartViewModelProvider)).put(ChangePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) changePasswordViewModelProvider)).put(CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) checkoutViewModelProvider)).put(DeliveryLocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deliveryLocationViewModelProvider)).put(EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) editProfileViewModelProvider)).put(ForgotPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) forgotPasswordViewModelProvider)).put(HealthCheckViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) healthCheckViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationsViewModelProvider)).put(OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderDetailViewModelProvider)).put(OrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ordersViewModelProvider)).put(PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paymentViewModelProvider)).put(RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) registerViewModelProvider)).put(RestaurantViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) restaurantViewModelProvider)).put(ReviewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) reviewsViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) splashViewModelProvider)).put(WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) welcomeViewModelProvider)).build());
    }

    /**
     * Always empty, because no ViewModel in this graph is registered for assisted creation. Every
     * ViewModel is built through the plain provider map above.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One class serves all 23 ViewModel bindings. The id fixed at construction chooses the
     * constructor, and dependencies are fetched from the component references when get() runs, not
     * when the provider is made.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed in initialize(). It must match a case in get(), or get() throws AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, id 21 builds SplashViewModel through resolveStartDestinationUseCase(),
        // which in turn creates a new HealthRepositoryImpl backed by the shared HealthApi,
        // ApiCaller, session store and Clock.
        switch (id) {
          case 0: // com.cytevel.delivery.customer.feature.profile.AccountViewModel 
          // A new AuthRepositoryImpl and a new SystemLocaleProvider are built for this ViewModel.
          // The settings store, language controller and PushRegistrar are the singleton instances
          // shared with the rest of the app.
          return (T) new AccountViewModel(singletonCImpl.authRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), singletonCImpl.appCompatLanguageControllerProvider.get(), new SystemLocaleProvider(), singletonCImpl.pushRegistrarProvider.get());

          case 1: // com.cytevel.delivery.customer.feature.address.AddressFormViewModel 
          // Receives this component's SavedStateHandle, together with the singleton location
          // provider and new address and auth repositories.
          return (T) new AddressFormViewModel(singletonCImpl.addressRepositoryImpl(), singletonCImpl.fusedCurrentLocationProvider.get(), singletonCImpl.authRepositoryImpl(), viewModelCImpl.savedStateHandle);

          case 2: // com.cytevel.delivery.customer.feature.address.AddressListViewModel 
          // The cart repository is the singleton instance, so changes made through this ViewModel
          // reach the same CartRepositoryImpl that CartViewModel and the order repository hold.
          return (T) new AddressListViewModel(singletonCImpl.addressRepositoryImpl(), singletonCImpl.cartRepositoryImplProvider.get());

          case 3: // com.cytevel.delivery.customer.AppViewModel 
          // Takes the singleton settings store, network monitor, session manager, cart repository
          // and notification repository, plus a new AuthRepositoryImpl.
          return (T) new AppViewModel(singletonCImpl.dataStoreAppSettingsStoreProvider.get(), singletonCImpl.connectivityNetworkMonitorProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.cartRepositoryImplProvider.get(), singletonCImpl.notificationRepositoryImplProvider.get(), singletonCImpl.authRepositoryImpl());

          case 4: // com.cytevel.delivery.customer.feature.cart.CartViewModel 
          // The singleton cart repository and network monitor are shared, while the address and
          // auth repositories are built afresh for this instance.
          return (T) new CartViewModel(singletonCImpl.cartRepositoryImplProvider.get(), singletonCImpl.addressRepositoryImpl(), singletonCImpl.authRepositoryImpl(), singletonCImpl.connectivityNetworkMonitorProvider.get());

          case 5: // com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel 
          // Depends only on a new AuthRepositoryImpl, which itself wraps the singleton AuthApi,
          // ApiCaller, session store and session manager.
          return (T) new ChangePasswordViewModel(singletonCImpl.authRepositoryImpl());

          case 6: // com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel 
          // The new OrderRepositoryImpl created here is itself given the singleton
          // CartRepositoryImpl, so this ViewModel and its order repository hold the same cart
          // repository object.
          return (T) new CheckoutViewModel(singletonCImpl.cartRepositoryImplProvider.get(), singletonCImpl.orderRepositoryImpl(), singletonCImpl.provideClockProvider.get(), singletonCImpl.connectivityNetworkMonitorProvider.get());

          case 7: // com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel 
          // The only ViewModel case that receives the application Context directly. It also gets
          // new catalog, auth and favorites repositories and the shared settings store and
          // location provider.
          return (T) new DeliveryLocationViewModel(singletonCImpl.catalogRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), singletonCImpl.fusedCurrentLocationProvider.get(), singletonCImpl.authRepositoryImpl(), singletonCImpl.favoritesRepositoryImpl(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.cytevel.delivery.customer.feature.profile.EditProfileViewModel 
          // Uses a new AvatarImageProcessor from this component, plus new auth and profile
          // repositories.
          return (T) new EditProfileViewModel(singletonCImpl.authRepositoryImpl(), singletonCImpl.customerProfileRepositoryImpl(), viewModelCImpl.avatarImageProcessor());

          case 9: // com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel 
          return (T) new ForgotPasswordViewModel(singletonCImpl.authRepositoryImpl());

          case 10: // com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel 
          // Gets a new HealthRepositoryImpl and the singleton session store.
          return (T) new HealthCheckViewModel(singletonCImpl.healthRepositoryImpl(), singletonCImpl.dataStoreSessionStoreProvider.get());

          case 11: // com.cytevel.delivery.customer.feature.home.HomeViewModel 
          // Takes six dependencies. The catalog, auth, profile and address repositories are built
          // afresh, while the settings store and notification repository are singletons.
          return (T) new HomeViewModel(singletonCImpl.catalogRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), singletonCImpl.authRepositoryImpl(), singletonCImpl.customerProfileRepositoryImpl(), singletonCImpl.addressRepositoryImpl(), singletonCImpl.notificationRepositoryImplProvider.get());

          case 12: // com.cytevel.delivery.customer.feature.auth.LoginViewModel 
          // Gets a new AuthRepositoryImpl and the shared settings store.
          return (T) new LoginViewModel(singletonCImpl.authRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get());

          case 13: // com.cytevel.delivery.customer.feature.orders.NotificationsViewModel 
          // Uses the singleton NotificationRepositoryImpl, the same instance that AppViewModel,
          // HomeViewModel and PushRegistrar receive.
          return (T) new NotificationsViewModel(singletonCImpl.notificationRepositoryImplProvider.get());

          case 14: // com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel 
          // Gets the handle from this component, the singleton RealtimeClient and
          // OsrmRouteRepository, and a new OrderRepositoryImpl.
          return (T) new OrderDetailViewModel(singletonCImpl.orderRepositoryImpl(), singletonCImpl.realtimeClientProvider.get(), singletonCImpl.osrmRouteRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 15: // com.cytevel.delivery.customer.feature.orders.OrdersViewModel 
          // Shares the RealtimeClient and session store singletons with OrderDetailViewModel and
          // PushRegistrar.
          return (T) new OrdersViewModel(singletonCImpl.orderRepositoryImpl(), singletonCImpl.realtimeClientProvider.get(), singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.authRepositoryImpl());

          case 16: // com.cytevel.delivery.customer.feature.checkout.PaymentViewModel 
          // Built from a new OrderRepositoryImpl and this component's SavedStateHandle.
          return (T) new PaymentViewModel(singletonCImpl.orderRepositoryImpl(), viewModelCImpl.savedStateHandle);

          case 17: // com.cytevel.delivery.customer.feature.auth.RegisterViewModel 
          // Receives a new SystemLocaleProvider, just as AccountViewModel does, so no locale
          // provider instance is shared between the two.
          return (T) new RegisterViewModel(singletonCImpl.authRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), new SystemLocaleProvider());

          case 18: // com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel 
          // Gets the singleton cart repository and the component's handle, plus new catalog,
          // favorites and auth repositories.
          return (T) new RestaurantViewModel(singletonCImpl.catalogRepositoryImpl(), singletonCImpl.cartRepositoryImplProvider.get(), singletonCImpl.favoritesRepositoryImpl(), singletonCImpl.authRepositoryImpl(), viewModelCImpl.savedStateHandle);

          case 19: // com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel 
          // Gets a new CatalogRepositoryImpl and the SavedStateHandle.
          return (T) new ReviewsViewModel(singletonCImpl.catalogRepositoryImpl(), viewModelCImpl.savedStateHandle);

          case 20: // com.cytevel.delivery.customer.feature.search.SearchViewModel 
          // Gets a new CatalogRepositoryImpl, the shared settings store and the SavedStateHandle.
          return (T) new SearchViewModel(singletonCImpl.catalogRepositoryImpl(), singletonCImpl.dataStoreAppSettingsStoreProvider.get(), viewModelCImpl.savedStateHandle);

          case 21: // com.cytevel.delivery.customer.feature.splash.SplashViewModel 
          // The only ViewModel case built through a use case, which is itself built anew on each
          // call.
          return (T) new SplashViewModel(viewModelCImpl.resolveStartDestinationUseCase());

          case 22: // com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel 
          // Needs only the shared settings store.
          return (T) new WelcomeViewModel(singletonCImpl.dataStoreAppSettingsStoreProvider.get());

          // Reached only for an id outside 0 to 22. The AssertionError carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component kept alive across activity recreation. Its one binding, the
   * ActivityRetainedLifecycle, is memoized, and it creates the activity components beneath it.
   */
  private static final class ActivityRetainedCImpl extends CytevelApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      initialize(savedStateHandleHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle object the same for every call on this retained component.
      // A new retained component would get a separate lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder tied to this retained component. Activities built through
      // it therefore share one retained parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the memoized lifecycle. The first call builds it through SwitchingProvider case 0.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Dispatcher for the retained component's bindings. Only id 0 exists, and any other id throws
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory method with no arguments, so it depends on
          // nothing else in the graph.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component. It only injects CytevelMessagingService, and it takes everything from the
   * singleton component.
   */
  private static final class ServiceCImpl extends CytevelApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectCytevelMessagingService(CytevelMessagingService cytevelMessagingService) {
      injectCytevelMessagingService2(cytevelMessagingService);
    }

    /**
     * Sets the registrar before the notifications object. Both come from memoized singleton
     * providers, so the service holds the same objects that the application itself receives.
     */
    private CytevelMessagingService injectCytevelMessagingService2(CytevelMessagingService instance) {
      CytevelMessagingService_MembersInjector.injectRegistrar(instance, singletonCImpl.pushRegistrarProvider.get());
      CytevelMessagingService_MembersInjector.injectNotifications(instance, singletonCImpl.orderNotificationsProvider.get());
      return instance;
    }
  }

  /**
   * Activity component. It hands out the ViewModel factory and the ViewModel key set, and it
   * builds fragment, view and ViewModel component builders that all point at this same activity
   * component and its ancestors.
   */
  private static final class ActivityCImpl extends CytevelApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new key map and a new ViewModelCBuilder and pairs them. The factory can
      // then tell which ViewModel classes this graph creates and make a ViewModel component for
      // each request.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Holds 23 entries, one per ViewModel, keyed by the KeyModule lazyClassKeyName strings. The
      // classes must be the same as those in ViewModelCImpl.getHiltViewModelMap(), since a class
      // known here but absent there would have no provider.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(23).put(AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountViewModel_HiltModules.KeyModule.provide()).put(AddressFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressFormViewModel_HiltModules.KeyModule.provide()).put(AddressListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressListViewModel_HiltModules.KeyModule.provide()).put(AppViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppViewModel_HiltModules.KeyModule.provide()).put(CartViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CartViewModel_HiltModules.KeyModule.provide()).put(ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChangePasswordViewModel_HiltModules.KeyModule.provide()).put(CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CheckoutViewModel_HiltModules.KeyModule.provide()).put(DeliveryLocationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeliveryLocationViewModel_HiltModules.KeyModule.provide()).put(EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditProfileViewModel_HiltModules.KeyModule.provide()).put(ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ForgotPasswordViewModel_HiltModules.KeyModule.provide()).put(HealthCheckViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HealthCheckViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide()).put(OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrdersViewModel_HiltModules.KeyModule.provide()).put(PaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaymentViewModel_HiltModules.KeyModule.provide()).put(RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RegisterViewModel_HiltModules.KeyModule.provide()).put(RestaurantViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RestaurantViewModel_HiltModules.KeyModule.provide()).put(ReviewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReviewsViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SplashViewModel_HiltModules.KeyModule.provide()).put(WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WelcomeViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on each call. Each ViewModel component is therefore separate, with
      // its own SavedStateHandle.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder receives this activity component, so fragment components nest under
      // the activity that created them.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Creates a builder for views attached directly to this activity, not through a fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Fragment component. It has no bindings of its own, and it passes ViewModel creation on to its
   * activity and view creation on to its view-with-fragment builder.
   */
  private static final class FragmentCImpl extends CytevelApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the host activity component. Fragment ViewModels therefore use the same key
      // set and the same singleton and retained parents as the activity's ViewModels.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // The new builder gets this fragment component as its direct parent.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Root component. Every shared object sits behind a DoubleCheck-wrapped provider and is built on
   * first use, while the helper methods without a scope build a new object on every call. All
   * other components reach these shared objects through their singletonCImpl reference.
   */
  private static final class SingletonCImpl extends CytevelApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    Provider<ImageLoader> provideImageLoaderProvider;

    Provider<OkHttpClient> provideBaseOkHttpClientProvider;

    Provider<OkHttpClient> provideImageOkHttpClientProvider;

    Provider<AppVisibility> appVisibilityProvider;

    Provider<DataStoreAppSettingsStore> dataStoreAppSettingsStoreProvider;

    Provider<PushRegistrar> pushRegistrarProvider;

    Provider<DataStoreSessionStore> dataStoreSessionStoreProvider;

    /**
     * Session preferences store, built by SwitchingProvider case 6. It is separate from
     * provideSettingsDataStoreProvider (case 23), although both have the same type, so the two
     * must not be swapped: DataStoreSessionStore uses this one and DataStoreAppSettingsStore uses
     * the other.
     */
    Provider<DataStore<Preferences>> provideSessionDataStoreProvider;

    Provider<KeystoreTokenCipher> keystoreTokenCipherProvider;

    Provider<CytevelDatabase> provideDatabaseProvider;

    Provider<SessionManager> sessionManagerProvider;

    Provider<OrderNotifications> orderNotificationsProvider;

    Provider<Json> provideJsonProvider;

    Provider<OkHttpClient> provideRefreshOkHttpClientProvider;

    Provider<RefreshApi> provideRefreshApiProvider;

    Provider<ApiCaller> apiCallerProvider;

    Provider<TokenRefresher> tokenRefresherProvider;

    Provider<OkHttpClient> provideApiOkHttpClientProvider;

    Provider<Retrofit> provideRetrofitProvider;

    Provider<NotificationRepositoryImpl> notificationRepositoryImplProvider;

    Provider<RealtimeClient> realtimeClientProvider;

    Provider<AuthApi> provideAuthApiProvider;

    Provider<DataStore<Preferences>> provideSettingsDataStoreProvider;

    Provider<AppCompatLanguageController> appCompatLanguageControllerProvider;

    Provider<NotificationApi> provideNotificationApiProvider;

    Provider<AddressApi> provideAddressApiProvider;

    Provider<FusedCurrentLocationProvider> fusedCurrentLocationProvider;

    Provider<CartRepositoryImpl> cartRepositoryImplProvider;

    Provider<Clock> provideClockProvider;

    Provider<CartApi> provideCartApiProvider;

    Provider<ConnectivityNetworkMonitor> connectivityNetworkMonitorProvider;

    Provider<OrderApi> provideOrderApiProvider;

    Provider<CatalogApi> provideCatalogApiProvider;

    Provider<FavoriteApi> provideFavoriteApiProvider;

    Provider<CustomerProfileApi> provideCustomerProfileApiProvider;

    Provider<HealthApi> provideHealthApiProvider;

    Provider<OsrmRouteRepository> osrmRouteRepositoryProvider;

    /**
     * The module is stored before either initialize step runs. Context-dependent cases read it
     * through singletonCImpl only when get() is called, so every field is assigned before any
     * object exists.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      // The provider setup is split across two methods, but both run in the constructor, so every
      // provider field is set before the component is returned.
      initialize2(applicationContextModuleParam);
    }

    /**
     * Unscoped: each call creates a new interceptor with a new SystemLocaleProvider. Cases 11 and
     * 17 each call it, so the API client and the refresh client get separate interceptor
     * instances.
     */
    DefaultHeadersInterceptor defaultHeadersInterceptor() {
      return new DefaultHeadersInterceptor(new SystemLocaleProvider());
    }

    /**
     * Built from the singleton session store. It is called only from case 11, which is memoized,
     * so in practice one instance exists.
     */
    AuthInterceptor authInterceptor() {
      return new AuthInterceptor(dataStoreSessionStoreProvider.get());
    }

    SessionInvalidationInterceptor sessionInvalidationInterceptor() {
      // Passes sessionManagerProvider itself rather than its value, so the SessionManager is not
      // built when the interceptor is made, only when the interceptor calls get().
      return new SessionInvalidationInterceptor(dataStoreSessionStoreProvider.get(), sessionManagerProvider, provideJsonProvider.get());
    }

    TokenAuthenticator tokenAuthenticator() {
      // Passes tokenRefresherProvider, not an instance. Building the API client does not build
      // TokenRefresher or its refresh client until the authenticator first calls get().
      return new TokenAuthenticator(dataStoreSessionStoreProvider.get(), tokenRefresherProvider, provideJsonProvider.get());
    }

    CachedPayloadDao cachedPayloadDao() {
      // Each call asks the factory for a DAO from the singleton database. The database is built
      // once, whichever caller (session manager, catalog or cart repository) gets there first.
      return StorageModule_ProvideCachedPayloadDaoFactory.provideCachedPayloadDao(provideDatabaseProvider.get());
    }

    AuthRepositoryImpl authRepositoryImpl() {
      // Unscoped: every caller, including each ViewModel that needs it, gets its own
      // AuthRepositoryImpl. Its dependencies are all singleton instances.
      return new AuthRepositoryImpl(provideAuthApiProvider.get(), apiCallerProvider.get(), dataStoreSessionStoreProvider.get(), sessionManagerProvider.get());
    }

    AddressRepositoryImpl addressRepositoryImpl() {
      // A new AddressRepositoryImpl is built on each call, from the shared AddressApi and
      // ApiCaller.
      return new AddressRepositoryImpl(provideAddressApiProvider.get(), apiCallerProvider.get());
    }

    OrderRepositoryImpl orderRepositoryImpl() {
      // A new OrderRepositoryImpl is built on each call. It is always given the singleton
      // CartRepositoryImpl, along with the shared OrderApi, ApiCaller and Json.
      return new OrderRepositoryImpl(provideOrderApiProvider.get(), apiCallerProvider.get(), cartRepositoryImplProvider.get(), provideJsonProvider.get());
    }

    CatalogRepositoryImpl catalogRepositoryImpl() {
      // A new CatalogRepositoryImpl is built on each call, with a DAO from cachedPayloadDao() and
      // the shared CatalogApi, ApiCaller, Json and Clock.
      return new CatalogRepositoryImpl(provideCatalogApiProvider.get(), apiCallerProvider.get(), cachedPayloadDao(), provideJsonProvider.get(), provideClockProvider.get());
    }

    FavoritesRepositoryImpl favoritesRepositoryImpl() {
      // Builds a new FavoritesRepositoryImpl from the shared FavoriteApi and ApiCaller.
      return new FavoritesRepositoryImpl(provideFavoriteApiProvider.get(), apiCallerProvider.get());
    }

    CustomerProfileRepositoryImpl customerProfileRepositoryImpl() {
      // Builds a new CustomerProfileRepositoryImpl from the shared CustomerProfileApi and
      // ApiCaller.
      return new CustomerProfileRepositoryImpl(provideCustomerProfileApiProvider.get(), apiCallerProvider.get());
    }

    HealthRepositoryImpl healthRepositoryImpl() {
      // Builds a new HealthRepositoryImpl. It is used by HealthCheckViewModel and by the
      // start-destination use case.
      return new HealthRepositoryImpl(provideHealthApiProvider.get(), apiCallerProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each provider is wrapped in DoubleCheck, so the first get() runs its SwitchingProvider
      // case once and every later get() returns that same object. The ids follow dependency order,
      // and no get() runs here.
      this.provideBaseOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 2));
      this.provideImageOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 1));
      // Resolving this first builds the image client (id 1), which in turn builds the base client
      // (id 2). Later calls to any of the three return their cached instances.
      this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(singletonCImpl, 0));
      this.appVisibilityProvider = DoubleCheck.provider(new SwitchingProvider<AppVisibility>(singletonCImpl, 3));
      this.provideSessionDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 6));
      this.keystoreTokenCipherProvider = DoubleCheck.provider(new SwitchingProvider<KeystoreTokenCipher>(singletonCImpl, 7));
      // Session store id 5 depends on ids 6 and 7. Both are memoized, so the same DataStore and
      // token cipher back every use of the session store.
      this.dataStoreSessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreSessionStore>(singletonCImpl, 5));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CytevelDatabase>(singletonCImpl, 13));
      this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 12));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 14));
      this.provideRefreshOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 17));
      this.provideRefreshApiProvider = DoubleCheck.provider(new SwitchingProvider<RefreshApi>(singletonCImpl, 16));
      this.apiCallerProvider = DoubleCheck.provider(new SwitchingProvider<ApiCaller>(singletonCImpl, 18));
      this.tokenRefresherProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefresher>(singletonCImpl, 15));
      this.provideApiOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 11));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 10));
      this.provideNotificationApiProvider = DoubleCheck.provider(new SwitchingProvider<NotificationApi>(singletonCImpl, 9));
      this.notificationRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<NotificationRepositoryImpl>(singletonCImpl, 8));
      this.realtimeClientProvider = DoubleCheck.provider(new SwitchingProvider<RealtimeClient>(singletonCImpl, 19));
      this.orderNotificationsProvider = DoubleCheck.provider(new SwitchingProvider<OrderNotifications>(singletonCImpl, 20));
      // PushRegistrar (id 4) has the widest first-use chain. Its first get() can build the session
      // store, the notification repository with Retrofit and the API client, the RealtimeClient,
      // OrderNotifications and AppVisibility.
      this.pushRegistrarProvider = DoubleCheck.provider(new SwitchingProvider<PushRegistrar>(singletonCImpl, 4));
      this.provideAuthApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 21));
      this.provideSettingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 23));
      this.dataStoreAppSettingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreAppSettingsStore>(singletonCImpl, 22));
      this.appCompatLanguageControllerProvider = DoubleCheck.provider(new SwitchingProvider<AppCompatLanguageController>(singletonCImpl, 24));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // Continues the provider setup with ids 25 to 36. These are set up the same way as in
      // initialize(), each wrapped in DoubleCheck and built on first use.
      this.provideAddressApiProvider = DoubleCheck.provider(new SwitchingProvider<AddressApi>(singletonCImpl, 25));
      this.fusedCurrentLocationProvider = DoubleCheck.provider(new SwitchingProvider<FusedCurrentLocationProvider>(singletonCImpl, 26));
      this.provideCartApiProvider = DoubleCheck.provider(new SwitchingProvider<CartApi>(singletonCImpl, 28));
      this.provideClockProvider = DoubleCheck.provider(new SwitchingProvider<Clock>(singletonCImpl, 29));
      // Cart repository id 27 needs CartApi (28) and Clock (29). Those fields are assigned just
      // above, before any get() could run.
      this.cartRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<CartRepositoryImpl>(singletonCImpl, 27));
      this.connectivityNetworkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityNetworkMonitor>(singletonCImpl, 30));
      this.provideOrderApiProvider = DoubleCheck.provider(new SwitchingProvider<OrderApi>(singletonCImpl, 31));
      this.provideCatalogApiProvider = DoubleCheck.provider(new SwitchingProvider<CatalogApi>(singletonCImpl, 32));
      this.provideFavoriteApiProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteApi>(singletonCImpl, 33));
      this.provideCustomerProfileApiProvider = DoubleCheck.provider(new SwitchingProvider<CustomerProfileApi>(singletonCImpl, 34));
      this.provideHealthApiProvider = DoubleCheck.provider(new SwitchingProvider<HealthApi>(singletonCImpl, 35));
      this.osrmRouteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OsrmRouteRepository>(singletonCImpl, 36));
    }

    @Override
    public void injectCytevelApplication(CytevelApplication cytevelApplication) {
      // Forwards to the private method that performs the member injection and returns the
      // instance.
      injectCytevelApplication2(cytevelApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Always returns an empty set, so this component adds no flag that changes Hilt's default
      // handling of fragment contexts.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder bound to this singleton. Every retained component, and
      // everything under it, shares this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get builders straight from the root, with no retained or activity component in
      // between.
      return new ServiceCBuilder(singletonCImpl);
    }

    private CytevelApplication injectCytevelApplication2(CytevelApplication instance) {
      // The application receives the provider, not an ImageLoader. The loader and its HTTP clients
      // are built only when the application first calls get() on it.
      CytevelApplication_MembersInjector.injectImageLoader(instance, provideImageLoaderProvider);
      // Visibility and the push registrar are resolved immediately, so injecting the application
      // builds the whole PushRegistrar dependency chain at that point.
      CytevelApplication_MembersInjector.injectVisibility(instance, appVisibilityProvider.get());
      CytevelApplication_MembersInjector.injectPushRegistrar(instance, pushRegistrarProvider.get());
      return instance;
    }

    /**
     * Dispatcher for the 37 singleton bindings, ids 0 to 36. It reads its dependencies through
     * singletonCImpl on each get(), which is why the providers can be created in any order.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case returns an object that the surrounding DoubleCheck caches. A case therefore
        // runs at most once per component, unless get() is called on the bare SwitchingProvider.
        switch (id) {
          case 0: // coil3.ImageLoader 
          // The image loader takes the application context and the dedicated image HTTP client,
          // not the API client, so image requests do not pass through the auth interceptors.
          return (T) NetworkModule_ProvideImageLoaderFactory.provideImageLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideImageOkHttpClientProvider.get());

          case 1: // okhttp3.OkHttpClient 
          // The image client is derived from the memoized base client. Its configuration comes
          // from NetworkModule.
          return (T) NetworkModule_ProvideImageOkHttpClientFactory.provideImageOkHttpClient(singletonCImpl.provideBaseOkHttpClientProvider.get());

          case 2: // okhttp3.OkHttpClient 
          // The base client has no dependencies. It is the root from which the image, API and
          // refresh clients are derived, and it is used as is by OsrmRouteRepository.
          return (T) NetworkModule_ProvideBaseOkHttpClientFactory.provideBaseOkHttpClient();

          case 3: // com.cytevel.delivery.customer.core.notification.AppVisibility 
          // Has no dependencies. Being memoized, it is the same AppVisibility object injected into
          // the application and passed to PushRegistrar.
          return (T) new AppVisibility();

          case 4: // com.cytevel.delivery.customer.core.notification.PushRegistrar 
          // PushRegistrar shares RealtimeClient, OrderNotifications, AppVisibility and
          // NotificationRepositoryImpl with the rest of the app, because all four are scoped. The
          // same PushRegistrar instance goes to the application, to AccountViewModel and to
          // CytevelMessagingService.
          return (T) new PushRegistrar(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.notificationRepositoryImplProvider.get(), singletonCImpl.realtimeClientProvider.get(), singletonCImpl.orderNotificationsProvider.get(), singletonCImpl.appVisibilityProvider.get());

          case 5: // com.cytevel.delivery.customer.core.datastore.DataStoreSessionStore 
          // Wraps the session DataStore (id 6) and the keystore cipher (id 7). Every token read
          // and write in the graph goes through this single instance.
          return (T) new DataStoreSessionStore(singletonCImpl.provideSessionDataStoreProvider.get(), singletonCImpl.keystoreTokenCipherProvider.get());

          case 6: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The session preferences store, built from the application context. It is distinct from
          // the settings store built in case 23.
          return (T) StorageModule_ProvideSessionDataStoreFactory.provideSessionDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.cytevel.delivery.customer.core.datastore.KeystoreTokenCipher 
          // Has no constructor dependencies. It is memoized, so one cipher object serves the
          // session store.
          return (T) new KeystoreTokenCipher();

          case 8: // com.cytevel.delivery.customer.data.repository.NotificationRepositoryImpl 
          // Built from the Retrofit-backed NotificationApi, ApiCaller and session store, and
          // shared by PushRegistrar and several ViewModels.
          return (T) new NotificationRepositoryImpl(singletonCImpl.provideNotificationApiProvider.get(), singletonCImpl.apiCallerProvider.get(), singletonCImpl.dataStoreSessionStoreProvider.get());

          case 9: // com.cytevel.delivery.customer.data.repository.NotificationApi 
          // Like the other Retrofit APIs, it is created from the single memoized Retrofit
          // instance.
          return (T) NetworkModule_ProvideNotificationApiFactory.provideNotificationApi(singletonCImpl.provideRetrofitProvider.get());

          case 10: // retrofit2.Retrofit 
          // Retrofit is built on the API client from case 11 and the shared Json. Every
          // Retrofit-backed API in this graph therefore goes through the same interceptors.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideApiOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 11: // okhttp3.OkHttpClient 
          // The API client stacks four pieces on the base client: default headers, the auth
          // interceptor, session invalidation and the token authenticator. The last two hold
          // providers for SessionManager and TokenRefresher and only resolve them when they first
          // use them.
          return (T) NetworkModule_ProvideApiOkHttpClientFactory.provideApiOkHttpClient(singletonCImpl.provideBaseOkHttpClientProvider.get(), singletonCImpl.defaultHeadersInterceptor(), singletonCImpl.authInterceptor(), singletonCImpl.sessionInvalidationInterceptor(), singletonCImpl.tokenAuthenticator());

          case 12: // com.cytevel.delivery.customer.core.network.auth.SessionManager 
          // Gets a DAO from the shared database together with the session store. Its first build
          // can therefore also create the database.
          return (T) new SessionManager(singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.cachedPayloadDao());

          case 13: // com.cytevel.delivery.customer.core.database.CytevelDatabase 
          // The database is built from the application context. The DAOs handed to the session
          // manager, catalog repository and cart repository all come from this one instance.
          return (T) StorageModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // kotlinx.serialization.json.Json 
          // The shared Json configuration, used by Retrofit, the refresh API, ApiCaller, the
          // interceptors, RealtimeClient and several repositories.
          return (T) NetworkModule_ProvideJsonFactory.provideJson();

          case 15: // com.cytevel.delivery.customer.core.network.auth.TokenRefresher 
          // TokenRefresher uses the RefreshApi from case 16, whose client comes from case 17, not
          // from the API client of case 11.
          return (T) new TokenRefresher(singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.sessionManagerProvider.get(), singletonCImpl.provideRefreshApiProvider.get(), singletonCImpl.apiCallerProvider.get());

          case 16: // com.cytevel.delivery.customer.data.remote.api.RefreshApi 
          // The refresh API is built directly from its own client and Json, not through the shared
          // Retrofit instance of case 10.
          return (T) NetworkModule_ProvideRefreshApiFactory.provideRefreshApi(singletonCImpl.provideRefreshOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 17: // okhttp3.OkHttpClient 
          // The refresh client gets only the base client and a default-headers interceptor. It is
          // not given the auth interceptor, session invalidation or token authenticator that the
          // API client receives.
          return (T) NetworkModule_ProvideRefreshOkHttpClientFactory.provideRefreshOkHttpClient(singletonCImpl.provideBaseOkHttpClientProvider.get(), singletonCImpl.defaultHeadersInterceptor());

          case 18: // com.cytevel.delivery.customer.core.network.ApiCaller 
          // The single ApiCaller, built from Json and shared by all repositories and
          // TokenRefresher.
          return (T) new ApiCaller(singletonCImpl.provideJsonProvider.get());

          case 19: // com.cytevel.delivery.customer.core.realtime.RealtimeClient 
          // Built from the session store and Json. It is memoized, so OrdersViewModel,
          // OrderDetailViewModel and PushRegistrar share one connection object.
          return (T) new RealtimeClient(singletonCImpl.dataStoreSessionStoreProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 20: // com.cytevel.delivery.customer.core.notification.OrderNotifications 
          // Built from the application context only.
          return (T) new OrderNotifications(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.cytevel.delivery.customer.data.remote.api.AuthApi 
          // Like every Retrofit API here, created from the memoized Retrofit of case 10.
          return (T) NetworkModule_ProvideAuthApiFactory.provideAuthApi(singletonCImpl.provideRetrofitProvider.get());

          case 22: // com.cytevel.delivery.customer.core.datastore.DataStoreAppSettingsStore 
          // Wraps the settings DataStore of case 23, not the session DataStore of case 6.
          return (T) new DataStoreAppSettingsStore(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 23: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          // The settings preferences store, separate from the session store although the two have
          // the same type.
          return (T) StorageModule_ProvideSettingsDataStoreFactory.provideSettingsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.cytevel.delivery.customer.core.utils.AppCompatLanguageController 
          // Has no dependencies. One instance is shared with AccountViewModel.
          return (T) new AppCompatLanguageController();

          case 25: // com.cytevel.delivery.customer.data.repository.AddressApi 
          return (T) NetworkModule_ProvideAddressApiFactory.provideAddressApi(singletonCImpl.provideRetrofitProvider.get());

          case 26: // com.cytevel.delivery.customer.core.utils.FusedCurrentLocationProvider 
          // The location provider is built from the application context and shared by the address
          // form and delivery location ViewModels.
          return (T) new FusedCurrentLocationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.cytevel.delivery.customer.data.repository.CartRepositoryImpl 
          // The only singleton repository among the repositories listed here, so cart state kept
          // in this object is seen by every ViewModel and every OrderRepositoryImpl. It takes six
          // dependencies, including a DAO obtained through cachedPayloadDao().
          return (T) new CartRepositoryImpl(singletonCImpl.provideCartApiProvider.get(), singletonCImpl.apiCallerProvider.get(), singletonCImpl.cachedPayloadDao(), singletonCImpl.provideJsonProvider.get(), singletonCImpl.provideClockProvider.get(), singletonCImpl.dataStoreSessionStoreProvider.get());

          case 28: // com.cytevel.delivery.customer.data.remote.api.CartApi 
          return (T) NetworkModule_ProvideCartApiFactory.provideCartApi(singletonCImpl.provideRetrofitProvider.get());

          case 29: // java.time.Clock 
          // The single Clock shared by the cart and catalog repositories, CheckoutViewModel and
          // the start-destination use case.
          return (T) StorageModule_ProvideClockFactory.provideClock();

          case 30: // com.cytevel.delivery.customer.core.network.ConnectivityNetworkMonitor 
          // The network monitor is built from the application context and shared by AppViewModel,
          // CartViewModel and CheckoutViewModel.
          return (T) new ConnectivityNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.cytevel.delivery.customer.data.repository.OrderApi 
          return (T) NetworkModule_ProvideOrderApiFactory.provideOrderApi(singletonCImpl.provideRetrofitProvider.get());

          case 32: // com.cytevel.delivery.customer.data.remote.api.CatalogApi 
          return (T) NetworkModule_ProvideCatalogApiFactory.provideCatalogApi(singletonCImpl.provideRetrofitProvider.get());

          case 33: // com.cytevel.delivery.customer.data.remote.api.FavoriteApi 
          return (T) NetworkModule_ProvideFavoriteApiFactory.provideFavoriteApi(singletonCImpl.provideRetrofitProvider.get());

          case 34: // com.cytevel.delivery.customer.data.remote.api.CustomerProfileApi 
          return (T) NetworkModule_ProvideCustomerProfileApiFactory.provideCustomerProfileApi(singletonCImpl.provideRetrofitProvider.get());

          case 35: // com.cytevel.delivery.customer.data.remote.api.HealthApi 
          return (T) NetworkModule_ProvideHealthApiFactory.provideHealthApi(singletonCImpl.provideRetrofitProvider.get());

          case 36: // com.cytevel.delivery.customer.data.repository.OsrmRouteRepository 
          // Uses the base client directly, not the API client, so route requests carry none of the
          // API headers or auth handling added in case 11.
          return (T) new OsrmRouteRepository(singletonCImpl.provideBaseOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          // An id with no matching case, such as 37, throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
