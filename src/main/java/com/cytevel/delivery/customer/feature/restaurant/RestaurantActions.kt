package com.cytevel.delivery.customer.feature.restaurant

/** Bundled callbacks for the restaurant screen. */
class RestaurantActions(
    val onBack: () -> Unit,
    val onOpenCart: () -> Unit,
    /** Opens the reviews of one restaurant ({id, name}). */
    val onOpenReviews: (restaurantId: String, restaurantName: String) -> Unit,
    /** Called when an action needs the user to log in. */
    val onLoginRequired: () -> Unit,
)
