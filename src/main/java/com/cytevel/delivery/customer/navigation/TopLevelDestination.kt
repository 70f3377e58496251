/*
 * Lists the app's top-level destinations and gives each one a route object, the route's class, a
 * string resource for its label, and a filled and an outlined icon for its selected and unselected
 * states. The route object is the value to navigate to, and the class lets the current destination
 * be matched by type.
 */
package com.cytevel.delivery.customer.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.ui.graphics.vector.ImageVector
import com.cytevel.delivery.customer.R
import kotlin.reflect.KClass

/** The five customer top-level destinations. */
enum class TopLevelDestination(
    val route: Any,
    val routeClass: KClass<*>,
    val labelRes: Int,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
) {
    /**
     * Each entry gives its route object and that object's class separately, so both must name the
     * same type or matching by class will not agree with navigation.
     */
    HOME(HomeRoute, HomeRoute::class, R.string.nav_home, Icons.Filled.Home, Icons.Outlined.Home),
    SEARCH(SearchRoute, SearchRoute::class, R.string.nav_search, Icons.Filled.Search, Icons.Outlined.Search),
    /**
     * These auto-mirrored receipt icons flip horizontally in right-to-left layouts.
     */
    ORDERS(OrdersRoute, OrdersRoute::class, R.string.nav_orders, Icons.AutoMirrored.Filled.ReceiptLong, Icons.AutoMirrored.Outlined.ReceiptLong),
    CART(CartRoute, CartRoute::class, R.string.nav_cart, Icons.Filled.ShoppingCart, Icons.Outlined.ShoppingCart),
    ACCOUNT(AccountRoute, AccountRoute::class, R.string.nav_account, Icons.Filled.Person, Icons.Outlined.Person),
}
