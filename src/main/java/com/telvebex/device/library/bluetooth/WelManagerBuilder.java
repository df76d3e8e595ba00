/*
 * Collects an Android context and a ManagerDelegate through chained setters; build then checks
 * that both are present and returns a new BleDeviceManager created from them as the WelManager.
 */
package com.telvebex.device.library.bluetooth;

import app.sft.BleDeviceManager;

import android.content.Context;

import com.telvebex.device.library.bluetooth.interfaces.ManagerDelegate;
import com.telvebex.device.library.bluetooth.interfaces.WelManager;

public class WelManagerBuilder {
	private Context context;
	private ManagerDelegate delegate;

	public WelManager build() throws NullPointerException{
		// The delegate is checked before the context, so if neither is set the exception names the
		// delegate.
		if (delegate ==  null) {
			throw new NullPointerException("delegate not set");
		}
		if (context ==  null) {
			throw new NullPointerException("context not set");
		}
		return new BleDeviceManager(delegate, context);
	}

	public WelManagerBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	public WelManagerBuilder setDelegate(ManagerDelegate delegate) {
		this.delegate = delegate;
		return this;
	}
}
