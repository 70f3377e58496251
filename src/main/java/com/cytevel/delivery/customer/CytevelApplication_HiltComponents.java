/*
 * Defines the Dagger component tree for the app. SingletonC is the root, and nested subcomponents
 * hold bindings for shorter lifetimes: activity-retained, activity, view model, fragment, view,
 * view-with-fragment and service. Each child is attached to its parent by a small module that
 * lists it under subcomponents and binds its Builder to the matching Hilt builder interface. The
 * Hilt component managers then fetch that builder through an entry point on the parent and build
 * the child. The chain runs SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to
 * ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC,
 * so a child sees its ancestors' bindings but never a sibling's.
 */
package com.cytevel.delivery.customer;

import com.cytevel.delivery.customer.core.notification.CytevelMessagingService_GeneratedInjector;
import com.cytevel.delivery.customer.di.BindingsModule;
import com.cytevel.delivery.customer.di.NetworkModule;
import com.cytevel.delivery.customer.di.StorageModule;
import com.cytevel.delivery.customer.feature.address.AddressFormViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.address.AddressListViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.LoginViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.auth.RegisterViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.cart.CartViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.checkout.CheckoutViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.checkout.PaymentViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.devtools.HealthCheckViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.home.DeliveryLocationViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.home.HomeViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.onboarding.WelcomeViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.NotificationsViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.OrderDetailViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.orders.OrdersViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.AccountViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.ChangePasswordViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.profile.EditProfileViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.restaurant.RestaurantViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.restaurant.ReviewsViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.search.SearchViewModel_HiltModules;
import com.cytevel.delivery.customer.feature.splash.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Serves only as a namespace for the nested component types; the private constructor keeps it from
 * being instantiated.
 */
public final class CytevelApplication_HiltComponents {
  private CytevelApplication_HiltComponents() {
  }

  /**
   * A leaf component for views created inside a fragment; it installs no modules of its own, so
   * every binding it exposes comes from FragmentC and above. It is reachable only through
   * ViewWithFragmentCBuilderModule, which FragmentC installs.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending the Hilt builder interface lets ViewWithFragmentCBuilderModule bind this builder
     * under that interface type, which is the type ViewComponentManager asks for.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through FragmentCBuilderModule. It installs ViewWithFragmentCBuilderModule
   * so it can create ViewWithFragmentC, and it implements
   * ViewWithFragmentComponentBuilderEntryPoint so ViewComponentManager can get that builder.
   * FragmentEntryPoint gives fragments the default view model factories.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached straight to an activity rather than a fragment. It has no
   * modules, so it only sees what ActivityC and its ancestors bind.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of each feature view model plus the HiltViewModelFactory module, which
   * together supply the view model instances the factory can create. The same 23 view models
   * appear as KeyModule entries in ActivityRetainedC, so a new view model is listed in both
   * places. Because ViewModelC hangs off ActivityRetainedC and not ActivityC, view models can use
   * retained-scope bindings but no activity or fragment ones.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.BindsModule.class,
          AddressFormViewModel_HiltModules.BindsModule.class,
          AddressListViewModel_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          CartViewModel_HiltModules.BindsModule.class,
          ChangePasswordViewModel_HiltModules.BindsModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          DeliveryLocationViewModel_HiltModules.BindsModule.class,
          EditProfileViewModel_HiltModules.BindsModule.class,
          ForgotPasswordViewModel_HiltModules.BindsModule.class,
          HealthCheckViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          OrderDetailViewModel_HiltModules.BindsModule.class,
          OrdersViewModel_HiltModules.BindsModule.class,
          PaymentViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          RestaurantViewModel_HiltModules.BindsModule.class,
          ReviewsViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          WelcomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Bound as ViewModelComponentBuilder by ViewModelCBuilderModule so the view model factory can
    // build one component per view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component. Implementing MainActivity_GeneratedInjector lets it inject
   * MainActivity. The builder modules it installs for FragmentC and ViewC, together with the
   * matching builder entry points, let the fragment and view managers create those children. The
   * default view model factories module and entry points supply the factory activities use to
   * obtain view models.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound as ActivityComponentBuilder by ActivityCBuilderModule; ActivityComponentManager
    // reaches it through ActivityRetainedC's builder entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Retained component shared by an activity and its view models. It installs every view model
   * KeyModule along with the lifecycle and SavedStateHandle modules, and it installs builder
   * modules for both ActivityC and ViewModelC, which makes them siblings under it. Bindings scoped
   * here outlive the activity instances that use them across configuration changes.
   */
  @Subcomponent(
      modules = {
          AccountViewModel_HiltModules.KeyModule.class,
          AddressFormViewModel_HiltModules.KeyModule.class,
          AddressListViewModel_HiltModules.KeyModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CartViewModel_HiltModules.KeyModule.class,
          ChangePasswordViewModel_HiltModules.KeyModule.class,
          CheckoutViewModel_HiltModules.KeyModule.class,
          DeliveryLocationViewModel_HiltModules.KeyModule.class,
          EditProfileViewModel_HiltModules.KeyModule.class,
          ForgotPasswordViewModel_HiltModules.KeyModule.class,
          HealthCheckViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          OrderDetailViewModel_HiltModules.KeyModule.class,
          OrdersViewModel_HiltModules.KeyModule.class,
          PaymentViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          RestaurantViewModel_HiltModules.KeyModule.class,
          ReviewsViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          WelcomeViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound as ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Implementing CytevelMessagingService_GeneratedInjector injects that service from here. Its only
   * parent is SingletonC, so it sees application-wide bindings but no activity ones.
   */
  @Subcomponent
  public abstract static class ServiceC implements CytevelMessagingService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * Bound as ServiceComponentBuilder by ServiceCBuilderModule so ServiceComponentManager can
     * create one component per service.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component. It holds the app-wide modules for bindings, network, storage and application
   * context, and installs the builder modules for ActivityRetainedC and ServiceC, which are its
   * only direct children. Carrying both the jakarta and the javax Singleton annotations lets
   * bindings scoped with either one live here. Implementing CytevelApplication_GeneratedInjector
   * lets it inject the application object.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          BindingsModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          StorageModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements CytevelApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * The subcomponents attribute registers ViewWithFragmentC as a child of whichever component
   * installs this module; here that is FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes ViewC a child of the activity.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view model components never see activity-scoped bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services get application bindings but nothing from the activity
   * branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
