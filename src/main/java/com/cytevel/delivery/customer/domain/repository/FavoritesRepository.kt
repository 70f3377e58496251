/*
 * Suspend contract for favorite restaurants and the saved default service area. setFavorite takes
 * the wanted state and returns a Boolean result.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.RestaurantCard

interface FavoritesRepository {
    suspend fun favorites(): AppResult<List<RestaurantCard>>
    suspend fun setFavorite(restaurantKey: String, favorite: Boolean): AppResult<Boolean>
    suspend fun saveDefaultServiceArea(serviceAreaId: String): AppResult<Unit>
}
