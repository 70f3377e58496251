/*
 * Holds one banner's optional texts, image and colour, with a BannerLink and an optional link
 * value.
 */
package com.cytevel.delivery.customer.domain.model

data class Banner(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val ctaLabel: String?,
    val imageUrl: String?,
    val backgroundColor: String?,
    val link: BannerLink,
    val linkValue: String?,
)
