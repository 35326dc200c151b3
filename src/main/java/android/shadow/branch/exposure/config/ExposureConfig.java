/*
 * Holds one exposure rule: cap is the daily show limit, interval the minimum gap in milliseconds
 * (both loaders convert from seconds), and number the opening count the splash gate needs before
 * it opens.
 */
package android.shadow.branch.exposure.config;

public class ExposureConfig {
    private int cap;
    private long interval;
    private int number;

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
