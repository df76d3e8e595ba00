/*
 * Contract the device screen works against: connection and readiness state, the latest device
 * responses, and actions that connect, disconnect, close or request details.
 */
package com.telvebex.device.example.ui.models

import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.enums.ConnectionStatus
import com.telvebex.device.library.enums.Status
import com.telvebex.device.library.response.interfaces.BatteryResponse
import com.telvebex.device.library.response.interfaces.CalibrationDateResponse
import com.telvebex.device.library.response.interfaces.CheckDateResponse
import com.telvebex.device.library.response.interfaces.DeviceStatsResponse
import com.telvebex.device.library.response.interfaces.MeasurementResponse
import com.telvebex.device.library.response.interfaces.SerialNumberResponse

interface IDeviceViewModel {

    val device : SftDevice
    var connectionStatus: ConnectionStatus
    var name : String?
    var description : String?
    var lastMessage: String
    /**
     * Read-only to callers, unlike the other state.
     */
    val isGettingReady : Boolean
    var status : Status
    /**
     * DeviceViewModel sets this only when the device is connected and reports ready.
     */
    var isReady : Boolean
    var firmware : String
    var battery: BatteryResponse?
    var deviceStats : DeviceStatsResponse?
    var measurement : MeasurementResponse?
    var serialNumber : SerialNumberResponse?
    var calibrationDate : CalibrationDateResponse?
    var checkDate: CheckDateResponse?

    fun connect()
    fun disconnect()
    /**
     * In DeviceViewModel, this disconnects and also leaves the device screen.
     */
    fun close()
    fun readGeneralDeviceDetails()
    fun setCheckDate()
}
