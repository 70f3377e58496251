package com.cytevel.delivery.customer.domain.model

/**
 * Sort orders offered by the restaurant browse; [apiValue] is the value the
 * API expects for each.
 */
enum class RestaurantSort(val apiValue: String) {
    /**
     * Recommended is requested from the API as a rating sort.
     */
    RECOMMENDED("rating"),
    NEAREST("distance"),
    NAME("name"),
    NEWEST("newest"),
}
