/*
 * Lists WifiItem checks and, once attached to a list, marks them done one by one through step,
 * which reschedules itself. Each step rebinds its row and calls onPageChanged, and after the last
 * item onAnimationFinished is called. callback must be set before the adapter is attached, because
 * steps call it without a null check. Rows reuse ScanChildAdapter's Holder and row layout.
 */
package com.galneto.cleaner.business.safe.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.clean.panda99i.R;

import java.util.List;

import app.cleaner.core.business.safe.item.WifiItem;

/**
 * Shows a Wi-Fi screen's checks and, once attached, marks them done one after another, telling the
 * callback each step and the end.
 */
public class WifiCommonAnimateAdapter extends RecyclerView.Adapter<ScanChildAdapter.Holder> {
    /**
     * With four items, the done marks land at 600, 1200, 1800 and 2400 ms after attaching, and
     * onAnimationFinished comes at 3000 ms.
     */
    public static final long STEP_MILLIS = 600;

    public interface AnimateCallback {
        void onAnimationFinished();

        void onPageChanged(int index);

        void onAdDismissed();
    }

    public final List<WifiItem> items;
    public AnimateCallback callback;

    public WifiCommonAnimateAdapter(List<WifiItem> items) {
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching starts the chain at index 0.
        step(recyclerView, 0);
    }

    /**
     * Posted on the list, so no step runs once its screen is gone.
     */
    public void step(RecyclerView recyclerView, int index) {
        recyclerView.postDelayed(() -> {
            // On an empty list the first post goes straight to onAnimationFinished after 600 ms.
            if (index < items.size()) {
                items.get(index).done = true;
                notifyItemChanged(index);
                callback.onPageChanged(index);
                step(recyclerView, index + 1);
            } else {
                callback.onAnimationFinished();
            }
        }, STEP_MILLIS);
    }

    @Override
    public ScanChildAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScanChildAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ScanChildAdapter.Holder holder, int position) {
        WifiItem item = items.get(position);
        holder.title.setText(item.title);
        // Rebinding after notifyItemChanged switches the row to the done text and the safe colour.
        holder.desc.setText(item.done ? R.string.wifi_item_done : R.string.wifi_item_checking);
        holder.state.setBackgroundResource(item.done ? R.color.safety_color_safe : R.color.scan_state_scanning);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
