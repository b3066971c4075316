package com.b.a.a.a.c;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class AvidDeferredSessionTest {

    @Test
    public void recordsTheReadyEventOnceOnly() {
        b_2 session = new b_2(new com.b.a.a.a.f.a.a_2(), new com.b.a.a.a.f.a.a.a_2());
        session.l_();
        assertEquals(1, session.c().getReadyEvents());

        try {
            session.l_();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(1, session.c().getReadyEvents());
        }
    }
}
