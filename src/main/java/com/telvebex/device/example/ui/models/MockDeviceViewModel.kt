/*
 * Implements IDeviceViewModel with fixed sample values and no device behind them. The status reads
 * connected and ready, and the battery, stats, measurement, serial number and both dates already
 * hold filled-in reports. The action methods have empty bodies, so a value changes only when a
 * caller assigns it. Several samples match StandInSft's defaults: the name, firmware, serial
 * number, battery level and state, the measurement values and both dates.
 */
package com.telvebex.device.example.ui.models

import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.enums.BatteryState
import com.telvebex.device.library.enums.ConnectionStatus
import com.telvebex.device.library.enums.Status
import com.telvebex.device.library.response.interfaces.BatteryResponse
import com.telvebex.device.library.response.interfaces.CalibrationDateResponse
import com.telvebex.device.library.response.interfaces.CheckDateResponse
import com.telvebex.device.library.response.interfaces.DeviceStatsResponse
import com.telvebex.device.library.response.interfaces.MeasurementResponse
import com.telvebex.device.library.response.interfaces.SerialNumberResponse
import java.time.LocalDate
import responses.BatteryReport
import responses.CalibrationDateReport
import responses.CheckDateReport
import responses.DeviceStatsReport
import responses.MeasurementReport
import responses.SerialNumberReport

/**
 * Preview double: a ready device with sample values and no device behind it.
 */
class MockDeviceViewModel : IDeviceViewModel {
    override lateinit var device: SftDevice
    override var connectionStatus: ConnectionStatus = ConnectionStatus.CONNECTED
    override var name: String? = "SFT 0001"
    override var description: String? = "Soft Fruit Tester"
    override var lastMessage: String = ""
    /**
     * isGettingReady is a val fixed at true, while the other state here is made of vars that a
     * caller may reassign.
     */
    override val isGettingReady: Boolean = true
    override var status: Status = Status.READY
    override var isReady: Boolean = true
    override var firmware: String = "1.0.20"
    override var battery: BatteryResponse? = BatteryReport(BatteryState.DISCHARGING, 80)
    override var deviceStats: DeviceStatsResponse? = DeviceStatsReport(120, 0, 15, 9)
    override var measurement: MeasurementResponse? = MeasurementReport("", true, 1.2, 25.0, 3.5, 1.0, 26.0)
    override var serialNumber: SerialNumberResponse? = SerialNumberReport("SN0001")
    override var calibrationDate: CalibrationDateResponse? = CalibrationDateReport(LocalDate.of(2024, 3, 5))
    override var checkDate: CheckDateResponse? = CheckDateReport(LocalDate.of(2024, 6, 1))

    override fun connect() {}
    override fun disconnect() {}
    override fun close() {}
    override fun readGeneralDeviceDetails() {}
    override fun setCheckDate() {}
}
