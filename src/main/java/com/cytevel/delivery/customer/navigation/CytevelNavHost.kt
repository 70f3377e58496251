/*
 * Builds the customer app's navigation graph, mapping each route type to one screen and handing
 * that screen callbacks that turn its user actions into back-stack changes on the shared
 * NavHostController. Navigation starts at the splash route, which replaces itself with home. Login
 * and register carry a fromWelcome flag that finishAuth reads to decide between resetting the
 * stack to home and simply returning to the caller. Tab-style jumps go through navigateToTopLevel,
 * which keeps per-tab state. Logout and session-end paths trim the stack before showing welcome or
 * login.
 */
package com.cytevel.delivery.customer.navigation

import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.feature.address.AddressFormScreen
import com.cytevel.delivery.customer.feature.address.AddressListScreen
import com.cytevel.delivery.customer.feature.auth.ForgotPasswordScreen
import com.cytevel.delivery.customer.feature.auth.LoginScreen
import com.cytevel.delivery.customer.feature.auth.RegisterScreen
import com.cytevel.delivery.customer.feature.cart.CartActions
import com.cytevel.delivery.customer.feature.cart.CartScreen
import com.cytevel.delivery.customer.feature.checkout.CheckoutScreen
import com.cytevel.delivery.customer.feature.checkout.PaymentScreen
import com.cytevel.delivery.customer.feature.devtools.DevTools
import com.cytevel.delivery.customer.feature.home.DeliveryLocationScreen
import com.cytevel.delivery.customer.feature.home.HomeActions
import com.cytevel.delivery.customer.feature.home.HomeScreen
import com.cytevel.delivery.customer.feature.onboarding.WelcomeScreen
import com.cytevel.delivery.customer.feature.orders.NotificationsScreen
import com.cytevel.delivery.customer.feature.orders.OrderDetailActions
import com.cytevel.delivery.customer.feature.orders.OrderDetailScreen
import com.cytevel.delivery.customer.feature.orders.OrdersScreen
import com.cytevel.delivery.customer.feature.profile.AccountActions
import com.cytevel.delivery.customer.feature.profile.AccountScreen
import com.cytevel.delivery.customer.feature.profile.ChangePasswordScreen
import com.cytevel.delivery.customer.feature.profile.DeleteAccountScreen
import com.cytevel.delivery.customer.feature.profile.EditProfileScreen
import com.cytevel.delivery.customer.feature.profile.HelpScreen
import com.cytevel.delivery.customer.feature.profile.LegalDocument
import com.cytevel.delivery.customer.feature.profile.LegalScreen
import com.cytevel.delivery.customer.feature.restaurant.RestaurantActions
import com.cytevel.delivery.customer.feature.restaurant.RestaurantScreen
import com.cytevel.delivery.customer.feature.restaurant.ReviewsScreen
import com.cytevel.delivery.customer.feature.search.SearchScreen
import com.cytevel.delivery.customer.feature.splash.SplashScreen

/**
 * onMessage receives a string resource id, so the host can show a message that outlives the screen
 * that raised it; with the default no-op, messages are dropped.
 */
@Composable
fun CytevelNavHost(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    onMessage: (Int) -> Unit = {},
) {
    // Read once during composition so that callbacks which launch system screens, such as
    // notification settings, have a context to call startActivity on.
    val context = LocalContext.current
    NavHost(
        navController = navController,
        startDestination = SplashRoute,
        modifier = modifier,
    ) {
        // Splash is the start destination, so removing it inclusively means back from home leaves
        // the app instead of replaying the splash.
        composable<SplashRoute> {
            SplashScreen(onFinished = {
                navController.navigate(HomeRoute) { popUpTo<SplashRoute> { inclusive = true } }
            })
        }
        // The flag is true only on these welcome paths, so signing in from here resets the stack
        // to home rather than returning to welcome.
        composable<WelcomeRoute> {
            WelcomeScreen(
                onLogin = { navController.navigate(LoginRoute(fromWelcome = true)) },
                onCreateAccount = { navController.navigate(RegisterRoute(fromWelcome = true)) },
                onSkip = {
                    navController.navigate(HomeRoute) {
                        // Skipping removes welcome itself, so back from home does not reopen it.
                        popUpTo<WelcomeRoute> { inclusive = true }
                    }
                },
            )
        }
        // The route is decoded from the entry's arguments, so fromWelcome survives recreation and
        // is forwarded unchanged when the user switches to register.
        composable<LoginRoute> { entry ->
            val route = entry.toRoute<LoginRoute>()
            LoginScreen(
                onBack = navController::popBackStack,
                onLoggedIn = { navController.finishAuth(route.fromWelcome) },
                onRegister = {
                    navController.navigate(RegisterRoute(fromWelcome = route.fromWelcome)) {
                        // Swapping login for register pops login first, so toggling between the
                        // two never stacks them up; one back press leaves the auth pair.
                        popUpTo<LoginRoute> { inclusive = true }
                    }
                },
                onForgotPassword = { navController.navigate(ForgotPasswordRoute) },
            )
        }
        // Mirrors the login destination, with the same fromWelcome forwarding and the same
        // finishAuth ending.
        composable<RegisterRoute> { entry ->
            val route = entry.toRoute<RegisterRoute>()
            RegisterScreen(
                onBack = navController::popBackStack,
                onRegistered = { navController.finishAuth(route.fromWelcome) },
                onLogin = {
                    navController.navigate(LoginRoute(fromWelcome = route.fromWelcome)) {
                        // Same swap rule as login: register is removed before login is pushed.
                        popUpTo<RegisterRoute> { inclusive = true }
                    }
                },
                onOpenTerms = { navController.navigate(LegalRoute("TERMS")) },
                onOpenPrivacy = { navController.navigate(LegalRoute("PRIVACY")) },
            )
        }
        composable<ForgotPasswordRoute> {
            ForgotPasswordScreen(onBack = navController::popBackStack)
        }
        // Home's onSearch picks between two search destinations: a null or blank query opens the
        // search tab, and any other text, for example "pizza", pushes SearchQueryRoute("pizza").
        composable<HomeRoute> {
            HomeScreen(
                HomeActions(
                    onSelectArea = { navController.navigate(DeliveryLocationRoute) },
                    onSearch = { query ->
                        if (query.isNullOrBlank()) navController.navigateToTopLevel(TopLevelDestination.SEARCH)
                        else navController.navigate(SearchQueryRoute(query))
                    },
                    onOpenRestaurant = { navController.navigate(RestaurantRoute(it)) },
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                ),
            )
        }
        // The tab version of search gets no back callback, focuses its input on entry, and is
        // reached only through navigateToTopLevel.
        composable<SearchRoute> {
            SearchScreen(
                onRestaurant = { navController.navigate(RestaurantRoute(it)) },
                focusOnEnter = true,
            )
        }
        // The query version is a pushed screen, so it gets a back callback and no auto-focus.
        composable<SearchQueryRoute> {
            SearchScreen(
                onBack = navController::popBackStack,
                onRestaurant = { navController.navigate(RestaurantRoute(it)) },
            )
        }
        composable<DeliveryLocationRoute> {
            DeliveryLocationScreen(onBack = navController::popBackStack)
        }
        // Opening the cart goes through navigateToTopLevel so it lands on the cart tab instead of
        // a second cart copy. A login request passes fromWelcome = false, so after signing in
        // finishAuth pops back to this restaurant.
        composable<RestaurantRoute> {
            RestaurantScreen(
                RestaurantActions(
                    onBack = navController::popBackStack,
                    onOpenCart = { navController.navigateToTopLevel(TopLevelDestination.CART) },
                    onOpenReviews = { restaurantId, restaurantName ->
                        navController.navigate(ReviewsRoute(restaurantId, restaurantName))
                    },
                    onLoginRequired = { navController.navigate(LoginRoute(fromWelcome = false)) },
                ),
            )
        }
        composable<ReviewsRoute> { entry ->
            val route = entry.toRoute<ReviewsRoute>()
            // Only the name is passed on. The restaurant key stays in the route arguments.
            ReviewsScreen(restaurantName = route.name, onBack = navController::popBackStack)
        }
        composable<OrdersRoute> {
            OrdersScreen(
                onLogin = { navController.navigate(LoginRoute(fromWelcome = false)) },
                onBrowse = { navController.navigateToTopLevel(TopLevelDestination.HOME) },
                onOpenOrder = { navController.navigate(OrderDetailRoute(it)) },
            )
        }
        composable<CartRoute> {
            CartScreen(
                CartActions(
                    onLogin = { navController.navigate(LoginRoute(fromWelcome = false)) },
                    onBrowse = { navController.navigateToTopLevel(TopLevelDestination.HOME) },
                    onOpenRestaurant = { navController.navigate(RestaurantRoute(it)) },
                    onChooseAddress = { navController.navigate(AddressListRoute(selectForCart = true)) },
                    onCheckout = { navController.navigate(CheckoutRoute) },
                ),
            )
        }
        // selectForCart is true when reached from cart or checkout and false from the account
        // screen; the list screen receives it as a plain flag.
        composable<AddressListRoute> { entry ->
            val route = entry.toRoute<AddressListRoute>()
            AddressListScreen(
                selectForCart = route.selectForCart,
                onBack = navController::popBackStack,
                onAdd = { navController.navigate(AddressFormRoute()) },
                onEdit = { navController.navigate(AddressFormRoute(it)) },
            )
        }
        // AddressFormRoute() with no argument is the add path, and the one-argument form is the
        // edit path, as used by the list above.
        composable<AddressFormRoute> {
            AddressFormScreen(onBack = navController::popBackStack)
        }
        // Checkout and cart both open the address list in selection mode, so the user can change
        // the address at either step.
        composable<CheckoutRoute> {
            CheckoutScreen(
                onBack = navController::popBackStack,
                onChooseAddress = { navController.navigate(AddressListRoute(selectForCart = true)) },
                onPlaced = { order ->
                    navController.navigate(OrderDetailRoute(order.id)) {
                        // Not inclusive: everything above home (restaurant, cart, checkout,
                        // address screens) is dropped, and home stays beneath the new order
                        // detail.
                        popUpTo<HomeRoute>()
                    }
                    order.payment?.takeIf { order.awaitsPrepayment }?.let { payment ->
                        navController.navigate(
                            PaymentRoute(paymentId = payment.id, orderId = order.id),
                        )
                    }
                },
            )
        }
        composable<PaymentRoute> {
            PaymentScreen(onDone = navController::popBackStack)
        }
        // The order id is taken from this entry's route, so a payment started here is tied to the
        // order being shown.
        composable<OrderDetailRoute> { entry ->
            val orderId = entry.toRoute<OrderDetailRoute>().id
            OrderDetailScreen(
                OrderDetailActions(
                    onBack = navController::popBackStack,
                    onPay = { paymentId ->
                        navController.navigate(
                            PaymentRoute(paymentId = paymentId, orderId = orderId),
                        )
                    },
                    onOpenRestaurant = { navController.navigate(RestaurantRoute(it)) },
                ),
            )
        }
        composable<NotificationsRoute> {
            NotificationsScreen(
                onBack = navController::popBackStack,
                onOpenOrder = { navController.navigate(OrderDetailRoute(it)) },
            )
        }
        // The account screen holds most of the profile entry points. Legal pages use the same
        // "PRIVACY" and "TERMS" strings as register, which LegalRoute later maps to LegalDocument.
        composable<AccountRoute> {
            AccountScreen(
                AccountActions(
                    onLogin = { navController.navigate(LoginRoute(fromWelcome = false)) },
                    onRegister = { navController.navigate(RegisterRoute(fromWelcome = false)) },
                    onEditProfile = { navController.navigate(EditProfileRoute) },
                    onChangePassword = { navController.navigate(ChangePasswordRoute) },
                    onAddresses = { navController.navigate(AddressListRoute(selectForCart = false)) },
                    onOrders = { navController.navigateToTopLevel(TopLevelDestination.ORDERS) },
                    onNotificationSettings = {
                        context.startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        )
                    },
                    onHelp = { navController.navigate(HelpRoute) },
                    onPrivacy = { navController.navigate(LegalRoute("PRIVACY")) },
                    onTerms = { navController.navigate(LegalRoute("TERMS")) },
                    onDeleteAccount = { navController.navigate(DeleteAccountRoute) },
                    onLoggedOut = {
                        navController.navigate(WelcomeRoute) {
                            // Popping up to the graph id inclusively empties the whole back stack,
                            // so back from welcome exits the app instead of reaching signed-in
                            // screens.
                            popUpTo(navController.graph.id) { inclusive = true }
                        }
                    },
                ),
                extraContent = {
                    if (DevTools.isEnabled) DevTools.EntryButton { navController.navigate(DevToolsRoute) }
                },
            )
        }
        composable<EditProfileRoute> {
            EditProfileScreen(onBack = navController::popBackStack)
        }
        // The message is sent to the host before popping, so it is still shown after this screen
        // leaves composition.
        composable<ChangePasswordRoute> {
            ChangePasswordScreen(
                onBack = navController::popBackStack,
                onChanged = {
                    onMessage(R.string.profile_password_changed)
                    navController.popBackStack()
                },
            )
        }
        // valueOf requires route.document to match a LegalDocument constant name exactly, and
        // throws IllegalArgumentException otherwise; every caller in this graph passes "TERMS" or
        // "PRIVACY".
        composable<LegalRoute> { entry ->
            val route = entry.toRoute<LegalRoute>()
            LegalScreen(
                document = LegalDocument.valueOf(route.document),
                onBack = navController::popBackStack,
            )
        }
        composable<HelpRoute> {
            HelpScreen(onBack = navController::popBackStack)
        }
        composable<DeleteAccountRoute> {
            DeleteAccountScreen(onBack = navController::popBackStack)
        }
        // This destination is reachable only through the entry button, which the account screen
        // shows only while DevTools.isEnabled is true.
        composable<DevToolsRoute> {
            DevTools.Screen(onBack = navController::popBackStack)
        }
    }
}

/**
 * Shared ending for login and register. From welcome, nothing meaningful sits below, so the stack
 * is cleared and home becomes its only entry. Otherwise one pop removes the auth screen and
 * returns to whatever asked for login, such as a restaurant, cart, orders or account.
 */
private fun NavHostController.finishAuth(fromWelcome: Boolean) {
    if (fromWelcome) {
        navigate(HomeRoute) { popUpTo(graph.id) { inclusive = true } }
    } else {
        popBackStack()
    }
}

/** Opens login after the session ends, popping the back stack to home. */
fun NavHostController.navigateToLoginAfterSessionEnd() {
    // fromWelcome is false, so after signing in finishAuth pops back to home, which this
    // navigation leaves directly beneath login.
    navigate(LoginRoute(fromWelcome = false)) {
        popUpTo<HomeRoute>()
        // If login is already on top, no second copy is pushed when several requests report the
        // session end.
        launchSingleTop = true
    }
}

/**
 * Used for every tab switch, whether it comes from a screen callback or, presumably, a bottom bar.
 * Each switch trims the stack back to home, so at most home plus one tab's stack is live at a
 * time.
 */
fun NavHostController.navigateToTopLevel(destination: TopLevelDestination) {
    navigate(destination.route) {
        // Non-inclusive pop to home. saveState keeps the state of the entries it removes, so
        // switching from cart to orders and back to cart restores the cart tab as it was.
        popUpTo<HomeRoute> {
            saveState = true
        }
        // Reselecting the current tab does not push a duplicate, and restoreState brings back
        // whatever state was saved for the target tab.
        launchSingleTop = true
        restoreState = true
    }
}
