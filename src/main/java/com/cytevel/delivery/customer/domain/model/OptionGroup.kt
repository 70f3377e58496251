package com.cytevel.delivery.customer.domain.model

/**
 * A required group with minSelect 0 gets effectiveMin 1; a SINGLE group with maxSelect 3 gets
 * effectiveMax 1.
 */
data class OptionGroup(
    val id: String,
    val name: String,
    val selectionType: SelectionType,
    val isRequired: Boolean,
    val minSelect: Int,
    val maxSelect: Int?,
    val options: List<MenuOption>,
) {
    /** Minimum selections; at least one when the group is required. */
    val effectiveMin: Int
        get() = if (isRequired) maxOf(1, minSelect) else minSelect

    /** Maximum selections allowed. SINGLE groups always coerce to 1. */
    val effectiveMax: Int?
        get() = if (selectionType == SelectionType.SINGLE) 1 else maxSelect
}
