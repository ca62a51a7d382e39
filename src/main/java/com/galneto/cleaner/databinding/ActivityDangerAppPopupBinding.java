/*
 * Looks up each view of the danger-app popup layout by id once and keeps it in a final field, so
 * callers reach views without repeated lookups. findViewById returns null for an id missing from
 * the layout, and that null is stored as it is. bind is a plain factory over the constructor, and
 * getRoot returns the view that was passed in.
 */
package com.galneto.cleaner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.clean.panda99i.R;

/**
 * The views of activity_danger_app_popup.
 */
public class ActivityDangerAppPopupBinding {
    public final View rootView;
    public final TextView tvTitle;
    public final View btnClose;
    public final View btnUninstall;
    public final View dangerLayout;
    public final View uninstallDoneLayout;
    public final TextView tvAppName;
    public final ImageView ivAppIcon;
    public final View popupContent;
    public final FrameLayout bannerContainer;

    public ActivityDangerAppPopupBinding(View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnClose = rootView.findViewById(R.id.btn_close);
        btnUninstall = rootView.findViewById(R.id.btn_uninstall);
        dangerLayout = rootView.findViewById(R.id.danger_layout);
        uninstallDoneLayout = rootView.findViewById(R.id.uninstall_done_layout);
        tvAppName = rootView.findViewById(R.id.tv_app_name);
        // Only the title and app name are TextViews, the icon an ImageView and the banner
        // container a FrameLayout. The rest are plain Views, so any widget type fits those ids.
        ivAppIcon = rootView.findViewById(R.id.iv_app_icon);
        popupContent = rootView.findViewById(R.id.popup_content);
        bannerContainer = rootView.findViewById(R.id.banner_container);
    }

    public static ActivityDangerAppPopupBinding bind(View view) {
        return new ActivityDangerAppPopupBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
