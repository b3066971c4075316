/*
 * Event slots for AdMetricsStore. SLOT0 to SLOT7 map to the AdMetrics fields of the same number,
 * and SLOT8 maps to no field.
 */
package rm.com.android.sdk.cache;

public enum MetricEvent {
    SLOT0,
    SLOT1,
    SLOT2,
    SLOT3,
    SLOT4,
    SLOT5,
    SLOT6,
    SLOT7,
    SLOT8;
}
