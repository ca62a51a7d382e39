package app.scan.model;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * What a full scan leaves for the result page: the score, the danger apps and the child types
 * still to be fixed.
 */
public class ScanSummary {
    public int score;
    public Set<AppInfo> dangerApps = new HashSet<>();
    public final Set<Integer> childTypes = new TreeSet<>();

    /**
     * A child type still listed is removed and its points given back; any other call is ignored.
     */
    public void updateScore(int childType, int points) {
        if (childTypes.remove(childType)) {
            score += points;
        }
    }
}
