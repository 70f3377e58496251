/*
 * Supplies AddressListViewModel instances to Dagger from an address repository provider and a cart
 * repository provider. create only stores the two providers. get reads both providers on each call
 * and hands the values to newInstance, which calls the constructor with the address repository
 * first and the cart repository second.
 */
package com.cytevel.delivery.customer.feature.address;

import com.cytevel.delivery.customer.domain.repository.AddressRepository;
import com.cytevel.delivery.customer.domain.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddressListViewModel_Factory implements Factory<AddressListViewModel> {
  private final Provider<AddressRepository> repositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private AddressListViewModel_Factory(Provider<AddressRepository> repositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
  }

  @Override
  public AddressListViewModel get() {
    // No instance is kept, so every call returns a new view model.
    return newInstance(repositoryProvider.get(), cartRepositoryProvider.get());
  }

  public static AddressListViewModel_Factory create(Provider<AddressRepository> repositoryProvider,
      Provider<CartRepository> cartRepositoryProvider) {
    return new AddressListViewModel_Factory(repositoryProvider, cartRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without providers.
   */
  public static AddressListViewModel newInstance(AddressRepository repository,
      CartRepository cartRepository) {
    return new AddressListViewModel(repository, cartRepository);
  }
}
