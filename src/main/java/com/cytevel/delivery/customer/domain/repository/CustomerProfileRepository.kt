/*
 * Suspend contract for reading and updating the customer profile. update takes a nullable birth
 * date and gender and returns the profile in AppResult.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.CustomerProfile
import com.cytevel.delivery.customer.domain.model.Gender
import java.time.LocalDate

interface CustomerProfileRepository {
    suspend fun profile(): AppResult<CustomerProfile>
    suspend fun update(birthDate: LocalDate?, gender: Gender?): AppResult<CustomerProfile>
}
