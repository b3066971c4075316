package com.b.a.a.a.c;

public class b_2 extends com.b.a.a.a.b.a_2 implements a_2 {
    public b_2(com.b.a.a.a.f.a.a_2 avSessionContext, com.b.a.a.a.f.a.a.a_2 avVerificationConfg) {
        super(avSessionContext, avVerificationConfg);
    }

    @Override
    public void l_() {
        d();
        // Throws if the session was already marked ready, so this runs at most once. d() runs
        // first.
        if (b().h()) {
            throw new IllegalStateException("The AVID ad session is already ready. Please ensure you are only calling recordReadyEvent once for the deferred AVID ad session.");
        }
        c().d();
        b().m();
    }
}
