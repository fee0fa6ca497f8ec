/*
 * Shows a doctor's team-service home screen with three parts: a list of follow-up teams loaded
 * from the server, badge counts for unread and unconfirmed items, and a bottom dialog that filters
 * teams by service type and tag. initView wires the clicks and starts two requests: loadTeamList
 * fills teamList, and loadServiceAndTagOptions fills serviceTypes and tagItems, which the dialog's
 * adapters display. The active filter is kept in selectedTagName and selectedServiceCode, both
 * "all" at first. The dialog's confirm button copies the picked items into these two fields and
 * reloads the list, and team-row clicks put them into the page address they open. The host
 * activity is cast to MessageListener and told whether any team is shown, and onResume refreshes
 * the badge counts.
 */
package com.garveria.jsz.safedoctor.fragment.teamService;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationActivity;
import com.garveria.jsz.safedoctor.activity.TeamNewsActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.TagType;
import com.garveria.jsz.safedoctor.entity.TeamType;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队服务首页
 */
public class TeamIndexNewFragment extends Fragment {

    @BindView(R.id.ll_all_count)
    LinearLayout mLlAllCount;
    @BindView(R.id.tv_reply_number)
    TextView mTvReplyNumber;
    @BindView(R.id.tv_reply)
    TextView mTvReply;
    @BindView(R.id.tv_confirm_number)
    TextView mTvConfirmNumber;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_screen)
    ImageView mIvScreen;
    @BindView(R.id.tv_screen)
    TextView mTvScreen;
    @BindView(R.id.ll_screen)
    LinearLayout mLlScreen;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.view_shadow_container)
    ShadowContainer mViewShadowContainer;
    /**
     * The adapter is built over the same teamList instance, so clearing or adding to teamList and
     * then calling notifyDataSetChanged is how the rows are updated.
     */
    private TeamListAdapter teamAdapter;
    private List<FollowUpTeam> teamList = new ArrayList<>();
    /**
     * Backs categoryAdapter directly. Index 0 is the prepended "全部" entry with code "all", and the
     * selection flags set in the dialog live on these items, where the confirm handler reads them.
     */
    private List<TeamType> serviceTypes=new ArrayList<>();
    /**
     * Backs tagAdapter in the same way. Index 0 is the prepended "全部" entry, which the clear and
     * confirm handlers recognise by its tagName and defaultName.
     */
    private List<TagType> tagItems = new ArrayList<>();
    /**
     * Created lazily on the first filter tap and then reused, so its views and the selections in
     * the two lists carry over between openings.
     */
    private MyDialog screenDialog;
    private TeamTypeAdapter categoryAdapter;
    private TagAdapter tagAdapter;
    private RecyclerView categoryRecyclerView;
    private RecyclerView tagRecyclerView;
    private Activity activity;
    /**
     * "all" means no tag filter. The value is sent as tagName to getGroupList and passed,
     * URI-encoded, in the team-row page address.
     */
    private String selectedTagName="all";
    /**
     * "all" means no service filter. The value is sent as serviceCode to getGroupList and passed
     * as selectedServiceCode in the team-row page address.
     */
    private String selectedServiceCode="all";
    @BindView(R.id.ll_patient_care)
    LinearLayout mLlPatientCare;
    @BindView(R.id.ll_relieving_association)
    LinearLayout mLlRelievingAssociation;
    @BindView(R.id.ll_health_education)
    LinearLayout mLlHealthEducation;
    @BindView(R.id.ll_team)
    LinearLayout mLlTeam;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;

    //团队列表数据变化监听
    public interface MessageListener {
        /**
         * loadTeamList calls this with "teamPatient" and 1 when at least one named team is listed,
         * and with "teamPatient" and 0 when the empty view is shown.
         */
        public void sendMessage(String message,int count);
    }

    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * MessageListener fails there with a ClassCastException.
     */
    private MessageListener listener;
    /**
     * Cached across view recreation, so onCreateView hands back the same inflated tree and skips
     * binding and reloading after the first call.
     */
    private View rootView;

    /**
     * Adds a footer row that opens the exited-patients web page. It acts only when the adapter has
     * no footer yet, so repeated list reloads never stack footers. It returns without adding
     * anything when the fragment has no context.
     */
    private void addExitedPatientFooter() {
        if (teamAdapter.getFooterLayoutCount() == 0) {
            if(getContext()==null){
                return;
            }
            View footView = LayoutInflater.from(activity).inflate(R.layout.patient_list_foot_view, null);
            TextView textView = footView.findViewById(R.id.tv_name);
            textView.setText("已退出团队的患者");
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address takes the session values from MyApplication's static fields
                    // and uses fixed "all" filters with an empty teamId, so the footer ignores the
                    // current filter.
                    String path="https://app.doctor-service.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientExitList.html?&tokenId="+MyApplication.tokenId+
                            "&secretKey="+MyApplication.secretKey+
                            "&doctorUserId="+MyApplication.userId +"&tagName="+"all"+"&teamId="+""+"&selectedServiceCode="+"all"+"&teamName="+"已归档患者";
                    Intent intent = new Intent(TeamIndexNewFragment.this.getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url",path);
                    TeamIndexNewFragment.this.getContext().startActivity(intent);
                }
            });
            // The footer sits after the data rows, so positions passed to the item click listener
            // still index teamList directly.
            teamAdapter.addFooterView(footView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_index_new, container, false);
            // Keeps the Butter Knife binding handle in the unbinder field, which is declared
            // further down.
            unbinder = ButterKnife.bind(this, rootView);

            initView();
        }
        return rootView;
    }

    private void initView() {

        // The adapter is attached before any request starts, so success callbacks always find a
        // wired adapter to notify.
        mRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        teamAdapter = new TeamListAdapter(R.layout.item_team_list, teamList);
        mRvList.setAdapter(teamAdapter);
        // Tapping the count area opens TeamNewsActivity, the screen the badge counts refer to.
        mLlAllCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TeamNewsActivity.class);
                TeamIndexNewFragment.this.startActivity(intent);
            }
        });
        mLlSearchTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path="https://app.doctor-service.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?&tokenId="+MyApplication.tokenId+
                        "&secretKey="+MyApplication.secretKey+
                        "&doctorUserId="+MyApplication.userId;
                Intent intent = new Intent(TeamIndexNewFragment.this.getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url",path);
                TeamIndexNewFragment.this.getContext().startActivity(intent);
            }
        });
        teamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag, service code, team id and team name are URI-encoded because names can
                // contain spaces, ampersands or non-ASCII text that would otherwise break the
                // query string. The position comes from the adapter and indexes teamList.
                String path="https://app.doctor-service.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientList.html?&tokenId="+MyApplication.tokenId+
                        "&secretKey="+MyApplication.secretKey+
                        "&doctorUserId="+MyApplication.userId +"&tagName="+Uri.encode(selectedTagName)+"&selectedServiceCode="+Uri.encode(selectedServiceCode)+"&teamId="+Uri.encode(teamList.get(position).getTeamId())
                        +"&teamName="+Uri.encode(teamList.get(position).getName());
                Intent intent = new Intent(TeamIndexNewFragment.this.getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url",path);
                TeamIndexNewFragment.this.getContext().startActivity(intent);
            }
        });
        // The two requests run independently and nothing orders their callbacks. The dialog simply
        // shows whatever serviceTypes and tagItems hold when it is opened.
        loadTeamList();
        loadServiceAndTagOptions();

    }

    /**
     * Requests getGroupList with the current filters and rebuilds teamList from the returned array
     * of team objects. With no stored token it returns early and the list keeps its previous
     * contents.
     */
    private void loadTeamList() {
        final String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        final String token = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        if (token == null) {
            return;
        }
        String userId= StwPreferences.getInstance(getContext()).getString("userId", null);

        String command = "module=STW&action=Doctor&method=getGroupList&token=" + token;
        JSONObject map = new JSONObject();
        map.put("doctorUserId", userId);
        map.put("tagName", selectedTagName);
        map.put("serviceCode", selectedServiceCode);
        ServiceServletProxy.getDefault().request(command, map, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // The list is cleared before the result is checked, so a filter that matches
                // nothing empties the rows instead of leaving stale teams.
                teamList.clear();
                teamAdapter.notifyDataSetChanged();
                if(result!=null&&result.size()!=0){
                    // The activity field is set only in onAttach, so this returns before
                    // getResources is used if no activity has been stored.
                    if(TeamIndexNewFragment.this.activity==null){
                        return;
                    }
                    // The filter label and icon use the plain color and icon only when both
                    // filters are "all". Any active filter switches them to the highlighted 4DA1FF
                    // color and the alternate icon, so the user can see that filtering is on.
                    if("all".equals(selectedTagName)&&"all".equals(selectedServiceCode)){
                        mTvScreen.setTextColor(getResources().getColor(R.color.text_color_222222));
                        mIvScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_td_tdhz_shaixuan));
                    }else{
                        mTvScreen.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                        mIvScreen.setImageDrawable(getResources().getDrawable(R.drawable.icon_td_tdhz_shaixuan_new));
                    }

                    if (result.size() == 0){
                        listener.sendMessage("teamPatient",0);
                        mLlEmptyView.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                       return;
                    }
                    // A one-element result whose name is empty, such as [{"name":""}], counts as
                    // having no teams and shows the empty view.
                    if(result.size()==1){
                        JSONObject object = result.getJSONObject(0);
                        String name = object.getString("name");
                        if (TextUtils.isEmpty(name)) {
                            listener.sendMessage("teamPatient",0);
                            mLlEmptyView.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // Entries with an empty or missing name are skipped. The "" + concatenation
                    // turns a missing total, teamId or teamImageUri into the text "null".
                    for (int i = 0; i < result.size(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        String name = object.getString("name");
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        FollowUpTeam followUpTeam = new FollowUpTeam();
                        followUpTeam.setType("2");
                        followUpTeam.setTotal(""+object.getString("total"));
                        followUpTeam.setName(name);
                        followUpTeam.setTeamId(""+object.getString("teamId"));
                        followUpTeam.setTeamImageUri(""+object.getString("teamImageUri"));
                        teamList.add(followUpTeam);
                    }
                    // Skipping unnamed entries can still leave the list empty, for example with
                    // two nameless entries, and that case falls through to the empty view below.
                    if(teamList!=null&&teamList.size()>0){
                        //表示有团队数据
                        listener.sendMessage("teamPatient",1);
                        mLlEmptyView.setVisibility(View.GONE);
                        mRvList.setVisibility(View.VISIBLE);

                        // The footer is added only once real rows exist, so the exited-patients
                        // link never appears under the empty view.
                        addExitedPatientFooter();
                        teamAdapter.notifyDataSetChanged();
                    }else{
                        listener.sendMessage("teamPatient",0);
                        mLlEmptyView.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }

                }else{
                    // A null or empty array from the server shows the empty view and reports 0 to
                    // the host.
                    listener.sendMessage("teamPatient",0);
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged. Because teamList is cleared only on success, the
                // previously shown list and visibility stay as they were.
                Log.error(this, e);

            }
        });

    }

    /**
     * Requests getSelectItem and rebuilds the dialog's choices from the response's "serviceCodes"
     * array (serviceCode and name) and "labels" array (tagName).
     */
    private void loadServiceAndTagOptions() {
        final String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        final String token = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId= StwPreferences.getInstance(getContext()).getString("userId", null);

        String command = "module=STW&action=Doctor&method=getSelectItem&token=" + token;
        JSONObject map = new JSONObject();
        map.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(command, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                // Both lists are emptied first, so a successful reload drops earlier selection
                // flags. The prepended entries then come back selected.
                tagItems.clear();
                serviceTypes.clear();
                if (result != null && result.size() != 0) {
                    JSONArray services = result.getJSONArray("serviceCodes");
                    // The synthetic "全部" entry carries the code "all", so confirming with it
                    // selected sets selectedServiceCode to "all" with no special case.
                    TeamType type = new TeamType();
                    type.setServiceName("全部");
                    type.setServiceCode("all");
                    type.setSelected(true);
                    serviceTypes.add(type);
                    for (int i = 0; i < services.size(); i++) {
                        TeamType t = new TeamType();
                        JSONObject object = services.getJSONObject(i);
                        String serviceCode = object.getString("serviceCode");
                        String name = object.getString("name");
                        t.setServiceCode(serviceCode);
                        t.setServiceName(name);
                        serviceTypes.add(t);
                    }

                    JSONArray labels = result.getJSONArray("labels");
                    // Only this prepended entry gets defaultName set here. The clear and confirm
                    // handlers require both tagName and defaultName to equal "全部", so a server tag
                    // that happens to be named "全部" is not mistaken for the no-filter entry.
                    TagType tagType = new TagType("全部") ;
                    tagType.setSelected(true);
                    tagType.setDefaultName("全部");
                    tagItems.add(tagType);
                    for (int i = 0; i < labels.size(); i++) {
                        JSONObject object = labels.getJSONObject(i);
                        String name = object.getString("tagName");
                        // Server tags are built with only a name, so they start unselected.
                        TagType tagType2 = new TagType(name) ;
                        tagItems.add(tagType2);
                    }

                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }
        });

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields are filled before any request callback can run, and the success handlers
        // depend on them.
        this.activity=activity;
        listener = (MessageListener) getActivity();
    }

    /**
     * Butter Knife routes taps on these four views here, by view id.
     */
    @OnClick({R.id.ll_health_education,R.id.ll_relieving_association,R.id.ll_screen,R.id.ll_patient_care})
    protected void onClickView(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_health_education:
                intent = new Intent(getContext(), HHealthEducationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_relieving_association:
                // Opens the team patient web page with fixed "all" filters, an empty teamId and
                // the archived-patients title, so this entry ignores the current filter.
                String path="https://app.doctor-service.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientList.html?&tokenId="+MyApplication.tokenId+
                        "&secretKey="+MyApplication.secretKey+
                        "&doctorUserId="+MyApplication.userId +"&tagName="+"all"+"&teamId="+""+"&selectedServiceCode="+"all"+"&teamName="+"已归档患者";
                Intent intent1 = new Intent(TeamIndexNewFragment.this.getContext(), WebViewWatchNewActivity.class);
                intent1.putExtra("url",path);
                TeamIndexNewFragment.this.getContext().startActivity(intent1);
                break;
            case R.id.ll_screen:
                // Opens the filter dialog, or only adjusts it if it is already visible.
                showScreenDialog();
                break;
            case R.id.ll_patient_care:
                // Opens the patient-care web page with pageType=team, using the session values
                // from MyApplication.
                String url="https://app.doctor-service.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId="+MyApplication.tokenId+
                        "&secretKey="+MyApplication.secretKey+
                        "&doctorUserId="+MyApplication.userId +"&pageType=team";
                intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);

            default:
                break;
        }

    }
    Unbinder unbinder;

    /**
     * The first call builds and shows the dialog. Later calls re-show it if hidden, and if it is
     * already showing they only set it cancelable and return. Every time the dialog is shown, the
     * adapters and listeners are rebuilt over the same serviceTypes and tagItems lists, so earlier
     * picks remain selected.
     */
    private void showScreenDialog() {
        if (screenDialog == null) {
            screenDialog = new MyDialog(getContext(), R.layout.dialog_team_tag, new int[]{R.id.tv_clear, R.id.tv_sure}, Gravity.BOTTOM);
            screenDialog.show();
        } else if (!screenDialog.isShowing()) {
            screenDialog.show();
        } else {
            screenDialog.setCancelable(true);
            return;
        }
        // Lets a tap outside the sheet dismiss it. Dismissing this way leaves the picks in the
        // lists but does not apply them to the filter fields.
        screenDialog.setCanceledOnTouchOutside(true);

        TextView clear = screenDialog.findViewById(R.id.tv_clear);
        TextView sure = screenDialog.findViewById(R.id.tv_sure);

        categoryRecyclerView = screenDialog.findViewById(R.id.category_rv_list);
        tagRecyclerView = screenDialog.findViewById(R.id.tag_rv_list);
        tagRecyclerView.setNestedScrollingEnabled(false);
        categoryRecyclerView.setNestedScrollingEnabled(false);
        // Both option grids use three columns.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        categoryAdapter = new TeamTypeAdapter(R.layout.item_second_label, serviceTypes);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
        tagAdapter = new TagAdapter(R.layout.item_second_label, tagItems);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
        // Clear resets both filters to "all", re-selects only the two "全部" entries and reloads the
        // team list right away, while the dialog stays open.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagName="all";
                selectedServiceCode="all";
                for (int i=0;i<tagItems.size();i++){
                    TagType tagType = tagItems.get(i);
                    if("全部".equals(tagType.getTagName())&&"全部".equals(tagType.getDefaultName())){
                        tagType.setSelected(true);
                    }else{
                        tagType.setSelected(false);
                    }
                }
                for (int i=0;i<serviceTypes.size();i++){
                    TeamType type = serviceTypes.get(i);
                    if("全部".equals(type.getServiceName())){
                        type.setSelected(true);
                    }else{
                        type.setSelected(false);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataSetChanged();
                loadTeamList();
            }
        });
        // Confirm takes the first selected tag and the first selected service type. A field keeps
        // its previous value if nothing in its list is selected. The dialog is then dismissed and
        // the list reloaded with the new filter.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<tagItems.size();i++){
                    TagType tagType = tagItems.get(i);
                    if(tagType.isSelected()){
                        // The prepended tag entry maps to "all", and any other tag sends its own
                        // name. For example, picking a server tag named "复诊" sets selectedTagName
                        // to "复诊".
                        if("全部".equals(tagType.getTagName())&&"全部".equals(tagType.getDefaultName())){
                            selectedTagName="all";
                        }else{
                            selectedTagName=tagType.getTagName();
                        }
                        break;
                    }
                }
                for(int i=0;i<serviceTypes.size();i++){
                    TeamType type = serviceTypes.get(i);
                    if(type.isSelected()){
                        // No mapping is needed here because the prepended entry already carries
                        // the code "all".
                        selectedServiceCode=type.getServiceCode();
                        break;
                    }
                }

                screenDialog.dismiss();
                loadTeamList();

            }
        });

        // Single selection: the tapped service type becomes the only selected item. This only
        // redraws the grid; the filter changes when confirm is pressed.
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeamType teamType = serviceTypes.get(position);
                if (teamType == null) {
                    return;
                }

                for (int i = 0; i < serviceTypes.size(); i++) {
                    if (i != position) {
                        serviceTypes.get(i).setSelected(false);
                    } else {
                        serviceTypes.get(i).setSelected(true);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
            }
        });
        // Single selection for tags, with the same rules as the service-type grid.
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TagType type = tagItems.get(position);
                if (type == null) {
                    return;
                }

                for (int i = 0; i < tagItems.size(); i++) {
                    if (i != position) {
                        tagItems.get(i).setSelected(false);
                    } else {
                        tagItems.get(i).setSelected(true);
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Draws a service-type chip. A selected chip gets the 4DA1FF text and outlined background, and
     * an unselected one gets the 666666 text and filled background.
     */
    private class TeamTypeAdapter extends BaseQuickAdapter<TeamType, BaseViewHolder> {

        public TeamTypeAdapter(@LayoutRes int layoutResId, @Nullable List<TeamType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamType item) {
            helper.setText(R.id.tv_child_name, item.getServiceName() + "");
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_child_name, getResources().getColor(R.color.text_color_4DA1FF));
                helper.setBackgroundRes(R.id.ll_content,R.drawable.bg_4da1ff_corner_4dp_stroke_1dp);
            } else {
                helper.setTextColor(R.id.tv_child_name, getResources().getColor(R.color.text_color_666666));
                helper.setBackgroundRes(R.id.ll_content,R.drawable.bg_f7f7f7_4dp);
            }
        }

    }

    /**
     * Draws a tag chip with the same selected and unselected styling as the service-type chips.
     */
    private class TagAdapter extends BaseQuickAdapter<TagType, BaseViewHolder> {

        public TagAdapter(@LayoutRes int layoutResId, @Nullable List<TagType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TagType item) {
            helper.setText(R.id.tv_child_name, item.getTagName() + "");
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_child_name, getResources().getColor(R.color.text_color_4DA1FF));
                helper.setBackgroundRes(R.id.ll_content,R.drawable.bg_4da1ff_corner_4dp_stroke_1dp);
            } else {
                helper.setTextColor(R.id.tv_child_name, getResources().getColor(R.color.text_color_666666));
                helper.setBackgroundRes(R.id.ll_content,R.drawable.bg_f7f7f7_4dp);
            }
        }

    }

    /**
     * Draws a team row as name plus member total, for example name "A" with total "12" shows "A
     * (12)". The team image falls back to the default team icon.
     */
    private class TeamListAdapter extends BaseQuickAdapter<FollowUpTeam, BaseViewHolder> {

        protected TeamListAdapter(@LayoutRes int layoutResId, @Nullable List<FollowUpTeam> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowUpTeam item) {
            helper.setText(R.id.tv_content, item.getName() + " (" + item.getTotal() + ")");
            ImageView iv_touxiang=(ImageView)helper.getView(R.id.iv_touxiang);

            ImageLoader2.loadImageScaledToView(getContext(), item.getTeamImageUri(), R.mipmap.icon_sy_tuan, iv_touxiang);
        }

    }

    /**
     * Counts are refreshed on every resume, not only on first creation, so returning from the team
     * news screen updates the badges.
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs even when rootView was reused, because the badge views stay bound to the
        // cached view.
        loadTeamCenterCounts();
    }

    /**
     * 加载团队中心未读数及待确认数
     */
    public void loadTeamCenterCounts() {

        // Here the credentials are read with the keys from Constants, while the other two loaders
        // use literal key names.
        final String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        final String token = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);

        String command = "module=STW&action=Doctor&method=getDocTeamCenter&token=" + token;
        JSONObject map = new JSONObject();
        map.put("userId", userId);
        ServiceServletProxy.getDefault().request(command, map, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                // An empty or null response leaves the badges exactly as they were.
                if (result == null || result.size() == 0) {
                    return;
                }
                String unReadedCount = result.getString("unReadedCount");
                String unConfirmedCount = result.getString("unConfirmedCount");
                // Missing or empty counts become 0, which hides that badge.
                int unread = 0;
                if (!TextUtils.isEmpty(unReadedCount)) {
                    unread = Integer.parseInt(unReadedCount);
                }
                int unConfirmed = 0;
                if (!TextUtils.isEmpty(unConfirmedCount)) {
                    unConfirmed = Integer.parseInt(unConfirmedCount);
                }
                // Badge ranges are 1–9 with the single-digit background, 10–99 with the wider
                // background, and 100 or more shown as "99+" on the wider background. For example,
                // 7 shows "7", 42 shows "42" and 150 shows "99+". Zero or negative hides the
                // badge.
                if (unConfirmed > 0) {
                    if (unConfirmed < 10) {
                        mTvConfirmNumber.setBackgroundResource(R.drawable.icon_sy_xx_ds);
                        mTvConfirmNumber.setVisibility(View.VISIBLE);
                        mTvConfirmNumber.setText(unConfirmed+"");
                    } else if (10 <= unConfirmed && unConfirmed <= 99) {
                        mTvConfirmNumber.setBackgroundResource(R.drawable.icon_sy_xx_ss);
                        mTvConfirmNumber.setVisibility(View.VISIBLE);
                        mTvConfirmNumber.setText(unConfirmed+"");
                    } else {
                        mTvConfirmNumber.setBackgroundResource(R.drawable.icon_sy_xx_ss);
                        mTvConfirmNumber.setVisibility(View.VISIBLE);
                        mTvConfirmNumber.setText("99+");
                    }
                } else {
                    mTvConfirmNumber.setVisibility(View.GONE);
                }

                // The unread badge follows the same ranges as the unconfirmed badge, so 0 hides it
                // and 250 shows "99+".
                if (unread > 0) {
                    if (unread < 10) {
                        mTvReplyNumber.setVisibility(View.VISIBLE);
                        mTvReplyNumber.setBackgroundResource(R.drawable.icon_sy_xx_ds);
                        mTvReplyNumber.setText(unread+"");
                    } else if (10 <= unread && unread <= 99) {
                        mTvReplyNumber.setVisibility(View.VISIBLE);
                        mTvReplyNumber.setBackgroundResource(R.drawable.icon_sy_xx_ss);
                        mTvReplyNumber.setText(unread+"");
                    } else {
                        mTvReplyNumber.setVisibility(View.VISIBLE);
                        mTvReplyNumber.setBackgroundResource(R.drawable.icon_sy_xx_ss);
                        mTvReplyNumber.setText("99+");
                    }
                } else {
                    mTvReplyNumber.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so the badges keep their last values.
                Log.error(this, e);

            }
        });

    }

}
