/*
 * Loads reviews for the saved-state key page by page into a StateFlow, requesting page 1 on
 * creation. Each load call checks and marks loading state, then launches a repository request
 * whose result replaces the list on reset or merges into it.
 */
package com.cytevel.delivery.customer.feature.restaurant

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Standalone reviews list. */
@HiltViewModel
class ReviewsViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Throws at construction if saved state has no "key" entry.
     */
    private val key: String = checkNotNull(savedStateHandle["key"])

    private val _uiState = MutableStateFlow(ReviewsUiState())
    val uiState: StateFlow<ReviewsUiState> = _uiState.asStateFlow()

    init {
        load(reset = true)
    }

    fun load(reset: Boolean) {
        val state = _uiState.value
        // Paging is skipped while a page is in flight or after the last page; a reset always
        // proceeds.
        if (!reset && (state.isLoadingMore || !state.hasMore)) return
        _uiState.update { if (reset) it.copy(isLoading = true, error = null) else it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            // Uses state captured before launch: with page 2 loaded, the next request asks for
            // page 3.
            val nextPage = if (reset) 1 else state.page + 1
            when (val result = catalog.reviews(key, page = nextPage)) {
                is AppResult.Success -> {
                    val page = result.data
                    // Appended pages drop reviews whose id is already listed, keeping the earlier
                    // copy.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            reviews = if (reset) page.items else (it.reviews + page.items).distinctBy { r -> r.id },
                            page = page.page,
                            hasMore = page.hasNext,
                            isLoadingMore = false,
                        )
                    }
                }
                is AppResult.Failure -> _uiState.update {
                    // A failed page load keeps the existing list and error; only a reset failure
                    // sets a new error.
                    it.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        error = if (reset) ErrorMessageMapper.toUiText(result.error) else it.error,
                    )
                }
            }
        }
    }
}
