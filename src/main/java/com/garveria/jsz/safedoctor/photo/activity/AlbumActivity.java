/*
 * Grid screen that lists every image from every folder found by ImageLoader2 and lets the user
 * pick photos. Checks are staged in two lists and merged into the static SelectedPhotos.photos
 * only by OK. Cancel clears that list and preview opens GalleryActivity. The top back button opens
 * ImageFile with the same incoming intent, so the caller's extras travel along. A broadcast on
 * "data.broadcast.action" redraws the grid, and the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.garveria.jsz.safedoctor.photo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garveria.jsz.safedoctor.adapter.ImageAdapter;

import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.ImageFolder;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows every image from every folder. Checks are staged in selectedImages/unselectedImages and
 * written to SelectedPhotos.photos only by the OK button.
 */
public class AlbumActivity extends Activity {
    private Intent intent;
    private Context context;

    private ArrayList<ImageItem> images;
    /**
     * Starts as a copy of the committed photos so that earlier choices count as staged.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();// 已选的图片
    /**
     * Images unchecked on this screen. OK removes them from the committed list by path.
     */
    private ArrayList<ImageItem> unselectedImages = new ArrayList<ImageItem>();// 取消选择的图片

    private ImageAdapter adapter;
    private GridView gridView;
    private TextView emptyView;
    private TextView okButton; // 完成
    private Button backButton;
    private Button previewButton;
    private Button cancelButton;

    /**
     * Static, so it is visible to other classes without a reference to this activity.
     */
    public static List<ImageFolder> imageFolders;
    public static Bitmap emptyBitmap; // 空白图片
    private ImageLoader2 loader; // 单例辅助类

    private String doctorUserId;//医生id
    private String type;//类型
    private String itemId;
    private String itemPrice;
    private String position;
    private String symptom;
    private String appointmentTime;
    private String video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("plugin_camera_album"));

        ActivityStack.activities.add(this);
        context = this;
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        registerReceiver(refreshReceiver, intentFilter);

        emptyBitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawable("plugin_camera_no_pictures"));

        // initData must run first because it creates the adapter and okButton that setListeners
        // and refreshButtons use.
        initData();
        setListeners();
        refreshButtons();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.activities.remove(this);
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * 实现onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        // Returns false for every key, after finishing on back.
        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //接受传递过来的参数
        doctorUserId=getIntent().getStringExtra("doctorUserId");
        type=getIntent().getStringExtra("type");
        itemId=getIntent().getStringExtra("itemId");
        itemPrice=getIntent().getStringExtra("itemPrice");
        // Extras are read under the keys exactly as they are spelled here, so senders must use the
        // same strings.
        position=getIntent().getStringExtra("postion");
        video=getIntent().getStringExtra("voide");
        symptom=getIntent().getStringExtra("symptom");//症状描述
        appointmentTime=getIntent().getStringExtra("appointmentTime");//预约时间
        loader = ImageLoader2.getInstance();
        loader.init(this.getApplicationContext());
        imageFolders = loader.getImageFolders(false);
        images = new ArrayList<ImageItem>();
        // Flattens the folders in order into a single list. The grid positions index this list.
        for (int i = 0; i < imageFolders.size(); i++) {
            images.addAll(imageFolders.get(i).images);
        }


        backButton = (Button) this.findViewById(ResourceUtil.getId("back"));
        cancelButton = (Button) this.findViewById(ResourceUtil.getId("cancel"));
        ImageView backiv= (ImageView) findViewById(ResourceUtil.getId("backiv"));
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelButton.setOnClickListener(new CancelClickListener());
        backButton.setOnClickListener(new ImageFileClickListener());

        previewButton = (Button) this.findViewById(ResourceUtil.getId("preview"));
        previewButton.setOnClickListener(new PreviewClickListener());

        // Keeps the launching intent so that ImageFile and GalleryActivity receive the same
        // extras.
        intent = getIntent();
        intent.getExtras();

        gridView = (GridView) findViewById(ResourceUtil.getId("myGrid"));
        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
            selectedImages.add(SelectedPhotos.photos.get(i));
        }
        // The adapter shares the selectedImages list itself rather than a copy.
        adapter = new ImageAdapter(this, images, selectedImages);
        gridView.setAdapter(adapter);
        emptyView = (TextView) findViewById(ResourceUtil.getId("myText"));
        gridView.setEmptyView(emptyView);

        okButton = (TextView) findViewById(ResourceUtil.getId("ok_button"));


    }

    /**
     * 监听
     */
    private void setListeners() {

        okButton.setOnClickListener(new OkClickListener());
        adapter.setOnItemClickListener(new ImageAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(ToggleButton imageView, final int position, boolean isCheckS, Button checktoggle) {
                // The limit is checked, only for a check, against what OK would commit: the staged
                // list plus committed photos that this screen neither staged nor unchecked (those
                // picked in ImageFile). A rejected check forces the toggle off and the image is
                // removed straight from the committed list. The toast shows only when it was not
                // there.
                int selectureSum = selectedImages.size();
                for (ImageItem photo : SelectedPhotos.photos) {
                    if (!selectedImages.contains(photo) && !unselectedImages.contains(photo)) {
                        selectureSum++;
                    }
                }
                // Example: with 3 staged and 2 committed photos, one of them staged, the total is
                // 3+1 = 4, so a check is refused when maxSelectable is 4.
                if (isCheckS && selectureSum >= ActivityStack.maxSelectable) {
                    // 已达到最大数量时取消本次选中
                    imageView.setChecked(false);
                    checktoggle.setVisibility(View.GONE);

                    if (!deselectImage(images.get(position))) {
                        Toast.makeText(AlbumActivity.this, ResourceUtil.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Each check or uncheck moves the image between the two staging lists, so the last
                // action on an image decides what OK does with it.
                if (isCheckS) {
                    checktoggle.setVisibility(View.VISIBLE);
                    selectedImages.add(images.get(position));
                    unselectedImages.remove(images.get(position));
                } else {
                    selectedImages.remove(images.get(position));
                    unselectedImages.add(images.get(position));
                    checktoggle.setVisibility(View.GONE);

                }
                refreshButtons();
            }
        });
    }

    /**
     * Returns true only when the image was in the committed list and has now been removed.
     */
    private boolean deselectImage(ImageItem imageItem) {
        if (SelectedPhotos.photos.contains(imageItem)) {
            SelectedPhotos.photos.remove(imageItem);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 刷新当前按钮状态
     */
    public void refreshButtons() {
        if (SelectedPhotos.photos.size() > 0) {
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);

            previewButton.setTextColor(Color.WHITE);
        } else {
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    /**
     * 刷新数据
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onRestart() {
        // Other screens may have changed SelectedPhotos.photos while this one was hidden.
        refreshButtons();
        super.onRestart();
    }


    private class ImageFileClickListener implements View.OnClickListener {

        /**
         * Reuses the kept intent, so ImageFile gets every incoming extra.
         */
        @Override
        public void onClick(View v) {
            intent.setClass(AlbumActivity.this, ImageFile.class);
            startActivity(intent);
        }

    }

    private class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clears the committed list and closes, dropping the staged lists with the screen.
            SelectedPhotos.photos.clear();
            finish();
        }
    }


    private class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unchecks are applied before checks, and both match by image path. Example: committed
            // [a,b], unselected [b], selected [a,c] gives [a] and then [a,c], since a already
            // matches.
            if (selectedImages.size() <= 9) {
                for (int i = 0; i < unselectedImages.size(); i++) {
                    boolean flag = false;
                    for (int j = 0; j < SelectedPhotos.photos.size(); j++) {
                        if (unselectedImages.get(i).getImagePath().equals(SelectedPhotos.photos.get(j).getImagePath())) {
                            flag = true;
                        }
                    }
                    if (flag == true) {
                        SelectedPhotos.photos.remove(unselectedImages.get(i));
                        // Only removals change SelectedPhotos.count here.
                        SelectedPhotos.count--;
                    }
                }

                for (int i = 0; i < selectedImages.size(); i++) {
                    boolean flag = false;
                    for (int j = 0; j < SelectedPhotos.photos.size(); j++) {
                        if (selectedImages.get(i).getImagePath().equals(SelectedPhotos.photos.get(j).getImagePath())) {
                            flag = true;
                        }
                    }
                    // Skips any staged image whose path is already committed, so a path is not
                    // added twice.
                    if (flag == false) {
                        SelectedPhotos.photos.add(selectedImages.get(i));
                    }
                }

                finish();
            } else {
                Toast.makeText(AlbumActivity.this, "最多上传九张图片", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * 图片预览
     */
    private class PreviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Does nothing when no photo is committed. The "position" extra is sent as the string
            // "1".
            if (SelectedPhotos.photos.size() > 0) {
                intent.putExtra("position", "1");
                intent.setClass(AlbumActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        }

    }

}
