/*
 * Holds a category's id and name with an optional icon URL and emoji.
 */
package com.cytevel.delivery.customer.domain.model

data class HomeCategory(
    val id: String,
    val name: String,
    val iconUrl: String?,
    val emoji: String?,
)
