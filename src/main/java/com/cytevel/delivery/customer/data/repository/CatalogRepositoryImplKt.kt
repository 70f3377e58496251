@file:JvmName("CatalogRepositoryImplKt")

package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppError

/**
 * True for connectivity failures: no connection, unreachable server or timeout.
 */
fun AppError.isConnectivity(): Boolean =
    this == AppError.NoConnection ||
        this == AppError.Unreachable ||
        this == AppError.Timeout
