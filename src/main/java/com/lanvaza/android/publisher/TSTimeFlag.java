/*
 * Expiry is inclusive, so a now equal to time is already expired. EXPIRED holds 0, so any
 * non-negative now reports it as expired.
 */
package com.lanvaza.android.publisher;

/**
 * A point in time (epoch milliseconds) that is expired from then on.
 */
public class TSTimeFlag {

	public static final TSTimeFlag EXPIRED = new TSTimeFlag(0L);

	private final long time;

	public TSTimeFlag(long time) {
		this.time = time;
	}

	public boolean isExpired(long now) {
		return now >= time;
	}
}
