/*
 * Builds SearchViewModel instances from providers of a CatalogRepository, an AppSettingsStore and
 * a SavedStateHandle. create stores the three providers; each get resolves all three in
 * constructor order and passes them to newInstance, which calls the constructor, so every get
 * yields a new ViewModel.
 */
package com.cytevel.delivery.customer.feature.search;

import androidx.lifecycle.SavedStateHandle;

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore;
import com.cytevel.delivery.customer.domain.repository.CatalogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<CatalogRepository> catalogProvider;

  private final Provider<AppSettingsStore> settingsProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private constructor leaves create as the only entry point; the providers are kept as given in
   * final fields.
   */
  private SearchViewModel_Factory(Provider<CatalogRepository> catalogProvider,
      Provider<AppSettingsStore> settingsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.catalogProvider = catalogProvider;
    this.settingsProvider = settingsProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(catalogProvider.get(), settingsProvider.get(), savedStateHandleProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<CatalogRepository> catalogProvider,
      Provider<AppSettingsStore> settingsProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SearchViewModel_Factory(catalogProvider, settingsProvider, savedStateHandleProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the three dependencies.
   */
  public static SearchViewModel newInstance(CatalogRepository catalog,
      AppSettingsStore settings, SavedStateHandle savedStateHandle) {
    return new SearchViewModel(catalog, settings, savedStateHandle);
  }
}
