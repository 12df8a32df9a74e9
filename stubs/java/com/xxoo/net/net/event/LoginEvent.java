/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): login result event. */
package com.xxoo.net.net.event;

public class LoginEvent {

    private boolean success;

    public LoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
