/*
 * Names of reportable events. RequestBuilder sends name() as the route's "event".
 */
package rm.com.android.sdk.cache;

public enum ReportEvent {
    FETCH,
    AD_RECEIVED,
    IMPRESSION,
    CLICK,
    ERROR
}
