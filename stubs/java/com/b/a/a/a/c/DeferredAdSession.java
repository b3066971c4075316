// Stand-in for the ad-verification SDK's deferred ad session type: recordReadyEvent() records the ready event.
package com.b.a.a.a.c;

public interface DeferredAdSession {
    void recordReadyEvent();
}
