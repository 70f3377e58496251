package com.cytevel.delivery.customer.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.cytevel.delivery.customer.di.SessionDataStore
import java.io.IOException
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Keeps the session in the "session" preferences file, the access token encrypted by [cipher].
 * A token that no longer decrypts reads as no session.
 */
@Singleton
class DataStoreSessionStore @Inject constructor(
    @SessionDataStore private val dataStore: DataStore<Preferences>,
    private val cipher: TokenCipher,
) : SessionStore {

    override val session: Flow<Session?> = dataStore.data
        .catch { error -> if (error is IOException) emit(emptyPreferences()) else throw error }
        .map { it.toSession() }
        .distinctUntilChanged()

    override suspend fun current(): Session? = session.first()

    override suspend fun save(session: Session) {
        val token = cipher.encrypt(session.accessToken)
        dataStore.edit {
            it[KEY_TOKEN] = token
            it[KEY_EXPIRES_AT] = session.expiresAt.toEpochMilli()
            it[KEY_USER_ID] = session.userId
        }
    }

    override suspend fun clear() {
        dataStore.edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_EXPIRES_AT)
            it.remove(KEY_USER_ID)
        }
    }

    override fun accessTokenBlocking(): String? = runBlocking { current()?.accessToken }

    private fun Preferences.toSession(): Session? {
        val token = this[KEY_TOKEN] ?: return null
        val expiresAt = this[KEY_EXPIRES_AT] ?: return null
        val userId = this[KEY_USER_ID] ?: return null
        val accessToken = runCatching { cipher.decrypt(token) }.getOrNull() ?: return null
        return Session(accessToken, Instant.ofEpochMilli(expiresAt), userId)
    }

    private companion object {
        val KEY_TOKEN = stringPreferencesKey("access_token")
        val KEY_EXPIRES_AT = longPreferencesKey("expires_at")
        val KEY_USER_ID = stringPreferencesKey("user_id")
    }
}
