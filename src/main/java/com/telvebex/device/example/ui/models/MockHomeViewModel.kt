/*
 * Implements IHomeViewModel with a fixed device list and no manager: scanning is off, no device
 * view model is open, and the scan, connect and callback methods do nothing.
 */
package com.telvebex.device.example.ui.models

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.bluetooth.interfaces.WelManager
import com.telvebex.device.library.enums.LogType
import java.time.Instant

/**
 * Preview double: a device list with two sample devices and no manager behind it.
 */
class MockHomeViewModel : IHomeViewModel {
    override lateinit var manager: WelManager
    /**
     * These are two separate MockDeviceViewModel instances, so the list has two entries that show
     * identical texts.
     */
    override var devices: SnapshotStateList<IDeviceViewModel> = mutableStateListOf(MockDeviceViewModel(), MockDeviceViewModel())
    override var deviceViewModel: IDeviceViewModel? = null
    override var lastMessage: String = ""
    override var isScanning: Boolean = false

    override fun connect(device: IDeviceViewModel) {}
    override fun onLog(instant: Instant?, type: LogType?, details: String?) {}
    override fun onSftDeviceFound(device: SftDevice?) {}
    override fun startScan() {}
    override fun stopScan() {}
}
