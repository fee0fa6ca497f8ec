/*
 * Shows the user's patients grouped by tag in an expandable list, fetching the groups from the
 * server when the view is created and again on every resume. initView wires the views and an
 * adapter over the groups list, then loadGroups requests the tag groups and rebuilds that list,
 * switching between the list and an empty-state layout. After a load that yields at least one
 * group, a footer is added with one action that opens NewContactActivity and one that toggles the
 * adapter's edit mode. The clickable span in the empty-state hint and the footer view in the
 * layout also open NewContactActivity.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.NewContactActivity;
import com.garveria.jsz.safedoctor.adapter.ExpandableGroupManagementItemAdapter;
import com.garveria.jsz.safedoctor.entity.AllGroupManagement;
import com.garveria.jsz.safedoctor.entity.GroupPatientInfo;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

public class PatientGroupFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list; the request callbacks clear and refill this same list
     * and then call notifyDataSetChanged, so the rows follow its contents.
     */
    ArrayList<MultiItemEntity> groups = new ArrayList<>();
    private LinearLayout noDataLayout;
    private TextView hintView;
    private TextView editGroupView;
    private TextView footerView;
    private ExpandableGroupManagementItemAdapter adapter;

    /**
     * Cached on the fragment so the layout is inflated only on the first onCreateView call for
     * this instance.
     */
    private View rootView;

    /**
     * Set in onAttach; addFooter inflates its layout with it, so the footer can only be built
     * after the fragment is attached.
     */
    private Activity activity;
    public PatientGroupFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned, but initView still runs, building a new
        // adapter over the same groups list and starting a new load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_patient_group, container, false);
        }
        initView();
        return rootView;
    }
    /**
     * Adds the footer at most once per adapter, because the footer-count check makes later loads
     * leave an existing footer in place. It is called only from a successful load that produced at
     * least one group.
     */
    private void addFooter() {
        if (adapter.getFooterLayoutCount() == 0) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.patient_group_foot_view, null);
            final TextView editGroupText = inflate.findViewById(R.id.tv_edit_group);
            TextView addGroupText = inflate.findViewById(R.id.tv_add_group);
            addGroupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), NewContactActivity.class);
                    view.getContext().startActivity(intent);
                }
            });
            // Toggles the adapter between edit mode and normal mode
            editGroupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text holds the mode. If it shows the edit label, the adapter
                    // switches to editable and the label changes to the cancel label. Any other
                    // text switches the adapter back and restores the edit label.
                    if ("编辑分组".equals(editGroupText.getText().toString())){
                        adapter.setEditable("true");
                        adapter.notifyDataSetChanged();
                        editGroupText.setText("取消编辑");
                    }else {
                        adapter.setEditable("false");
                        adapter.notifyDataSetChanged();
                        editGroupText.setText("编辑分组");
                    }
                }
            });
            adapter.addFooterView(inflate);
        }
    }


    private void loadGroups(){
        adapter.notifyDataSetChanged();
        // Session values come from preferences with null as the default, so any of the three may
        // be null if it was never stored.
        String secretKey = StwPreferences.getInstance(PatientGroupFragment.this.getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(PatientGroupFragment.this.getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(PatientGroupFragment.this.getContext()).getString("userId", null);

        JSONObject patientParam = new JSONObject();
        patientParam.put("userId",userId);
        // The token goes into the query string, while userId travels in the JSON body. The secret
        // key is passed separately to the proxy.
        final String url2 ="module=STW&action=PatientTag&method=getPatientInfoByTagName"+"&token="+tokenId;
        ServiceServletProxy.getDefault().request(url2,patientParam,secretKey,new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // Clearing first makes each response replace the previous groups instead of
                // appending to them.
                groups.clear();
                // The empty state covers three cases: a null result, an empty array, or a first
                // element whose message equals the no-groups text. For example, a one-element
                // array carrying only that message shows noDataLayout and hides the list.
                if (result == null || result.size() == 0 || "暂无分组".equals(result.getJSONObject(0).getString("message"))) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    return;
                }
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // Each array element becomes one expandable group. For example, two tag objects,
                // the first with a three-entry patientList, produce two groups, and the first
                // group holds three GroupPatientInfo sub-items.
                for (int i = 0; i < result.size(); i++) {
                    AllGroupManagement group=new AllGroupManagement();
                    JSONObject jsonObject = result.getJSONObject(i);
                    String patientCount = jsonObject.getString("patientCount");
                    String userId = jsonObject.getString("userId");
                    String tagName = jsonObject.getString("tagName");
                    group.setPatientCount(patientCount);
                    group.setUserId(userId);
                    group.setTagName(tagName);

                    JSONArray jsonArray = jsonObject.getJSONArray("patientList");
                    // A group whose patientList is absent is still added, just with no sub-items.
                    if (jsonArray != null){
                        for (int i1 = 0; i1 < jsonArray.size(); i1++) {
                            GroupPatientInfo groupPatientInfo = new GroupPatientInfo();
                            JSONObject info = jsonArray.getJSONObject(i1);
                            String patientId = info.getString("patientId");
                            String age = info.getString("age");
                            String sexName = info.getString("sexName");
                            String patientName = info.getString("patientName");
                            String dateOfBirth = info.getString("dateOfBirth");
                            String sexCode = info.getString("sexCode");
                            String portraitUri = info.getString("portraitUri");
                            String birthday = info.getString("birthday");
                            String cityCode = info.getString("cityCode");
                            String serviceCode = info.getString("serviceCode");
                            String description = info.getString("description");
                            String teamName = info.getString("teamName");
                            groupPatientInfo.setPatientId(patientId);
                            groupPatientInfo.setAge(age);
                            groupPatientInfo.setSexName(sexName);
                            groupPatientInfo.setPatientName(patientName);
                            groupPatientInfo.setDateOfBirth(dateOfBirth);
                            groupPatientInfo.setSexCode(sexCode);
                            groupPatientInfo.setPortraitUri(portraitUri);
                            groupPatientInfo.setBirthday(birthday);
                            groupPatientInfo.setCityCode(cityCode);
                            groupPatientInfo.setServiceCode(serviceCode);
                            groupPatientInfo.setDescription(description);
                            groupPatientInfo.setTeamName(teamName);
                            group.addSubItem(groupPatientInfo);
                        }
                    }
                    groups.add(group);
                }
                // The footer is attached only once data exists, so a first load that comes back
                // empty shows no footer actions.
                if (groups.size() != 0) {
                    addFooter();
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void error(SystemException ex) {
                // After logging the error, the screen falls back to the empty-state layout.
                groups.clear();
                Log.error(this,ex);
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Requires rootView to be inflated already, since every view lookup goes through it.
     */
    private void initView() {

        noDataLayout = rootView.findViewById(R.id.no_data_LL);
        TextView newTagBtn = rootView.findViewById(R.id.newTagBtn);
        newTagBtn.setSelected(false);
        hintView = (TextView) rootView.findViewById(R.id.newTagBtn);
        footerView = rootView.findViewById(R.id.tv_footer_view);
        editGroupView = rootView.findViewById(R.id.tv_edit_group);
        recyclerView = rootView.findViewById(R.id.group_recyclerView);
        adapter = new ExpandableGroupManagementItemAdapter(groups);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The request runs asynchronously. The list and empty-state views are filled later, in the
        // callback.
        loadGroups();
        // The span below covers characters 16 to 20 of this text, so changing the wording also
        // means moving those offsets.
        SpannableString spannableString = new SpannableString("您还没有为患者分组,请前去为患者新增分组");
        // Characters 16..20 of the hint act as a link to create a new group
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), NewContactActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The color, underline, cleared shadow and normal typeface make the span look like
                // a link, whatever the surrounding text style is.
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight keeps a tapped span from showing a colored background.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
        hintView.setText(spannableString);
        hintView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // This is a second entry point to NewContactActivity from the layout itself, separate from
        // the footer that addFooter attaches to the adapter.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), NewContactActivity.class);
                getContext().startActivity(intent);
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }
}
