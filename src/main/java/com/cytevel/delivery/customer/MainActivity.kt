package com.cytevel.delivery.customer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cytevel.delivery.customer.core.datastore.ThemeMode
import com.cytevel.delivery.customer.core.network.auth.SessionEndReason
import com.cytevel.delivery.customer.core.notification.OrderNotifications
import com.cytevel.delivery.customer.core.ui.component.OfflineBanner
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.navigation.CytevelNavHost
import com.cytevel.delivery.customer.navigation.OrderDetailRoute
import com.cytevel.delivery.customer.navigation.SplashRoute
import com.cytevel.delivery.customer.navigation.TabBadges
import com.cytevel.delivery.customer.navigation.TopLevelDestination
import com.cytevel.delivery.customer.navigation.navigateToLoginAfterSessionEnd
import com.cytevel.delivery.customer.navigation.navigateToTopLevel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * The only activity: the starting window, the theme, the navigation host with its bottom bar,
 * and the orders that notification taps ask for.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private val appViewModel: AppViewModel by viewModels()

    /** Denial only keeps tray notifications hidden; nothing else depends on the answer. */
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The starting window (Theme_Cytevel_Starting) must be replaced before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A recreated activity still carries the intent it was started with, so only a fresh
        // start reads its order id.
        if (savedInstanceState == null) {
            openOrderFrom(intent)
            requestNotificationPermission()
        }
        setContent {
            val uiState by appViewModel.uiState.collectAsStateWithLifecycle()
            val darkTheme = when (uiState.themeMode) {
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }
            CytevelTheme(darkTheme = darkTheme) {
                CytevelApp(
                    appViewModel = appViewModel,
                    isOffline = uiState.isOffline,
                    badges = TabBadges(
                        cartCount = uiState.cartCount,
                        unreadNotifications = uiState.unreadNotifications,
                    ),
                )
            }
        }
    }

    /** singleTop: a tap on a notification while the app is open arrives here. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openOrderFrom(intent)
    }

    private fun openOrderFrom(intent: Intent?) {
        intent?.getStringExtra(OrderNotifications.EXTRA_ORDER_ID)?.let(appViewModel::openOrder)
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

@Composable
private fun CytevelApp(
    appViewModel: AppViewModel,
    isOffline: Boolean,
    badges: TabBadges,
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    // Held here rather than by a screen, so a message outlives the screen that raised it.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val onMessage: (Int) -> Unit = { resId ->
        scope.launch { snackbarHostState.showSnackbar(context.getString(resId)) }
    }

    val backStackEntry by navController.currentBackStackEntryAsState()
    val destination = backStackEntry?.destination

    // sessionEnded is a channel with a single consumer, so it is collected only here.
    LaunchedEffect(appViewModel) {
        appViewModel.sessionEnded.collect { reason ->
            onMessage(
                when (reason) {
                    SessionEndReason.REVOKED -> R.string.session_revoked
                    SessionEndReason.ACCOUNT_INACTIVE -> R.string.error_account_inactive
                    // LOGGED_OUT is never sent on this flow.
                    SessionEndReason.EXPIRED, SessionEndReason.LOGGED_OUT -> R.string.error_session_expired
                },
            )
            navController.navigateToLoginAfterSessionEnd()
        }
    }

    // Splash replaces itself (and anything above it) with Home, so an order is opened only once
    // splash has gone.
    val pendingOrderId by appViewModel.pendingOrderId.collectAsStateWithLifecycle()
    val pastSplash = destination != null && !destination.hasRoute(SplashRoute::class)
    LaunchedEffect(pendingOrderId, pastSplash) {
        val orderId = pendingOrderId
        if (orderId != null && pastSplash) {
            navController.navigate(OrderDetailRoute(orderId))
            appViewModel.onPendingOrderHandled()
        }
    }

    val onTopLevel = TopLevelDestination.entries.any { tab ->
        destination?.hierarchy?.any { it.hasRoute(tab.routeClass) } == true
    }
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            if (onTopLevel) {
                NavigationBar {
                    TopLevelDestination.entries.forEach { tab ->
                        val selected = destination?.hierarchy?.any { it.hasRoute(tab.routeClass) } == true
                        val count = badges.countFor(tab)
                        NavigationBarItem(
                            selected = selected,
                            onClick = { navController.navigateToTopLevel(tab) },
                            icon = {
                                BadgedBox(
                                    badge = {
                                        // Capped like the bell on Home.
                                        if (count > 0) Badge { Text(if (count > 99) "99+" else count.toString()) }
                                    },
                                ) {
                                    Icon(
                                        imageVector = if (selected) tab.selectedIcon else tab.unselectedIcon,
                                        contentDescription = null,
                                    )
                                }
                            },
                            label = { Text(stringResource(tab.labelRes)) },
                        )
                    }
                }
            }
        },
    ) { inner ->
        // The bars' insets are consumed here, so screens that pad themselves for the system bars
        // or the keyboard add only what is left.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .consumeWindowInsets(inner),
        ) {
            OfflineBanner(visible = isOffline)
            CytevelNavHost(
                navController = navController,
                modifier = Modifier.weight(1f),
                onMessage = onMessage,
            )
        }
    }
}

/** The cart tab shows the cart's item count; home, where the bell is, shows unread notifications. */
private fun TabBadges.countFor(tab: TopLevelDestination): Int = when (tab) {
    TopLevelDestination.CART -> cartCount
    TopLevelDestination.HOME -> unreadNotifications
    else -> 0
}
