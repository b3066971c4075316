// Stand-in for Play services' ConnectionResult (the location stand-in never fails to connect).
package com.google.android.gms.common;

public class ConnectionResult {
}
