package app.sft;

import android.content.Context;

import no.nordicsemi.android.ble.BleManager;

public abstract class BaseSftBleManager extends BleManager {

    public BaseSftBleManager(Context context) {
        super(context);
    }

    // BleManagerGattCallback is protected in BleManager; this opens it to the package's callback.
    protected abstract static class GattCallback extends BleManagerGattCallback {
    }
}
