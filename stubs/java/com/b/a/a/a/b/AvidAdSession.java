// Stand-in for the ad-verification SDK's ad session base: keeps whether the session is ready.
package com.b.a.a.a.b;

public class AvidAdSession {
    private final com.b.a.a.a.f.a.SessionContext sessionContext;
    private final State state = new State();
    private final Events events = new Events();

    public AvidAdSession(com.b.a.a.a.f.a.SessionContext sessionContext, com.b.a.a.a.f.a.a.VerificationConfig verificationConfig) {
        this.sessionContext = sessionContext;
    }

    /** Checks that the session has its context. */
    protected void checkSessionContext() {
        if (sessionContext == null) {
            throw new IllegalStateException("The AVID ad session has no context.");
        }
    }

    public State getState() {
        return state;
    }

    public Events getEvents() {
        return events;
    }

    public static class State {
        private boolean ready;

        /** @return whether the ready event was recorded. */
        public boolean isReady() {
            return ready;
        }

        /** Marks the session ready. */
        public void markReady() {
            ready = true;
        }
    }

    public static class Events {
        /** Publishes the ready event. */
        public void publishReadyEvent() {
        }
    }
}
