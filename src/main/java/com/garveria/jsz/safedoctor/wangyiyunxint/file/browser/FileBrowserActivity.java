/*
 * Builds a list screen in code and shows one directory at a time, starting at external storage.
 * The files list and the adapter's labels are filled in the same order, so a clicked position
 * indexes straight into files. Clicking a directory, including "..", shows it. Clicking anything
 * else returns its absolute path and finishes.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.file.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 浏览存储卡里的文件，点一个文件把它的路径作为 "EXTRA_DATA_PATH" 交回；".." 回到上一层。
 */
public class FileBrowserActivity extends AppCompatActivity {

    /**
     * Runs parallel to the adapter rows: entry i here is the File behind label i.
     */
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileBrowserActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                // The ".." row is the parent File, so it takes this branch and moves up one level.
                if (file.isDirectory()) {
                    show(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA_PATH", file.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(list);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        setTitle(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        // A root directory has no parent, so no ".." row is added for it.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        // listFiles returns null when the path cannot be listed; the screen then shows at most the
        // ".." row.
        File[] children = dir.listFiles();
        if (children != null) {
            // Sorts by File's natural order, which compares abstract path names, so entries in one
            // folder appear ordered by name.
            Arrays.sort(children);
            for (File f : children) {
                files.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
    }
}
