// Stand-in for lzy ImagePicker: com.lzy.imagepicker.ui.ImageGridActivity.
// Lists the device's pictures (MediaStore) in a grid; a tap picks one (single mode: and returns
// at once), "完成" returns the picked ones; a camera cell (or the extra "TAKE") takes a photo.
// Answers ImagePicker.RESULT_CODE_ITEMS with the items under EXTRA_RESULT_ITEMS. Pictures already
// chosen come in under the extra "IMAGES". The screen is built in code.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_PERMISSION = 1002;

    private final ImagePicker mPicker = ImagePicker.getInstance();
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * The selection lives only in this activity; the library keeps it in the ImagePicker instance,
     * which its other screens share.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private BaseAdapter mAdapter;
    private TextView mDone;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) getIntent().getSerializableExtra("IMAGES");
        if (chosen != null && mPicker.isMultiMode()) {
            mSelected.addAll(chosen);
        }
        if (getIntent().getBooleanExtra("TAKE", false)) {
            takePicture();
            return;
        }
        setContentView(buildView());
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#303030"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText("图片");
        mDone = barText("");
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnItems(mSelected);
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size() + (mPicker.isShowCamera() ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = new FrameLayout(ImageGridActivity.this);
                frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                int index = position - (mPicker.isShowCamera() ? 1 : 0);
                if (index < 0) {
                    TextView camera = barText("拍摄照片");
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(Color.DKGRAY);
                    frame.addView(camera, new FrameLayout.LayoutParams(cell, cell));
                    return frame;
                }
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                ImageItem item = mImages.get(index);
                if (mPicker.getImageLoader() != null) {
                    mPicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, image, cell, cell);
                }
                if (mSelected.contains(item)) {
                    TextView check = barText("✓");
                    check.setBackgroundColor(Color.parseColor("#8800AA00"));
                    frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                return frame;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - (mPicker.isShowCamera() ? 1 : 0);
                if (index < 0) {
                    takePicture();
                } else {
                    // A tap selects or unselects the picture directly; in multi mode the library
                    // opens its preview screen on a tap and selects through a check box.
                    pick(mImages.get(index));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void updateDone() {
        if (mDone != null) {
            mDone.setText(mPicker.isMultiMode() ? "完成(" + mSelected.size() + "/" + mPicker.getSelectLimit() + ")" : "");
        }
    }

    private void pick(ImageItem item) {
        // Single mode returns the picture at once even when crop is set on ImagePicker; the
        // library opens its crop screen first.
        if (!mPicker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            returnItems(one);
            return;
        }
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mPicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + mPicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(item);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private void loadImages() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.width = cursor.getInt(1);
                item.height = cursor.getInt(2);
                if (item.path != null && new File(item.path).exists()) {
                    mImages.add(item);
                }
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No CAMERA permission is asked for here, unlike the library's grid, and no EXTRA_OUTPUT is
     * given, so only the camera's small thumbnail comes back.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (getIntent().getBooleanExtra("TAKE", false)) {
                finish();
            }
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            if (getIntent().getBooleanExtra("TAKE", false)) {
                finish();
            }
            return;
        }
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.width = photo.getWidth();
        item.height = photo.getHeight();
        // In multi mode the photo joins the grid and the selection, and the grid stays open; the
        // library clears the selection and returns the photo alone, or crops it first.
        if (getIntent().getBooleanExtra("TAKE", false) || !mPicker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            returnItems(one);
        } else {
            mImages.add(0, item);
            pick(item);
        }
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }
}
