// Stand-in for the ad-verification SDK's ad session base: keeps whether the session is ready.
package com.b.a.a.a.b;

public class a_2 {
    private final com.b.a.a.a.f.a.a_2 sessionContext;
    private final State state = new State();
    private final Events events = new Events();

    public a_2(com.b.a.a.a.f.a.a_2 sessionContext, com.b.a.a.a.f.a.a.a_2 verificationConfig) {
        this.sessionContext = sessionContext;
    }

    /** Checks that the session has its context. */
    protected void d() {
        if (sessionContext == null) {
            throw new IllegalStateException("The AVID ad session has no context.");
        }
    }

    public State b() {
        return state;
    }

    public Events c() {
        return events;
    }

    public static class State {
        private boolean ready;

        /** @return whether the ready event was recorded. */
        public boolean h() {
            return ready;
        }

        /** Marks the session ready. */
        public void m() {
            ready = true;
        }
    }

    public static class Events {
        /** Publishes the ready event. */
        public void d() {
        }
    }
}
