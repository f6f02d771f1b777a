package com.zalsafen.gagazhuan.client.data.event;

/**
 * Posted when the OAID support is known.
 */
public class OAIDEvent {
    public boolean isSupport = true;

    /**
     * The no-argument form reports support; pass false to report the opposite.
     */
    public OAIDEvent() {
    }

    public OAIDEvent(boolean isSupport) {
        this.isSupport = isSupport;
    }
}
