/*
 * Renders the home screen: a centered title header, a scrolling list of devices taken from the
 * model, and a bottom button that starts or stops a scan. The screen reads devices and isScanning
 * from an IHomeViewModel and sends taps back as connect, startScan and stopScan calls. With no
 * argument it uses MockHomeViewModel. One infinite rotation animation runs for as long as the
 * screen is composed, but it is applied to the button icon only in the scanning branch.
 */
package com.telvebex.device.example

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvebex.device.example.ui.models.IHomeViewModel
import com.telvebex.device.example.ui.models.MockHomeViewModel
import com.telvebex.device.example.ui.theme.ExampleTheme

@Composable
fun HomeScreen(model: IHomeViewModel = MockHomeViewModel()) {
    val infiniteTransition = rememberInfiniteTransition()
    // Rotation goes from 0 to 360 degrees every 2000 ms at a constant speed, so at 500 ms it is 90
    // degrees. Because 360 looks the same as 0, restarting gives a smooth spin.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing)
        )
    )
    ExampleTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp), color = MaterialTheme.colorScheme.background
        ) {
            // The column takes the widest intrinsic width of its children, so the fillMaxWidth
            // children below share that width instead of the full surface.
            Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp, bottom = 25.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Sample Devices Co",
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = "Example App",
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // weight(1f) gives the list all the height left between the header and the button,
                // so the button stays at the bottom and longer lists scroll.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    for (device in model.devices) {
                        // Each row's tap handler passes that row's own device to connect.
                        DeviceRow(device) {
                            model.connect(device)
                        }
                    }
                }

                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // isScanning chooses the button, so its label and its action always switch
                    // together.
                    if (!model.isScanning) {
                        QuickLargeIconButton(
                            icon = Icons.Filled.Refresh,
                            text = "Start Scan",
                            onClick = { model.startScan() },
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        // While scanning, the icon spins with the infinite rotation animation
                        QuickLargeIconButton(
                            icon = Icons.Filled.Refresh,
                            text = "Stop Scan",
                            onClick = { model.stopScan() },
                            modifier = Modifier.fillMaxWidth(),
                            iconModifier = Modifier.graphicsLayer { rotationZ = rotation }
                        )
                    }
                }
            }
        }
    }
}
