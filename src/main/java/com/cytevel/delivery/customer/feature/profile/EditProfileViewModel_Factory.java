/*
 * Builds EditProfileViewModel instances for Dagger. The create method stores three providers. Each
 * get() resolves all of them in constructor order and passes the values through newInstance to the
 * constructor. Each call therefore returns a new view model, and any sharing of dependencies comes
 * from the providers' own scoping.
 */
package com.cytevel.delivery.customer.feature.profile;

import com.cytevel.delivery.customer.data.local.AvatarImageProcessor;
import com.cytevel.delivery.customer.domain.repository.AuthRepository;
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditProfileViewModel_Factory implements Factory<EditProfileViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<CustomerProfileRepository> profileRepositoryProvider;

  private final Provider<AvatarImageProcessor> imageProcessorProvider;

  /**
   * Private, so instances come only through create.
   */
  private EditProfileViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<CustomerProfileRepository> profileRepositoryProvider,
      Provider<AvatarImageProcessor> imageProcessorProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.imageProcessorProvider = imageProcessorProvider;
  }

  @Override
  public EditProfileViewModel get() {
    // Provider order here must line up with newInstance's parameters: auth repository, profile
    // repository, then image processor.
    return newInstance(authRepositoryProvider.get(), profileRepositoryProvider.get(), imageProcessorProvider.get());
  }

  public static EditProfileViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<CustomerProfileRepository> profileRepositoryProvider,
      Provider<AvatarImageProcessor> imageProcessorProvider) {
    return new EditProfileViewModel_Factory(authRepositoryProvider, profileRepositoryProvider, imageProcessorProvider);
  }

  /**
   * Lets a caller with resolved dependencies build the view model without providers. The order
   * mirrors the constructor.
   */
  public static EditProfileViewModel newInstance(AuthRepository authRepository,
      CustomerProfileRepository profileRepository, AvatarImageProcessor imageProcessor) {
    return new EditProfileViewModel(authRepository, profileRepository, imageProcessor);
  }
}
