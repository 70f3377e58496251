/*
 * Maps each interface that the rest of the app injects onto the concrete class that implements it,
 * covering storage, network monitoring, location, locale, language and the domain repositories.
 * Hilt installs these bindings in the application-wide singleton component, so any class in the
 * graph that asks for one of the interfaces receives the implementation named here. The methods
 * have no bodies and are never called: Dagger reads only the parameter type as the implementation
 * and the return type as the interface. Each implementation must itself be obtainable from the
 * graph, for instance through an injectable constructor.
 */
package com.cytevel.delivery.customer.di

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.datastore.DataStoreAppSettingsStore
import com.cytevel.delivery.customer.core.datastore.DataStoreSessionStore
import com.cytevel.delivery.customer.core.datastore.KeystoreTokenCipher
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.datastore.TokenCipher
import com.cytevel.delivery.customer.core.network.ConnectivityNetworkMonitor
import com.cytevel.delivery.customer.core.network.NetworkMonitor
import com.cytevel.delivery.customer.core.utils.AppCompatLanguageController
import com.cytevel.delivery.customer.core.utils.AppLanguageController
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider
import com.cytevel.delivery.customer.core.utils.FusedCurrentLocationProvider
import com.cytevel.delivery.customer.core.utils.LocaleProvider
import com.cytevel.delivery.customer.core.utils.SystemLocaleProvider
import com.cytevel.delivery.customer.data.repository.AddressRepositoryImpl
import com.cytevel.delivery.customer.data.repository.AuthRepositoryImpl
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl
import com.cytevel.delivery.customer.data.repository.CatalogRepositoryImpl
import com.cytevel.delivery.customer.data.repository.CustomerProfileRepositoryImpl
import com.cytevel.delivery.customer.data.repository.FavoritesRepositoryImpl
import com.cytevel.delivery.customer.data.repository.HealthRepositoryImpl
import com.cytevel.delivery.customer.data.repository.NotificationRepositoryImpl
import com.cytevel.delivery.customer.data.repository.OrderRepositoryImpl
import com.cytevel.delivery.customer.data.repository.OsrmRouteRepository
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository
import com.cytevel.delivery.customer.domain.repository.HealthRepository
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import com.cytevel.delivery.customer.domain.repository.OrderRepository
import com.cytevel.delivery.customer.domain.repository.RouteRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BindingsModule {
    /**
     * Swapping an implementation only means changing the parameter type of its method. Injection
     * sites that ask for SessionStore, TokenCipher and the other interfaces stay unchanged.
     */
    @Binds
    abstract fun bindSessionStore(impl: DataStoreSessionStore): SessionStore

    @Binds
    abstract fun bindAppSettingsStore(impl: DataStoreAppSettingsStore): AppSettingsStore

    @Binds
    abstract fun bindTokenCipher(impl: KeystoreTokenCipher): TokenCipher

    @Binds
    abstract fun bindNetworkMonitor(impl: ConnectivityNetworkMonitor): NetworkMonitor

    @Binds
    abstract fun bindCurrentLocationProvider(impl: FusedCurrentLocationProvider): CurrentLocationProvider

    @Binds
    abstract fun bindLocaleProvider(impl: SystemLocaleProvider): LocaleProvider

    @Binds
    abstract fun bindAppLanguageController(impl: AppCompatLanguageController): AppLanguageController

    /**
     * Each repository interface from the domain package is bound to one class from the data
     * package. Domain code therefore depends only on the interface, while the data class supplies
     * the behaviour.
     */
    @Binds
    abstract fun bindHealthRepository(impl: HealthRepositoryImpl): HealthRepository

    @Binds
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    abstract fun bindCustomerProfileRepository(impl: CustomerProfileRepositoryImpl): CustomerProfileRepository

    @Binds
    abstract fun bindCatalogRepository(impl: CatalogRepositoryImpl): CatalogRepository

    @Binds
    abstract fun bindFavoritesRepository(impl: FavoritesRepositoryImpl): FavoritesRepository

    @Binds
    abstract fun bindAddressRepository(impl: AddressRepositoryImpl): AddressRepository

    @Binds
    abstract fun bindOrderRepository(impl: OrderRepositoryImpl): OrderRepository

    @Binds
    abstract fun bindCartRepository(impl: CartRepositoryImpl): CartRepository

    @Binds
    abstract fun bindNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository

    /**
     * Unlike the other repositories, the route binding's implementation does not carry the Impl
     * suffix, so a search for RouteRepositoryImpl will not find it.
     */
    @Binds
    abstract fun bindRouteRepository(impl: OsrmRouteRepository): RouteRepository
}
