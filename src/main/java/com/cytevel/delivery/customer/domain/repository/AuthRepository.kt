/*
 * Suspend contract for sign-in, registration and the signed-in user's account. isLoggedIn is a
 * Flow, so callers can observe session changes. The other calls return AppResult, and most of them
 * yield the User. Only logout returns no AppResult.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.ImageUpload
import com.cytevel.delivery.customer.domain.model.RegistrationForm
import com.cytevel.delivery.customer.domain.model.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val isLoggedIn: Flow<Boolean>
    suspend fun login(login: String, password: String): AppResult<User>
    suspend fun register(form: RegistrationForm): AppResult<User>
    suspend fun currentUser(): AppResult<User>
    suspend fun requestPasswordReset(email: String): AppResult<Unit>
    /**
     * Takes the new password twice, as newPassword and confirmation, and the result carries no
     * User.
     */
    suspend fun changePassword(
        current: String,
        newPassword: String,
        confirmation: String,
    ): AppResult<Unit>
    suspend fun updateUser(name: String, email: String?, phone: String?): AppResult<User>
    suspend fun updateLocale(locale: String): AppResult<User>
    suspend fun uploadAvatar(image: ImageUpload): AppResult<User>
    suspend fun deleteAvatar(): AppResult<User>
    suspend fun logout()
}
