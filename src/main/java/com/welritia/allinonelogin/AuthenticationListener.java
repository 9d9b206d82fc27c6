/*
 * Single-method callback that receives one string result from an authentication flow.
 */
package com.welritia.allinonelogin;

public interface AuthenticationListener {
    void onTokenReceived(String auth_token);
}
