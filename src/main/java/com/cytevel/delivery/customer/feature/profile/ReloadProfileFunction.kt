package com.cytevel.delivery.customer.feature.profile

/**
 * Adapter that exposes `EditProfileViewModel::load` as a [`(): Unit`][kotlin.Function0].
 */
internal class ReloadProfileFunction(
    private val receiver: EditProfileViewModel,
) : () -> Unit {
    /**
     * Each call reloads the profile through the held view model.
     */
    override fun invoke() {
        receiver.load()
    }
}
