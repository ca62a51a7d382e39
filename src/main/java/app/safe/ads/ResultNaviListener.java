/*
 * Connects the navigation bar to SafetyResultActivity. The back button runs the activity's own
 * back handling, and the right button does nothing.
 */
package app.safe.ads;

import com.galneto.cleaner.business.safe.SafetyResultActivity;
import com.ludashi.framework.view.NaviBar;

public class ResultNaviListener implements NaviBar.Listener {

    public final SafetyResultActivity activity;

    public ResultNaviListener(SafetyResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavBack() {
        activity.onBackPressed();
    }

    @Override
    public void onNavRight() {
    }
}
