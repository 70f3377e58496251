/*
 * Holds a customer's choices for one menu item as a map from option group id to chosen option ids,
 * plus quantity and note. initial seeds the default options, while toggle, withQuantity and
 * withNote each return an updated copy instead of changing this one. The derived properties check
 * each group's minimum and price the whole selection.
 */
package com.cytevel.delivery.customer.feature.restaurant

import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.OptionGroup
import com.cytevel.delivery.customer.domain.model.SelectionType
import java.math.BigDecimal

/**
 * Option selection for one menu item — group id → selected option ids,
 * plus quantity & note.
 */
data class MenuItemSelection(
    val item: MenuItem,
    val selected: Map<String, Set<String>>,
    val quantity: Int = 1,
    val note: String = "",
) {
    /**
     * Follows the item's group and option order rather than set order, and drops any selected id
     * that matches no option of the item.
     */
    val optionIds: List<String>
        get() = item.optionGroups.flatMap { group ->
            val chosen = selected[group.id].orEmpty()
            group.options.filter { it.id in chosen }.map { it.id }
        }

    /** Groups whose min isn't satisfied yet. */
    val incompleteGroups: List<OptionGroup>
        get() = item.optionGroups.filter { group -> selected[group.id].orEmpty().size < group.effectiveMin }

    val isValid: Boolean get() = item.isOrderable && incompleteGroups.isEmpty()

    /** Estimated total: base price plus option adjustments, times quantity. */
    val estimatedTotal: BigDecimal
        get() {
            val adjustment =
                item.optionGroups
                    .flatMap { group ->
                        val chosen = selected[group.id].orEmpty()
                        // Only options that exist on the item count, so stale ids add nothing.
                        // Example: price 8.00, chosen options +1.50 and +0.50, quantity 2 gives
                        // (8.00 + 2.00) × 2 = 20.00.
                        group.options.filter { it.id in chosen }.map { it.priceAdjustment }
                    }.fold(BigDecimal.ZERO) { acc, price -> acc + price }
            return (item.price + adjustment) * BigDecimal(quantity)
        }

    fun isSelected(
        groupId: String,
        optionId: String,
    ): Boolean = optionId in selected[groupId].orEmpty()

    /** Tap an option under single- or multiple-choice rules and the group's max. */
    fun toggle(
        group: OptionGroup,
        optionId: String,
    ): MenuItemSelection {
        val current = selected[group.id].orEmpty()
        val updated =
            if (group.selectionType == SelectionType.SINGLE) {
                // Re-tapping a chosen option clears it only when min is 0.
                if (optionId in current && group.effectiveMin == 0) emptySet() else setOf(optionId)
            } else {
                when {
                    optionId in current -> current - optionId
                    // A multiple-choice group already at its max ignores taps on new options, but
                    // the branch above still lets chosen options be removed.
                    group.effectiveMax != null && current.size >= group.effectiveMax!! -> current
                    else -> current + optionId
                }
            }
        // Replaces only this group's entry, so other groups keep their selections.
        return copy(selected = selected + (group.id to updated))
    }

    /**
     * Out-of-range values are clamped rather than rejected, e.g. 0 becomes 1 and 150 becomes 99.
     */
    fun withQuantity(value: Int): MenuItemSelection = copy(quantity = value.coerceIn(MIN_QUANTITY, MAX_QUANTITY))

    fun withNote(value: String): MenuItemSelection = copy(note = value.take(MAX_NOTE_LENGTH))

    companion object {
        const val MIN_QUANTITY = 1
        const val MAX_QUANTITY = 99
        const val MAX_NOTE_LENGTH = 255

        /**
         * Initial selection — default options pre-picked, truncated to the
         * group's effective max.
         */
        fun initial(item: MenuItem): MenuItemSelection {
            val selected =
                item.optionGroups.associate { group ->
                    val defaults = group.options.filter { it.isDefault }.map { it.id }
                    val max = group.effectiveMax
                    // Example: three defaults with effectiveMax 1 keep only the first default in
                    // option order.
                    group.id to (if (max != null) defaults.take(max) else defaults).toSet()
                }
            return MenuItemSelection(item = item, selected = selected)
        }
    }
}
