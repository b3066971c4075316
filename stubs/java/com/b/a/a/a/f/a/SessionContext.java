// Stand-in for the ad-verification SDK's session context.
package com.b.a.a.a.f.a;

public class SessionContext {
}
