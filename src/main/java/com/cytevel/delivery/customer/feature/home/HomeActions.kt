package com.cytevel.delivery.customer.feature.home

/**
 * Navigation callbacks the Home tab needs to route out of the shell, bundled so the
 * tab takes one parameter instead of a list of lambdas.
 */
class HomeActions(
    val onSelectArea: () -> Unit,
    val onSearch: (query: String?) -> Unit,
    val onOpenRestaurant: (id: String) -> Unit,
    val onOpenNotifications: () -> Unit,
)
