/*
 * Shows a three-tab screen of consultation lists whose tab titles carry counts from the server,
 * plus a package entry row and a red marker that server flags show or hide. initView finds the
 * views, makes the package row open a web page in NoTabWEBActivity, builds the three fragments
 * with zero-count titles, installs the pager adapter, then asks the server whether a combo service
 * exists. initData attaches the tab listener, fetches the counts that rewrite the titles through
 * setPagerTitle, and asks whether to show the package row. Each request goes through
 * ServiceServletProxy with a module/action/method query string and a JSON body keyed by the
 * doctor's user id. Its callbacks only change views, and the count callback needs adapterTopPager,
 * which initView creates.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.adapter.AdapterTopPager;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.ApplicationToBeConfirmedFragment;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.PendingReplyFragment;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.ServiceToBeConfirmedFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * [线上诊室]
 */

public class OnlineConsultingRoomActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    private View redView;

    private View packageEntryView;

    /**
     * titles and fragments are parallel by index and both go to AdapterTopPager, so tab i shows
     * fragments.get(i) under titles.get(i).
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Holds the "unReplyCount" intent extra read in initView, or null when the extra is absent.
     */
    private String unReplyCount;

    private AdapterTopPager adapterTopPager;


    /**
     * Attached to tabLayout by initEvn; each callback reads the tab's text.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getText().toString();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getText().toString();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            tab.getText().toString();
        }
    };


    private void initEvn() {
        tabLayout.addOnTabSelectedListener(listener);
    }


    /**
     * 判断医生的套餐服务是否存在
     */
    private void judgeComboServiceExistence() {
        // The key and token come from StwPreferences here, while the other two requests use
        // MyApplication fields; a missing preference yields null.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);

        String url = "module=STW&action=DoctorPackage&method=judgeComboServiceExistence&token=" + StwPreferences.getInstance(this).getString("tokenId", null);
        com.alibaba.fastjson.JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        // Only a flag of "true" shows redView; a failed request, a null result, an empty or absent
        // flag, or any other value such as "false" hides it.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                redView.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject result) {
                if (result == null || TextUtils.isEmpty(result.getString("flag"))) {
                    redView.setVisibility(View.GONE);
                } else {
                    if ("true".equals(result.getString("flag"))) {
                        redView.setVisibility(View.VISIBLE);
                    } else {
                        redView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Fetches three counts and writes them into the tab titles in pager order: service to confirm,
     * application to confirm, pending reply.
     */
    private void onlineClinicPage() {
        String url = "module=STW&action=Doctor&method=onlineClinicPage&token=" + MyApplication.tokenId;
        com.alibaba.fastjson.JSONObject params = new JSONObject();
        params.put("userId", MyApplication.userId);

        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject result) {
                // A null or empty response keeps the zero-count titles set in initView.
                if (result == null || result.size() == 0) {
                    return;
                }
                String unConfirmedApplCount = result.getString("unConfirmedApplCount");
                String unConfirmedServiceCount = result.getString("unConfirmedServiceCount");
                String servicingCount = result.getString("servicingCount");

                // titles is rebuilt in place, in the same order as the fragments.
                titles.clear();
                titles.add("服务待确认(" + unConfirmedServiceCount + ")");
                titles.add("申请待确认(" + unConfirmedApplCount + ")");
                // Only servicingCount falls back to 0: an empty value gives "待回复(0)", "5" gives
                // "待回复(5)"; the other two counts are inserted as returned.
                if (TextUtils.isEmpty(servicingCount)) {
                    titles.add("待回复(0)");
                } else {
                    titles.add("待回复(" + servicingCount + ")");

                }
                // setPagerTitle passes each text to the adapter by position, so positions 0 to 2
                // must match the fragment order set in initView.
                setPagerTitle(0, "服务待确认(" + unConfirmedServiceCount + ")");
                setPagerTitle(1, "申请待确认(" + unConfirmedApplCount + ")");
                setPagerTitle(2, "待回复(" + (TextUtils.isEmpty(servicingCount) ? "0" : servicingCount) + ")");

            }
        });

    }


    @Override
    protected void initData() {
        // initEvn uses tabLayout, which initView assigns.
        initEvn();
        onlineClinicPage();
        judgeShowSalePackage();
    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tb);
        redView = findViewById(R.id.redView);
        packageEntryView = findViewById(R.id.rl);


        // The indicator is drawn under the tab content instead of across the full tab width.
        tabLayout.setTabIndicatorFullWidth(false);

        unReplyCount = getIntent().getStringExtra("unReplyCount");

        // Opens the package page in NoTabWEBActivity, with the token, secret key and doctor user
        // id appended as query parameters of the "url" extra.
        packageEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.clinic-portal.example/web/mobile/discountPackage/doctor/packageImplement/packageImplement.html?tokenId=" + MyApplication.tokenId+"&secretKey=" + MyApplication.secretKey+"&doctorUserId=" + MyApplication.userId;
                Intent intent = new Intent(OnlineConsultingRoomActivity.this, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        // This order fixes tab positions 0, 1 and 2, which onlineClinicPage addresses through
        // setPagerTitle.
        fragments.add(new ServiceToBeConfirmedFragment());
        fragments.add(new ApplicationToBeConfirmedFragment());
        fragments.add(new PendingReplyFragment());

        // Zero-count titles shown until the onlineClinicPage response arrives.
        titles.add("服务待确认(0)");
        titles.add("申请待确认(0)");
        titles.add("待回复(0)");

        adapterTopPager = new com.garveria.jsz.safedoctor.adapter.AdapterTopPager(getSupportFragmentManager(), fragments, titles);
        // With three pages, a limit of 3 keeps every page within range of the current one, so no
        // fragment is torn down on swipes.
        viewPager.setOffscreenPageLimit(3); // 预加载页面
        viewPager.setAdapter(adapterTopPager);
        // This request starts from initView, before the two that initData starts.
        judgeComboServiceExistence();
    }


    /**
     * 判断是否展示套餐域名链接
     */
    public void judgeShowSalePackage() {
        final String url = "module=STW&action=DoctorPackage&method=judgeShowSalePackage&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);

        // Only a flag of "success" shows the package row and any other flag hides it; a null
        // result or a failed request leaves its visibility unchanged.
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String flag = result.getString("flag");
                if ("success".equals(flag)) {
                    packageEntryView.setVisibility(View.VISIBLE);
                } else {
                    packageEntryView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * adapterTopPager is null until initView runs, so calling this earlier throws a
     * NullPointerException.
     */
    public void setPagerTitle(int position,String value) {

        adapterTopPager.updateTitle(position, value);
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_online_consulting_room;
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
    public String getTitleName() {
        return "线上诊室";
    }


}
