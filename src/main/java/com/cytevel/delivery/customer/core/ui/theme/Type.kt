package com.cytevel.delivery.customer.core.ui.theme

import androidx.compose.material3.Typography

/** The Material baseline type scale; screens read its roles through MaterialTheme.typography. */
val CytevelTypography = Typography()
