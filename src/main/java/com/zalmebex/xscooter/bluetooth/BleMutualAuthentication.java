package com.zalmebex.xscooter.bluetooth;

/**
 * State of the authentication round of the current connection: a round starts for the scooter's
 * model after discovery and is complete once the scooter accepts the password (CODE_OK).
 */
public class BleMutualAuthentication {
    private static final BleMutualAuthentication bleAuthentication = new BleMutualAuthentication();
    private boolean started;
    private boolean authenticated;

    public static BleMutualAuthentication getBleAuthentication() {
        return bleAuthentication;
    }

    public synchronized BleMutualAuthentication reset() {
        started = false;
        authenticated = false;
        return this;
    }

    public synchronized void startAuth(String carStyle) {
        started = true;
        authenticated = false;
    }

    /** True when this reply completes the started round. */
    public synchronized boolean recieveResult(String reply) {
        if (started && !authenticated && "CODE_OK".equals(reply)) {
            authenticated = true;
            return true;
        }
        return false;
    }
}
