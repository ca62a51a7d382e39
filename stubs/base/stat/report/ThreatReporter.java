/*
 * Keeps each reported event as a category:event string in events, which tests read.
 */
package base.stat.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.scan.model.ThreatRecord;

/**
 * Stand-in for the statistics service (no server here): logs each event and keeps it in events.
 */
public class ThreatReporter {
    private static final ThreatReporter INSTANCE = new ThreatReporter();

    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<ThreatRecord> threats = Collections.synchronizedList(new ArrayList<>());

    public static ThreatReporter getInstance() {
        return INSTANCE;
    }

    public void report(String category, String event) {
        Log.i("ThreatReporter", category + ": " + event);
        events.add(category + ":" + event);
    }

    public void reportThreat(ThreatRecord record) {
        Log.i("ThreatReporter", "threat: " + record.packageName + " " + record.md5);
        threats.add(record);
    }
}
