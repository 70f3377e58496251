package com.cytevel.delivery.customer.core.ui.theme

import androidx.compose.material3.Shapes

/** The Material baseline shape scale; screens read its roles through MaterialTheme.shapes. */
val CytevelShapes = Shapes()
