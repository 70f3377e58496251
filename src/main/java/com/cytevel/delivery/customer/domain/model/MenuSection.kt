/*
 * Named, immutable grouping of MenuItem entries, kept in list order.
 */
package com.cytevel.delivery.customer.domain.model

data class MenuSection(
    val id: String,
    val name: String,
    val items: List<MenuItem>,
)
