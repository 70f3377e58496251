package com.cytevel.delivery.customer.core.common

/**
 * Outcome of a repository call: the data, or the [AppError] that stopped it. Covariant, so a
 * [Failure] fits any `AppResult<T>` and an `AppResult<Cart>` fits an `AppResult<Cart?>`.
 */
sealed interface AppResult<out T> {
    data class Success<out T>(val data: T) : AppResult<T>

    data class Failure(val error: AppError) : AppResult<Nothing>
}
