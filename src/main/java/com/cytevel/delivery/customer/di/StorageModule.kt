/*
 * Supplies local persistence: two preference DataStores kept apart by qualifiers and backed by
 * files named session and settings, a Room database, its DAO and a UTC clock.
 */
package com.cytevel.delivery.customer.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room

import com.cytevel.delivery.customer.core.database.CytevelDatabase
import com.cytevel.delivery.customer.core.database.CachedPayloadDao

import dagger.Provides
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.time.Clock

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object StorageModule {
    /**
     * This is a singleton because DataStore allows only one active instance per file in a process;
     * a second instance over the session file would fail.
     */
    @Provides
    @Singleton
    @SessionDataStore
    fun provideSessionDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { context.preferencesDataStoreFile("session") },
        )

    @Provides
    @Singleton
    @SettingsDataStore
    fun provideSettingsDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { context.preferencesDataStoreFile("settings") },
        )

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): CytevelDatabase =
        Room.databaseBuilder(context, CytevelDatabase::class.java, "cytevel-customer.db")
            .fallbackToDestructiveMigration(true)
            .build()

    /**
     * The DAO is unscoped, so each injection asks the singleton database for its DAO.
     */
    @Provides
    fun provideCachedPayloadDao(database: CytevelDatabase): CachedPayloadDao =
        database.cachedPayloadDao()

    @Provides
    @Singleton
    fun provideClock(): Clock = Clock.systemUTC()
}
