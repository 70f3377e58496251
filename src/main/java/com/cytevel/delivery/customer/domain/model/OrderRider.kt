/*
 * Holds the rider's contact and vehicle details, any of which may be null.
 */
package com.cytevel.delivery.customer.domain.model

data class OrderRider(
    val name: String?,
    val phone: String?,
    val vehicleType: String?,
    val vehiclePlate: String?,
)
