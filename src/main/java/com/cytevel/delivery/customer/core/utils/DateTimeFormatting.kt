package com.cytevel.delivery.customer.core.utils

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.chrono.ThaiBuddhistChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Locale-aware formatting of ISO-8601 date/time values.
 *
 * Thai locales render in the Buddhist-Era calendar.
 */
object DateTimeFormatting {

    /** Parses an ISO-8601 timestamp carrying an offset (e.g. `2025-05-12T09:00:00Z`). */
    fun parse(iso: String?): OffsetDateTime? = iso?.let {
        // Unparseable input, including a timestamp without an offset, returns null instead of
        // throwing.
        try {
            OffsetDateTime.parse(it)
        } catch (_: DateTimeParseException) {
            null
        }
    }

    /** "7 May 2026, 09:00" — date and time. */
    fun formatDateTime(value: OffsetDateTime, locale: Locale, zone: ZoneId = ZoneId.systemDefault()): String {
        // Thai appends 'น.' and drops the comma.
        val pattern = if (isThai(locale)) "d MMM yyyy HH:mm 'น.'" else "d MMM yyyy, HH:mm"
        // Shows the same instant in zone: 09:00Z in Asia/Bangkok (+07:00) prints 16:00.
        return formatter(locale, pattern).format(value.atZoneSameInstant(zone))
    }

    /** "7 May 2026" — a date with no time. */
    fun formatDate(value: OffsetDateTime, locale: Locale, zone: ZoneId = ZoneId.systemDefault()): String =
        formatter(locale, "d MMM yyyy").format(value.atZoneSameInstant(zone))

    /** "12 May 2026" — a calendar date with no time. */
    fun formatLocalDate(value: LocalDate, locale: Locale): String =
        formatter(locale, "d MMMM yyyy").format(value)

    /** "09:00" / "09:00 น." — clock time only. */
    fun formatTime(value: OffsetDateTime, locale: Locale, zone: ZoneId = ZoneId.systemDefault()): String {
        val pattern = if (isThai(locale)) "HH:mm 'น.'" else "HH:mm"
        return formatter(locale, pattern).format(value.atZoneSameInstant(zone))
    }

    private fun formatter(locale: Locale, pattern: String): DateTimeFormatter {
        val formatter = DateTimeFormatter.ofPattern(pattern, locale)
        // Buddhist Era adds 543 years: 2026 prints as 2569.
        return if (isThai(locale)) formatter.withChronology(ThaiBuddhistChronology.INSTANCE) else formatter
    }

    /**
     * Compares language only, so th and th-TH both qualify.
     */
    private fun isThai(locale: Locale) = locale.language == "th"
}
