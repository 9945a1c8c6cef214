/*
 * Receives AuthApi's raw answer bodies, one method per request, always on the main thread.
 */
package com.pelvevan.esports.api;

public interface ApiCallback {

    void onCodeSent(String body);

    void onRegisterResult(String body);
}
