package com.cytevel.delivery.customer.domain.model

/** How a banner behaves on tap. */
enum class BannerLink { NONE, RESTAURANT, CATEGORY, URL }
