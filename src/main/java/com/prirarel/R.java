package com.prirarel;

@SuppressWarnings("all")
public final class R {
    private R() {
    }
}
