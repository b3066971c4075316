// Stand-in for the ad-verification SDK's verification configuration.
package com.b.a.a.a.f.a.a;

public class VerificationConfig {
}
