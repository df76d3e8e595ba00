package com.telvebex.device.library;

public final class R {
    private R() {
    }
}
