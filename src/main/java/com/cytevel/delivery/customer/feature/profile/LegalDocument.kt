package com.cytevel.delivery.customer.feature.profile

/** The legal documents the user can open. */
enum class LegalDocument { PRIVACY, TERMS }
