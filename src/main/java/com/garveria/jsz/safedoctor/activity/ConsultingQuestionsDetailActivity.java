/*
 * Shows one team consultation question with its own images and reply thread, and lets the user
 * post a reply, optionally with picked images, or switch the question's state. initData reads the
 * intent extras and configures the image picker. initview binds the views and settles teamId and
 * mrecid, then init wires the adapters and fetches the detail, while doMessageTemplateList loads
 * reusable reply texts into measurePlanLists. A send runs onClick, then upDataImage, which uploads
 * a snapshot of selImageList in the background and joins the URLs into fileUrl, then
 * teamConsultationReply, which posts and refetches the detail. The isSave flag blocks another send
 * until that post returns, and mState holds the server state that drives the open/close toggle and
 * the bottom input bar.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.entity.MessageTemplate;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.entity.TeamConsultationDetail;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.AddCallBackTemplateDialog;
import com.garveria.jsz.safedoctor.view.ClearSearchEditText;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.view.PickerImageLoader;
import com.lzy.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

public class ConsultingQuestionsDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Consulting";
    TextView text;
    RecyclerView imagerv;
    RecyclerView feedbackRv;
    TextView time;
    TextView feedbackTv;
    private ImageAdapter imageAdapter;
    Button btDelet;
    private ImageView iv_callback;
    private RecyclerView recycler_callback;
    private ImageAdapterT imageAdapterT;
    private ImageView iv_image;
    private RecyclerView recycler_image;
    /**
     * Patient id from the launching intent, sent with both the detail request and each reply.
     */
    private String patientId;
    /**
     * Replies parsed from the detail response's "replyContent" array and handed to a fresh
     * QuestionsListAdapter on every fetch.
     */
    private List<TeamConsultationDetail> mTeamConsultationDetail;
    private CallBackAdapter callBackAdapter;
    ClearSearchEditText eatFoodHistoryEt;
    RelativeLayout activityConsultingQuestionsDetail;
    private View bottom_all;
    private FrameLayout ll_progress;
    private TextView tvTeamName;
    /**
     * Consultation record id, taken from the bean or the "recId" extra in initview; it keys the
     * detail fetch, the reply post and the state update.
     */
    private String mrecid;
    /**
     * Last state string from the server or from a successful toggle; "9" hides the bottom input
     * bar, and any other value or null shows it.
     */
    private String mState;
    /**
     * Team id sent with replies; the detail response fills it only when neither the bean nor the
     * intent supplied one.
     */
    private String teamId;
    private String replyCount;
    private TextView tvOpenClose;
    private ConsultingQuestionBean mConsultingQuestionBean;
    ArrayList<ImageItem> images = null;
    /**
     * Image URLs parsed from the detail response, then copied into imageNewList.
     */
    List<String> imageList;
    /**
     * Backing list of imageAdapter, so it is cleared and refilled in place rather than replaced,
     * or the adapter would keep drawing the old list.
     */
    List<String> imageNewList = new ArrayList<>();
    /**
     * Backing list of callBackAdapter; loading and adding templates change this same instance and
     * then notify the adapter.
     */
    List<MessageTemplate> measurePlanLists = new ArrayList<>();
    /**
     * Comma-joined URLs of the images uploaded for the pending reply; two uploads returning "a"
     * and "b" give "a,b". teamConsultationReply sends it and then resets it to "".
     */
    String fileUrl = "";
    /**
     * True from the start of upDataImage until the reply request's success or error callback, so a
     * second tap on send is ignored meanwhile.
     */
    boolean isSave = false;

    /**
     * Picker request codes: onActivityResult replaces the selection for REQUEST_CODE_SELECT,
     * appends for REQUEST_CODE_SELECT0 and replaces from the preview extra for
     * REQUEST_CODE_PREVIEW.
     */
    public static final int REQUEST_CODE_SELECT0 = 99;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Requested together with request code 1000 when read access is missing on API 23 and above.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Local images picked for the pending reply; it backs imageAdapterT, and upDataImage uploads a
     * copy of it.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    private int maxImgCount = 9;//có thể thêm tối đa 9 hình ảnh
    @Override
    public int getBaseView() {
        return R.layout.activity_consulting_questions_detail;
    }

    /**
     * Left empty; view binding happens in initview, which initData calls.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Order matters: initview must bind the views and set mrecid before init uses them, and init
     * creates callBackAdapter, which the template callbacks notify.
     */
    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        mConsultingQuestionBean = (ConsultingQuestionBean) getIntent().getSerializableExtra("consultingQuestion");
        initImagePicker();
        initview();
        init();
        doMessageTemplateList();
    }

    /**
     * ImagePicker is a shared singleton, so these settings hold for every screen that opens the
     * picker.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //Bộ tải hình ảnh
        imagePicker.setShowCamera(false);                         //Hỗ trợ máy ảnh
        imagePicker.setCrop(false);                     //Cắt xén
        // Multi-select mode, limited to maxImgCount; the limit is set again before each picker
        // launch.
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(maxImgCount);
    }

    private void init() {
        recycler_callback.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_callback.setHasFixedSize(true);
        imageAdapterT = new ImageAdapterT(R.layout.item_image_callback, selImageList);
        recycler_image.setAdapter(imageAdapterT);

        // The picked-image strip shows only when selImageList has items; the same rule is
        // reapplied after picker results, after removing an item and after a successful reply.
        if(selImageList.size()==0){
            recycler_image.setVisibility(View.GONE);
        }else {
            recycler_image.setVisibility(View.VISIBLE);
        }

        // Template rows come from measurePlanLists; a footer row after them opens a dialog for
        // adding a new template.
        callBackAdapter = new CallBackAdapter(R.layout.item_team_callback,measurePlanLists);
        View view = View.inflate(this, R.layout.callback_footer, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddCallBackTemplateDialog addCallBackTemplateDialog = new AddCallBackTemplateDialog(ConsultingQuestionsDetailActivity.this);
                addCallBackTemplateDialog.setOnClickListenerEditText(new AddCallBackTemplateDialog.ListenerEditText() {
                    @Override
                    public void backEditText(String trim) {
                        // The typed text goes to the server, and the row appears only if the
                        // server reports success; the keyboard is hidden whether the dialog is
                        // confirmed or cancelled.
                        doAddMessageTemplate(trim);
                        closeKeybord((EditText) addCallBackTemplateDialog.findViewById(R.id.et_template_name),addCallBackTemplateDialog.getContext());
                    }

                    @Override
                    public void cancle() {
                        closeKeybord((EditText) addCallBackTemplateDialog.findViewById(R.id.et_template_name),addCallBackTemplateDialog.getContext());
                    }
                });
                addCallBackTemplateDialog.show();
            }
        });
        callBackAdapter.addFooterView(view);
        recycler_callback.setAdapter(callBackAdapter);

        // Tapping the template icon switches between the template list and the keyboard: showing
        // the list hides the keyboard, and hiding it opens the keyboard on the reply input.
        iv_callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recycler_callback.getVisibility()==View.VISIBLE){
                    recycler_callback.setVisibility(View.GONE);
                    openKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);
                }else {
                    recycler_callback.setVisibility(View.VISIBLE);
                    closeKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);
                }
            }
        });
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Above API 22 storage read access is checked at run time; when it is missing,
                    // the permissions are requested and this tap ends without opening the picker.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(ConsultingQuestionsDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ConsultingQuestionsDetailActivity.this, PERMISSIONS_STORAGE, 1000);
                        } else {
                            // The limit is reset on the singleton, and the current selection goes
                            // out as "IMAGES" so the picker opens with those images already
                            // checked.
                            ImagePicker.getInstance().setSelectLimit(maxImgCount);
                            Intent intent = new Intent(ConsultingQuestionsDetailActivity.this, ImageGridActivity.class);
                            intent.putExtra("IMAGES", selImageList);
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }
                    } else {
                        ImagePicker.getInstance().setSelectLimit(maxImgCount);
                        Intent intent = new Intent(ConsultingQuestionsDetailActivity.this, ImageGridActivity.class);
                        intent.putExtra("IMAGES", selImageList);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }
                }
            });

        // Touching the reply input hides the template list; returning false lets the EditText
        // still take the touch for focus and cursor.
        eatFoodHistoryEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                recycler_callback.setVisibility(View.GONE);
                return false;
            }
        });

        // The question's own images appear in a three-column grid; tapping one opens the group
        // viewer at that position.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imagerv.setLayoutManager(gridLayoutManager);
        imagerv.setHasFixedSize(true);
        imageAdapter = new ImageAdapter(R.layout.item_image,imageNewList);
        imagerv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ConsultingQuestionsDetailActivity.this,ShowImageGroupUtilsActivity.class);
                // The field's declared type is List, which putExtra can't take, so an ArrayList
                // copy is built for the extra.
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < imageNewList.size(); i++) {
                    strings.add(imageNewList.get(i));
                }
                intent.putExtra("imageGroup",strings);
                intent.putExtra("current",position);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        feedbackRv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the reply list scrolls with the surrounding layout; rows get
        // a divider of size 1 in the edit-text stroke colour.
        feedbackRv.setNestedScrollingEnabled(false);
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        feedbackRv.addItemDecoration(dividerLine);
        // First detail fetch, using the mrecid that initview already set.
        getTeamConsultationDetail(mrecid);

    }
    //Đăng ký mẫu tin nhắn
    private void doAddMessageTemplate(final String trim) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("content", trim);
        // The token travels in the method string, and the secret key goes to the proxy separately.
        String method = "module=STW&action=MessageTemplate&method=addMessageTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<SendResult[]>() {
            @Override
            public void success(SendResult[] result) {
                if (result == null || result.length == 0 || result[0] == null) {
                    return;
                }
                if("true".equals(result[0].getProcessResult())){
                    MessageTemplate messageTemplate = new MessageTemplate();
                    messageTemplate.setContent(trim);
                    measurePlanLists.add(messageTemplate);
                    callBackAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    //Danh sách mẫu tin nhắn
    private void doMessageTemplateList() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        measurePlanLists.clear();
        String method = "module=STW&action=MessageTemplate&method=getMessageTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                if (result == null || result.size() == 0) {
                    callBackAdapter.notifyDataSetChanged();
                    return;
                }
                // The array is turned back into JSON text and parsed into MessageTemplate objects;
                // a null parse leaves the list empty.
                List<MessageTemplate> messageTemplate = JSON.parseArray(result.toJSONString(), MessageTemplate.class);
                if (messageTemplate != null) {
                    measurePlanLists.addAll(messageTemplate);
                }
                callBackAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callBackAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads the question, its images, its replies and its state for one record id and refreshes
     * the whole screen from them. The progress overlay is hidden first in both callbacks, and an
     * empty response returns early, leaving the screen as it was.
     */
    private void getTeamConsultationDetail(String consultationRecId) {
    String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,null);
    String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);

    JSONObject params = new JSONObject();
        params.put("consultationRecId",consultationRecId);
        params.put("patientId",patientId);
    String method = "module=STW&action=TeamConsultation&method=getTeamConsultationDetail&token="+tokenId;
    ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
        @Override
        public void success(JSONObject result) {
            ll_progress.setVisibility(View.GONE);
            if(result==null||result.size()<=0) {
                return;
            }
            replyCount = result.getString("replyCount");
            mState = result.getString("state");
            String content = result.getString("content");
            String teamName = result.getString("teamName");
            // Header text and team name come from the response only when no bean was passed;
            // otherwise initview already filled them.
            if (mConsultingQuestionBean == null) {
                text.setText(content + "");
                // The label is one fixed char, then the team name, then two fixed chars, so the
                // span from 1 to length + 1 colours exactly the name; for the name "AB" it covers
                // indexes 1 to 3.
                SpannableString spannableString = new SpannableString("\u5411" + teamName + "\u63d0\u95ee");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, teamName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTeamName.setText(spannableString);
            }
            if (TextUtils.isEmpty(teamId)) {
                teamId = result.getString("teamId");
            }
            String createTime = result.getString("createDateTime");
            // The reply count label is set only when the response carries "replyCount".
            if (replyCount != null) {
                feedbackTv.setText("\u56de\u590d("+replyCount+")");
            }
            time.setText(createTime);
            JSONArray jsonArray = result.getJSONArray("replyContent");
            JSONArray images = result.getJSONArray("images");
            // The same state branch is used in updateTeamConsultationState: "9" hides the input
            // bar and selects the toggle, and anything else shows the bar and clears the
            // selection.
            if(mState!=null&&"9".equals(mState)){
                bottom_all.setVisibility(View.GONE);
                tvOpenClose.setText("\u5f00\u542f\u95ee\u9898");
                tvOpenClose.setSelected(true);
            }else {
                bottom_all.setVisibility(View.VISIBLE);
                tvOpenClose.setText("\u5173\u95ed\u95ee\u9898");
                tvOpenClose.setSelected(false);
            }
            // Image URLs are parsed from a JSON round trip and copied into imageNewList so that
            // imageAdapter keeps its list instance.
            imageList = JSON.parseArray(JSON.toJSONString(images), String.class);
            if(imageNewList.size()>0){
                imageNewList.clear();
            }
            for (int i = 0; i < imageList.size(); i++) {
                imageNewList.add(imageList.get(i));
            }
            mTeamConsultationDetail = JSON.parseArray(JSON.toJSONString(jsonArray), TeamConsultationDetail.class);
            imageAdapter.notifyDataSetChanged();
            // A new adapter is built on each fetch, so the reply list is fully rebuilt after every
            // send.
            QuestionsListAdapter questionsListAdapter = new QuestionsListAdapter(R.layout.item_follow_up_dose, mTeamConsultationDetail);
            feedbackRv.setAdapter(questionsListAdapter);
        }

        @Override
        public void error(SystemException e) {
            ll_progress.setVisibility(View.GONE);
            Log.error(this,e);
        }
    });
}

    /**
     * Binds every view field, settles the ids and installs the toggle and send listeners.
     */
    private void initview() {
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        text = (TextView) findViewById(R.id.text);
        imagerv = (RecyclerView) findViewById(R.id.imagerv);
        feedbackRv = (RecyclerView) findViewById(R.id.feedback_rv);
        bottom_all = findViewById(R.id.bottom_all);
        iv_callback = (ImageView) findViewById(R.id.iv_callback);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        eatFoodHistoryEt = (ClearSearchEditText) findViewById(R.id.eat_food_history_et);
        recycler_callback = (RecyclerView) findViewById(R.id.recycler_callback);
        recycler_image = (RecyclerView) findViewById(R.id.recycler_image);
        time = (TextView) findViewById(R.id.time);
        feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        btDelet = (Button) findViewById(R.id.bt_delet);
        activityConsultingQuestionsDetail = (RelativeLayout) findViewById(R.id.activity_consulting_questions_detail);
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        tvOpenClose = (TextView) findViewById(R.id.tv_open_close);
        // Without a bean, the ids come from plain intent extras and the header waits for the
        // detail response; with a bean, the header is filled at once from it.
        if (mConsultingQuestionBean == null) {
            teamId = getIntent().getStringExtra("teamId");
            mrecid = getIntent().getStringExtra("recId");
        } else {
            text.setText(mConsultingQuestionBean.getContent());
            teamId = mConsultingQuestionBean.getTeamId();
            mrecid = mConsultingQuestionBean.getRecId();
            SpannableString spannableString = new SpannableString("\u5411" + mConsultingQuestionBean.getTeamName() + "\u63d0\u95ee");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, mConsultingQuestionBean.getTeamName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTeamName.setText(spannableString);
        }
        tvOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "9" when mState is null or not "9", and "1" otherwise; for example mState
                // "1" sends "9". The toggle's label changes only after the server confirms.
                updateTeamConsultationState(mrecid, (mState==null||!"9".equals(mState)) ? "9" : "1");
            }
        });
        btDelet.setOnClickListener(this);
    }


    //This method is used to open keyboard
    public static void openKeybord( EditText mEditText, Context mContext) {
        // Shows the soft keyboard for the given input field; it is used when the template list
        // closes and when a template is picked.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void closeKeybord(EditText mEditText, Context mContext)
    {
        // Hides the soft keyboard using the given field's window token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * Handles results from the picker and from any screen that returns "checkedContents". The
     * rebuild of the strip runs for every result code, including cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-empty "checkedContents" replaces the reply text, whatever the request code.
        if (data!=null){
            String checkedContents = data.getStringExtra("checkedContents");
            if( checkedContents != null && !checkedContents.equals("")){
                eatFoodHistoryEt.setText(checkedContents);
            }
        }


        // Picker results: SELECT replaces the selection, SELECT0 adds to it, and a back result
        // from PREVIEW replaces it with the previewed items.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }

            if (data != null && requestCode == REQUEST_CODE_SELECT0) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                }
            }

        } else if(resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        }

        if(selImageList.size() ==0){
            recycler_image.setVisibility(View.GONE);
        }else {
            recycler_image.setVisibility(View.VISIBLE);
        }

        imageAdapterT.notifyDataSetChanged();
    }

    /**
     * Handles the send button: empty text shows a toast, and text of 500 or more chars shows
     * another, so 499 chars is the longest reply sent. The input is cleared and the keyboard
     * closed before the upload starts, and the text is kept in trim. It is not trimmed despite the
     * name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_delet:
                final String trim = eatFoodHistoryEt.getText().toString();
                int length = trim.length();
                if (length <= 0) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u6587\u5b57\u5185\u5bb9\u540e\u518d\u53d1\u9001", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (length >= 500) {
                    Toast.makeText(this, "\u60a8\u6700\u591a\u53ef\u4ee5\u8f93\u5165500\u4e2a\u5b57", Toast.LENGTH_SHORT).show();
                    return;
                }
                eatFoodHistoryEt.setText("");

                closeKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);

                upDataImage(trim);

                break;
        }
    }

    /**
     * Starts the send: the isSave guard drops repeat taps, the progress overlay appears, and the
     * selection is copied so later changes to selImageList don't affect this upload.
     */
    private void upDataImage(final String trim) {
        if (isSave) {
            return;
        }
        isSave = true;
        ll_progress.setVisibility(View.VISIBLE);
        final ArrayList<ImageItem> uploadList = new ArrayList<>(selImageList);
        AsyncTaskUtil.doAsync(new AsyncCallBack() {
            @Override
            public Object doInBackground(Void... params) {
                // Each path is uploaded in turn in the background with "1" and its index, and
                // every result is added to fileUrl; three uploads returning u0, u1 and u2 give
                // "u0,u1,u2".
                if(uploadList.size()>0) {
                    for (int i = 0; i < uploadList.size(); i++) {
                        String imagePath = uploadList.get(i).path;
                        String data = OssUploadHelper.uploadFileSync(ConsultingQuestionsDetailActivity.this, imagePath, "1", i);
                        if (fileUrl != null && fileUrl.length() > 0) {
                            fileUrl = fileUrl + "," + data;
                        } else {
                            fileUrl = data;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onProgressUpdate(Integer... values) {
            }

            @Override
            public void onPostExecute(Object s) {
                // Runs after the uploads finish and posts the reply even when no images were
                // picked, in which case fileUrl is still "".
                teamConsultationReply(trim);
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    /**
     * Drops the picked images when the screen goes away; the reply callback checks selImageList
     * for null before clearing it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selImageList != null) {
            selImageList.clear();
        }
        selImageList = null;
    }

    /**
     * Posts the reply text with the uploaded image URLs and the ids gathered earlier, then
     * refetches the detail so the new reply appears. On success the selection, the strip and the
     * input are cleared; on error the picked images stay selected. Both outcomes clear isSave and
     * hide the overlay.
     */
    private void teamConsultationReply(final String trim) {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("teamId",teamId);
        params.put("userId",userId);
        params.put("recId",mrecid);
        params.put("content",trim);
        params.put("images", fileUrl);
        // "way" is chosen from the toggle's visible label: "1" when it shows the label used for
        // state "9", otherwise "2".
        if ("\u5f00\u542f\u95ee\u9898".equals(tvOpenClose.getText().toString().trim())) {
            params.put("way", "1");
        } else {
            params.put("way", "2");
        }
        // The params already hold the URLs, so fileUrl is reset here and the next send starts from
        // an empty string.
        fileUrl = "";
        String method = "module=STW&action=TeamConsultation&method=addTeamConsultationReply&token="+tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if(selImageList!=null){
                    selImageList.clear();
                }
                recycler_image.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
                imageAdapterT.notifyDataSetChanged();
                eatFoodHistoryEt.setText("");
                isSave = false;
                closeKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);
                getTeamConsultationDetail(mrecid);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
                eatFoodHistoryEt.setText("");
                ll_progress.setVisibility(View.GONE);
                closeKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);
                isSave = false;
                getTeamConsultationDetail(mrecid);
            }
        });
    }

    /**
     * Asks the server to set the record's state; on a non-null response it applies the same UI
     * branch as the detail fetch and stores the state in mState, so the next tap flips it back.
     * Errors are only logged, and the UI stays as it was.
     */
    private void updateTeamConsultationState(final String recId, final String state) {
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);
        JSONObject params = new JSONObject();
        params.put("recId",recId);
        params.put("state",state);
        String method = "module=STW&action=TeamConsultation&method=updateTeamConsultationState&token="+tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                if (state!=null&&"9".equals(state)){
                    bottom_all.setVisibility(View.GONE);
                    tvOpenClose.setText("\u5f00\u542f\u95ee\u9898");
                    tvOpenClose.setSelected(true);
                }else {
                    bottom_all.setVisibility(View.VISIBLE);
                    tvOpenClose.setText("\u5173\u95ed\u95ee\u9898");
                    tvOpenClose.setSelected(false);
                }
                mState = state;
            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
        });
    }

    /**
     * BaseActivity hooks: no save name, a fixed title and no save button for this screen.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "\u54a8\u8be2\u8be6\u60c5";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Lists reply templates; tapping a row replaces the input text with that template, hides the
     * list and opens the keyboard.
     */
    public class CallBackAdapter extends BaseQuickAdapter<MessageTemplate, BaseViewHolder> {

        public CallBackAdapter(int layoutResId, List<MessageTemplate> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MessageTemplate item) {
            helper.setText(R.id.tv,item.getContent());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eatFoodHistoryEt.setText(item.getContent());
                    recycler_callback.setVisibility(View.GONE);
                    openKeybord(eatFoodHistoryEt,ConsultingQuestionsDetailActivity.this);
                }
            });
        }
    }

    /**
     * Draws one reply with its text, reply type, time and portrait, and a three-column grid of its
     * images that gets its own ImageAdapter on every bind.
     */
    public class QuestionsListAdapter extends BaseQuickAdapter<TeamConsultationDetail,BaseViewHolder> {

        public QuestionsListAdapter(int layoutResId, List<TeamConsultationDetail> data) {
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeamConsultationDetail item) {
            helper.setText(R.id.text,item.getContent());
            helper.setText(R.id.name,item.getReplyType());
            helper.setText(R.id.time,item.getReplyDateTime());
            // A null or empty portrait URI shows the default patient icon; otherwise the image is
            // loaded with that icon as its placeholder.
            if (item.getPortraitUri()==null||item.getPortraitUri().equals("")){
                helper.setImageResource(R.id.touxiang,R.drawable.icon_huanzhe_touxiang);
            }else {
                ImageLoader2.loadImageScaledToViewSized(ConsultingQuestionsDetailActivity.this, item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang,
                        (ImageView) helper.getView(R.id.touxiang),96,75);
            }

            List<String> images = item.getReplyImages();
            // Rows are recycled, so the grid's visibility is set in both branches; without it, a
            // row with no images could show an earlier row's grid.
            if(images!=null){
                RecyclerView imageRv = (RecyclerView) helper.getView(R.id.imagerv);
                imageRv.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(ConsultingQuestionsDetailActivity.this, 3);
                imageRv.setLayoutManager(gridLayoutManager);
                imageRv.setHasFixedSize(true);
                ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_image,images);
                imageRv.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(ConsultingQuestionsDetailActivity.this,ShowImageGroupUtilsActivity.class);
                        ArrayList<String> strings = new ArrayList<>();
                        // The viewer gets a copy of this reply's images and the tapped position.
                        for (int i = 0; i < item.getReplyImages().size(); i++) {
                            strings.add(item.getReplyImages().get(i));
                        }
                        intent.putExtra("imageGroup",strings);
                        intent.putExtra("current",position);
                        startActivity(intent);
                    }
                });
            }else {
                View view = helper.getView(R.id.imagerv);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws image URL strings; a null or empty URL shows default_img, and the others load scaled
     * with default_img as the placeholder.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item != null && !item.equals("")) {
                ImageLoader2.loadImageScaledToViewSized(ConsultingQuestionsDetailActivity.this, item,R.drawable.default_img,
                        (ImageView) helper.getView(R.id.iv),96,75);

            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
        }
    }

    /**
     * Shows the locally picked images at 68 by 68 through the picker's own loader; tapping one
     * removes it from selImageList, then redraws the strip and hides it once the selection is
     * empty.
     */
    public class ImageAdapterT extends BaseQuickAdapter<ImageItem,BaseViewHolder> {
        public ImageAdapterT(int resourceId, List<ImageItem> datas) {
            super(resourceId, datas);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ImageItem item) {
            if (item != null && !item.equals("")) {
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path,
                        (ImageView) helper.getView(R.id.iv), 68, 68);
            }else {
                helper.setImageResource(R.id.iv,R.drawable.default_img);
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selImageList.remove(helper.getPosition());
                    if (selImageList.size()==0){
                        recycler_image.setVisibility(View.GONE);
                    }else {
                        recycler_image.setVisibility(View.VISIBLE);
                    }
                    imageAdapterT.notifyDataSetChanged();
                }
            });
        }
    }

}
