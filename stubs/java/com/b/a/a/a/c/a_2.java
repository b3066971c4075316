// Stand-in for the ad-verification SDK's deferred ad session type: l_() records the ready event.
package com.b.a.a.a.c;

public interface a_2 {
    void l_();
}
