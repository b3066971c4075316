package com.b.a.a.a.c;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AvidDeferredSessionTest {

    @Test
    public void recordsTheReadyEventOnceOnly() {
        b_2 session = new b_2(new com.b.a.a.a.f.a.a_2(), new com.b.a.a.a.f.a.a.a_2());
        session.l_();
        assertTrue(session.b().h());

        try {
            session.l_();
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(session.b().h());
        }
    }
}
