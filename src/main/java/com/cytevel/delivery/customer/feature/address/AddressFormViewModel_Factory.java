/*
 * Supplies AddressFormViewModel instances to Dagger from four providers held in final fields.
 * create only wraps the providers. get reads all four on each call and forwards the values to
 * newInstance. The parameter order there (address repository, current location provider, auth
 * repository, saved state handle) must match the view model constructor.
 */
package com.cytevel.delivery.customer.feature.address;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider;
import com.cytevel.delivery.customer.domain.repository.AddressRepository;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressFormViewModel_Factory implements Factory<AddressFormViewModel> {
  private final Provider<AddressRepository> repositoryProvider;

  private final Provider<CurrentLocationProvider> locationProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * The SavedStateHandle is requested like any other dependency, so its provider must be able to
   * supply one at the time the view model is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddressFormViewModel_Factory(Provider<AddressRepository> repositoryProvider,
      Provider<CurrentLocationProvider> locationProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.locationProvider = locationProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddressFormViewModel get() {
    // Each call yields a new view model, built from whatever the four providers return at that
    // moment.
    return newInstance(repositoryProvider.get(), locationProvider.get(), authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AddressFormViewModel_Factory create(
      Provider<AddressRepository> repositoryProvider,
      Provider<CurrentLocationProvider> locationProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddressFormViewModel_Factory(repositoryProvider, locationProvider, authRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point that bypasses the providers, so a caller already holding the four
   * dependencies can build the view model directly.
   */
  public static AddressFormViewModel newInstance(AddressRepository repository,
      CurrentLocationProvider locationProvider, AuthRepository authRepository,
      SavedStateHandle savedStateHandle) {
    return new AddressFormViewModel(repository, locationProvider, authRepository, savedStateHandle);
  }
}
