/*
 * Manages one BLE connection using a line-based text protocol over two characteristics: commands
 * are written to rxCharacteristic and replies arrive as notifications on txCharacteristic.
 * Incoming bytes are gathered in receiveBuffer until a CRLF ends a line, which is split into a
 * command name and pipe-separated parts and turned into report objects passed to the
 * SftDeviceDelegate. The characteristics are filled in by SftGattCallback during service
 * discovery, and firmwareVersion, set by the "v" reply that the callback requests at
 * initialisation, later decides how battery replies are read. The static helpers let
 * SftGattCallback build requests from BleManager's protected methods.
 */
package app.sft;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telvebex.device.library.bluetooth.interfaces.SftDeviceDelegate;
import com.telvebex.device.library.enums.BatteryState;
import com.telvebex.device.library.enums.Status;

import java.time.LocalDate;

import no.nordicsemi.android.ble.MtuRequest;
import no.nordicsemi.android.ble.PhyRequest;
import no.nordicsemi.android.ble.ReadRssiRequest;
import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.profile.ProfileDataCallback;
import no.nordicsemi.android.ble.data.Data;

import parsing.DateFormats;
import parsing.Parsers;
import responses.BatteryReport;
import responses.CalibrationDateReport;
import responses.CheckDateReport;
import responses.DeviceStatsReport;
import responses.FirmwareReport;
import responses.MeasurementReport;
import responses.ParsedCommand;
import responses.SerialNumberReport;

public final class SftBleManager extends BaseSftBleManager
        implements DataReceivedCallback, ProfileDataCallback {
    /**
     * Holds one partial line of up to 10240 bytes across notifications; bufferPosition is the
     * count of bytes held and is reset to 0 after each complete line.
     */
    public final byte[] receiveBuffer = new byte[1024 * 10];
    public int bufferPosition = 0;

    public final SftDeviceDelegate delegate;

    /**
     * Fallback for any measurement value that fails to parse as a number.
     */
    public static final int DEFAULT_VALUE = 0;

    public BluetoothGattCharacteristic rxCharacteristic;
    public BluetoothGattCharacteristic txCharacteristic;

    public String firmwareVersion;

    public SftBleManager(Context context, SftDeviceDelegate deviceDelegate) {
        super(context);
        this.delegate = deviceDelegate;
    }

    /**
     * These static wrappers expose BleManager's protected request builders to SftGattCallback,
     * which is not a BleManager subclass and so cannot call them directly.
     */
    public static WriteRequest enableRxNotifications(SftBleManager manager, BluetoothGattCharacteristic characteristic) {
        return manager.enableNotifications(characteristic);
    }

    public static MtuRequest requestLargeMtu(SftBleManager manager) {
        // The MTU callback in SftGattCallback logs the value actually negotiated, which may be
        // smaller than 247.
        return manager.requestMtu(247);
    }

    public static RequestQueue beginQueue(SftBleManager manager) {
        return manager.beginAtomicRequestQueue();
    }

    public static ReadRssiRequest readSignalStrength(SftBleManager manager) {
        return manager.readRssi();
    }

    @NonNull
    @Override
    public BleManagerGattCallback getGattCallback() {
        // A new callback bound to this manager is created on each call.
        return new SftGattCallback(this);
    }

    @Override
    public void log(int priority, @NonNull String message) {
        Log.println(priority, "SftBleManager", message);
    }


    @Override
    public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
        byte[] buffer = data.getValue();

        for(int index = 0; index < buffer.length; index++) {
            // On overflow the partial line is dropped and filling restarts at index 0, so a line
            // longer than the buffer is lost without being parsed.
            if (bufferPosition >= receiveBuffer.length) {
                log(Log.WARN, "Receive buffer full, discarding incomplete line");
                bufferPosition = 0;
            }
            receiveBuffer[bufferPosition++] = buffer[index];
            // A line is complete only when the last two stored bytes are CR then LF; until then
            // bytes keep accumulating, possibly across several notifications.
            if (bufferPosition < 2
                    || receiveBuffer[bufferPosition-1] != '\n'
                    || receiveBuffer[bufferPosition-2] != '\r') {
                continue;
            }


            // The trailing CRLF is excluded; for example the bytes of "v,1.0.17\r\n" give the
            // string "v,1.0.17".
            String receivedString = new String(receiveBuffer, 0, bufferPosition-2);

            // a command is "name,arg|arg|..." or else "name:arg|arg|..."
            ParsedCommand command = null;
            // The comma form is tried first: "s,ABC123" gives name "s" and parts ["ABC123"], while
            // "a:b,c" splits at the comma into name "a:b". A line with neither separator leaves
            // command null.
            String[] commaParts = receivedString.split(",", 2);
            if (commaParts.length >= 2) {
                command = new ParsedCommand(commaParts[0], commaParts[1].split("\\|"));
            }
            if (command == null) {
                String[] colonParts = receivedString.split("\\:", 2);
                if (colonParts.length >= 2) {
                    command = new ParsedCommand(colonParts[0], colonParts[1].split("\\|"));
                }
            }

            // A null command switches on the empty string, which matches no case and is logged as
            // unknown.
            switch (command != null ? command.text : "") {

                case "v":
                    // Besides reporting the version, this reply marks the device READY, and the
                    // stored value is what later "b" replies depend on.
                    firmwareVersion = command.parts.length > 0 ? command.parts[0] : null;
                    delegate.onFirmware(new FirmwareReport(firmwareVersion));
                    delegate.onStatus(Status.READY);
                    break;

                case "s":
                    String serialNumber = command.parts.length > 0
                            ? command.parts[0]
                            : null;
                    delegate.onSerialNumber(new SerialNumberReport(serialNumber));
                    break;

                case "b":
                    int level = 0;
                    String token = "";
                    BatteryState state = BatteryState.UNKNOWN;
                    // firmwareVersion must already hold the "v" reply here. On versions containing
                    // "1.0.17" the first part is either "CHARGING" or a level, so "b,80" gives
                    // level 80 and state UNKNOWN; other versions put the level first and the state
                    // word third, so "b,80|x|DISCHARGING" gives level 80 and DISCHARGING, and an
                    // unrecognised word leaves UNKNOWN.
                    if (firmwareVersion.contains("1.0.17")) {
                        token = command.parts[0];
                        if (token.equals("CHARGING")) {
                            state = BatteryState.CHARGING;
                        }
                        else {
                            level = Parsers.parseInteger(token);
                        }
                    } else {
                        token = command.parts[2];
                        switch (token) {
                            case "CHARGING":
                                state = BatteryState.CHARGING;
                                break;
                            case "CHARGED":
                                state = BatteryState.CHARGED;
                                break;
                            case "DISCHARGING":
                                state = BatteryState.DISCHARGING;
                                break;
                        }

                        level = Parsers.parseInteger(command.parts[0]);
                    }
                    delegate.onBattery(new BatteryReport(state, level));
                    break;

                case "EVENT:BATTERY":
                    sendCommand("b");
                    break;

                case "d":
                    LocalDate calibrationDate = Parsers.parseDate(command.parts, DateFormats.dateFormat);
                    delegate.onCalibrationDate(new CalibrationDateReport(calibrationDate));
                    break;

                case "lm":
                case "MEASUREMENT":
                    MeasurementReport measurement = null;
                    // Fewer than four parts passes null to onMeasurement rather than skipping the
                    // callback.
                    if (command.parts.length >= 4) {
                        boolean measurementValid = true;
                        double pressurePounds = 0;
                        String errorString = null;

                        // A fifth part starting "ERROR:" marks the reading invalid; the error text
                        // becomes whatever follows the first colon of the fifth part, so
                        // "ERROR:LOW" gives "LOW".
                        if (command.parts.length >= 5 && command.parts[4].startsWith("ERROR:")) {
                            errorString = command.parts[4];
                            measurementValid = false;
                        }

                        String error = "";
                        if (command.parts.length >= 5) {
                            String[] tokens = command.parts[4].split("\\:");
                            if (tokens.length > 1) {
                                error = tokens[1];
                            }
                        }
                        else {
                            // With exactly four parts errorString is still null here, so the
                            // report carries a null error.
                            error = errorString;
                        }

                        Double pressureReading = null;
                        try {
                            pressureReading = Double.parseDouble(command.parts[0]);
                        } catch (NumberFormatException ignored) {
                        }
                        // Converts the first part exponentially: a reading of 10 gives 0.103 ×
                        // e^0.82 ≈ 0.234, and 0 gives 0.103; an unparseable part yields 0.
                        pressurePounds = pressureReading != null
                                ? 0.103 * Math.pow(Math.E, 0.082 * pressureReading)
                                : DEFAULT_VALUE;

                        Double firstReading = null;
                        try {
                            // The first part is parsed again so the raw value is reported
                            // alongside the converted one.
                            firstReading = Double.parseDouble(command.parts[0]);
                        } catch (NumberFormatException ignored) {
                        }
                        double firstValue = firstReading != null ? firstReading : DEFAULT_VALUE;

                        Double secondReading = null;
                        try {
                            secondReading = Double.parseDouble(command.parts[1]);
                        } catch (NumberFormatException ignored) {
                        }
                        double secondValue = secondReading != null ? secondReading : DEFAULT_VALUE;

                        Double thirdReading = null;
                        try {
                            thirdReading = Double.parseDouble(command.parts[2]);
                        } catch (NumberFormatException ignored) {
                        }
                        double thirdValue = thirdReading != null ? thirdReading : DEFAULT_VALUE;

                        Double fourthReading = null;
                        try {
                            fourthReading = Double.parseDouble(command.parts[3]);
                        } catch (NumberFormatException ignored) {
                        }
                        double fourthValue = fourthReading != null ? fourthReading : DEFAULT_VALUE;

                        measurement = new MeasurementReport(
                                error,
                                measurementValid,
                                pressurePounds,
                                firstValue,
                                secondValue,
                                thirdValue,
                                fourthValue
                        );
                    }
                    delegate.onMeasurement(measurement);
                    break;

                case "st":
                    DeviceStatsReport stats = null;
                    if (command.parts.length >= 4) {
                        // All four stats are parsed as integers; with fewer parts no stats
                        // callback is made at all.
                        stats = new DeviceStatsReport(
                                Parsers.parseInteger(command.parts[0]),
                                Parsers.parseInteger(command.parts[1]),
                                Parsers.parseInteger(command.parts[2]),
                                Parsers.parseInteger(command.parts[3])
                        );
                    }
                    if (stats != null) {
                        delegate.onDeviceStats(stats);
                    }
                    break;

                case "cd":
                    LocalDate checkDate = Parsers.parseDate(command.parts, DateFormats.dateFormat);
                    delegate.onCheckDate(new CheckDateReport(checkDate));
                    break;

                // These replies are recognised and dropped so they are not logged as unknown.
                case "EVENT:DEVICE REMOTELY DISCONNECTED":
                case "dn":
                case "mig":
                case "miw":
                case "maw":
                case "cld":
                    break;
                default:
                    Log.d("BLE", String.format("Unknown command: %s", receivedString));
            }


            // Resetting after the line is handled lets the loop go on with any bytes of the next
            // line that arrived in the same notification.
            bufferPosition = 0;
        }
    }

    public static PhyRequest requestTwoMbPhy(SftBleManager manager) {
        // 2M PHY for TX and RX, no coded PHY option
        return manager.setPreferredPhy(PhyRequest.PHY_LE_2M_MASK, PhyRequest.PHY_LE_2M_MASK, PhyRequest.PHY_OPTION_NO_PREFERRED);
    }

    /**
     * SftGattCallback attaches the manager itself to the returned callback, so txCharacteristic
     * notifications land in onDataReceived.
     */
    public static ValueChangedCallback setTxNotificationCallback(SftBleManager manager, BluetoothGattCharacteristic characteristic) {
        return manager.setNotificationCallback(characteristic);
    }

    public static WriteRequest enableTxNotifications(SftBleManager manager, BluetoothGattCharacteristic characteristic) {
        return manager.enableNotifications(characteristic);
    }

    /**
     * Appends the same CRLF terminator that replies use; split() breaks a write longer than the
     * MTU allows into several packets, and enqueue runs it after earlier queued requests.
     * rxCharacteristic must already be set by service discovery.
     */
    public void sendCommand(String command) {
        String fullCommand = command + "\r\n";
        writeCharacteristic(rxCharacteristic, fullCommand.getBytes())
                .split()
                .enqueue();
    }

}
