package com.cytevel.delivery.customer.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached response body (serialized DTO JSON) under its cache key; [cachedAt] is epoch millis.
 */
@Entity(tableName = "cached_payloads")
data class CachedPayloadEntity(
    @PrimaryKey val cacheKey: String,
    val payload: String,
    val cachedAt: Long,
)
