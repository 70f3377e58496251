/*
 * Saves the welcome-seen flag through the settings store, then hands control back to the caller's
 * callback.
 */
package com.cytevel.delivery.customer.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytevel.delivery.customer.core.datastore.AppSettingsStore

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

/** Marks the first-run welcome as seen, then runs the given callback. */
@HiltViewModel
class WelcomeViewModel
    @Inject
    constructor(
        private val settingsStore: AppSettingsStore,
    ) : ViewModel() {
        fun onBrowseAsGuest(then: () -> Unit) {
            viewModelScope.launch {
                settingsStore.setHasSeenWelcome(true)
                // Runs only after setHasSeenWelcome has returned in the same coroutine, so it is
                // skipped if that call throws or viewModelScope is cancelled first.
                then()
            }
        }
    }
