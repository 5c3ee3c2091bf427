package com.ixdero.horseracing;

/**
 * An HTTP request: open it, send it, and its Receiver is called on the update thread (through
 * AsyncEvents.pump) once it has finished, failed or not.
 */
class Event implements Callback {
    HttpRequest request = null;
    Receiver onComplete = null;

    public final Event open(String method, String url, Receiver onComplete, int timeoutMs) {
        request = new HttpRequest();
        request.open(method, url, timeoutMs);
        this.onComplete = onComplete;
        return this;
    }

    public final void send() {
        AsyncEvents.register(this);
        request.send();
    }

    /** The body received, "" after a failure. */
    public final String getResponse() {
        return request.getResponseBody();
    }

    @Override
    public final void invoke() {
        if (request.isRunning()) {
            return;
        }
        AsyncEvents.unregister(this);
        onComplete.receive(this);
    }
}
