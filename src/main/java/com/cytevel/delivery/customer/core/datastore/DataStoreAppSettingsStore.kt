/*
 * Persists the app's settings in a preferences DataStore and exposes them as a Flow of
 * AppSettings, filling defaults for missing values. Each setter runs one edit transaction, so
 * collectors of settings receive the new values on a later emission. The service-area and
 * delivery-location setters write the same area keys, and choosing an area alone drops the stored
 * delivery fields.
 */
package com.cytevel.delivery.customer.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.cytevel.delivery.customer.di.SettingsDataStore
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreAppSettingsStore @Inject constructor(
    @SettingsDataStore private val dataStore: DataStore<Preferences>,
) : AppSettingsStore {

    // Read failures fall back to empty preferences; any other error is rethrown.
    override val settings: Flow<AppSettings> = dataStore.data
        .catch { error ->
            if (error is IOException) emit(emptyPreferences()) else throw error
        }
        .map { preferences ->
            AppSettings(
                themeMode = preferences[KEY_THEME]
                    ?.let { name -> ThemeMode.entries.firstOrNull { it.name == name } }
                    ?: ThemeMode.LIGHT,
                hasSeenWelcome = preferences[KEY_SEEN_WELCOME] ?: false,
                serviceAreaId = preferences[KEY_AREA_ID],
                serviceAreaName = preferences[KEY_AREA_NAME],
                deliveryLatitude = preferences[KEY_DELIVERY_LAT],
                deliveryLongitude = preferences[KEY_DELIVERY_LNG],
                deliveryLabel = preferences[KEY_DELIVERY_LABEL],
            )
        }

    /**
     * The mode is stored by enum name, and settings matches it back by name, so renaming a
     * constant makes old stored values read as LIGHT.
     */
    override suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.edit { it[KEY_THEME] = mode.name }
    }

    /**
     * Until this writes a value, settings reports false.
     */
    override suspend fun setHasSeenWelcome(seen: Boolean) {
        dataStore.edit { it[KEY_SEEN_WELCOME] = seen }
    }

    // Changing the service area clears any previously chosen delivery location.
    override suspend fun setServiceArea(id: String, name: String) {
        dataStore.edit {
            it[KEY_AREA_ID] = id
            it[KEY_AREA_NAME] = name
            // The location keys are removed in the same edit as the area write, so no reader sees
            // the new area paired with coordinates from the old one.
            it.remove(KEY_DELIVERY_LAT)
            it.remove(KEY_DELIVERY_LNG)
            it.remove(KEY_DELIVERY_LABEL)
        }
    }

    override suspend fun setDeliveryLocation(
        areaId: String,
        areaName: String,
        latitude: Double,
        longitude: Double,
        label: String?,
    ) {
        // The area and coordinates are written together, so the location keeps the area it was
        // chosen in, and nothing is cleared as in setServiceArea.
        dataStore.edit {
            it[KEY_AREA_ID] = areaId
            it[KEY_AREA_NAME] = areaName
            it[KEY_DELIVERY_LAT] = latitude
            it[KEY_DELIVERY_LNG] = longitude
            // A null or blank label such as "  " removes the key, so settings reports
            // deliveryLabel as null.
            if (label.isNullOrBlank()) it.remove(KEY_DELIVERY_LABEL) else it[KEY_DELIVERY_LABEL] = label
        }
    }

    /**
     * These names identify the stored values on disk, so changing one leaves existing data unread
     * under its old key.
     */
    private companion object {
        val KEY_THEME = stringPreferencesKey("theme_mode")
        val KEY_SEEN_WELCOME = booleanPreferencesKey("has_seen_welcome")
        val KEY_AREA_ID = stringPreferencesKey("service_area_id")
        val KEY_AREA_NAME = stringPreferencesKey("service_area_name")
        val KEY_DELIVERY_LAT = doublePreferencesKey("delivery_latitude")
        val KEY_DELIVERY_LNG = doublePreferencesKey("delivery_longitude")
        val KEY_DELIVERY_LABEL = stringPreferencesKey("delivery_label")
    }
}
