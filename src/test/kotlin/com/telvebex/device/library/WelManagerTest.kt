package com.telvebex.device.library

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telvebex.device.library.bluetooth.WelManagerBuilder
import com.telvebex.device.library.bluetooth.interfaces.ManagerDelegate
import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.bluetooth.interfaces.SftDeviceDelegate
import com.telvebex.device.library.bluetooth.interfaces.WelManager
import com.telvebex.device.library.enums.BatteryState
import com.telvebex.device.library.enums.ConnectionStatus
import com.telvebex.device.library.enums.DeviceType
import com.telvebex.device.library.enums.LogType
import com.telvebex.device.library.enums.Status
import com.telvebex.device.library.response.interfaces.BatteryResponse
import com.telvebex.device.library.response.interfaces.CalibrationDateResponse
import com.telvebex.device.library.response.interfaces.CheckDateResponse
import com.telvebex.device.library.response.interfaces.DeviceStatsResponse
import com.telvebex.device.library.response.interfaces.FirmwareResponse
import com.telvebex.device.library.response.interfaces.MeasurementResponse
import com.telvebex.device.library.response.interfaces.SerialNumberResponse
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import kotlin.math.exp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sftstub.StandInSft

@RunWith(RobolectricTestRunner::class)
class WelManagerTest {
    private val logs = mutableListOf<String>()
    private val found = mutableListOf<SftDevice>()
    /**
     * Holds statuses and reports in arrival order, including null measurements.
     */
    private val received = mutableListOf<Any?>()

    private val delegate = object : ManagerDelegate, SftDeviceDelegate {
        override fun onSftDeviceFound(newDevice: SftDevice) { found += newDevice }
        override fun onLog(time: Instant, logType: LogType, details: String) { logs += details }
        override fun onConnectionStatus(status: ConnectionStatus) { received += status }
        override fun onStatus(status: Status) { received += status }
        override fun onMeasurement(measurementReport: MeasurementResponse?) { received += measurementReport }
        override fun onSerialNumber(serialNumberReport: SerialNumberResponse) { received += serialNumberReport }
        override fun onBattery(batteryReport: BatteryResponse) { received += batteryReport }
        override fun onCheckDate(checkDateReport: CheckDateResponse) { received += checkDateReport }
        override fun onCalibrationDate(calibrationDateReport: CalibrationDateResponse) { received += calibrationDateReport }
        override fun onFirmware(firmwareReport: FirmwareResponse) { received += firmwareReport }
        override fun onDeviceStats(deviceStatsDto: DeviceStatsResponse) { received += deviceStatsDto }
    }

    /**
     * Returns the newest recorded value of type T. filterIsInstance skips nulls, and if none has
     * arrived the call throws NoSuchElementException, which fails the test.
     */
    private inline fun <reified T> last(): T = received.filterIsInstance<T>().last()

    /**
     * Runs the main looper tasks that fall due within the given span of fake time. The default of
     * 0 runs only tasks that are already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun manager(): WelManager = WelManagerBuilder().setDelegate(delegate)
        .setContext(ApplicationProvider.getApplicationContext()).build()

    /**
     * The adapter is switched on before the manager is built. Without that, startScan only logs,
     * as startScanWithBluetoothOffLogsAndDoesNotScan shows.
     */
    private fun scanning(): WelManager {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val manager = manager()
        manager.startScan()
        return manager
    }

    /**
     * found.single() fails unless exactly one device was reported. The delegate is set before
     * connect because a device without one opens no GATT connection. idle(1000) then advances a
     * second of fake time so the steps up to READY run.
     */
    private fun connected(sft: StandInSft = StandInSft(ADDRESS)): SftDevice {
        scanning()
        sft.advertise()
        val device = found.single()
        device.setDelegate(delegate)
        device.connect()
        idle(1000)
        return device
    }

    @Test
    fun buildNeedsTheDelegateFirstThenTheContext() {
        // build checks the delegate first: with neither set, the error names the delegate even
        // though the context is also null.
        assertEquals("delegate not set", assertThrows(NullPointerException::class.java) {
            WelManagerBuilder().setContext(null).build() }.message)
        assertEquals("context not set", assertThrows(NullPointerException::class.java) {
            WelManagerBuilder().setDelegate(delegate).build() }.message)
        assertFalse(manager().isScanning)
    }

    @Test
    fun startScanWithBluetoothOffLogsAndDoesNotScan() {
        val manager = manager()
        manager.startScan()
        assertFalse(manager.isEnabled)
        assertFalse(manager.isScanning)
        assertEquals(listOf("Bluetooth not enabled"), logs)
    }

    @Test
    fun scanReportsEachSftOnceWithItsTypeAndStops() {
        val manager = scanning()
        manager.startScan()
        assertTrue(manager.isEnabled && manager.isScanning)
        StandInSft(ADDRESS).advertise()
        StandInSft(ADDRESS).advertise()
        StandInSft("C0:FF:EE:00:00:02").apply { name = "SFT DFU" }.advertise()
        StandInSft("C0:FF:EE:00:00:03").apply { makerDataFirstByte = 0x08 }.advertise()
        assertEquals(listOf(DeviceType.SFT, DeviceType.SFT_DFU), found.map { it.deviceType })
        assertEquals(listOf(ADDRESS, "C0:FF:EE:00:00:02"), found.map { it.address })
        manager.stopScan()
        assertFalse(manager.isScanning)
        // The second startScan only logs that a scan is running. Neither the duplicate nor the
        // skipped device adds a log line.
        assertEquals(listOf("Scanning started", "Already scanning for devices", "Stopped scanning"), logs)
    }

    @Test
    fun aScanFailureEndsTheScanSoItCanStartAgain() {
        val manager = scanning()
        // Fires the failure on each registered scan callback. idle() then runs any work posted in
        // response before isScanning is checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks
            .forEach { it.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR) }
        idle()
        assertFalse(manager.isScanning)
        manager.startScan()
        StandInSft(ADDRESS).advertise()
        assertTrue(manager.isScanning)
        assertEquals(ADDRESS, found.single().address)
        // The failure log carries the numeric value of SCAN_FAILED_INTERNAL_ERROR. Stopped
        // scanning follows it, so a failure ends the scan the same way stopScan does.
        assertEquals(listOf("Scanning started", "Scan failed with error 3", "Stopped scanning", "Scanning started"), logs)
    }

    @Test
    fun forgetDeviceDropsItSoItIsFoundAgain() {
        val manager = scanning()
        val sft = StandInSft(ADDRESS)
        sft.advertise()
        manager.forgetDevice(found.single())
        // The second forget adds no log line, so the list holds one forget line.
        manager.forgetDevice(found.single())
        assertEquals(listOf("Scanning started", "Device $ADDRESS forgotten"), logs)
        sft.advertise()
        // Once forgotten, the same address is reported as a new device, so found holds two.
        assertEquals(2, found.size)
    }

    @Test
    fun connectGetsReadyAfterTheFirmwareAndDisconnects() {
        val device = connected()
        // distinct() collapses repeated statuses. The order shows READY arrives after CONNECTED.
        assertEquals(listOf(ConnectionStatus.CONNECTING, ConnectionStatus.CONNECTED, Status.READY),
            received.filter { it is ConnectionStatus || it is Status }.distinct())
        assertEquals("1.0.20", last<FirmwareResponse>().firmware)
        assertEquals(ConnectionStatus.CONNECTED, device.connectionStatus)
        // A second connect while connected is refused with a log line, not a new connection.
        device.connect()
        assertEquals("Connection refused already connected to device", logs.last())
        device.disconnect()
        idle()
        assertEquals(ConnectionStatus.DISCONNECTED, last<ConnectionStatus>())
        assertEquals(ConnectionStatus.DISCONNECTED, device.connectionStatus)
    }

    @Test
    fun connectIsRefusedWithoutDelegateOrForADfuDevice() {
        scanning()
        StandInSft(ADDRESS).advertise()
        StandInSft("C0:FF:EE:00:00:02").apply { name = "SFT DFU" }.advertise()
        // The destructuring relies on found listing the devices in advertising order.
        val (sft, dfu) = found
        sft.connect()
        idle(1000)
        // Without a delegate, connect opens no GATT connection even after a second of fake time.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).bluetoothGatts.isEmpty())
        dfu.setDelegate(delegate)
        dfu.connect()
        assertEquals("Connection refused unknown device", logs.last())
    }

    @Test
    fun readsBringTheDevicesValues() {
        val sft = StandInSft(ADDRESS).apply { serialNumber = "SN4242"; totalMeasurements = 12; powerCycles = 5; usbPlugCycles = 2 }
        val device = connected(sft)
        device.readFirmwareVersion()
        device.readSerialNumber()
        device.readCalibrationDate()
        device.readStats()
        device.readBatteryPercentage()
        idle()
        // There are two firmware replies: one read during connecting and one from the explicit
        // read.
        assertEquals(2, received.filterIsInstance<FirmwareResponse>().size)
        assertEquals("SN4242", last<SerialNumberResponse>().serialNumber)
        assertEquals(LocalDate.of(2024, 3, 5), last<CalibrationDateResponse>().date)
        val stats = last<DeviceStatsResponse>()
        assertEquals(listOf(12, 0, 5, 2), listOf(stats.totalMeasurements, stats.unused, stats.powerCycles, stats.usbPlugCycles))
        // With no overrides, the battery reply is b,80|x|DISCHARGING.
        assertEquals(80 to BatteryState.DISCHARGING, last<BatteryResponse>().let { it.batteryPercentage to it.batteryState })
    }

    @Test
    fun batteryInTheFirmware1017Form() {
        val sft = StandInSft(ADDRESS).apply { firmware = "1.0.17"; batteryLevel = 55 }
        val device = connected(sft)
        device.readBatteryPercentage()
        idle()
        assertEquals(55 to BatteryState.UNKNOWN, last<BatteryResponse>().let { it.batteryPercentage to it.batteryState })
        sft.batteryState = "CHARGING"
        device.readBatteryPercentage()
        idle()
        assertEquals(BatteryState.CHARGING, last<BatteryResponse>().batteryState)
    }

    @Test
    fun writeCheckDateThenReadsItBack() {
        val device = connected()
        device.writeCheckDate(LocalDate.of(2026, 12, 16))
        idle()
        assertEquals(LocalDate.of(2026, 12, 16), last<CheckDateResponse>().date)
    }

    @Test
    fun takeAndReadTheLastMeasurement() {
        val sft = StandInSft(ADDRESS).apply { reading = doubleArrayOf(30.0, 4.0, 2.0, 31.5) }
        val device = connected(sft)
        device.takeMeasurement()
        idle()
        val taken = last<MeasurementResponse>()
        assertTrue(taken.isValidMeasurement)
        // kgForce is not among the four values sent. It is expected from gForce as
        // 0.103·e^(0.082·gForce), about 1.2056 for 30.
        assertEquals(0.103 * exp(0.082 * 30.0), taken.kgForce, 1e-9)
        assertEquals(listOf(30.0, 4.0, 2.0, 31.5), listOf(taken.gForce, taken.width, taken.floor, taken.rawGForce))
        device.readLastMeasurement()
        idle()
        assertEquals(31.5, last<MeasurementResponse>().rawGForce, 0.0)
        // The take and the lm read each produce one measurement.
        assertEquals(2, received.filterIsInstance<MeasurementResponse>().size)
    }

    @Test
    fun aMeasurementWithAnErrorPartIsInvalidWithItsText() {
        // With errorText set, the reply ends in |ERROR:NO FRUIT after the four values. That marks
        // the result invalid and supplies its message.
        val sft = StandInSft(ADDRESS).apply { errorText = "NO FRUIT" }
        val device = connected(sft)
        device.takeMeasurement()
        idle()
        val measurement = last<MeasurementResponse>()
        assertFalse(measurement.isValidMeasurement)
        assertEquals("NO FRUIT", measurement.errorMessage)
        // This line is sent straight on TX with no command, and dashes in place of values. The
        // dashes read as 0.0 and the result is invalid.
        sft.send("MEASUREMENT:-|-|-|-|ERROR:NO FRUIT")
        idle()
        val unread = last<MeasurementResponse>()
        assertFalse(unread.isValidMeasurement)
        assertEquals(listOf(0.0, 0.0, 0.0), listOf(unread.kgForce, unread.gForce, unread.rawGForce))
    }

    @Test
    fun replyLinesSplitOverNotificationsAreReassembledAndUnknownOnesIgnored() {
        // A notification size of one byte sends each reply character on its own, so the library
        // must join notifications until the line ends.
        val sft = StandInSft(ADDRESS).apply { notificationSize = 1 }
        val device = connected(sft)
        // A line with an unknown prefix is dropped, and the unsolicited battery line sent next is
        // still parsed.
        sft.send("zz,unknown")
        sft.send("b,9|x|CHARGED")
        device.readSerialNumber()
        idle()
        assertEquals(9 to BatteryState.CHARGED, last<BatteryResponse>().let { it.batteryPercentage to it.batteryState })
        assertEquals("SN0001", last<SerialNumberResponse>().serialNumber)
        // The ignored line produces no measurement.
        assertNull(received.filterIsInstance<MeasurementResponse>().firstOrNull())
    }

    private companion object {
        const val ADDRESS = "C0:FF:EE:00:00:01"
    }
}
