/*
 * MAIN is the only start destination the resolver can return.
 */
package com.cytevel.delivery.customer.domain.usecase

enum class StartDestination {
    MAIN,
}
