package com.telvebex.device.example

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sftstub.StandInSft
import sftstub.tap

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Bluetooth is switched on before the activity is built, so it is already on when the activity
     * starts. Passing false leaves fine location ungranted, so the permission request can be
     * observed.
     */
    private fun start(grantLocation: Boolean = true): ActivityController<MainActivity> {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        if (grantLocation) {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun tap(label: String) = compose.tap(label)

    private fun shows(vararg texts: String) = texts.forEach { compose.onNodeWithText(it).assertExists() }

    private fun connectedStandIn(): StandInSft {
        start()
        tap("Start Scan")
        val sft = StandInSft("C0:FF:EE:00:00:01")
        sft.advertise()
        tap("Connect")
        return sft
    }

    @Test
    fun startScanListsTheStandInAndStopScanStops() {
        start()
        shows("Sample Devices Co", "Start Scan")
        tap("Start Scan")
        StandInSft("C0:FF:EE:00:00:01").advertise()
        // Lets Compose settle after the device is found, before its name and description are
        // looked up.
        compose.waitForIdle()
        shows("SFT 0001", "Soft Fruit Tester", "Stop Scan")
        tap("Stop Scan")
        shows("Start Scan")
    }

    @Test
    fun startScanAsksForTheLocationPermissionWhenNotGranted() {
        val activity = start(grantLocation = false).get()
        tap("Start Scan")
        // single() also fails the test if more than one permission was requested at once.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
            shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun connectOpensTheDeviceScreenAndItGetsReady() {
        connectedStandIn()
        shows("CONNECTED", "READY", "1.0.20", "Disconnect")
        compose.onNodeWithText("Fetch Battery Status").assertIsEnabled()
    }

    @Test
    fun deviceButtonsShowTheDevicesValues() {
        val sft = connectedStandIn()
        sft.batteryLevel = 64
        sft.batteryState = "CHARGING"
        sft.powerCycles = 7
        sft.usbPlugCycles = 3
        for (label in listOf("Fetch Device Details", "Fetch Battery Status", "Take Measurement", "Fetch Device Stats")) {
            tap(label)
        }
        shows("SN0001", "05/03/24", "01/06/24", "CHARGING", "64%", "25.0", "3.5", "26.0", "1", "7", "3")
        tap("Set Check Date")
        // Set Check Date writes today's date, so the expected text is built at run time with the
        // screen's formatter.
        shows(LocalDate.now().format(DATE_TIME_FORMATTER))
    }

    @Test
    fun disconnectThenCloseReturnsToTheListAndScanningResumes() {
        connectedStandIn()
        tap("Disconnect")
        shows("DISCONNECTED", "Connect")
        tap("Close")
        // After Close the list shows the device again and the button reads Stop Scan, so a scan is
        // running once more.
        shows("Sample Devices Co", "SFT 0001", "Stop Scan")
    }
}
