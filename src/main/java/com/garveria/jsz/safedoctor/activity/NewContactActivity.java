/*
 * Lets the user pick patients from a list fetched from the server, shown under letter headers with
 * a QuickIndexBar for jumping between letter groups. initData sends the myPatientList request,
 * then finds the views and wires their listeners. The success callback turns each MyPatient into a
 * Sort, sorts the list, derives the distinct index letters and installs the adapter. mSortList is
 * the shared state: the adapter renders it, row clicks toggle isTagSelected on its entries, and
 * the add button collects the selected ones. When the activity was started with a taggedPatient
 * extra the selection is returned as a result; otherwise it is passed on to
 * UpdatePatientTagActivity.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.entity.Sort;
import com.garveria.jsz.safedoctor.entity.TaggedPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewContactActivity extends BaseActivity {

    private static final String TAG = "NewContactActivity";
    private ListView contactListView;
    private Context mContext;

    /**
     * Rows in display order, after Collections.sort; list positions index straight into this list,
     * and each entry's isTagSelected holds that row's selection.
     */
    private ArrayList<Sort> mSortList = new ArrayList<>();
    private boolean mbisHas = false;

    /**
     * Only read inside onScrollStateChanged, right after it is assigned there, so its starting
     * value is never used.
     */
    private int mScrollState = 10;

    /**
     * Distinct first letters in list order, built in the success callback; a letter's position
     * here is the position passed to mQuickIndexBar.setPaintBright.
     */
    private ArrayList<String> mIndexName = new ArrayList<>();
    private QuickIndexBar mQuickIndexBar;
    private TextView tvHint;
    private TextView mTvAddTeamMember;
    private MyPatientAdapter mAdapter;
    /**
     * Patients passed in through the taggedPatient extra; null when the extra is absent, which
     * later makes the add button open UpdatePatientTagActivity instead of returning a result.
     */
    private List<TaggedPatient> checkedPatientList;

    private class MyPatientAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSortList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and a zero id, so callers read rows from mSortList by position, as
            // the click listener does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Sort s2 = null;
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_mypatient_contact, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvPY = (TextView) convertView.findViewById(R.id.tv_py);
                holder.tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
                holder.tvAge = (TextView) convertView.findViewById(R.id.tv_age);
                holder.tvDisease = (TextView) convertView.findViewById(R.id.tv_disease);
                holder.myPatientIcon = (ImageView) convertView.findViewById(R.id.myPatientIcon);
                holder.icon_huanzhe_selector_ImageView = (ImageView) convertView.findViewById(R.id.icon_huanzhe_selector_ImageView);
                holder.item_ll = (RelativeLayout) convertView.findViewById(R.id.item_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.myPatientIcon.setTag(position);

            Sort s1 = mSortList.get(position);

            ImageLoader2.loadThumbnail(NewContactActivity.this, s1.portraitUri, R.drawable.icon_wo_touxiang, holder.myPatientIcon);

            String py1 = s1.firstLetter;

            // A letter header shows only on the first row or when the letter differs from the row
            // above; for letters A, A, B, rows 0 and 2 show it and row 1 hides it.
            if (position > 0) {
                s2 = mSortList.get(position - 1);
            }
            if (s2 != null) {
                String py2 = s2.firstLetter;
                if (py1.equals(py2)) {
                    holder.tvPY.setVisibility(View.GONE);
                } else {
                    holder.tvPY.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tvPY.setVisibility(View.VISIBLE);
            }
            holder.tvPY.setText(py1);
            holder.tvName.setTag(position);
            String name = s1.name;
            holder.tvName.setText(name);
            holder.tvSex.setText(s1.sex);

            // Empty disease or age hides that view, and a non-empty value shows it again, so a
            // recycled row never keeps the previous patient's visibility.
            if (TextUtils.isEmpty(s1.disease)) {
                holder.tvDisease.setVisibility(View.GONE);
            } else {
                holder.tvDisease.setVisibility(View.VISIBLE);
                holder.tvDisease.setText(s1.disease);
            }

            if (TextUtils.isEmpty(s1.age)) {
                holder.tvAge.setVisibility(View.GONE);
            } else {
                holder.tvAge.setVisibility(View.VISIBLE);
                holder.tvAge.setText(s1.age);
            }


            // Redrawn from the model on every bind, so recycled views keep the right selection
            // after the click listener toggles isTagSelected.
            holder.icon_huanzhe_selector_ImageView.setSelected(s1.isTagSelected);
            return convertView;
        }
    }


    private class ViewHolder {

        TextView tvName;
        TextView tvPY;

        ImageView icon_huanzhe_selector_ImageView;

        TextView tvSex;
        TextView tvAge;
        TextView tvDisease;

        ImageView myPatientIcon;

        RelativeLayout item_ll;


    }

    /**
     * Reads the token, user id and key from StwPreferences, posts doctorUserId to the
     * DoctorPatient myPatientList method, and builds the list in the success callback; it does
     * nothing if the response is null or empty.
     */
    private void doGetMyPatientList() {
        String secretKey = StwPreferences.getInstance(NewContactActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(NewContactActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(NewContactActivity.this).getString("userId", null);
        JSONObject objects = new JSONObject();
        String moudel = "module=STW&action=DoctorPatient&method=myPatientList&token=" + tokenId;
        objects.put("doctorUserId", userId);

        ServiceServletProxy.getDefault().request(moudel, objects, secretKey, new ServiceServletProxy.Callback<MyPatient[]>() {
            @Override
            public void success(final MyPatient[] data) {
                mIndexName.clear();
                if (data != null && data.length != 0) {

                    for (int i = 0; i < data.length; i++) {
                        String pname = data[i].getPname();
                        // Patients without a name are skipped and never reach mSortList.
                        if (pname == null || pname.length() == 0) {
                            continue;
                        }
                        // Each patient is compared against every entry of checkedPatientList, and
                        // only the first match counts. If the list is null or empty, the patient
                        // is added unchecked.
                        if (checkedPatientList != null && !checkedPatientList.isEmpty()) {
                            for (int j = 0; j < checkedPatientList.size(); j++) {
                                // Calls equals on the tagged entry's id, so every TaggedPatient in
                                // checkedPatientList needs a non-null patient id.
                                if (checkedPatientList.get(j).getPatientId().equals(data[i].getPatientId())) {
                                    // A matched patient is built with the eight-argument
                                    // constructor, which takes an extra true flag.
                                    Sort s3 = new Sort(data[i].getPname(), data[i].getPortraitUri(), true, data[i].getPatientId(), true, data[i].getAge(), data[i].getSexName(), data[i].getDiagnosis());
                                    if (!TextUtils.isEmpty(data[i].getPname())) {
                                        mSortList.add(s3);
                                    }
                                    break;
                                } else {
                                    // Only the last comparison adds an unmatched patient. With
                                    // checked ids [P2, P5], P5 matches at j=1 and breaks, while P7
                                    // fails at j=0 and j=1 and is added unchecked at j=1, so each
                                    // patient is added once.
                                    if (j == checkedPatientList.size() - 1) {
                                        //当遍历完checkedPatient集合，没有找到匹配项时，则新建Sort
                                        Sort s = new Sort(data[i].getPname(), data[i].getPortraitUri(), false, data[i].getPatientId(), data[i].getAge(), data[i].getSexName(), data[i].getDiagnosis());
                                        if (!TextUtils.isEmpty(data[i].getPname())) {
                                            mSortList.add(s);
                                        }
                                    }
                                }
                            }
                        } else {
                            Sort s = new Sort(data[i].getPname(), data[i].getPortraitUri(), false, data[i].getPatientId(), data[i].getAge(), data[i].getSexName(), data[i].getDiagnosis());
                            mSortList.add(s);
                        }
                    }

                    Collections.sort(mSortList);
                    // Collapses consecutive equal letters, so sorted first letters A, A, B, D, D
                    // give [A, B, D].
                    for (int z = 0; z < mSortList.size(); z++) {
                        Sort sort = mSortList.get(z);
                        if (mIndexName.size() != 0) {
                            if (!sort.firstLetter.equals(mIndexName.get(mIndexName.size() - 1))) {
                                mIndexName.add(sort.firstLetter);
                            }
                        } else {
                            mIndexName.add(sort.firstLetter);
                        }
                    }

                    mQuickIndexBar.setLettres(mIndexName);

                    mAdapter = new MyPatientAdapter();
                    contactListView.setAdapter(mAdapter);

                    contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Rows whose ischecked is set ignore clicks. Other rows flip
                            // isTagSelected and update the selector view directly, so no adapter
                            // refresh is needed.
                            Sort sort = mSortList.get(position);
                            if (sort.ischecked) {
                                return;
                            }
                            if (sort.isTagSelected) {
                                sort.isTagSelected = false;
                                view.findViewById(R.id.icon_huanzhe_selector_ImageView).setSelected(false);
                            } else {
                                view.findViewById(R.id.icon_huanzhe_selector_ImageView).setSelected(true);
                                sort.isTagSelected = true;
                            }
                        }
                    });
                }

            }

            @Override
            public void error(SystemException e) {
                // A failed request clears the index letters and leaves the list without an
                // adapter.
                Log.error(this, e);
                mIndexName.clear();
            }
        });
    }

    private void init() {
        // Stays null when the extra is missing, and that null selects the UpdatePatientTagActivity
        // path in the add button.
        checkedPatientList = (List<TaggedPatient>) getIntent().getSerializableExtra("taggedPatient");
        contactListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        contactListView.setTextFilterEnabled(true);

        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                //相应更改tv内容
                tvHint.setVisibility(View.GONE);
                tvHint.setText(letter);
                // Jumps to the first row whose pinyin starts with the touched letter; when no row
                // matches, the list does not move.
                for (int i = 0; i < mSortList.size(); i++) {
                    String firstLetter = "#";
                    try {
                        // A null or empty pinyin throws here and leaves the default "#", so that
                        // row can only match the "#" letter.
                        firstLetter = mSortList.get(i).pinyin.charAt(0) + "";
                    } catch (Exception e) {

                    }
                    if (firstLetter.equals(letter)) {
                        contactListView.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onResert() {
                tvHint.setVisibility(View.GONE);
                mQuickIndexBar.setBackgroundResource(R.color.transparent);
            }
        });

        // Collects every row with isTagSelected into a TaggedPatient, passing -1 as the last
        // argument.
        mTvAddTeamMember.setOnClickListener((v)->{
            ArrayList<TaggedPatient> taggedList = new ArrayList<>();
            for (int i=0;i<mSortList.size();i++){
                Sort sort = mSortList.get(i);
                if (sort.isTagSelected){
                    TaggedPatient taggedPatient = new TaggedPatient(sort.patientId,sort.name,sort.portraitUri,-1);
                    taggedList.add(taggedPatient);
                }
            }

            if(taggedList.size()>0){
                // Launched with a taggedPatient extra, the selection goes back to the caller as
                // RESULT_OK; without it, the selection opens UpdatePatientTagActivity. Both paths
                // finish this activity.
                if(checkedPatientList!=null){
                    Intent intent = new Intent();
                    intent.putExtra("taggedPatientList", taggedList);
                    NewContactActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("taggedPatientList", taggedList);
                    intent.setClass(mContext, UpdatePatientTagActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else{
                // With nothing selected the activity stays open and only shows a toast.
                Toast.makeText(mContext,"请选择患者",Toast.LENGTH_SHORT).show();
            }
        });

        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;


                // When scrolling stops, the first visible row's letter is looked up in mIndexName
                // and that letter is highlighted on the index bar; the bounds check guards against
                // an empty or changed list.
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int itemPos = contactListView.getFirstVisiblePosition();
                    if (mSortList.size() > itemPos && itemPos >= 0) {
                        String firstLetter = null;
                        firstLetter = mSortList.get(itemPos).firstLetter;
                        int index = -1;
                        for (int i = 0; i < mIndexName.size(); i++) {
                            if (firstLetter.equals(mIndexName.get(i))) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            mQuickIndexBar.setPaintBright(index);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initView() {
        contactListView = (ListView) this.findViewById(R.id.contactListView);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);
        mTvAddTeamMember = (TextView) findViewById(R.id.tv_add_team_member);
    }


    @Override
    public void initView(View view) {

    }


    @Override
    public int getBaseView() {
        return R.layout.activity_new_contact;
    }

    @Override
    public String getTitleName() {
        return "选择患者";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void initData() {
        mContext = this;
        // Without a network connection no request is sent, so the list stays empty. The request is
        // sent before initView and init, and its success callback uses the views and
        // checkedPatientList that those two methods assign.
        if (NetworkUtils.isNetworkAvailable(this)){
            doGetMyPatientList();
        }
        initView();
        init();
    }

}
