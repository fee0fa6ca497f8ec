/*
 * Hosts a two-tab pager of a patient's consultation records, one tab listing all records and one
 * grouped by date, each a fragment. initView registers with EventBus and builds the pager.
 * onDataSynEvent returns to the first tab whenever a ConsultationOrderData event is posted, and
 * onDestroy unregisters. The patient values read in initData are kept in fields, and the fragments
 * are created without arguments.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.AdapterTopPager;
import com.garveria.jsz.safedoctor.entity.ConsultationOrderData;
import com.garveria.jsz.safedoctor.fragment.consultationrecordfragment.ConsultationRecordDetailFragment;
import com.garveria.jsz.safedoctor.fragment.consultationrecordfragment.ConsultationRecordTimeFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PersonalConsultNewActivity extends BaseActivity {
    RecyclerView rv;
    private String patientId;
    private String patientName;
    private String patientUserId;
    private String teamId;
    private String mFilePath;
    private ViewPager vp;
    private TabLayout tb;
    private AdapterTopPager adapterTopPager;
    List<Fragment> fragments = new ArrayList<>();
    List<String> strs = new ArrayList<>();
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        patientName = getIntent().getStringExtra("patientName");
        teamId = getIntent().getStringExtra("teamId");

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_personal_consult_new;
    }

    @Override
    public void initView(View view) {
        // Matched by the unregister in onDestroy. The bus keeps a reference to every registered
        // subscriber until it is unregistered.
        EventBus.getDefault().register(this);
        vp=findViewById(R.id.vp);
        tb=findViewById(R.id.tb);
        ConsultationRecordDetailFragment consultationRecordDetailFragment2 = new ConsultationRecordDetailFragment();
        ConsultationRecordTimeFragment consultationRecordTimeFragment2 = new ConsultationRecordTimeFragment();
        // Fragment order must match the titles in strs: index 0 is the all-records tab and index 1
        // is the date tab. onDataSynEvent relies on this by selecting item 0.
        fragments.add(consultationRecordDetailFragment2);
        fragments.add(consultationRecordTimeFragment2);
        strs.add("全部");
        strs.add("日期");
        adapterTopPager = new AdapterTopPager(getSupportFragmentManager(),fragments,strs);
        // A limit of 1 keeps the adjacent page alive, so with only two pages both fragments stay
        // created while the user switches tabs.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(adapterTopPager);
    }
    /**
     * Delivered on the main thread because it changes the ViewPager. The event's contents are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConsultationOrderData data) {
        vp.setCurrentItem(0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected boolean getshowSave() {
        return  false;
    }

    @Override
    public String getTitleName() {
        return "患者咨询";
    }
}
