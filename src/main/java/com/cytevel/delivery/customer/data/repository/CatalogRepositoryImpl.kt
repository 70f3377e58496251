/*
 * Reads catalog data through `ApiCaller` and maps wire DTOs to domain models. Home, restaurant and
 * menu reads go through `cachedFetch`, which keeps one row per prefixed key in `CachedPayloadDao`.
 * Each row is stamped with the injected clock's millis. Restaurant lists, reviews and menu search
 * go through `pageOf` and are never cached. Service areas are mapped directly, also without
 * caching.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.database.CachedPayloadDao
import com.cytevel.delivery.customer.core.database.CachedPayloadEntity
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.mapper.toCard
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.api.CatalogApi
import com.cytevel.delivery.customer.data.remote.dto.HomeDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantMenuDto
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
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import java.time.Clock
import javax.inject.Inject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Catalog repository with a stale-on-poor-connectivity cache: a successful fetch is
 * persisted (as the raw JSON payload) and served from cache — flagged stale — when a later
 * fetch fails on connectivity, but only for keys that were cached; other failures are returned
 * as they are. Mappers run on every path, keeping cached and fresh data uniform.
 */
class CatalogRepositoryImpl @Inject constructor(
    private val api: CatalogApi,
    private val apiCaller: ApiCaller,
    private val cacheDao: CachedPayloadDao,
    private val json: Json,
    private val clock: Clock,
) : CatalogRepository {

    /**
     * Service areas have no cache fallback, so any `Failure`, including a connectivity one, is
     * returned unchanged.
     */
    override suspend fun serviceAreas(nearLat: Double?, nearLng: Double?): AppResult<List<ServiceArea>> =
        when (val r = apiCaller.data { api.serviceAreas(nearLat, nearLng) }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    /**
     * The `home:`, `restaurant:` and `menu:` prefixes keep different payload types apart in one
     * table. For example, area `a1` is stored under `home:a1`. Renaming a prefix leaves existing
     * rows unreachable.
     */
    override suspend fun home(serviceAreaId: String): AppResult<Cached<HomeFeed>> =
        cachedFetch("home:$serviceAreaId", HomeDto.serializer(), { api.home(serviceAreaId) }) { it.toDomain() }

    override suspend fun restaurants(
        serviceAreaId: String, page: Int, query: String?, openOnly: Boolean,
        sort: RestaurantSort, lat: Double?, lng: Double?,
    ): AppResult<Page<RestaurantCard>> {
        // "Nearest" needs both coordinates; without them degrade to Recommended.
        val effectiveSort = if (sort == RestaurantSort.NEAREST && (lat == null || lng == null)) {
            // Example: NEAREST with lat 1.0 and lng null becomes RECOMMENDED, so no coordinates
            // are sent at all.
            RestaurantSort.RECOMMENDED
        } else {
            sort
        }
        // Coordinates are sent only for NEAREST, so other sorts never include the user's position
        // in the request.
        val useLocation = effectiveSort == RestaurantSort.NEAREST
        return pageOf(
            apiCaller.envelope {
                // A query that is blank after trimming is sent as null, and `openOnly` false is
                // sent as null rather than 0.
                api.restaurants(
                    serviceAreaId,
                    query?.trim()?.takeIf { it.isNotEmpty() },
                    if (openOnly) 1 else null,
                    effectiveSort.apiValue,
                    if (useLocation) lat else null,
                    if (useLocation) lng else null,
                    page,
                )
            },
        ) { it.toCard() }
    }

    override suspend fun restaurant(key: String): AppResult<Cached<Restaurant>> =
        cachedFetch("restaurant:$key", RestaurantDto.serializer(), { api.restaurant(key) }) { it.toDomain() }

    override suspend fun menu(key: String): AppResult<Cached<RestaurantMenu>> =
        cachedFetch("menu:$key", RestaurantMenuDto.serializer(), { api.menu(key) }) { it.toDomain() }

    /**
     * Reviews are not cached, so a failed page reaches the caller as is.
     */
    override suspend fun reviews(key: String, page: Int): AppResult<Page<Review>> =
        pageOf(apiCaller.envelope { api.reviews(key, page) }) { it.toDomain() }

    /**
     * The query is trimmed here, but unlike `restaurants` an empty result is still sent as an
     * empty string.
     */
    override suspend fun searchMenus(serviceAreaId: String, query: String, page: Int): AppResult<Page<MenuItem>> =
        pageOf(apiCaller.envelope { api.searchMenus(serviceAreaId, query.trim(), page) }) { it.toDomain() }

    /** Fetch-and-cache a single object; fall back to the last cached payload on connectivity. */
    private suspend fun <D, T> cachedFetch(
        key: String,
        serializer: KSerializer<D>,
        call: suspend () -> Response<ApiEnvelope<D>>,
        transform: (D) -> T,
    ): AppResult<Cached<T>> = when (val r = apiCaller.data(call)) {
        is AppResult.Success -> {
            // The DTO is re-encoded with the same serializer used for decoding below, so the
            // stored text stays readable by this code. The write happens before `transform`, so a
            // throwing mapper still leaves the payload cached.
            cacheDao.upsert(
                CachedPayloadEntity(
                    key,
                    json.encodeToString(serializer, r.data),
                    clock.millis(),
                ),
            )
            // `false` marks the value as fresh from the network.
            AppResult.Success(Cached(transform(r.data), false))
        }
        is AppResult.Failure -> {
            // Only connectivity failures consult the cache; any other error returns `r`
            // immediately even if a row exists.
            val stale = if (r.error.isConnectivity) {
                // A row that no longer decodes is treated as absent, so the original failure is
                // returned instead of an exception.
                cacheDao.get(key)?.let { runCatching { json.decodeFromString(serializer, it.payload) }.getOrNull() }
            } else {
                null
            }
            // Stale data goes through the same `transform` as fresh data, and `true` flags it as
            // stale.
            if (stale != null) AppResult.Success(Cached(transform(stale), true)) else r
        }
    }

    /** Map a wire page, extracting the paging fields; defaults apply when `meta` is absent. */
    private fun <D, T> pageOf(
        result: AppResult<ApiEnvelope<List<D>>>,
        transform: (D) -> T,
    ): AppResult<Page<T>> = when (result) {
        is AppResult.Success -> {
            // If `data` is null the page is empty, and if `meta` is null the page is 1 with no
            // next page. For example, an envelope with both absent yields `Page([], 1, false)`.
            val e = result.data
            AppResult.Success(
                Page(
                    e.data.orEmpty().map(transform),
                    e.meta?.currentPage ?: 1,
                    e.meta?.hasNextPage ?: false,
                ),
            )
        }
        is AppResult.Failure -> result
    }
}
