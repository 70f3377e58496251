package com.cytevel.delivery.customer.core.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** Local cache of API payloads, served when the network cannot be reached. */
@Database(entities = [CachedPayloadEntity::class], version = 1, exportSchema = false)
abstract class CytevelDatabase : RoomDatabase() {
    abstract fun cachedPayloadDao(): CachedPayloadDao
}
