/*
 * Lists the folders gathered by AlbumActivity as text rows. Tapping one turns the same GridView
 * into a four-column image picker for that folder. Each accepted check or uncheck edits the shared
 * SelectedPhotos.photos list in place and sends the "data.broadcast.action" broadcast. The
 * activity adds itself to ActivityStack.activities in onCreate and removes itself in onDestroy.
 */
package com.garveria.jsz.safedoctor.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garveria.jsz.safedoctor.adapter.ImageAdapter;
import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.ImageFolder;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表：列出 AlbumActivity 读到的各个文件夹，点开一个文件夹后在同一网格里选它的图片，
 * 勾选直接记入 SelectedPhotos.photos 并广播刷新相册
 */
public class ImageFile extends Activity {
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("plugin_camera_image_file"));
        ActivityStack.activities.add(this);
        gridView = (GridView) findViewById(ResourceUtil.getId("fileGridView"));
        Button cancel = (Button) findViewById(ResourceUtil.getId("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null folder list gives an empty grid instead of a crash. The click listener captures
        // this same final list, so row positions line up with names.
        final List<ImageFolder> folders = AlbumActivity.imageFolders == null
                ? new ArrayList<ImageFolder>() : AlbumActivity.imageFolders;
        List<String> names = new ArrayList<>();
        for (ImageFolder folder : folders) {
            // For example, a folder named "Camera" holding 12 images shows as "Camera(12)".
            names.add(folder.name + "(" + folder.images.size() + ")");
        }
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folders.get(position));
            }
        });
    }

    private void showFolder(final ImageFolder folder) {
        // Cleared first, so a tap on an image cell no longer calls showFolder with that cell's
        // position.
        gridView.setOnItemClickListener(null);
        gridView.setNumColumns(4);
        ImageAdapter adapter = new ImageAdapter(this, folder.images, SelectedPhotos.photos);
        adapter.setOnItemClickListener(new ImageAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(ToggleButton toggle, int position, boolean isChecked, Button checkMark) {
                // The limit applies only to checking. With maxSelectable 9 and 9 already chosen, a
                // tenth check is undone and a toast shown, while unchecking is always allowed.
                if (isChecked && SelectedPhotos.photos.size() >= ActivityStack.maxSelectable) {
                    toggle.setChecked(false);
                    Toast.makeText(ImageFile.this, ResourceUtil.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isChecked) {
                    SelectedPhotos.photos.add(folder.images.get(position));
                } else {
                    // List.remove(Object) matches by equals and removes only the first match.
                    SelectedPhotos.photos.remove(folder.images.get(position));
                }
                checkMark.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Sent for every accepted check and uncheck, but not when the limit undoes a
                // check.
                sendBroadcast(new Intent("data.broadcast.action"));
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so the shared static list stops holding this activity once it is
        // destroyed.
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }
}
