/*
 * Defines two selection modes, SINGLE and MULTIPLE, with no further behaviour.
 */
package com.cytevel.delivery.customer.domain.model

enum class SelectionType { SINGLE, MULTIPLE }
