/*
 * Displays a swipeable, zoomable gallery of the image list passed as "imageGroup", opening at the
 * index in "current". One PhotoView per entry is built and starts loading up front. When type is
 * "duan", each entry is a key that must first be turned into a URL by a server request; otherwise
 * the entry is loaded as an image URL directly. The pager adapter only attaches and detaches these
 * prebuilt views. A counter text tracks the selected page.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.PhotoViewPager;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ShowImageGroupUtilsActivity extends BaseActivity {

    /**
     * Each entry is either an image URL or a key, depending on the "type" extra.
     */
    private ArrayList<String> split;
    /**
     * Holds one prebuilt view per entry, indexed like split. The adapter reuses these views
     * instead of creating new ones.
     */
    private List<View> viewList;

    /**
     * 查看报告图片的URL
     *
     * @param key
     * @param imageView
     */
    private void doGetImageUrl(final String key, final ImageView imageView) {
        // The stored token goes in the query string, and the secret key is passed to the proxy
        // alongside the JSON body.
        final String request = "module=STW&action=System&method=getOssPresentedTitleImageURL&token=" + MyApplication.tokenId;
        JSONObject json = new JSONObject();
        json.put("key", key);
        ServiceServletProxy.getDefault().request(request, json, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                // A null response leaves the view without an image, because the loader is never
                // called.
                if (response == null) {
                    return;
                }
                String ossPresentedURL = response.getString("ossPresentedURL");
                ImageLoader2.loadImageScaledToView(ShowImageGroupUtilsActivity.this, ossPresentedURL, R.drawable.icon_shenqing_baogao, imageView);
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_show_image_group_utils;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();

        // The extra must be present. If it is null, the loop below throws at split.size().
        split = (ArrayList<String>) intent.getSerializableExtra("imageGroup");

        // Defaults to the first image when no index is given.
        int current = intent.getIntExtra("current", 0);
        String type = intent.getStringExtra("type");
        final PhotoViewPager viewpager = (PhotoViewPager) findViewById(R.id.viewpager);

        viewList = new ArrayList<>();
        // Every view is created and starts loading at once, so with "duan" one URL request goes
        // out per entry as the screen opens.
        for (int i = 0; i < split.size(); i++) {
            ImageView imageView = new PhotoView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if ("duan".equals(type)) {
                doGetImageUrl(split.get(i), imageView);
            } else {
                ImageLoader2.loadImageScaledToView(ShowImageGroupUtilsActivity.this, split.get(i), R.drawable.default_img, imageView);
            }
            viewList.add(imageView);
        }
        final TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        // The shown position is one-based. For example, current 0 with 5 images displays "1/5".
        tvAdd.setText((current + 1) + "/" + split.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvAdd.setText((position + 1) + "/" + split.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return split.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the view itself as the
                // page key.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches the prebuilt view without discarding it. Since it stays in viewList, it
                // can be re-added later without reloading.
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        });
        // Called after setAdapter so the requested page exists when it is selected.
        viewpager.setCurrentItem(current);

    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {

    }


}
