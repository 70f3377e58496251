package com.cytevel.delivery.customer.core.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import java.math.BigDecimal
import java.util.Locale

@Composable
fun CytevelTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
            )
        },
        modifier = modifier,
        navigationIcon = {
            if (onBack != null) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = CytevelIcons.Back,
                        contentDescription = stringResource(R.string.common_back_description),
                    )
                }
            }
        },
    )
}

@Composable
fun OfflineBanner(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Expanding and shrinking vertically makes the content below slide rather than jump when
    // connectivity changes.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Surface(
            color = MaterialTheme.colorScheme.errorContainer,
            shape = RoundedCornerShape(CytevelRadius.sm),
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.common_offline_banner),
                modifier = Modifier
                    .padding(
                        horizontal = Spacing.md,
                        vertical = Spacing.sm,
                    ),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun BrandMark(
    modifier: Modifier = Modifier,
    size: Dp = 96.dp,
) {
    // size is applied after the caller's modifier, so the size parameter wins over any size set in
    // that modifier.
    Image(
        painter = painterResource(R.drawable.logo_cytevel),
        contentDescription = stringResource(R.string.common_logo_description),
        modifier = modifier.size(size),
    )
}

@Composable
fun UserAvatar(
    name: String,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
) {
    val description = stringResource(R.string.profile_avatar_description, name)
    // The avatar's label sits on the Box, and the image passes a null description, so it is
    // announced once. The initial takes the first character after trimming, so a blank name shows
    // no letter. Locale.ROOT keeps the uppercasing the same on every device locale.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primaryContainer)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // Initial stays underneath the image, visible while it loads or if it fails.
        Text(
            text = name.trim().take(1).uppercase(Locale.ROOT),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
        )
        // With a null URL only the initial on the primaryContainer circle is shown.
        if (avatarUrl != null) {
            // matchParentSize fills the clipped circle without changing the Box's size, and Crop
            // fills it without letterboxing.
            AsyncImage(
                model = avatarUrl,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
fun PriceText(
    amount: BigDecimal,
    modifier: Modifier = Modifier,
    currencyCode: String = "THB",
    originalAmount: BigDecimal? = null,
    style: TextStyle = MaterialTheme.typography.titleSmall,
) {
    val finalPrice = MoneyFormatter.format(amount, currencyCode)
    // Null when there is no originalAmount, which also hides the struck-through text. Both amounts
    // are formatted with the same currencyCode.
    val original = originalAmount?.let { MoneyFormatter.format(it, currencyCode) }
    Row(
        modifier = modifier.clearAndSetSemantics {
            contentDescription = if (original == null) {
                finalPrice
            } else {
                "$finalPrice ($original)"
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = finalPrice,
            color = MaterialTheme.colorScheme.onSurface,
            style = style.copy(fontWeight = FontWeight.SemiBold),
        )
        // The spacer exists only together with the original price, so a lone final price has no
        // trailing gap.
        if (original != null) {
            Spacer(Modifier.width(Spacing.xs))
            Text(
                text = original,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall.copy(
                    textDecoration = TextDecoration.LineThrough,
                ),
            )
        }
    }
}

@Composable
fun ComingSoonScreen(
    title: String,
    phaseLabel: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    extraContent: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CytevelTopBar(
            title = title,
            onBack = onBack,
        )
        // weight(1f) gives the empty state all the height left after the top bar, which pushes
        // extraContent to the bottom.
        EmptyState(
            title = stringResource(R.string.coming_soon_title),
            modifier = Modifier.weight(1f),
            description = stringResource(R.string.coming_soon_message, phaseLabel),
        )
        extraContent()
    }
}
