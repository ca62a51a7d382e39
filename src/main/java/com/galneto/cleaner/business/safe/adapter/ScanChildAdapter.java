/*
 * Holds seven ScanItem rows, created in type order 1 to 7 with the waiting text. Each row is bound
 * to a title from safe_scan_item_titles, found by type minus one, and to a colour mark chosen by
 * its state. To change a row, callers edit its item in items and then notify the adapter so the
 * row is rebound. WifiCommonAnimateAdapter reuses Holder with the same row layout.
 */
package com.galneto.cleaner.business.safe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clean.panda99i.R;

import java.util.ArrayList;
import java.util.List;

import app.cleaner.feature.security.scan.model.ScanItem;
import base.util.CollectionUtils;

/**
 * The scan list: one row for each task type 1 to 7, with its title, text and a state mark.
 */
public class ScanChildAdapter extends RecyclerView.Adapter<ScanChildAdapter.Holder> {
    /**
     * Indexed by ScanItem.state, which must stay between 0 and 3: 0 waiting, 1 scanning, 2 safe, 3
     * at risk.
     */
    public static final int[] STATE_COLORS = {R.color.scan_state_waiting, R.color.scan_state_scanning,
            R.color.safety_color_safe, R.color.safety_color_danger};

    /**
     * These initialisers read CollectionUtils.context, so the adapter can only be built after the
     * application has set it. titles needs at least seven entries.
     */
    public final Context context = CollectionUtils.context;
    public final String[] titles = context.getResources().getStringArray(R.array.safe_scan_item_titles);
    public final List<ScanItem> items = new ArrayList<>();

    public ScanChildAdapter() {
        String waiting = context.getString(R.string.safe_scan_waiting);
        for (int type = 1; type <= 7; type++) {
            items.add(new ScanItem(type, waiting));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_child, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ScanItem item = items.get(position);
        // Type 1 reads titles[0] and type 7 reads titles[6].
        holder.title.setText(titles[item.type - 1]);
        holder.desc.setText(item.desc);
        holder.state.setBackgroundResource(STATE_COLORS[item.state]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final View state;
        public final TextView title;
        public final TextView desc;

        public Holder(View view) {
            super(view);
            state = view.findViewById(R.id.v_state);
            title = view.findViewById(R.id.tv_item_title);
            desc = view.findViewById(R.id.tv_item_desc);
        }
    }
}
