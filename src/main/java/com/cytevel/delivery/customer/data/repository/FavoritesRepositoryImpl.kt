/*
 * Exposes the favorite-restaurant endpoints as domain results. Each method runs its request
 * through apiCaller.data. On success it maps the unwrapped payload, and on failure it returns the
 * failure unchanged. The class keeps no state beyond the injected api and caller.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.api.FavoriteApi
import com.cytevel.delivery.customer.data.remote.dto.UpdateDefaultAreaRequestDto
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository

import javax.inject.Inject

class FavoritesRepositoryImpl @Inject constructor(
    private val api: FavoriteApi,
    private val apiCaller: ApiCaller
) : FavoritesRepository {
    override suspend fun favorites(): AppResult<List<RestaurantCard>> =
        when (val result = apiCaller.data { api.favorites() }) {
            is AppResult.Success -> AppResult.Success(result.data.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /**
     * The flag picks between the add and remove calls. The result is the isFavorite value the
     * server returns, not the requested flag, so callers see the state the server holds.
     */
    override suspend fun setFavorite(restaurantKey: String, favorite: Boolean): AppResult<Boolean> =
        when (val result = apiCaller.data { if (favorite) api.add(restaurantKey) else api.remove(restaurantKey) }) {
            is AppResult.Success -> AppResult.Success(result.data.isFavorite)
            is AppResult.Failure -> result
        }

    override suspend fun saveDefaultServiceArea(serviceAreaId: String): AppResult<Unit> =
        when (val result = apiCaller.data { api.updateDefaultArea(UpdateDefaultAreaRequestDto(serviceAreaId)) }) {
            // The returned profile is not needed by callers.
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
}
