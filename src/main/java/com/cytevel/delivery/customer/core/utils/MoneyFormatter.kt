package com.cytevel.delivery.customer.core.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Single responsibility: render amounts for the store/menu UI. Default currency is THB, with
 * `currencyCode` overridable by callers.
 */
object MoneyFormatter {

    /**
     * Fixed-point with thousands separators, rounded to two decimals; whole amounts drop the
     * decimals — `฿89`, `฿1,234`, `฿1,234.50`. Output does not vary by device locale: fixed
     * symbols plus [Locale.US] separators are used instead of on-device [java.text.NumberFormat].
     */
    fun format(amount: BigDecimal, currencyCode: String = "THB"): String {
        // Rounding first decides both pattern and sign: 1234.499 prints "฿1,234.50", and -0.004
        // becomes zero and prints "฿0" with no minus.
        val rounded = amount.setScale(2, RoundingMode.HALF_UP)
        // 89.00 strips to scale 0, so it prints "฿89".
        val pattern = if (rounded.stripTrailingZeros().scale() <= 0) "#,##0" else "#,##0.00"
        // The absolute value puts the minus before the symbol: "-฿50", not "฿-50".
        val digits = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).format(rounded.abs())
        val sign = if (rounded.signum() < 0) "-" else ""
        return sign + symbolOf(currencyCode) + digits
    }

    /** Signed for adjusters: `+฿20` and `-฿50`. */
    fun formatAdjustment(amount: BigDecimal, currencyCode: String = "THB"): String =
        if (amount.signum() > 0) "+" + format(amount, currencyCode) else format(amount, currencyCode)

    /** Null for blank/unparseable input. */
    fun parse(raw: String?): BigDecimal? = raw?.trim()?.ifEmpty { null }?.toBigDecimalOrNull()

    /**
     * Unknown codes print uppercased with a space, e.g. "eur" gives "EUR 12".
     */
    private fun symbolOf(currencyCode: String): String = when (currencyCode.uppercase(Locale.ROOT)) {
        "THB" -> "฿"
        "LAK" -> "₭"
        "USD" -> "$"
        else -> "${currencyCode.uppercase(Locale.ROOT)} "
    }
}
