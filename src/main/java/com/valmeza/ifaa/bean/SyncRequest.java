/*
 * Holds the fields of a key-sync request: whether device keys are wanted, the client's key
 * exchange, and the numbers of the offered cipher suites.
 */
package com.valmeza.ifaa.bean;

/**
 * Asks the server for the device (and user) keys.
 */
public class SyncRequest {

    private boolean syncDevice;
    private KeyExchange keyExchange;
    private int[] cipherSuites;

    public void setSyncDevice(boolean syncDevice) {
        this.syncDevice = syncDevice;
    }

    public void setKeyExchange(KeyExchange keyExchange) {
        this.keyExchange = keyExchange;
    }

    public void setCipherSuites(int[] cipherSuites) {
        this.cipherSuites = cipherSuites;
    }
}
