/*
 * Suspend contract for browsing service areas, the home feed, restaurant details, menus, reviews,
 * paged restaurant lists and menu search. home, menu and restaurant return Cached-wrapped values.
 * reviews, restaurants and searchMenus return a Page for the requested page number.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.Cached
import com.cytevel.delivery.customer.domain.model.HomeFeed
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.Page
import com.cytevel.delivery.customer.domain.model.Restaurant
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.model.RestaurantMenu
import com.cytevel.delivery.customer.domain.model.RestaurantSort
import com.cytevel.delivery.customer.domain.model.Review
import com.cytevel.delivery.customer.domain.model.ServiceArea

interface CatalogRepository {
    /**
     * Both coordinates default to null, so a call with no arguments passes no location.
     */
    suspend fun serviceAreas(nearLat: Double? = null, nearLng: Double? = null): AppResult<List<ServiceArea>>
    suspend fun home(serviceAreaId: String): AppResult<Cached<HomeFeed>>
    suspend fun menu(key: String): AppResult<Cached<RestaurantMenu>>
    suspend fun restaurant(key: String): AppResult<Cached<Restaurant>>
    suspend fun reviews(key: String, page: Int): AppResult<Page<Review>>
    /**
     * serviceAreaId is required here as in home; sort defaults to RECOMMENDED and
     * lat/lng to null.
     */
    suspend fun restaurants(
        serviceAreaId: String,
        page: Int,
        query: String? = null,
        openOnly: Boolean = false,
        sort: RestaurantSort = RestaurantSort.RECOMMENDED,
        lat: Double? = null,
        lng: Double? = null,
    ): AppResult<Page<RestaurantCard>>
    /**
     * Needs a serviceAreaId, as restaurants does. Here the query is required, whereas in
     * restaurants it is optional.
     */
    suspend fun searchMenus(serviceAreaId: String, query: String, page: Int): AppResult<Page<MenuItem>>
}
