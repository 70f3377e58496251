/*
 * Loads notifications page by page from the repository into one state flow and keeps their read
 * flags current. Construction starts a reset load of page 1. Calls with reset false append the
 * following page, guided by the page number and hasMore of the last successful response. Opening
 * one item or marking all read updates the local list first, then calls the repository in a
 * coroutine.
 */
package com.cytevel.delivery.customer.feature.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.domain.model.AppNotification
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val repository: NotificationRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    init {
        load(reset = true)
    }

    fun load(reset: Boolean) {
        val s = _uiState.value
        // A load-more is skipped when the last response reported no next page or another load-more
        // is still running; resets always proceed.
        if (!reset && (!s.hasMore || s.isLoadingMore)) return
        if (!reset) _uiState.update { it.copy(isLoadingMore = true) }

        viewModelScope.launch {
            // Uses the state read before launching, so with page 2 loaded this requests page 3.
            val next = if (reset) 1 else s.page + 1
            when (val result = repository.notifications(page = next)) {
                is AppResult.Success -> _uiState.update { state ->
                    val rows = result.data
                    // Appended rows keep the first copy of each id, so an item repeated across
                    // pages stays where it already was.
                    state.copy(
                        isLoading = false,
                        items = if (reset) rows.items else (state.items + rows.items).distinctBy { it.id },
                        page = rows.page,
                        hasMore = rows.hasNext,
                        isLoadingMore = false,
                        error = null,
                    )
                }
                is AppResult.Failure -> _uiState.update {
                    // A failed load-more keeps the earlier error and leaves hasMore unchanged, so
                    // it can be tried again.
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        error = if (reset) ErrorMessageMapper.toUiText(result.error) else it.error,
                    )
                }
            }
        }
    }

    /**
     * Opens a notification: marks it read locally first and persists in the background.
     */
    fun open(item: AppNotification) {
        // Items that are already read need no local update and no repository call.
        if (item.isRead) return
        _uiState.update { state ->
            state.copy(items = state.items.map { if (it.id == item.id) it.copy(isRead = true) else it })
        }
        viewModelScope.launch { repository.markRead(item.id) }
    }

    fun markAllRead() {
        _uiState.update { state ->
            state.copy(items = state.items.map { it.copy(isRead = true) })
        }
        viewModelScope.launch { repository.markAllRead() }
    }
}
