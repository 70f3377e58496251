/*
 * Suspend contract for a user's saved addresses. It covers listing them, creating and editing them
 * from an AddressForm, choosing the default and deleting them, with each result wrapped in
 * AppResult.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.Address
import com.cytevel.delivery.customer.domain.model.AddressForm

interface AddressRepository {
    suspend fun addresses(): AppResult<List<Address>>
    suspend fun create(form: AddressForm): AppResult<Address>
    suspend fun update(id: String, form: AddressForm): AppResult<Address>
    suspend fun setDefault(id: String): AppResult<Address>
    suspend fun delete(id: String): AppResult<Unit>
}
