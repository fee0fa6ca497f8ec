/*
 * Flattens an ordered map of groups into one row list, where each key is followed by its children,
 * and keeps a parallel list of flags marking the title rows. Title rows get a padded TextView
 * built here that shows String.valueOf of the key; child rows are created and bound by the
 * subclass. Both lists start empty, so nothing shows until resetGroups is called.
 */
package com.garveria.jsz.safedoctor.diet.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器：每组先显示一行组标题，再显示组内各项；子类建项的视图并绑定每一项
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so it cannot clash with 0, the type used for child rows.
     */
    private static final int TYPE_TITLE = -1;

    protected LayoutInflater inflater;
    /**
     * rows and titleRows always have the same length and share indices; only resetGroups changes
     * them, and it changes both together.
     */
    private final List<Object> rows = new ArrayList<>();
    private final List<Boolean> titleRows = new ArrayList<>();

    /** 换上新的分组数据（按 map 的顺序显示） */
    public void resetGroups(LinkedHashMap<Parent, List<Child>> groups) {
        rows.clear();
        titleRows.clear();
        // For example, {A:[a1,a2], B:[]} gives rows A, a1, a2, B with flags true, false, false,
        // true, so an empty group still shows its title.
        for (Map.Entry<Parent, List<Child>> group : groups.entrySet()) {
            rows.add(group.getKey());
            titleRows.add(true);
            for (Child child : group.getValue()) {
                rows.add(child);
                titleRows.add(false);
            }
        }
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, Child item, int position);

    @Override
    public int getItemViewType(int position) {
        return titleRows.get(position) ? TYPE_TITLE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent, before createItemViewHolder runs, so subclasses can
        // inflate with the protected field.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == TYPE_TITLE) {
            TextView title = new TextView(parent.getContext());
            title.setPadding(30, 20, 30, 20);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (titleRows.get(position)) {
            ((TextView) holder.itemView).setText(String.valueOf(rows.get(position)));
        } else {
            // position is the flat row index, which counts title rows, not the index inside the
            // group.
            bindItem(holder, (Child) rows.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
