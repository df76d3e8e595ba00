/*
 * Drives the home screen: it owns the scanning manager, collects a model for each device found,
 * and tracks which device is selected. Selecting a device stops scanning and opens a fresh device
 * model. Closing that model clears the selection and scans again.
 */
package com.telvebex.device.example.ui.models

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.telvebex.device.example.PERMISSIONS_RATIONALE
import com.telvebex.device.example.PERMISSION_REQUEST_LOCATION
import com.telvebex.device.library.bluetooth.WelManagerBuilder
import com.telvebex.device.library.bluetooth.interfaces.SftDevice
import com.telvebex.device.library.bluetooth.interfaces.WelManager
import com.telvebex.device.library.enums.LogType
import java.time.Instant
import pub.devrel.easypermissions.EasyPermissions

class HomeViewModel( private val parent: ComponentActivity ) : IHomeViewModel {

    /**
     * Built with this model as its delegate, so found devices and log lines come back through
     * onSftDeviceFound and onLog.
     */
    override var manager: WelManager
            = WelManagerBuilder().setDelegate(this).setContext(parent.applicationContext).build()

    override var devices: SnapshotStateList<IDeviceViewModel> = mutableStateListOf()
    override var deviceViewModel: IDeviceViewModel? by mutableStateOf( null )
    override var lastMessage: String by mutableStateOf( "" )
    override var isScanning: Boolean by mutableStateOf( false )

    override fun connect( deviceModel: IDeviceViewModel ) {
        stopScan()
        // A new model is built for the chosen device, and its init makes it the device's delegate;
        // connect is then issued through the list entry, which drives the same device.
        deviceViewModel = DeviceViewModel(this, deviceModel.device)
        deviceModel.connect()
    }

    override fun onLog(instant: Instant?, type: LogType?, details: String?) {
        lastMessage = details ?: ""
    }

    override fun onSftDeviceFound(device: SftDevice?) {
        if( device != null ) {
            devices.add( DeviceViewModel(this, device) )
        }
    }

    override fun startScan() {
        val perms : Array<String> = arrayOf( Manifest.permission.ACCESS_FINE_LOCATION )
        // Asks for fine location only when it is missing; scanning starts either way.
        if( !EasyPermissions.hasPermissions( parent.applicationContext, *perms)) {
            EasyPermissions.requestPermissions(parent, PERMISSIONS_RATIONALE, PERMISSION_REQUEST_LOCATION, *perms)
        }
        manager.startScan()
        // Copied from the manager after the call instead of being set to true.
        isScanning = manager.isScanning
    }

    override fun stopScan() {
        manager.stopScan()
        isScanning = manager.isScanning
    }

    fun removeDevice( deviceModel: IDeviceViewModel ) {
        // Clearing the selection returns Base to the home screen.
        deviceViewModel = null
        startScan()
    }
}
