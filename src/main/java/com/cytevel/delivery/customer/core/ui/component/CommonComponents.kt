/*
 * Shared Compose building blocks for screens: app chrome such as the top bar and offline banner,
 * input fields, buttons, price display, and the placeholders shown while data is empty, failing or
 * loading. All data and events come in through parameters and callbacks. The password field is the
 * only piece that keeps state of its own, its show/hide flag in rememberSaveable. Several pieces
 * build on one another: ComingSoonScreen stacks the top bar over EmptyState, both button styles
 * share one private label that can show a spinner, SkeletonListItem is made from SkeletonBox, and
 * CytevelSectionHeader forwards to SectionHeader. Colours and type come from MaterialTheme, gaps
 * from Spacing, and money text from MoneyFormatter.
 */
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import java.math.BigDecimal
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CytevelTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
) {
    // The navigation slot draws the back button only when onBack is non-null. Passing null leaves
    // the slot empty rather than showing a button that does nothing.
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
                IconButton(
                    onClick = onBack,
                    content = ComposableSingletonsCommonComponentsKt.backIcon,
                )
            }
        },
    )
}

@Composable
fun OfflineBanner(
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // When visible becomes true the banner expands downward, and when it becomes false it shrinks
    // away. While hidden it takes no height, so content below moves as the banner appears or
    // leaves.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically(),
        exit = shrinkVertically(),
        content = ComposableSingletonsCommonComponentsKt.offlineBanner,
    )
}

@Composable
fun BrandMark(
    modifier: Modifier = Modifier,
    size: Dp = 96.dp,
) {
    // The size modifier sets both width and height, so the default 96.dp gives a 96 by 96 square.
    // The content description lets a screen reader announce the logo.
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
    // The description is built from the name and set once on the outer Box, so a screen reader
    // hears one label for the whole avatar. The image below passes a null description so it adds
    // nothing of its own.
    val description = stringResource(R.string.profile_avatar_description, name)
    // The modifiers apply in order: size, then clip to a circle, then the background, so the fill
    // is clipped round. The initial comes from name.trim().take(1), so "  anna" shows "A". A blank
    // name shows no letter, only the coloured circle.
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
        // With a null avatarUrl only the initial shows. Otherwise the image fills the circle with
        // Crop and sits on top of the letter, because it is drawn after it.
        if (avatarUrl != null) {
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
    // Both the final and the original amount are formatted with the same currency code, which
    // defaults to "THB" when the caller gives none.
    val finalPrice = MoneyFormatter.format(amount, currencyCode)
    val original = originalAmount?.let { MoneyFormatter.format(it, currencyCode) }
    Row(
        modifier = modifier.clearAndSetSemantics {
            // clearAndSetSemantics drops the two Text children's own semantics, so a screen reader
            // hears only this one string. With an original price it reads the final price first,
            // then the original in parentheses.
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
        // The struck-through original appears only when originalAmount is given. Nothing here
        // checks that it is larger than amount.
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
        // weight(1f) gives the empty state all the height left between the top bar and
        // extraContent, so extraContent ends up pinned at the bottom. phaseLabel is inserted into
        // the message string.
        EmptyState(
            title = stringResource(R.string.coming_soon_title),
            modifier = Modifier.weight(1f),
            message = stringResource(R.string.coming_soon_message, phaseLabel),
        )
        // extraContent is drawn last, below the empty state. The default empty lambda adds
        // nothing.
        extraContent()
    }
}

@Composable
fun CytevelTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    error: UiText? = null,
    supportingText: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // An error takes the supporting line's place while it is set.
    val supporting = error?.asString() ?: supportingText
    // fillMaxWidth is added after the caller's modifier, so the field always spans the available
    // width. keyboardOptions sets only the keyboard type, leaving the IME action at its default.
    // placeholder and supporting text slots stay null, and so take no room, when their strings are
    // null.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        supportingText = supporting?.let { { Text(it) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = singleLine,
    )
}

@Composable
fun CytevelPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    error: UiText? = null,
    supportingText: String? = null,
    enabled: Boolean = true,
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: () -> Unit = {},
) {
    // Hidden by default; the choice survives configuration changes.
    var visible by rememberSaveable { mutableStateOf(false) }
    // Same rule as the plain text field: a set error replaces supportingText, and isError turns on
    // only when error is non-null.
    val supporting = error?.asString() ?: supportingText
    // singleLine is always true here. KeyboardActions(onAny) sends every IME action, whatever
    // imeAction is set to, to onImeAction, so a form can move focus on Next or submit on Done.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows what a tap will do: VisibilityOff while the text is shown,
                // Visibility while it is masked. The spoken description switches to match.
                Icon(
                    imageVector = if (visible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = stringResource(
                        if (visible) R.string.auth_password_hide else R.string.auth_password_show,
                    ),
                )
            }
        },
        supportingText = supporting?.let { { Text(it) } },
        isError = error != null,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onImeAction() }),
        singleLine = true,
    )
}

@Composable
fun CytevelPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // A loading button takes no clicks, so a request cannot be sent twice.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = Spacing.minTouchTarget),
        enabled = enabled && !loading,
    ) {
        // ButtonLabel draws its spinner and text straight into the button's row content, so they
        // sit side by side.
        ButtonLabel(text = text, loading = loading)
    }
}

@Composable
fun CytevelOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
) {
    // Unlike the primary button, this one takes no enabled parameter, so it is disabled only while
    // loading is true.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = Spacing.minTouchTarget),
        enabled = !loading,
    ) {
        ButtonLabel(text = text, loading = loading)
    }
}

/** The label stays beside the spinner, so a loading button keeps its name. */
@Composable
private fun ButtonLabel(text: String, loading: Boolean) {
    // The 18.dp spinner takes its colour from LocalContentColor, so it follows the button's
    // content colour, including the muted colour of a disabled button.
    if (loading) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp,
            color = LocalContentColor.current,
        )
        Spacer(Modifier.width(Spacing.sm))
    }
    Text(text)
}

@Composable
fun EmptyState(
    title: String,
    modifier: Modifier = Modifier,
    message: String? = null,
    icon: ImageVector? = null,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // fillMaxSize comes before padding, so the content sits inside an Spacing.xl inset of the full
    // area. spacedBy with CenterVertically keeps sm gaps between children and centres the whole
    // group vertically.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative with a null description, since the title and message carry the
        // meaning.
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        if (message != null) {
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
        // The action needs both its label and its callback.
        if (actionLabel != null && onAction != null) {
            // The top padding adds to the sm spacing from the Column, so the button stands a
            // little further from the text than the text lines are from each other.
            Button(
                onClick = onAction,
                modifier = Modifier
                    .padding(top = Spacing.sm)
                    .heightIn(min = Spacing.minTouchTarget),
            ) {
                Text(actionLabel)
            }
        }
    }
}

@Composable
fun ErrorState(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
) {
    // Uses the same centred layout as EmptyState, but the error icon and the retry button are
    // always shown. Only the title is optional.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Spacing.xl),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Outlined.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.error,
        )
        if (title != null) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
        }
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        OutlinedButton(
            onClick = onRetry,
            modifier = Modifier
                .padding(top = Spacing.sm)
                .heightIn(min = Spacing.minTouchTarget),
        ) {
            // The retry label comes from resources, so callers supply only the onRetry callback.
            Text(stringResource(R.string.common_retry))
        }
    }
}

@Composable
fun LoadingState(modifier: Modifier = Modifier) {
    val description = stringResource(R.string.common_loading)
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The description is set on the indicator itself, so a screen reader announces loading
        // while the spinner is on screen.
        CircularProgressIndicator(Modifier.semantics { contentDescription = description })
    }
}

/** A grey block that stands in for content still loading; the caller's modifier gives its size. */
@Composable
fun SkeletonBox(modifier: Modifier = Modifier) {
    // The background is drawn after clipping, so the grey fill takes the theme's small shape. With
    // no size in the caller's modifier the box has no content to measure and may not show.
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.small)
            .background(MaterialTheme.colorScheme.surfaceVariant),
    )
}

/** A list row of skeletons: an image square beside a title bar and a shorter detail bar. */
@Composable
fun SkeletonListItem() {
    // There is no modifier parameter, so every skeleton row spans the full width with the same
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.lg, vertical = Spacing.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkeletonBox(Modifier.size(56.dp))
        Spacer(Modifier.width(Spacing.md))
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            // Both bars size against the width left beside the square. For example, 200dp
            // remaining gives a 140dp title bar at 0.7 and an 80dp detail bar at 0.4.
            SkeletonBox(
                Modifier
                    .fillMaxWidth(0.7f)
                    .height(16.dp),
            )
            SkeletonBox(
                Modifier
                    .fillMaxWidth(0.4f)
                    .height(12.dp),
            )
        }
    }
}

@Composable
fun SectionHeader(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Padding is lg on the sides and top but only sm at the bottom, so the header sits closer to
    // the content it introduces than to what comes above it.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = Spacing.lg, end = Spacing.lg, top = Spacing.lg, bottom = Spacing.sm),
        style = MaterialTheme.typography.titleMedium,
    )
}

/** The same header under the name the Home screen calls. */
@Composable
fun CytevelSectionHeader(title: String) {
    // Only the text is forwarded, so this variant cannot take a modifier and always uses
    // SectionHeader's default padding.
    SectionHeader(text = title)
}

/** A small label chip, e.g. "Default" on an address. */
@Composable
fun Tag(
    text: String,
    containerColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
) {
    // The Surface sets contentColor, so the Text inside picks it up without a colour of its own. A
    // caller can override both colours to tint the chip differently.
    Surface(
        color = containerColor,
        contentColor = contentColor,
        shape = MaterialTheme.shapes.small,
    ) {
        // The vertical padding of 2.dp keeps the chip only slightly taller than its labelSmall
        // text.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Spacing.sm, vertical = 2.dp),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
