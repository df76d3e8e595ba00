/*
 * Builds a Compose screen that shows a device's state from an IDeviceViewModel and lets the user
 * start reads, measurements and connection changes. DeviceScreen wraps everything in the theme,
 * fixes the header above a scrolling column, and passes the same model to each section. Each
 * section reads model properties for display and sends button clicks back to the model or to
 * model.device. Every QuickIconButton is enabled only while model.isReady is true, so device
 * actions wait until setup finishes. Each composable defaults to MockDeviceViewModel, so it can be
 * called without a real model.
 */
package com.telvebex.device.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.telvebex.device.example.extensions.isWhiteSpace
import com.telvebex.device.example.ui.models.IDeviceViewModel
import com.telvebex.device.example.ui.models.MockDeviceViewModel
import com.telvebex.device.example.ui.theme.ExampleTheme
import com.telvebex.device.library.enums.ConnectionStatus

@Composable
fun DeviceScreen(model: IDeviceViewModel = MockDeviceViewModel()) {
    ExampleTheme {
        Surface(
            modifier = Modifier.fillMaxSize().padding(10.dp),
            color = MaterialTheme.colorScheme.background
        ) {
            // IntrinsicSize.Max sizes the column to its widest child, so the fillMaxWidth buttons
            // below stretch to that width instead of the whole surface.
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DeviceHeaderDetails(model)
                Spacer(modifier = Modifier.height(25.dp))
                // Only this inner column scrolls, so the header stays in place; spacedBy puts 10dp
                // between each section's rows.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The message shows only while setup has begun but is not finished; once
                    // isReady is true it disappears even if isGettingReady stays true.
                    if(model.isGettingReady && !model.isReady) {
                        Text("Connecting to device...", fontWeight = FontWeight.Bold)
                    }
                    GeneralDeviceDetails(model)
                    BatteryDetails(model)
                    DeviceStatsDetails(model)
                    MeasurementDetails(model)
                    DeviceFooterDetails(model)
                }
            }
        }
    }
}

@Composable
fun DeviceHeaderDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    // orEmpty turns a null name or description into empty text, because Text needs a non-null
    // String.
    Text(model.name.orEmpty(), fontWeight = FontWeight.Bold)
    Text(model.description.orEmpty())
    // Enum toString shows the constant name, for example CONNECTED.
    Text(model.connectionStatus.toString())
    Text(model.status.toString())
    Text(model.firmware)
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun DeviceFooterDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    // Connect is offered for every status except CONNECTED and CONNECTING; it is enabled exactly
    // when the status is DISCONNECTED.
    if (model.connectionStatus != ConnectionStatus.CONNECTED && model.connectionStatus != ConnectionStatus.CONNECTING) {
        QuickLargeIconButton(
            icon = Icons.Filled.PlayArrow,
            text = "Connect",
            enabled = model.connectionStatus == ConnectionStatus.DISCONNECTED,
            onClick = { model.connect() })
    } else {
        // This branch covers only CONNECTED and CONNECTING, so a connection that is still being
        // set up can also be cancelled.
        QuickLargeIconButton(icon = Icons.Filled.Close, text = "Disconnect", onClick = { model.disconnect() })
    }

    // Close is shown whatever the connection status is.
    QuickLargeIconButton(icon = Icons.Filled.Close, text = "Close", onClick = { model.close() })
}

@Composable
fun GeneralDeviceDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    Row(verticalAlignment = Alignment.Top) {
        Text("Device Details", fontWeight = FontWeight.Bold)
    }
    // Calling toString on a null safe-call result gives the text "null", so a missing serial
    // number shows as "null" rather than blank.
    deviceDetailRow("Serial Number:", model.serialNumber?.serialNumber.toString())
    // The whole chain is null if the date object or its date is missing, and then the row reads
    // "null".
    deviceDetailRow("Calibration Date:", model.calibrationDate?.date?.format(DATE_TIME_FORMATTER).toString())
    deviceDetailRow("Check Date:", model.checkDate?.date?.format(DATE_TIME_FORMATTER).toString())

    QuickIconButton(
        text = "Set Check Date",
        enabled = model.isReady,
        onClick = { model.setCheckDate() },
        modifier = Modifier.fillMaxWidth()
    )

    Spacer(modifier = Modifier.height(15.dp))
    QuickIconButton(
        text = "Fetch Device Details",
        enabled = model.isReady,
        onClick = { model.readGeneralDeviceDetails() },
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun BatteryDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    Row(verticalAlignment = Alignment.Top) {
        Text("Battery Status", fontWeight = FontWeight.Bold)
    }
    deviceDetailRow("Status:", model.battery?.batteryState.toString())
    // Unlike the other rows, a missing battery gives an empty string through the elvis operator; a
    // percentage of 80 shows as "80%".
    deviceDetailRow("Percentage:", model.battery?.let { "${it.batteryPercentage}%" } ?: "")
    // This click goes to model.device directly rather than through a view model method, as the
    // stats and measurement buttons also do.
    QuickIconButton(
        text = "Fetch Battery Status",
        enabled = model.isReady,
        onClick = { model.device.readBatteryPercentage() },
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun DeviceStatsDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    Row(verticalAlignment = Alignment.Top) {
        Text("Device Stats", fontWeight = FontWeight.Bold)
    }
    deviceDetailRow("Total Measurements:", model.deviceStats?.totalMeasurements.toString())
    deviceDetailRow("Power Cycles:", model.deviceStats?.powerCycles.toString())
    deviceDetailRow("USB Plug Cycles:", model.deviceStats?.usbPlugCycles.toString())
    QuickIconButton(
        text = "Fetch Device Stats",
        enabled = model.isReady,
        onClick = { model.device.readStats() },
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun MeasurementDetails(model: IDeviceViewModel = MockDeviceViewModel()) {
    Row(verticalAlignment = Alignment.Top) {
        Text("Measurements", fontWeight = FontWeight.Bold)
    }

    // The error row appears only when errorMessage is non-null and isWhiteSpace reports false, so
    // a blank message adds no row.
    model.measurement?.errorMessage?.let {
        if(!it.isWhiteSpace()) {
            deviceDetailRow("Error:", it)
        }
    }
    // The measurement is read once into a local and reused for the five rows below; each value
    // still shows "null" when there is no measurement.
    val measurement = model.measurement
    deviceDetailRow("kgf:", measurement?.kgForce.toString())
    deviceDetailRow("GForce:", measurement?.gForce.toString())
    deviceDetailRow("Floor:", measurement?.floor.toString())
    deviceDetailRow("Width:", measurement?.width.toString())
    deviceDetailRow("Raw GForce:", measurement?.rawGForce.toString())

    Row(verticalAlignment = Alignment.Top) {
        // Both buttons take weight 0.5f, so they split the row width evenly after the 5dp spacer.
        QuickIconButton(
            text = "Fetch Last Measurement",
            enabled = model.isReady,
            onClick = { model.device.readLastMeasurement() },
            modifier = Modifier.weight(0.5f)
        )
        Spacer(modifier = Modifier.width(5.dp))
        QuickIconButton(
            text = "Take Measurement",
            enabled = model.isReady,
            onClick = { model.device.takeMeasurement() },
            modifier = Modifier.weight(0.5f)
        )
    }
}
