/*
 * Builds each grid cell in code on first use and rebinds recycled cells by finding their children
 * by index. getView draws the item from its in-memory bitmap or, failing that, loads its file path
 * through Picasso, then sets the toggle and check mark from the selected list. Taps go to the
 * OnItemCheckListener with the toggle, the position, the new checked state and the check button.
 * The adapter never edits the selected list, so updating it and the check mark is left to the
 * listener.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Album grid: each cell shows one device image with a transparent toggle over it; the check mark
 * button shows while the image is in the selected list.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageItem> images;
    private final List<ImageItem> selected;
    private OnItemCheckListener listener;

    public interface OnItemCheckListener {
        void onItemCheck(ToggleButton toggle, int position, boolean isChecked, Button checkMark);
    }

    /**
     * Keeps both lists by reference; selected may be null, in which case every cell shows
     * unchecked.
     */
    public ImageAdapter(Context context, List<ImageItem> images, List<ImageItem> selected) {
        this.context = context;
        this.images = images;
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are square at a quarter of the screen width; for example, 1080 px gives 270 px
        // cells and a 90 px check button.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        // A recycled cell is reused as it is, and its children are looked up by index below, so
        // the addView order here (image, toggle, check) must stay in step with getChildAt(0), (1)
        // and (2).
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            ToggleButton toggle = new ToggleButton(context);
            toggle.setText("");
            toggle.setTextOn("");
            toggle.setTextOff("");
            toggle.setBackgroundColor(Color.TRANSPARENT);
            cell.addView(toggle, new FrameLayout.LayoutParams(size, size));
            Button check = new Button(context);
            check.setText("✓");
            check.setClickable(false);
            cell.addView(check, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        final ToggleButton toggle = (ToggleButton) cell.getChildAt(1);
        final Button check = (Button) cell.getChildAt(2);
        ImageItem item = images.get(position);
        // An in-memory bitmap wins over a file path. Any pending Picasso load on this view is
        // cancelled first, so a late load for the recycled cell's previous item cannot overwrite
        // the bitmap.
        if (item.getBitmap() != null) {
            Picasso.with(context).cancelRequest(image);
            image.setImageBitmap(item.getBitmap());
        } else if (item.getImagePath() != null) {
            // Picasso decodes the file at the cell size with a centre crop. When both the bitmap
            // and the path are null, the recycled view keeps whatever image it showed before.
            Picasso.with(context).load(new File(item.getImagePath())).resize(size, size).centerCrop().into(image);
        }
        // Selection is tested with List.contains, so it depends on ImageItem's equals.
        boolean isSelected = selected != null && selected.contains(item);
        toggle.setChecked(isSelected);
        check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind so that the captured position matches the item
        // now shown. isChecked reads the state after ToggleButton has flipped itself in
        // performClick.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemCheck(toggle, position, toggle.isChecked(), check);
                }
            }
        });
        return cell;
    }
}
