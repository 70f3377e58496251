/*
 * Shows the checkout payment screen: the amount due, plus either a scannable QR code for an unpaid
 * payment or a success message once it is paid. The UI is driven entirely by the PaymentViewModel
 * uiState flow, which picks one branch: loading, error, paid, QR still valid, or expired.
 * viewModel::start serves as both the error retry and the renew action. QrCode turns the payload
 * into a bitmap through renderQr and caches it for each payload.
 */
package com.cytevel.delivery.customer.feature.checkout

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelOutlinedButton
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun PaymentScreen(
    onDone: () -> Unit,
    viewModel: PaymentViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emitted triggers
    // recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val configuration = LocalConfiguration.current
    // The first configured locale is used only to format the expiry time.
    val locale = configuration.locales[0]
    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.payment_title), onBack = onDone)
        // Copying to a local lets the else branch below use payment as non-null.
        val payment = state.payment
        // Branch order matters: isLoading is checked first, so an already loaded payment stays
        // hidden while loading, and a null payment with no error shows ErrorState with an empty
        // message.
        when {
            state.isLoading -> LoadingState()
            payment == null -> ErrorState(state.error?.asString() ?: "", viewModel::start)
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(Spacing.xl),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(Spacing.md),
            ) {
                Text(
                    text = MoneyFormatter.format(payment.amount, payment.currencyCode),
                    style = MaterialTheme.typography.displaySmall,
                )
                // Once paid, the QR code, expiry and pay-later controls are replaced by a
                // confirmation and a button that leaves through onDone.
                if (state.isPaid) {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(96.dp),
                        tint = CytevelTheme.colors.success,
                    )
                    Text(
                        text = stringResource(R.string.payment_success),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    CytevelPrimaryButton(
                        text = stringResource(R.string.payment_view_order),
                        onClick = onDone,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.payment_scan_instruction),
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = TextAlign.Center,
                    )
                    val qrPayload = payment.qrPayload
                    // A missing payload is handled like an expired payment, so both cases lead to
                    // the renew button rather than an empty QR.
                    if (qrPayload != null && !payment.isExpired) {
                        QrCode(payload = qrPayload, modifier = Modifier.size(260.dp))
                        // The expiry line is left out when expiresAt is null.
                        payment.expiresAt?.let {
                            Text(
                                text = stringResource(
                                    R.string.payment_expires_at,
                                    DateTimeFormatting.formatTime(it, locale),
                                ),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        Text(
                            text = stringResource(R.string.payment_waiting),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                        )
                    } else {
                        // The expired message also appears when the payload is missing.
                        Text(
                            text = stringResource(R.string.payment_expired),
                            color = MaterialTheme.colorScheme.error,
                        )
                        // Renewal reuses viewModel::start, and isRefreshing shows progress on the
                        // button while it runs.
                        CytevelPrimaryButton(
                            text = stringResource(R.string.payment_renew),
                            onClick = viewModel::start,
                            loading = state.isRefreshing,
                        )
                    }
                    // Errors are also shown alongside a loaded unpaid payment, for example after a
                    // renewal fails.
                    state.error?.let { error ->
                        Text(text = error.asString(), color = MaterialTheme.colorScheme.error)
                    }
                    // Paying later leaves the screen through the same onDone callback as the back
                    // arrow and the view-order button.
                    CytevelOutlinedButton(
                        text = stringResource(R.string.payment_pay_later),
                        onClick = onDone,
                    )
                }
            }
        }
    }
}

@Composable
fun QrCode(payload: String, modifier: Modifier = Modifier) {
    // Keyed on payload, so the 720 px bitmap is encoded again only when the payload changes; the
    // Image scales it down to the 260 dp box.
    val bitmap = remember(payload) { renderQr(payload, 720) }
    val description = stringResource(R.string.payment_qr_description)
    // The white background and padding keep a light border around the code, whatever the theme
    // colours are.
    Box(
        modifier = modifier
            .background(Color.White)
            .padding(Spacing.md),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = description,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

fun renderQr(payload: String, size: Int): Bitmap {
    // The MARGIN hint sets the quiet zone the encoder draws around the symbol, and the returned
    // matrix has the requested width and height.
    val matrix = QRCodeWriter().encode(
        payload,
        BarcodeFormat.QR_CODE,
        size,
        size,
        mapOf(EncodeHintType.MARGIN to 1),
    )
    // The pixels are laid out in row-major order, so index i is column i % size and row i / size.
    // For example, with size 720, index 1441 is x = 1, y = 2.
    val pixels = IntArray(size * size)
    for (i in pixels.indices) {
        // A set matrix cell becomes a black pixel, and every other cell becomes white.
        pixels[i] = if (matrix[i % size, i / size]) Color.Black.toArgb() else Color.White.toArgb()
    }
    // Builds a size-by-size ARGB_8888 bitmap directly from the colour array.
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}
