/*
 * Shows picked images in a RecyclerView followed, while fewer than the maximum are picked, by one
 * extra "add" tile. setImages copies the caller's list, appends an empty ImageItem as that tile
 * and records it in showAddButton. getItemCount, bind and getSelectedImages read that flag to tell
 * the tile from real images. Each view holder reports taps through the optional
 * OnItemClickListener, passing the image index, or -1 for the add tile.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.garveria.jsz.safedoctor.R;

import java.util.ArrayList;
import java.util.List;

import com.lzy.imagepicker.ImagePicker;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private Context context;
    private List<ImageItem> images;
    private LayoutInflater inflater;
    private boolean showAddButton;
    private int maxCount;

    /**
     * maxCount must be set before setImages runs, because setImages compares the list size with it
     * to decide whether to add the tile.
     */
    public ImagePickerAdapter(Context context, List<ImageItem> imagePickeres_List, int Maxcount) {
        this.context = context;
        this.maxCount = Maxcount;
        inflater = LayoutInflater.from(context);
        setImages(imagePickeres_List);
    }


    /**
     * With the add tile present, returns a new list without that last placeholder; otherwise
     * returns the adapter's own list, so changes made to it show in the adapter.
     */
    public List<ImageItem> getSelectedImages() {
        if (showAddButton)
            return new ArrayList<ImageItem>(images.subList(0, images.size() - 1));
        return images;
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        return new SelectedPicViewHolder(
                inflater.inflate(R.layout.list_item_image, parent, false));
    }

    // 添加图片数据
    public void setImages(List<ImageItem> lists) {
        // Example with maxCount 9: three images become four items, the last being the add tile,
        // while nine images stay nine items with no tile.
        images = new ArrayList<>(lists);

        if (getItemCount() < maxCount) {
            images.add(new ImageItem());
            showAddButton = true;
        } else {
            showAddButton = false;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private int selectedPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);

            ImageItem image = images.get(position);

            /*
             * 判断是否显示添加按钮 如果itemPosition为最后，并且showAddbutton为true，则显示添加按钮
             */
            if (showAddButton && position == getItemCount() - 1) {
                imageView.setImageResource(R.drawable.selector_image_add);
                // -1 tells the click listener that the add tile was tapped rather than an image.
                selectedPosition = -1;
            } else {
                // context is cast to Activity here, so the adapter must be built with an Activity
                // context.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) context,image.path, imageView, 68, 68);
                selectedPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Sends the position captured in bind, not the holder's current adapter position.
                itemClickListener.onItemClick(v, selectedPosition);
            }
        }
    }

}
