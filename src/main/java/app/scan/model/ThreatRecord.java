package app.scan.model;

/**
 * An app reported as a threat, with the signer hash it shares with a blacklisted app.
 */
public class ThreatRecord {
    public final String category;
    public final String event;
    public String appName;
    public String packageName;
    public String md5;

    public ThreatRecord(String category, String event) {
        this.category = category;
        this.event = event;
    }
}
