/*
 * Checks that AvidDeferredAdSession accepts recordReadyEvent once, and that a second call throws
 * IllegalStateException.
 */
package com.b.a.a.a.c;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AvidDeferredSessionTest {

    @Test
    public void recordsTheReadyEventOnceOnly() {
        AvidDeferredAdSession session = new AvidDeferredAdSession(new com.b.a.a.a.f.a.SessionContext(), new com.b.a.a.a.f.a.a.VerificationConfig());
        session.recordReadyEvent();
        assertTrue(session.getState().isReady());

        try {
            session.recordReadyEvent();
            fail();
        } catch (IllegalStateException expected) {
            // The rejected call leaves the state ready.
            assertTrue(session.getState().isReady());
        }
    }
}
