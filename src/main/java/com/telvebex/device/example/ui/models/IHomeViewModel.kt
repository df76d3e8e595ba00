/*
 * Contract for the home screen model, which doubles as the manager's delegate so scan results and
 * log lines arrive through it.
 */
package com.telvebex.device.example.ui.models

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telvebex.device.library.bluetooth.interfaces.ManagerDelegate
import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.bluetooth.interfaces.WelManager
import com.telvebex.device.library.enums.LogType
import java.time.Instant

interface IHomeViewModel: ManagerDelegate {

    fun connect( device: IDeviceViewModel)

    override fun onLog(instant: Instant?, type: LogType?, details: String?)
    override fun onSftDeviceFound(device: SftDevice?)
    fun startScan()
    fun stopScan()
    var manager: WelManager
    /**
     * A snapshot list, so entries added from device-found callbacks update the list that is shown.
     */
    var devices: SnapshotStateList<IDeviceViewModel>
    var deviceViewModel: IDeviceViewModel?
    var lastMessage: String
    var isScanning: Boolean
}
