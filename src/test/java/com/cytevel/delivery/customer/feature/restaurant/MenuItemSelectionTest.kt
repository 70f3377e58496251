/*
 * Unit tests of the rules MenuItemSelection applies while a menu item is configured: required
 * groups, each group's maximum, preselected defaults, and the quantity and note limits. The
 * helpers build groups with minSelect 0 and zero-priced options, so only the selection rules
 * affect the results. Each toggle, withQuantity and withNote returns a selection that the test
 * keeps and checks.
 */
package com.cytevel.delivery.customer.feature.restaurant

import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.MenuOption
import com.cytevel.delivery.customer.domain.model.OptionGroup
import com.cytevel.delivery.customer.domain.model.SelectionType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuItemSelectionTest {

    /**
     * Each id doubles as the option's name; only ids listed in defaults are marked isDefault.
     */
    private fun options(vararg ids: String, defaults: Set<String> = emptySet()) =
        ids.map { MenuOption(it, it, BigDecimal.ZERO, isDefault = it in defaults) }

    private fun group(id: String, type: SelectionType, required: Boolean, max: Int?, options: List<MenuOption>) =
        OptionGroup(id, id, type, required, minSelect = 0, maxSelect = max, options = options)

    private fun item(vararg groups: OptionGroup) =
        MenuItem("f1", "r1", "Pad Thai", null, null, BigDecimal("60"), null, "THB", true, false, groups.toList())

    @Test
    fun aRequiredGroupMustBeChosenBeforeTheItemIsValid() {
        val size = group("size", SelectionType.SINGLE, required = true, max = null, options = options("s", "l"))
        val selection = MenuItemSelection.initial(item(size))
        // A required single-choice group with no default is reported as incomplete.
        assertEquals(listOf(size), selection.incompleteGroups)
        assertFalse(selection.isValid)
        assertTrue(selection.toggle(size, "l").isValid)
    }

    @Test
    fun choicesStayWithinTheGroupsMinAndMax() {
        val toppings = group("top", SelectionType.MULTIPLE, required = false, max = 2, options = options("a", "b", "c"))
        val size = group("size", SelectionType.SINGLE, required = true, max = null, options = options("s", "l"))
        var selection = MenuItemSelection.initial(item(toppings, size))
        // With max 2, the third toggle is ignored, so "c" never joins "a" and "b".
        selection = selection.toggle(toppings, "a").toggle(toppings, "b").toggle(toppings, "c")
        assertEquals(listOf("a", "b"), selection.optionIds)
        // A single choice replaces the earlier one; re-tapping a required choice keeps it.
        selection = selection.toggle(size, "s").toggle(size, "l").toggle(size, "l")
        assertEquals(listOf("a", "b", "l"), selection.optionIds)
    }

    @Test
    fun defaultsArePreselectedUpToTheGroupsMax() {
        val toppings = group("top", SelectionType.MULTIPLE, false, max = 2, options = options("a", "b", "c", defaults = setOf("a", "b", "c")))
        val sauce = group("sauce", SelectionType.SINGLE, false, max = 3, options = options("x", "y", defaults = setOf("x", "y")))
        // Toppings keep only "a" and "b" under max 2; sauce is single-choice, so only "x" is kept
        // despite its max of 3.
        assertEquals(listOf("a", "b", "x"), MenuItemSelection.initial(item(toppings, sauce)).optionIds)
    }

    @Test
    fun quantityIsClampedBetween1And99() {
        val selection = MenuItemSelection.initial(item())
        // 0 is raised to 1 and 150 is lowered to 99.
        assertEquals(1, selection.withQuantity(0).quantity)
        assertEquals(99, selection.withQuantity(150).quantity)
    }

    @Test
    fun theNoteIsCutAt255Characters() {
        // A 300-character note is cut down to 255 characters.
        assertEquals(255, MenuItemSelection.initial(item()).withNote("x".repeat(300)).note.length)
    }
}
