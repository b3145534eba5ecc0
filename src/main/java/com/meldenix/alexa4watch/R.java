package com.meldenix.alexa4watch;

public final class R {
    private R() {
    }
}
