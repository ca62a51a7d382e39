package app.scan.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A task's result: total items checked, childCount of them at risk, the score they cost and the
 * child types they list.
 */
public class ScanResult {
    public final int type;
    public int total;
    public int childCount;
    public int score;
    public AppInfo appInfo;
    public final Set<Integer> childTypes = new HashSet<>();

    public ScanResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void addChildType(int childType) {
        childTypes.add(childType);
    }

    public boolean isSafe() {
        return childCount == 0;
    }
}
