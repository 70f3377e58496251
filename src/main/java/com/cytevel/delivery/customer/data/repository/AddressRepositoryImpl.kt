/*
 * Implements the address repository over AddressApi: each method runs its call through ApiCaller,
 * maps a successful DTO payload to the domain Address and returns a Failure unchanged. Create and
 * update first turn the AddressForm into a request, trimming text, normalizing the phone and
 * sending blank optional fields as null.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.remote.dto.AddressDto
import com.cytevel.delivery.customer.domain.model.Address
import com.cytevel.delivery.customer.domain.model.AddressForm
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import javax.inject.Inject

/**
 * The class keeps no state between calls; everything it needs is injected.
 */
class AddressRepositoryImpl @Inject constructor(
    private val api: AddressApi,
    private val apiCaller: ApiCaller,
) : AddressRepository {

    /**
     * An empty list maps to an empty list. The Failure branch type-checks because Failure is not
     * tied to the payload type.
     */
    override suspend fun addresses(): AppResult<List<Address>> =
        when (val result = apiCaller.data { api.addresses() }) {
            is AppResult.Success -> AppResult.Success(result.data.map(AddressDto::toDomain))
            is AppResult.Failure -> result
        }

    /**
     * Example: a form with label " Home " and note "  " is sent with label "Home" and note null.
     */
    override suspend fun create(form: AddressForm): AppResult<Address> =
        when (val result = apiCaller.data { api.create(form.toRequest()) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    override suspend fun update(id: String, form: AddressForm): AppResult<Address> =
        when (val result = apiCaller.data { api.update(id, form.toRequest()) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Uses apiCaller.unit instead of data, so only success or failure is reported and no payload
     * is mapped.
     */
    override suspend fun delete(id: String): AppResult<Unit> = apiCaller.unit { api.delete(id) }

    override suspend fun setDefault(id: String): AppResult<Address> =
        when (val result = apiCaller.data { api.setDefault(id) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    // Trims text fields and sends blank optional fields as null.
    private fun AddressForm.toRequest() = AddressRequestDto(
        label = label.trim(),
        recipientName = recipientName.trim(),
        phone = phone.let(Validators::normalizePhone),
        address = address.trim(),
        province = province?.trim()?.ifEmpty { null },
        district = district?.trim()?.ifEmpty { null },
        subdistrict = subdistrict?.trim()?.ifEmpty { null },
        postalCode = postalCode?.trim()?.ifEmpty { null },
        latitude = latitude,
        longitude = longitude,
        note = note?.trim()?.ifEmpty { null },
        isDefault = isDefault,
    )
}
