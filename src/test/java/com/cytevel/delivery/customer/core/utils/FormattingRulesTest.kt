/*
 * Plain JUnit checks of the pure helpers: Validators, MoneyFormatter, DateTimeFormatting and
 * ReverbConfig's path normalization, each probed with inputs on both sides of a rule.
 */
package com.cytevel.delivery.customer.core.utils

import com.cytevel.delivery.customer.core.network.ReverbConfig
import java.math.BigDecimal
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FormattingRulesTest {

    @Test
    fun validatorsAcceptFormattedPhonesAndRejectWeakPasswords() {
        // Spaces, dashes and a leading plus are accepted, but parentheses are not.
        assertTrue(Validators.isValidPhone("+66 81-234-5678"))
        assertFalse(Validators.isValidPhone("(081) 234 5678"))
        // Surrounding spaces are tolerated; a domain without a dot fails.
        assertTrue(Validators.isValidEmail(" somchai@example.co.th "))
        assertFalse(Validators.isValidEmail("somchai@example"))
        // Letters only fail, and so does the seven-character mix; Thai letters count as letters in
        // the passing case.
        assertFalse(Validators.isValidPassword("abcdefgh"))
        assertFalse(Validators.isValidPassword("abc1234"))
        assertTrue(Validators.isValidPassword("ข้าวผัด12"))
    }

    @Test
    fun moneyIsRoundedWithTheSignBeforeTheSymbol() {
        assertEquals("฿89", MoneyFormatter.format(BigDecimal("89.00")))
        // 1234.499 rounds to 1234.50, so two places are shown when the fraction is not zero, while
        // 89.00 shows none.
        assertEquals("฿1,234.50", MoneyFormatter.format(BigDecimal("1234.499")))
        assertEquals("-฿50", MoneyFormatter.format(BigDecimal("-50")))
        // -0.004 rounds to zero and loses its minus sign.
        assertEquals("฿0", MoneyFormatter.format(BigDecimal("-0.004")))
        // Other currency codes are uppercased and placed before the amount with a space.
        assertEquals("EUR 12", MoneyFormatter.format(BigDecimal("12"), "eur"))
        // Adjustments carry an explicit plus for positive amounts.
        assertEquals("+฿20", MoneyFormatter.formatAdjustment(BigDecimal("20")))
        assertNull(MoneyFormatter.parse(" "))
    }

    @Test
    fun datesShowTheInstantInTheZoneAndThaiUsesBuddhistEra() {
        val at = OffsetDateTime.of(2026, 5, 7, 9, 0, 0, 0, ZoneOffset.UTC)
        val bangkok = ZoneOffset.ofHours(7)
        // 09:00 at UTC shown in UTC+7 is 16:00.
        assertEquals("7 May 2026, 16:00", DateTimeFormatting.formatDateTime(at, Locale.UK, bangkok))
        // The Thai locale writes the year in the Buddhist era, 543 above the Gregorian year.
        assertTrue(DateTimeFormatting.formatLocalDate(LocalDate.of(2026, 5, 12), Locale("th", "TH")).endsWith("2569"))
        // A timestamp without an offset parses to null.
        assertNull(DateTimeFormatting.parse("2025-05-12T09:00:00"))
    }

    @Test
    fun reverbPathIsNormalized() {
        // Spaces and the outer slashes are trimmed to one leading slash, and a lone slash becomes
        // empty.
        assertEquals("/ws", ReverbConfig("h", 80, "http", "k", " /ws/ ").normalizedPath)
        assertEquals("", ReverbConfig("h", 80, "http", "k", " / ").normalizedPath)
    }
}
