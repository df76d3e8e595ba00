/*
 * Shared, stateless Compose pieces for device screens: a device summary row, a two-column label
 * and value row, an icon chip, and bordered rounded buttons. Callers pass in the data and click
 * callbacks; nothing is stored here. DeviceRow draws its Connect button with QuickIconButton, and
 * QuickLargeIconButton is QuickIconButton with a fixed layout. A change to QuickIconButton's
 * styling therefore shows up in all three.
 */
package com.telvebex.device.example

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telvebex.device.example.extensions.isWhiteSpace
import com.telvebex.device.example.ui.models.IDeviceViewModel
import com.telvebex.device.example.ui.models.MockDeviceViewModel
import com.telvebex.device.library.enums.ConnectionStatus

/**
 * A null name or description is drawn as empty text. With no arguments, the row shows a
 * MockDeviceViewModel and ignores clicks.
 */
@Composable
fun DeviceRow(
    device: IDeviceViewModel = MockDeviceViewModel(),
    onConnectClicked: () -> Unit = {},
) {
    Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = device.name.orEmpty(), fontWeight = FontWeight.Bold)
            }
            Text(text = device.description.orEmpty(), fontStyle = FontStyle.Italic)
        }
        // The weighted spacer takes all leftover width, so the button sits at the row's end
        // however long the name or description is.
        Spacer(modifier = Modifier.weight(1f))
        QuickIconButton(
            icon = Icons.Filled.PlayArrow,
            text = "Connect",
            enabled = device.connectionStatus == ConnectionStatus.DISCONNECTED,
            onClick = onConnectClicked
        )
    }
}

/**
 * Row weights share width in proportion, so the label and value columns split the row in the ratio
 * FIRST_COLUMN_WIDTH to SECOND_COLUMN_WIDTH.
 */
@Composable
fun deviceDetailRow(
    name: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(modifier = Modifier.weight(FIRST_COLUMN_WIDTH), text = name)
        // A value for which isWhiteSpace returns true is shown as a dash, so the value column
        // never appears blank.
        Text(modifier = Modifier.weight(SECOND_COLUMN_WIDTH), text = if (value.isWhiteSpace()) "-" else value)
    }
}

@Composable
fun QuickIconChip(
    icon: ImageVector = Icons.Filled.PlayArrow,
    name: String = "Hello World",
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    AssistChip(
        onClick = onClick,
        label = { Text(name) },
        modifier = modifier,
        leadingIcon = {
            Icon(icon, name, Modifier.size(AssistChipDefaults.IconSize))
        },
    )
}

@Composable
fun QuickIconButton(
    icon: ImageVector? = null,
    text: String = "Hello World",
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(7.dp),
    iconModifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    tintColor: Color = Color.DarkGray,
    borderColor: Color = Color.DarkGray,
    fontColor: Color = Color.DarkGray
) {
    // Only the enabled container and content colors are overridden, so a disabled button takes its
    // disabled colors from the ButtonDefaults defaults.
    Button(
        onClick = onClick,
        modifier = modifier.shadow(0.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = fontColor
        ),
        border = BorderStroke(1.dp, borderColor),
        contentPadding = contentPadding,
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // The content always starts with a 4 dp gap. A non-null icon adds an 18 dp icon and a
            // second 4 dp gap before the text, while a null icon leaves the text after the first
            // gap alone.
            Row(modifier = Modifier.align(Alignment.CenterStart)) {
                Spacer(modifier = Modifier.width(4.dp))
                if (icon != null) {
                    // The icon is coloured by tintColor, and the text below by fontColor, so each
                    // can be set apart from the button's content color.
                    Icon(icon, "drawable_icons", modifier = iconModifier.size(18.dp), tint = tintColor)
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Text(text, color = fontColor)
            }
        }
    }
}

/**
 * The button is stretched to full width, with 25 dp padding above and below and none at the sides.
 * Every other argument is passed through unchanged.
 */
@Composable
fun QuickLargeIconButton(
    icon: ImageVector? = null,
    text: String = "Hello World",
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    tintColor: Color = Color.DarkGray,
    borderColor: Color = Color.DarkGray,
    fontColor: Color = Color.DarkGray,
) {
    QuickIconButton(
        icon = icon,
        text = text,
        enabled = enabled,
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(0.dp, 25.dp, 0.dp, 25.dp),
        iconModifier = iconModifier,
        backgroundColor = backgroundColor,
        tintColor = tintColor,
        borderColor = borderColor,
        fontColor = fontColor,
    )
}
