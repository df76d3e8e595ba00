/*
 * Starts the app's Compose UI: the activity builds one home model tied to itself, which the model
 * needs for requesting permissions, and passes that model to Base.
 */
package com.telvebex.device.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.telvebex.device.example.ui.models.HomeViewModel
import com.telvebex.device.example.ui.models.IHomeViewModel
import com.telvebex.device.example.ui.models.MockHomeViewModel

class MainActivity : ComponentActivity(){

    private lateinit var homeViewModel : HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model reads the activity's application context while it is being built, so it is
        // created here, once the activity is set up.
        homeViewModel = HomeViewModel(this)
        setContent {
            Base(homeViewModel)
        }
    }
}

const val FIRST_COLUMN_WIDTH = 0.3f
const val SECOND_COLUMN_WIDTH = 0.7f
/**
 * Request code passed along with the location permission request.
 */
const val PERMISSION_REQUEST_LOCATION = 10
const val PERMISSIONS_RATIONALE: String = "Location is required to connect to devices."

// Shows the device list until a device is selected, then that device's screen
@Composable
fun Base(model : IHomeViewModel = MockHomeViewModel()){

    when( model.deviceViewModel ) {
        null -> HomeScreen(model)
        else -> DeviceScreen(model.deviceViewModel!!)
    }
}
