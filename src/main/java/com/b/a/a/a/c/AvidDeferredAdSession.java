/*
 * An ad session whose ready event the caller records later, and only once, through
 * recordReadyEvent. The constructor hands its context and verification config on to AvidAdSession
 * unchanged.
 */
package com.b.a.a.a.c;

public class AvidDeferredAdSession extends com.b.a.a.a.b.AvidAdSession implements DeferredAdSession {
    public AvidDeferredAdSession(com.b.a.a.a.f.a.SessionContext avSessionContext, com.b.a.a.a.f.a.a.VerificationConfig avVerificationConfig) {
        super(avSessionContext, avVerificationConfig);
    }

    @Override
    public void recordReadyEvent() {
        checkSessionContext();
        // Throws if the session was already marked ready, so this runs at most once. checkSessionContext() runs
        // first.
        if (getState().isReady()) {
            throw new IllegalStateException("The AVID ad session is already ready. Please ensure you are only calling recordReadyEvent once for the deferred AVID ad session.");
        }
        // The event is published before the state is marked, so isReady only turns true once the
        // event has gone out.
        getEvents().publishReadyEvent();
        getState().markReady();
    }
}
