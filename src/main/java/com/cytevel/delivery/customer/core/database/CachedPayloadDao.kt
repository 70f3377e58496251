package com.cytevel.delivery.customer.core.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface CachedPayloadDao {
    @Query("SELECT * FROM cached_payloads WHERE cacheKey = :key")
    suspend fun get(key: String): CachedPayloadEntity?

    /** Inserts the entry, or replaces the one with the same key. */
    @Upsert
    suspend fun upsert(entity: CachedPayloadEntity)

    @Query("DELETE FROM cached_payloads WHERE cacheKey = :key")
    suspend fun delete(key: String)

    /** Drops every cached payload (on sign-out). */
    @Query("DELETE FROM cached_payloads")
    suspend fun clear()
}
