/*
 * Lets a doctor pick one prescription, either from their saved templates or from past
 * prescriptions, and returns it to the calling screen as the activity result. Two tabs share one
 * confirm button in the title bar. The template tab shows entries as tags with a detail panel, and
 * the history tab shows them in a list grouped by date. Four server calls through
 * ServiceServletProxy fill all_label_List or mHistoryTemplateLists in place, using the secret key,
 * token and user id read from StwPreferences. Each entry's isSelected flag holds the selection and
 * drives both the row styling and whether confirm is enabled.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HistoryTemplateList;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * One onClick switch handles every view that initView registers with this listener.
 */
public class SelectTemplateActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SelectTemplateActivity";
    private ImageView return_ImageView;
    private TextView choose_template_TextView, history_record_TextView;
    private TextView tv_title_bar_right;
    private RelativeLayout historyRecords_RL;
    private TextView medicineName_time_TextView, historyRecord_empty_TextView;
    private EditText medicineName_EditText;
    private ImageView search_ImageView;
    private RecyclerView recycler_historyRecord_list;
    private HistoryRecordAdapter mHistoryRecordAdapter;
    /**
     * Backing list of tagAdapter, which is built around this instance, so it is only cleared and
     * refilled in place and then followed by notifyDataChanged, never reassigned.
     */
    private List<HistoryTemplateList> all_label_List = new ArrayList<>();
    /**
     * History time-range code sent with every history search. It starts at "2", the same code
     * createContentView assigns to the second range label, and only that dialog's listener changes
     * it.
     */
    private String type = "2";
    /**
     * Backing list of HistoryRecordAdapter, also read directly by its convert method to compare
     * neighbouring dates, so it too is only mutated in place.
     */
    private List<HistoryTemplateList> mHistoryTemplateLists = new ArrayList<>();
    /**
     * Counts of selected entries, recomputed from scratch by setTemplateSure and
     * setHistoryRecordSure and only compared against zero.
     */
    private int isTemplateClickable = 0, isHistoryRecordsClickable = 0;
    /**
     * Becomes true on the first tap of the history search icon and nothing resets it; from then on
     * a failed history search shows a toast instead of the empty-state label.
     */
    private boolean isSearch=false;

    private RelativeLayout choose_template_RL;
    private EditText searchMedicineName_EditText;
    private TextView search_TextView;
    private TagFlowLayout medicine_template_flowlayout;
    private TextView choose_template_empty_TextView;
    private LinearLayout popupWindow_LL;
    private TextView prescription_TextView, chinese_medicine_TextView, usage_TextView, description_TextView;
    /**
     * Shared by every tag view built in getView; setMargins takes pixels, so these are 16/10/10/0
     * px regardless of screen density.
     */
    private LinearLayout.LayoutParams params;
    private TagAdapter<HistoryTemplateList> tagAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_select_template );
        initView();
        initData();
    }

    private void initView() {
        return_ImageView = (ImageView) findViewById( R.id.return_ImageView );
        return_ImageView.setOnClickListener( this );
        choose_template_TextView = (TextView) findViewById( R.id.choose_template_TextView );
        history_record_TextView = (TextView) findViewById( R.id.history_record_TextView );
        tv_title_bar_right = (TextView) findViewById( R.id.tv_title_bar_right );
        tv_title_bar_right.setOnClickListener( this );
        // Confirm starts disabled and is enabled only by setTemplateSure or setHistoryRecordSure
        // once some entry is selected.
        tv_title_bar_right.setClickable( false );
        choose_template_TextView.setOnClickListener( this );
        history_record_TextView.setOnClickListener( this );

        historyRecords_RL = (RelativeLayout) findViewById( R.id.historyRecords_RL );
        medicineName_time_TextView = (TextView) findViewById( R.id.medicineName_time_TextView );
        medicineName_time_TextView.setOnClickListener( this );
        medicineName_EditText = (EditText) findViewById( R.id.medicineName_EditText );
        search_ImageView = (ImageView) findViewById( R.id.search_ImageView );
        search_ImageView.setOnClickListener( this );
        historyRecord_empty_TextView = (TextView) findViewById( R.id.historyRecord_empty_TextView );

        recycler_historyRecord_list = (RecyclerView) findViewById( R.id.recycler_historyRecord_list );
        LinearLayoutManager manager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
        recycler_historyRecord_list.setLayoutManager( manager );
        recycler_historyRecord_list.setHasFixedSize( true );
        recycler_historyRecord_list.setNestedScrollingEnabled( false );
        // The adapter receives mHistoryTemplateLists itself, so every later clear/addAll on that
        // field shows up after notifyDataSetChanged.
        mHistoryRecordAdapter = new HistoryRecordAdapter( R.layout.item_history_records, mHistoryTemplateLists );
        recycler_historyRecord_list.setAdapter( mHistoryRecordAdapter );
        mHistoryRecordAdapter.setOnItemClickListener( new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter, View view, int position ) {
                // Keeps at most one history entry selected: the tapped row is toggled and every
                // other row is cleared. For example, with row 2 selected, tapping row 2 leaves
                // nothing selected and confirm becomes disabled, while tapping row 0 moves the
                // selection to row 0.
                for (int i = 0 ; i < mHistoryTemplateLists.size() ; i++) {
                    if ( i == position ) {
                        mHistoryTemplateLists.get( i ).setSelected( !mHistoryTemplateLists.get( i ).isSelected() );
                    } else {
                        mHistoryTemplateLists.get( i ).setSelected( false );
                    }
                }
                mHistoryRecordAdapter.notifyDataSetChanged();
                // Runs after the flags change so the confirm button reflects the new selection
                // count.
                setHistoryRecordSure();
            }
        } );

        choose_template_RL = (RelativeLayout) findViewById( R.id.choose_template_RL );
        searchMedicineName_EditText = (EditText) findViewById( R.id.searchMedicineName_EditText );
        search_TextView = (TextView) findViewById( R.id.search_TextView );
        search_TextView.setOnClickListener( this );
        medicine_template_flowlayout = (TagFlowLayout) findViewById( R.id.medicine_template_flowlayout );
        choose_template_empty_TextView = (TextView) findViewById( R.id.choose_template_empty_TextView );

        popupWindow_LL = (LinearLayout) findViewById( R.id.popupWindow_LL );
        prescription_TextView = (TextView) findViewById( R.id.prescription_TextView );
        chinese_medicine_TextView = (TextView) findViewById( R.id.chinese_medicine_TextView );
        usage_TextView = (TextView) findViewById( R.id.usage_TextView );
        description_TextView = (TextView) findViewById( R.id.description_TextView );
        params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        params.setMargins( 16, 10, 10, 0 );
        // Builds one TextView per template, showing its prescription name, and styles it as
        // pressed or normal from the entry's isSelected flag, so every notifyDataChanged redraws
        // the selection state.
        tagAdapter = new TagAdapter<HistoryTemplateList>( all_label_List ) {
            @SuppressLint( "ResourceAsColor" )
            @Override
            public View getView( FlowLayout parent, int position, HistoryTemplateList o ) {
                //加载布局
                TextView textView = (TextView) getLayoutInflater().inflate( R.layout.medicinetemplate_flag_adapter, medicine_template_flowlayout, false );
                textView.setText( o.getPrescriptionName() );
                textView.setLayoutParams( params );
                //判断选中状态 设置对应的样式
                if (all_label_List.get( position ).isSelected()) {
                    textView.setBackground( getResources().getDrawable( R.drawable.medicine_template_all_label_press ) );
                    textView.setTextColor( getResources().getColor( R.color.dqgreen ) );
                } else {
                    textView.setBackground( getResources().getDrawable( R.drawable.medicine_template_all_label_normal ) );
                    textView.setTextColor( Color.parseColor( "#2a2a2a" ) );

                }
                return textView;
            }
        };
        medicine_template_flowlayout.setAdapter( tagAdapter );
        medicine_template_flowlayout.setOnTagClickListener( new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick( View view, int position, FlowLayout parent ) {
                // Same single-selection toggle as the history list: the tapped tag flips and all
                // other tags are deselected.
                for (int i = 0 ; i < all_label_List.size() ; i++) {
                    if ( i == position ) {
                        all_label_List.get( i ).setSelected( !all_label_List.get( i ).isSelected() );
                    } else {
                        all_label_List.get( i ).setSelected( false );
                    }
                }
                // Called after the toggle so showPopupWindow sees the new flag: the detail panel
                // opens when the tag became selected and hides when it was deselected.
                showPopupWindow( all_label_List.get( position ), position );
                tagAdapter.notifyDataChanged();
                setTemplateSure();
                // Returning true reports the click as handled by this listener.
                return true;
            }
        } );
        // Starts on the template tab, which matches initData loading templates first.
        choose_template_TextView.setSelected( true );
        history_record_TextView.setSelected( false );
        choose_template_RL.setVisibility( View.VISIBLE );
        historyRecords_RL.setVisibility( View.GONE );

        // Puts the cursor after any text the layout already set, in both search boxes.
        medicineName_EditText.setSelection( medicineName_EditText.getText().toString().length() );
        searchMedicineName_EditText.setSelection( searchMedicineName_EditText.getText().toString().length() );
        searchMedicineName_EditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Emptying the template search box also empties the tag list right away, without a
                // request.
                if (s.length() == 0) {
                    all_label_List.clear();
                    tagAdapter.notifyDataChanged();
                }
                String str = searchMedicineName_EditText.getText().toString();
                StringBuilder stringBuilder = new StringBuilder( str );
                // Strips disallowed characters as the user types. Calling setText re-enters this
                // watcher, but on that second pass the text is already filtered, so str equals
                // editableStr and the recursion stops after one extra call.
                String editableStr = stringFilter( stringBuilder.toString() );
                if (!str.equals( editableStr )) {
                    // The cursor is moved to the end because setText would otherwise reset it; for
                    // example, typing "ab!" becomes "ab" with the cursor after "b".
                    searchMedicineName_EditText.setText( editableStr );
                    searchMedicineName_EditText.setSelection( editableStr.length() );
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
        medicineName_EditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Clearing the history search box empties the history list immediately; it is
                // refilled only by the next search.
                if (s.length() == 0) {
                    mHistoryTemplateLists.clear();
                    mHistoryRecordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged( Editable s ) {

            }
        } );
    }

    /**
     * Counts selected history entries and enables confirm when at least one is selected.
     * "#66ffffff" is white with alpha 0x66 (102 of 255, about 40%), which dims the button as a
     * disabled look.
     */
    private void setHistoryRecordSure() {
        isHistoryRecordsClickable = 0;
        for (int i = 0 ; i < mHistoryTemplateLists.size() ; i++) {
            if (mHistoryTemplateLists.get( i ).isSelected()) {
                isHistoryRecordsClickable += 1;
            }
        }
        if ( isHistoryRecordsClickable > 0 ) {
            tv_title_bar_right.setClickable( true );
            tv_title_bar_right.setTextColor( Color.parseColor( "#ffffff" ) );
        } else {
            tv_title_bar_right.setClickable( false );
            tv_title_bar_right.setTextColor( Color.parseColor( "#66ffffff" ) );
        }
    }

    /**
     * Template-tab counterpart of setHistoryRecordSure, with the same counting and the same two
     * button styles.
     */
    private void setTemplateSure() {
        isTemplateClickable = 0;
        for (int i = 0 ; i < all_label_List.size() ; i++) {
            if (all_label_List.get( i ).isSelected()) {
                isTemplateClickable += 1;
            }
        }
        if ( isTemplateClickable > 0 ) {
            tv_title_bar_right.setClickable( true );
            tv_title_bar_right.setTextColor( Color.parseColor( "#ffffff" ) );
        } else {
            tv_title_bar_right.setClickable( false );
            tv_title_bar_right.setTextColor( Color.parseColor( "#66ffffff" ) );
        }
    }

    // 禁止EditText输入特殊字符
    public static String stringFilter( String str ) throws PatternSyntaxException {
        // The class matches any character that is not an ASCII letter, an ASCII digit or in the
        // CJK range U+4E00–U+9FA5, so spaces and punctuation are removed too; for example, "ab
        // c-12" becomes "abc12".
        Pattern p = Pattern.compile( "[^a-zA-Z0-9\u4E00-\u9FA5]" );//取反后内容为所有字符和数字正则
        Matcher m = p.matcher( str );
        // After the replacement no spaces remain, so trim has nothing left to remove here.
        return m.replaceAll( "" ).trim();
    }

    /**
     * Shows or hides the detail panel from the selection flag at position, then fills it from
     * bean: name, ingredient line, usage and description.
     */
    private void showPopupWindow( HistoryTemplateList bean, int position ) {
        String s = "";
        // The loop exits at the matching index, so in effect it reads the flag of
        // all_label_List.get(position) once.
        for (int i = 0 ; i < all_label_List.size() ; i++) {
            if ( i == position ) {
                if (!all_label_List.get( i ).isSelected()) {
                    popupWindow_LL.setVisibility( View.GONE );
                } else {
                    popupWindow_LL.setVisibility( View.VISIBLE );
                }
                break;
            }
        }
        prescription_TextView.setText( bean.getPrescriptionName() );
        // A precomputed tcmresult string is shown as is; when it is null or empty, the text is
        // built from tcmlist instead.
        if (bean.getTcmresult() == null || "".equals( bean.getTcmresult() )) {
            List<TCMBean> tcmlits = bean.getTcmlist();
            for (int i = 0 ; i < tcmlits.size() ; i++) {
                if (tcmlits.get( i ).getUnitName() != null) {
                    // Each ingredient adds name, a space, dose and optional unit, then a trailing
                    // space. For example, name "X", dose 10, unit "g" adds "X 10g ", and without a
                    // unit it adds "X 10 ".
                    s += tcmlits.get( i ).getName() + " " + tcmlits.get( i ).getDoseage() + tcmlits.get( i ).getUnitName() + " ";

                } else {
                    s += tcmlits.get( i ).getName() + " " + tcmlits.get( i ).getDoseage() + " ";
                }
            }
            chinese_medicine_TextView.setText( s );
        } else {
            chinese_medicine_TextView.setText( bean.getTcmresult() );
        }
        // Usage and description are set only when their source fields are non-null; otherwise the
        // views keep whatever they showed before.
        if (bean.getUsagename() != null) {
            usage_TextView.setText( "药方用法：" + bean.getUsagename() );
        }
        if (bean.getName() != null) {
            // Appends the total dose count only when total is present; otherwise the line ends
            // after the name.
            if (bean.getTotal() != null) {
                description_TextView.setText( "用法说明：" + bean.getName() + "，总量" + bean.getTotal() + "剂" );
            } else {
                description_TextView.setText( "用法说明：" + bean.getName() );
            }
        }
    }

    private void initData() {
        // Only the template tab is loaded at start; history data is requested when its tab is
        // tapped.
        getTcmprescritionTemplateByDoctorUserId();//获取模板列表
    }


    // 中医模板
    private void getTcmprescritionTemplateByDoctorUserId() {
        // 获取医生个人的中药模板
        all_label_List.clear();
        // Clearing and notifying before the request removes old tags at once, so the user does not
        // see stale entries while the response is pending.
        tagAdapter.notifyDataChanged();
        // The secret key goes to the proxy with the request, the token is appended to the path,
        // and the user id goes in the body; any of them may be null if never stored.
        String key = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.SecretKey, null );
        String tokenId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.TokenId, null );
        String doctorUserId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.UserId, null );

        JSONObject request = new JSONObject();
        request.put( "doctorUserId", doctorUserId );
        // The query string selects the server module, action and method, and carries the token as
        // a parameter.
        final String apiPath = "module=STW" + "&action=" + "FollowUpTcmPrescription" + "&method=" + "getTcmprescritionTemplateByDoctorUserId" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request( apiPath, request, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error( SystemException e ) {
                Log.error( this, e );
            }

            @Override
            public void success( JSONObject response ) {
                // A null or empty response is ignored, leaving the list as cleared above. Errors
                // are only logged, so the user gets no message for them.
                if (response == null || response.size() == 0) {
                    return;
                }
                String process = response.getString( "process" );
                // "process" decides the branch: "false" reports the server's message both as a
                // toast and in the empty-state label, and "true" loads the list. Any other value,
                // including a missing one, changes nothing.
                if ("false".equals( process )) {
                    String result = response.getString( "result" );
                    if (result != null && !"".equals( result )) {
                        Toast.makeText( SelectTemplateActivity.this, result, Toast.LENGTH_SHORT ).show();
                    }
                    // The label is shown even when result is null or empty; in that case it
                    // displays no text.
                    choose_template_empty_TextView.setVisibility( View.VISIBLE );
                    choose_template_empty_TextView.setText( result );
                } else if ("true".equals( process )) {
                    choose_template_empty_TextView.setVisibility( View.GONE );
                    // The JSON array is serialized back to text and parsed into
                    // HistoryTemplateList objects before being appended to the list that was
                    // cleared above.
                    List<HistoryTemplateList> prescription = JSON.parseArray( JSON.toJSONString( response.getJSONArray( "tcmprescriptionTemplateList" ) ), HistoryTemplateList.class );
                    all_label_List.addAll( prescription );
                    tagAdapter.notifyDataChanged();
                }
            }
        } );
    }


    // 获取中医历史处方（处方记录）
    private void getHistoryTcmprescritionTemplateByDoctorUserId() {
        // Clears the list but does not notify the adapter; the notify happens only in the success
        // branch.
        mHistoryTemplateLists.clear();
        String key = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.SecretKey, null );
        String tokenId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.TokenId, null );
        String doctorUserId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.UserId, null );

        JSONObject request = new JSONObject();
        request.put( "doctorUserId", doctorUserId );
        final String apiPath = "module=STW" + "&action=" + "FollowUpTcmPrescription" + "&method=" + "getHistoryTcmprescritionTemplateByDoctorUserId" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request( apiPath, request, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error( SystemException e ) {
                Log.error( this, e );
            }

            @Override
            public void success( JSONObject response ) {
                if (response == null || response.size() == 0) {
                    return;
                }
                String process = response.getString( "process" );
                if ("false".equals( process )) {
                    String result = response.getString( "result" );
                    if (result != null && !"".equals( result )) {
                        historyRecord_empty_TextView.setText( result );
                    }
                    historyRecord_empty_TextView.setVisibility( View.VISIBLE );
                } else if ("true".equals( process )) {
                    historyRecord_empty_TextView.setVisibility( View.GONE );
                    List<HistoryTemplateList> templateBean = JSON.parseArray( response.getJSONArray( "historyTemplateList" ).toJSONString(), HistoryTemplateList.class );
                    mHistoryTemplateLists.addAll( templateBean );
                    mHistoryRecordAdapter.notifyDataSetChanged();

                }
            }
        } );
    }


    // 搜索中药模板检索数据
    private void searchTcmprescritionTemplateByDoctorUserIdAndKeyFromAll( String key ) {
        // Clears without notifying; the caller in onClick has already cleared the list and
        // notified the adapter before this runs.
        all_label_List.clear();
        String secrectKey = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.SecretKey, null );
        String tokenId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.TokenId, null );
        String doctorUserId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.UserId, null );

        JSONObject request = new JSONObject();
        request.put( "key", key );
        request.put( "doctorUserId", doctorUserId );
        final String apiPath = "module=STW" + "&action=" + "FollowUpTcmPrescription" + "&method=" + "searchTcmprescritionTemplateByDoctorUserIdAndKeyFromAll" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request( apiPath, request, secrectKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error( SystemException e ) {
                Log.error( this, e );
            }

            @Override
            public void success( JSONObject response ) {
                if (response == null || response.size() == 0) {
                    return;
                }
                String process = response.getString( "process" );
                if ("false".equals( process )) {
                    String result = response.getString( "result" );
                    // A failure with no message returns silently. Unlike the initial load, a
                    // failed search never changes the empty-state label.
                    if (result == null || "".equals( result )) {
                        return;
                    } else {
                        Toast.makeText( SelectTemplateActivity.this, result, Toast.LENGTH_SHORT ).show();
                    }
                } else {
                    choose_template_empty_TextView.setVisibility( View.GONE );
                    List<HistoryTemplateList> prescription = JSON.parseArray( JSON.toJSONString( response.getJSONArray( "tcmprescriptionTemplateList" ) ), HistoryTemplateList.class );
                    all_label_List.addAll( prescription );
                    tagAdapter.notifyDataChanged();
                    // Recounts the selection so the confirm button matches the new results, which
                    // may include entries with isSelected set when they were parsed.
                    setTemplateSure();
                }
            }
        } );
    }

    // 中医历史开方 搜索
    private void searchTcmprescritionTemplateByDoctorUserIdAndKeyFromHistory( String key, String type ) {
        // Hides the empty label and empties the list up front, so each search starts from a blank
        // state.
        historyRecord_empty_TextView.setVisibility( View.GONE );
        mHistoryTemplateLists.clear();
        mHistoryRecordAdapter.notifyDataSetChanged();
        String secretkey = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.SecretKey, null );
        String tokenId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.TokenId, null );
        String userId = StwPreferences.getInstance( getApplicationContext() ).getString( Constants.UserId, null );

        JSONObject request = new JSONObject();
        request.put( "doctorUserId", userId );
        request.put( "key", key );
        request.put( "type", type );

        final String apiPath = "module=STW" + "&action=" + "FollowUpTcmPrescription" + "&method=" + "searchTcmprescritionTemplateByDoctorUserIdAndKeyFromHistory" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request( apiPath, request, secretkey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error( SystemException e ) {
                Log.error( this, e );
            }

            @Override
            public void success( JSONObject response ) {
                if (response == null || response.size() == 0) {
                    return;
                }
                String process = response.getString( "process" );
                if ("false".equals( process )) {
                    String result = response.getString( "result" );
                    if (result == null || "".equals( result )) {
                        return;
                    } else {
                        // Before any icon search, which covers the tab switch, the server message
                        // becomes the empty-state text. After one, it becomes a toast and the
                        // label stays hidden.
                        if (!isSearch) {
                            historyRecord_empty_TextView.setText( result );
                            historyRecord_empty_TextView.setVisibility( View.VISIBLE );
                        } else {
                            historyRecord_empty_TextView.setVisibility( View.GONE );
                            Toast.makeText( SelectTemplateActivity.this, result, Toast.LENGTH_SHORT ).show();
                        }
                    }
                } else if ("true".equals( process )) {
                    historyRecord_empty_TextView.setVisibility( View.GONE );
                    List<HistoryTemplateList> templateBean = JSON.parseArray( response.getJSONArray( "historyTemplateList" ).toJSONString(), HistoryTemplateList.class );
                    // Cleared again right before adding, so if two searches overlap, only this
                    // response's entries remain instead of both responses stacking.
                    mHistoryTemplateLists.clear();
                    mHistoryTemplateLists.addAll( templateBean );
                    mHistoryRecordAdapter.notifyDataSetChanged();
                    // Enables confirm only if some returned entry is already marked selected;
                    // otherwise it stays disabled as the tab switch set it.
                    setHistoryRecordSure();
                }
            }
        } );
    }

    @SuppressLint( "ResourceAsColor" )
    @Override
    public void onClick( View v ) {
        // Dispatch on the id of the tapped view; every case corresponds to a view that initView
        // registered with this listener.
        switch (v.getId()) {
            case R.id.search_TextView:
                // Hides the detail panel and empties the tags before searching, since the old
                // selection no longer applies to the new results.
                popupWindow_LL.setVisibility( View.GONE );
                all_label_List.clear();
                tagAdapter.notifyDataChanged();
                searchTcmprescritionTemplateByDoctorUserIdAndKeyFromAll( searchMedicineName_EditText.getText().toString().trim() ); // 搜索中药模板检索数据
                break;
            case R.id.return_ImageView:
                finish();
                break;
            case R.id.choose_template_TextView:
                // Switching tabs disables confirm, because the reload that follows clears the list
                // and with it any selection.
                tv_title_bar_right.setClickable( false );
                tv_title_bar_right.setTextColor( Color.parseColor( "#66ffffff" ) );
                choose_template_TextView.setSelected( true );
                history_record_TextView.setSelected( false );
                choose_template_RL.setVisibility( View.VISIBLE );
                historyRecords_RL.setVisibility( View.GONE );
                getTcmprescritionTemplateByDoctorUserId();
                break;
            case R.id.history_record_TextView:
                tv_title_bar_right.setClickable( false );
                tv_title_bar_right.setTextColor( Color.parseColor( "#66ffffff" ) );
                choose_template_TextView.setSelected( false );
                history_record_TextView.setSelected( true );
                choose_template_RL.setVisibility( View.GONE );
                historyRecords_RL.setVisibility( View.VISIBLE );
                popupWindow_LL.setVisibility( View.GONE );
                // The history tab always loads through the search call, using the current text of
                // the history box (possibly empty) and the current range type.
                searchTcmprescritionTemplateByDoctorUserIdAndKeyFromHistory( medicineName_EditText.getText().toString(), type );
                break;
            case R.id.medicineName_time_TextView:
                medicationTimeScope();
                break;
            case R.id.tv_title_bar_right:
                // The visible panel decides which list the confirmed entry comes from.
                if (choose_template_RL.getVisibility() == View.VISIBLE) {
                    for (int i = 0 ; i < all_label_List.size() ; i++) {
                        if (all_label_List.get( i ).isSelected()) {
                            Intent intent = new Intent();
                            String str = all_label_List.get( i ).toString();
                            // Returns the first selected entry under the extra key
                            // "historyTemplateList" with RESULT_OK and closes. If nothing is
                            // selected the loop finds nothing and the activity stays open.
                            intent.putExtra( "historyTemplateList", all_label_List.get( i ) );
                            setResult( RESULT_OK, intent );
                            finish();
                            break;
                        }
                    }
                } else {
                    for (int i = 0 ; i < mHistoryTemplateLists.size() ; i++) {
                        if (mHistoryTemplateLists.get( i ).isSelected()) {
                            Intent intent1 = new Intent();
                            intent1.putExtra( "historyTemplateList", mHistoryTemplateLists.get( i ) );
                            setResult( RESULT_OK, intent1 );
                            finish();
                            break;
                        }
                    }
                }
                break;
            case R.id.search_ImageView:
                // Marks that an explicit search has happened, which makes later failures appear as
                // toasts.
                isSearch=true;
                mHistoryTemplateLists.clear();
                mHistoryRecordAdapter.notifyDataSetChanged();
                searchTcmprescritionTemplateByDoctorUserIdAndKeyFromHistory( medicineName_EditText.getText().toString(), type );
                break;
        }
    }

    /**
     * Offers four fixed range labels and preselects the one currently shown in the range TextView.
     */
    private void medicationTimeScope() {
        String timeScope = medicineName_time_TextView.getText().toString().trim();
        List<String> stringList = new ArrayList<>();
        stringList.add( "最近一个月" );
        stringList.add( "最近三个月" );
        stringList.add( "最近一年" );
        stringList.add( "全部" );
        createContentView( stringList, "范围", timeScope, medicineName_time_TextView );

    }


    private void createContentView( List<String> label_List, String title, String
            selectedText, final TextView textView ) {
        // A single-selection dialog over label_List. setSelected is called after show, and it
        // marks the entry whose text equals selectedText.
        final SelectDataDialog selectDataDialog = new SelectDataDialog( SelectTemplateActivity.this, label_List, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 15, 10 );
        selectDataDialog.show();
        // If selectedText matches no label, no entry is preselected.
        selectDataDialog.setSelected( selectedText );

        selectDataDialog.setSelectListener( new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg( String selectmsg ) {
                textView.setText( selectmsg );
                // Maps each label to the code sent as "type", from "1" for the first label to "4"
                // for the last. Choosing a range only updates type; the list is not reloaded until
                // the next search or tab switch.
                switch (selectmsg) {
                    case "最近一个月":
                        type = "1";
                        break;
                    case "最近三个月":
                        type = "2";
                        break;
                    case "最近一年":
                        type = "3";
                        break;
                    case "全部":
                        type = "4";
                        break;
                }
            }
        } );
        selectDataDialog.setTitle( title );
        selectDataDialog.setTvClearISShow( false );

    }

    /**
     * Binds one history entry per row: a date header, the prescription name, the ingredients, the
     * usage, the description and a selected check mark.
     */
    public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryTemplateList, BaseViewHolder> {

        public HistoryRecordAdapter( int layoutResId, @Nullable List<HistoryTemplateList> data ) {
            super( layoutResId, data );
        }

        @Override
        protected void convert( BaseViewHolder helper, HistoryTemplateList item ) {
            String s = "";
            // Sets the date text, then decides whether to show it: rows with the same time as the
            // row above share that row's header.
            helper.setText( R.id.history_Record_date_TextView, item.getTime() );

            // This position indexes mHistoryTemplateLists directly to compare neighbours. For
            // example, with times T1, T1, T2, row 0 shows its date, row 1 hides it and row 2 shows
            // it.
            int layoutPosition = helper.getPosition();
            if ( layoutPosition != 0 ) {
                String firstTime = mHistoryTemplateLists.get( layoutPosition - 1 ).getTime();
                String secoTime = mHistoryTemplateLists.get( layoutPosition ).getTime();
                if ( firstTime != null ) {
                    if ( firstTime.equals( secoTime ) ) {
                        helper.getView( R.id.history_Record_date_TextView ).setVisibility( View.GONE );
                    } else {
                        helper.getView( R.id.history_Record_date_TextView ).setVisibility( View.VISIBLE );
                    }
                }
            } else {
                helper.getView( R.id.history_Record_date_TextView ).setVisibility( View.VISIBLE );
            }

            helper.setText( R.id.prescription_TextView, item.getPrescriptionName() );
            // Only a null tcmresult triggers rebuilding the text from tcmlist, using the same
            // name/dose/unit format as showPopupWindow.
            if (item.getTcmresult() == null) {
                for (int i = 0 ; i < item.getTcmlist().size() ; i++) {
                    if (item.getTcmlist().get( i ).getUnitName() != null) {
                        s += item.getTcmlist().get( i ).getName() + " " + item.getTcmlist().get( i ).getDoseage() + item.getTcmlist().get( i ).getUnitName() + " ";
                    } else {
                        s += item.getTcmlist().get( i ).getName() + " " + item.getTcmlist().get( i ).getDoseage() + " ";
                    }
                }
                helper.setText( R.id.chinese_medicine_TextView, s );
            } else {
                helper.setText( R.id.chinese_medicine_TextView, item.getTcmresult() );
            }
            // Usage is always set, so a null usage name appears as the text "null" after the
            // prefix.
            helper.setText( R.id.usage_TextView, "药方用法：" + item.getUsagename() );
            if (item.getTotal() != null) {
                helper.setText( R.id.description_TextView, "用法说明：" + item.getFrequencyname() + "，总量" + item.getTotal() + "剂" );
            } else {
                helper.setText( R.id.description_TextView, "用法说明：" + item.getFrequencyname() );
            }

            // Drives the check mark from the entry's flag, so notifyDataSetChanged after a tap
            // refreshes every row's selection mark.
            helper.getView( R.id.iv_is_selected ).setSelected( item.isSelected() );
        }
    }
}
