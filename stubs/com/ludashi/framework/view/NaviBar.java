package com.ludashi.framework.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the framework's navigation bar: a plain bar with a back control. Without a
 * listener, back acts as the activity's back key.
 */
public class NaviBar extends LinearLayout {

    public interface Listener {
        void onNavBack();

        void onNavRight();
    }

    public Listener listener;
    public final TextView backView;

    public NaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setText("Back");
        backView.setPadding(32, 24, 32, 24);
        backView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNavBack();
            } else if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
        addView(backView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
