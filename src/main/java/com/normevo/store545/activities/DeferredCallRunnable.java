/*
 * Wraps one login response so it can be run later, on whatever thread runs it, and delivered to
 * the activity held by the given LoginResponseObserver.
 */
package com.normevo.store545.activities;

class DeferredCallRunnable implements Runnable {
    private final LoginResponseObserver observer;
    private final String response;

    DeferredCallRunnable(LoginResponseObserver loginResponseObserver, String str) {
        this.observer = loginResponseObserver;
        this.response = str;
    }

    public void run() {
        this.observer.activity.onLoginResponse(this.response);
    }
}
