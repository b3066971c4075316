/*
 * Mutable record of event timestamps for one network and placement, held in AdMetricsStore.
 * applyMetric writes SLOT0 to SLOT7 into metric0 to metric7 as millisecond timestamps. Any slot
 * never written stays at 0.0.
 */
package rm.com.android.sdk.cache;

public class AdMetrics {
    double metric0;
    double metric1;
    double metric2;
    double metric3;
    double metric4;
    double metric5;
    double metric6;
    double metric7;
    /**
     * metric8 has a getter but no setter, and applyMetric has no SLOT8 case, so through these
     * paths it stays 0.0.
     */
    double metric8;

    public double getMetric8() {
        return this.metric8;
    }

    public void setMetric0(final double value) {
        this.metric0 = value;
    }

    public double getMetric0() {
        return this.metric0;
    }

    public void setMetric1(final double value) {
        this.metric1 = value;
    }

    public double getMetric1() {
        return this.metric1;
    }

    public void setMetric2(final double value) {
        this.metric2 = value;
    }

    public double getMetric2() {
        return this.metric2;
    }

    public void setMetric3(final double value) {
        this.metric3 = value;
    }

    public double getMetric3() {
        return this.metric3;
    }

    public void setMetric4(final double value) {
        this.metric4 = value;
    }

    public double getMetric4() {
        return this.metric4;
    }

    public void setMetric5(final double value) {
        this.metric5 = value;
    }

    public double getMetric5() {
        return this.metric5;
    }

    public void setMetric6(final double value) {
        this.metric6 = value;
    }

    public double getMetric6() {
        return this.metric6;
    }

    public void setMetric7(final double value) {
        this.metric7 = value;
    }

    public double getMetric7() {
        return this.metric7;
    }

}
