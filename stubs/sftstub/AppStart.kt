package sftstub

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.telvebex.device.example.MainActivity
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Taps the first button labelled [label] as a user would, scrolling to it, then lets the app settle. */
fun ComposeTestRule.tap(label: String) {
    val button = onAllNodesWithText(label)[0]
    runCatching { button.performScrollTo() } // only the device screen's details scroll
    button.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    waitForIdle()
}

/**
 * The app's start here: Robolectric hosts MainActivity with Bluetooth on, the permissions granted
 * and the stand-in SFT in range, then taps the buttons named in -Dtaps (comma-separated labels, in
 * order) and prints the screen's text after each.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        StandInSft("C0:FF:EE:00:00:01").advertise()
        println("== screen\n" + screenText())
        for (label in System.getProperty("taps", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }) {
            compose.tap(label)
            println("== after \"$label\"\n" + screenText())
        }
    }

    private fun screenText(): String = texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).joinToString("\n")

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
