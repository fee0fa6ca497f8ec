/*
 * Robolectric tests for the photo picker and the image viewers. A stub content provider under the
 * MediaStore authority answers every query with two Camera photos, and the album grid, folder list
 * and gallery preview are all built from those rows. Selections pass between screens through the
 * static SelectedPhotos.photos list, which each test clears first. The limit comes from the static
 * ActivityStack.maxSelectable, which the second test changes and then restores. The first test's
 * steps must run in order, because each screen reads the selection left by the one before.
 */
package com.garveria.jsz.safedoctor.content;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ImageActivity;
import com.garveria.jsz.safedoctor.activity.ShowImageGroupUtilsActivity;
import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.photo.activity.ImageFile;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 相册选图、文件夹、预览删除，单张大图和图片组浏览。 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /** 设备的媒体库替身：两张相机照片 */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so queries can reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns take the caller's projection names and rows are filled by position, so the
            // projection must list exactly two columns, path first and folder name second;
            // MatrixCursor.addRow throws when the value count differs.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Both paths share the DCIM/Camera folder under external storage. The uri, selection,
            // arguments and order are ignored, so every query gets the same two rows.
            String dir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
            cursor.addRow(new Object[]{dir + "a.jpg", "Camera"});
            cursor.addRow(new Object[]{dir + "b.jpg", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing and report no type and no affected rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumGalleryViewerAndGroups() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY sends the album's media queries to Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        ResourceUtil.init(context);
        // The selection list is static and shared across tests, so it is emptied before the album
        // is built.
        SelectedPhotos.photos.clear();

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        // Media's two rows give two cells.
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 1 is b.jpg, the second row, and its child at index 1 is the view that toggles the
        // check.
        android.widget.FrameLayout cell = (android.widget.FrameLayout) grid.getAdapter().getView(1, null, grid);
        cell.getChildAt(1).performClick();
        // Done copies the checked photo into SelectedPhotos and closes the album, which leaves
        // exactly b.jpg.
        album.findViewById(R.id.ok_button).performClick();
        assertEquals(1, SelectedPhotos.photos.size());
        assertTrue(SelectedPhotos.photos.get(0).getImagePath().endsWith("b.jpg"));
        assertTrue(album.isFinishing());

        // A fresh album is built while b.jpg is still selected, and its back button opens the
        // folder list instead of closing.
        album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        album.findViewById(R.id.back).performClick();
        Intent folders = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageFile.class.getName(), folders.getComponent().getClassName());
        ImageFile file = Robolectric.buildActivity(ImageFile.class, folders).setup().get();
        GridView list = file.findViewById(R.id.fileGridView);
        // A folder label is the bucket name plus its photo count: both rows carry "Camera", which
        // gives "Camera(2)".
        assertEquals("Camera(2)", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        // Once the Camera folder is opened, the grid's adapter holds that folder's two photos.
        assertEquals(2, list.getAdapter().getCount());

        // The gallery previews SelectedPhotos, which still holds b.jpg, so the counter reads
        // position/total as "1/1".
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());
        // Delete asks first. Only the yes button in the confirm dialog removes the photo, and with
        // none left the gallery closes.
        gallery.findViewById(R.id.gallery_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();
        assertEquals(0, SelectedPhotos.photos.size());
        assertTrue(gallery.isFinishing());

        // The url extra is shown in a PhotoView added as the root's last child, and tapping it
        // closes the viewer.
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class,
                new Intent(context, ImageActivity.class).putExtra("url", "https://img.example/a.png")).setup().get();
        RelativeLayout root = viewer.findViewById(R.id.activity_image);
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof PhotoView);
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertTrue(viewer.isFinishing());

        // current is a zero-based index into imageGroup.
        Intent group = new Intent(context, ShowImageGroupUtilsActivity.class)
                .putExtra("imageGroup", new ArrayList<>(Arrays.asList("https://img.example/1.png", "https://img.example/2.png")))
                .putExtra("current", 1);
        ShowImageGroupUtilsActivity groups = Robolectric.buildActivity(ShowImageGroupUtilsActivity.class, group).setup().get();
        // The counter shows index plus one over the list size: index 1 of 2 gives "2/2", and
        // paging to index 0 gives "1/2".
        assertEquals("2/2", ((TextView) groups.findViewById(R.id.tv_add)).getText().toString());
        ((ViewPager) groups.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertEquals("1/2", ((TextView) groups.findViewById(R.id.tv_add)).getText().toString());
    }

    /** 相册上限计入本页的勾选；上限时取消一张已选的照片，按完成后它就不在了。 */
    @Test
    public void albumLimitCountsChecksHereAndAnUncheckAtTheLimitSticks() throws Exception {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        ResourceUtil.init(RuntimeEnvironment.getApplication());
        SelectedPhotos.photos.clear();
        // The limit is static, so it is set before the album is built and restored in finally.
        ActivityStack.maxSelectable = 1;
        try {
            AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            GridView grid = album.findViewById(R.id.myGrid);
            // With a limit of 1, the first click checks a.jpg. The second is refused because one
            // photo is already checked on this page, so Done leaves one photo.
            for (int i = 0; i < 2; i++) {
                ((android.widget.FrameLayout) grid.getAdapter().getView(i, null, grid)).getChildAt(1).performClick();
            }
            album.findViewById(R.id.ok_button).performClick();
            assertEquals(1, SelectedPhotos.photos.size());

            // The new album starts with a.jpg already selected, so the limit is reached. Clicking
            // cell 0 unchecks it, and Done must drop it, which leaves none.
            album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
            grid = album.findViewById(R.id.myGrid);
            ((android.widget.FrameLayout) grid.getAdapter().getView(0, null, grid)).getChildAt(1).performClick();
            album.findViewById(R.id.ok_button).performClick();
            assertEquals(0, SelectedPhotos.photos.size());
        } finally {
            // 9 is written back so later tests see that limit again.
            ActivityStack.maxSelectable = 9;
        }
    }
}
