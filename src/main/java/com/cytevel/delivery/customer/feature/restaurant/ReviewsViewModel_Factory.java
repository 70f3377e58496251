/*
 * Creates ReviewsViewModel instances from a CatalogRepository provider and a SavedStateHandle
 * provider; create stores both, and get resolves them and passes them to newInstance, the one
 * place the constructor is called.
 */
package com.cytevel.delivery.customer.feature.restaurant;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.domain.repository.CatalogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReviewsViewModel_Factory implements Factory<ReviewsViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private ReviewsViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.catalogProvider = catalogProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ReviewsViewModel get() {
    // Both providers are read again on every call, so each call returns a new ViewModel.
    return newInstance(catalogProvider.get(), savedStateHandleProvider.get());
  }

  public static ReviewsViewModel_Factory create(Provider<CatalogRepository> catalogProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ReviewsViewModel_Factory(catalogProvider, savedStateHandleProvider);
  }

  /**
   * Usable without providers when a caller already holds both dependencies.
   */
  public static ReviewsViewModel newInstance(CatalogRepository catalog,
      SavedStateHandle savedStateHandle) {
    return new ReviewsViewModel(catalog, savedStateHandle);
  }
}
