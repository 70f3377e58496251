/*
 * Renders a cart price breakdown as labelled amount rows with a bold total below, and builds those
 * rows from a CartQuote. quoteRows fixes the display order and marks which lines are discounts.
 * PriceSummary drops the zero rows that ask to be hidden and formats each amount with
 * MoneyFormatter in the one currencyCode. It draws the divider and total only when a total exists.
 * While loading with no total yet, three skeleton bars replace the whole list.
 */
package com.cytevel.delivery.customer.feature.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.SkeletonBox
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.domain.model.CartQuote

import java.math.BigDecimal

/**
 * The currencyCode applies to every row and to the total, and totalLabelRes lets a caller rename
 * the bold total line.
 */
@Composable
fun PriceSummary(
    rows: List<PriceRow>,
    total: BigDecimal?,
    currencyCode: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    totalLabelRes: Int = R.string.price_total,
) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
    ) {
        // Skeletons need both conditions, so a reload that still has a total keeps showing the
        // previous rows and total instead of flashing placeholders.
        if (isLoading && total == null) {
            repeat(3) { SkeletonBox(Modifier.fillMaxWidth().height(18.dp)) }
        } else {
            // signum() treats 0 and 0.00 alike, which BigDecimal.equals would not. Rows without
            // hideWhenZero still show a zero amount.
            rows.filterNot { it.hideWhenZero && it.amount.signum() == 0 }.forEach { row ->
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        stringResource(row.labelRes),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Every amount goes through abs(), so the sign shown comes from the negative
                    // flag or a negative amount. A discount of 5 or -5 both render as "-" plus the
                    // formatted 5, and so does a rounding adjustment of -5.
                    val prefix = if (row.negative || row.amount.signum() < 0) "-" else ""
                    // The success colour follows only the negative flag, so a rounding adjustment
                    // of -5 gets the "-" prefix but keeps the default colour.
                    Text(
                        prefix + MoneyFormatter.format(row.amount.abs(), currencyCode),
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (row.negative) CytevelTheme.colors.success else Color.Unspecified,
                    )
                }
            }
            // With no total and no loading, the rows still render, just without the divider and
            // total line.
            if (total != null) {
                HorizontalDivider(Modifier.padding(vertical = Spacing.xs), color = MaterialTheme.colorScheme.outlineVariant)
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        stringResource(totalLabelRes),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    )
                    // The total gets no abs() and no added prefix, unlike the rows above.
                    Text(
                        MoneyFormatter.format(total, currencyCode),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}

/**
 * List order is screen order. Subtotal and delivery fee pass hideWhenZero = false, so they show
 * even at zero. The other five rows take PriceRow's default for that flag. Both discount rows set
 * negative, so they show "-" whether the quote stores them as positive or negative.
 */
fun quoteRows(quote: CartQuote): List<PriceRow> = listOf(
    PriceRow(R.string.price_subtotal, quote.subtotal, hideWhenZero = false),
    PriceRow(R.string.price_discount, quote.discountTotal, negative = true),
    PriceRow(R.string.price_delivery_fee, quote.deliveryFee, hideWhenZero = false),
    PriceRow(R.string.price_delivery_discount, quote.deliveryFeeDiscount, negative = true),
    PriceRow(R.string.price_service_fee, quote.serviceFee),
    PriceRow(R.string.price_tax, quote.taxTotal),
    PriceRow(R.string.price_rounding, quote.roundingAdjustment),
)
