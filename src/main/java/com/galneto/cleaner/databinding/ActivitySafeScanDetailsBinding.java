/*
 * Unlike the popup binding, this class looks nothing up itself: the constructor only stores the
 * seven views a caller passes in. rootView and clSafeScanRoot are separate arguments. Callers must
 * keep the declared argument order, because two arguments are ConstraintLayouts and two are
 * TextViews. Swapping two of the same type still compiles but connects the wrong views.
 */
package com.galneto.cleaner.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ludashi.framework.view.NaviBar;

/**
 * The views of activity_safe_scan_details, as SafeScanDetailsActivity looks them up.
 */
public class ActivitySafeScanDetailsBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivScanBackgroundCircle;
    public final NaviBar naviBar;
    public final RecyclerView rcvScanChildList;
    public final ConstraintLayout clSafeScanRoot;
    public final TextView tvSafeScanProgress;
    public final TextView tvSafeScanning;

    public ActivitySafeScanDetailsBinding(ConstraintLayout rootView, ImageView ivScanBackgroundCircle, NaviBar naviBar,
                                          RecyclerView rcvScanChildList, ConstraintLayout clSafeScanRoot,
                                          TextView tvSafeScanProgress, TextView tvSafeScanning) {
        this.rootView = rootView;
        this.ivScanBackgroundCircle = ivScanBackgroundCircle;
        this.naviBar = naviBar;
        this.rcvScanChildList = rcvScanChildList;
        this.clSafeScanRoot = clSafeScanRoot;
        this.tvSafeScanProgress = tvSafeScanProgress;
        this.tvSafeScanning = tvSafeScanning;
    }
}
