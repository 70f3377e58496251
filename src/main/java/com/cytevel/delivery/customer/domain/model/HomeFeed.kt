/*
 * Groups the banners, categories, featured restaurant cards and popular menus of one feed.
 */
package com.cytevel.delivery.customer.domain.model

data class HomeFeed(
    val banners: List<Banner>,
    val categories: List<HomeCategory>,
    val featured: List<RestaurantCard>,
    val popularMenus: List<PopularMenu>,
)
