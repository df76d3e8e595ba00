/*
 * Mirrors one Bluetooth device's state for the UI: it registers itself as the device's delegate,
 * turns each callback into Compose state, and forwards user actions to the device. Readiness comes
 * from two separately reported values, connection status and device status, so either callback
 * recomputes it. Closing disconnects and hands control back to the home model, which clears the
 * selection and resumes scanning.
 */
package com.telvebex.device.example.ui.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.bluetooth.interfaces.SftDeviceDelegate
import com.telvebex.device.library.enums.ConnectionStatus
import com.telvebex.device.library.enums.LogType
import com.telvebex.device.library.enums.Status
import com.telvebex.device.library.response.interfaces.BatteryResponse
import com.telvebex.device.library.response.interfaces.CalibrationDateResponse
import com.telvebex.device.library.response.interfaces.CheckDateResponse
import com.telvebex.device.library.response.interfaces.DeviceStatsResponse
import com.telvebex.device.library.response.interfaces.FirmwareResponse
import com.telvebex.device.library.response.interfaces.MeasurementResponse
import com.telvebex.device.library.response.interfaces.SerialNumberResponse
import java.time.Instant
import java.time.LocalDate

class DeviceViewModel( private val parent : HomeViewModel, override val device: SftDevice ) : IDeviceViewModel, SftDeviceDelegate {

    /**
     * Every property is snapshot state, so assignments from the delegate callbacks recompose any
     * screen reading them; name and description are copied from the device once, at construction.
     */
    override var name: String? by mutableStateOf( device.name )
    override var description: String? by mutableStateOf( device.description )
    override var lastMessage: String by mutableStateOf( "" )
    override var connectionStatus: ConnectionStatus by mutableStateOf( ConnectionStatus.DISCONNECTED )
    override var isGettingReady : Boolean by mutableStateOf( false )
    override var status: Status by mutableStateOf( Status.NOT_READY )
    override var isReady: Boolean by mutableStateOf( false )
    override var firmware: String by mutableStateOf( "-" )
    override var battery: BatteryResponse? by mutableStateOf( null )
    override var deviceStats: DeviceStatsResponse? by mutableStateOf( null )
    override var measurement: MeasurementResponse? by mutableStateOf( null )
    override var serialNumber: SerialNumberResponse? by mutableStateOf( null )
    override var calibrationDate: CalibrationDateResponse? by mutableStateOf( null )
    override var checkDate: CheckDateResponse? by mutableStateOf( null )

    init {
        // From here on the device reports through this model's callbacks.
        device.setDelegate(this)
    }

    private fun setIsReady() {
        // True only when both hold; for example, CONNECTED with NOT_READY gives false until
        // onStatus reports READY.
        isReady = connectionStatus == ConnectionStatus.CONNECTED && status == Status.READY
    }

    override fun onConnectionStatus( connectionStatus: ConnectionStatus? ) {
        // A null status is ignored, which keeps the previous values.
        if( connectionStatus != null ) {
            // Stays true while connecting and once connected; any other status clears it.
            isGettingReady = connectionStatus == ConnectionStatus.CONNECTING || connectionStatus == ConnectionStatus.CONNECTED
            this.connectionStatus = connectionStatus
            setIsReady()
        }
    }

    override fun onStatus( status: Status? ) {
        if( status != null ) {
            this.status = status
            setIsReady()
        }
    }

    override fun onLog(instant: Instant?, type: LogType?, details: String?) {
        lastMessage = details ?: ""
    }

    override fun disconnect() {
        device.disconnect()
    }

    override fun close() {
        // Disconnects before the parent clears the selection, which also restarts scanning.
        disconnect()
        parent.removeDevice(this)
    }

    override fun connect() {
        device.connect()
    }

    override fun setCheckDate() {
        // Writes today's date as given by the system clock and time zone.
        device.writeCheckDate( LocalDate.now() )
    }

    override fun readGeneralDeviceDetails() {
        // No results come back here; they are stored when onSerialNumber, onCalibrationDate and
        // onCheckDate fire.
        device.readSerialNumber()
        device.readCalibrationDate()
        device.readCheckDate()
    }

    override fun onBattery(response: BatteryResponse?) {
        battery = response
    }

    override fun onDeviceStats(response: DeviceStatsResponse?) {
        deviceStats = response
    }

    override fun onMeasurement(response: MeasurementResponse?) {
        measurement = response
    }

    override fun onSerialNumber(response: SerialNumberResponse?) {
        serialNumber = response
    }

    override fun onCheckDate(response: CheckDateResponse?) {
        checkDate = response
    }

    override fun onCalibrationDate(response: CalibrationDateResponse?) {
        calibrationDate = response
    }

    override fun onFirmware(response: FirmwareResponse?) {
        // A null response or missing firmware falls back to the same dash shown before any reply.
        firmware = response?.firmware ?: "-"
    }
}
