/*
 * Lets a doctor edit which group tags one patient belongs to, then sends the result back to the
 * calling screen. The patient header and the starting tags come from Intent extras. Each starting
 * tag becomes a removable chip in flowLayout, followed by an input view that opens
 * PacketLabelDialog to add a new name. The doctor's full tag list is fetched into allFlowLayout,
 * where tapping a cell adds or removes the matching chip. The parallel lists labels/labelStates,
 * the name lists label_list and all_label_List, and the index set `set` are shared by every
 * handler. Saving posts the comma-joined chip names and returns them as "TabNames" with result
 * code 2.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientTag;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.PacketLabelDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//添加分组
public class AddMyPatientTagActivity extends BaseActivity {
    private static final String TAG = AddMyPatientTagActivity.class.getSimpleName();
    private LinearLayout.LayoutParams params;
    private EditText editText;
    /**
     * Names of the tags currently on the patient. Seeded from the "sb" extra and kept in step as
     * chips are added from the grid or removed.
     */
    private List<String> label_list = new ArrayList<String>();
    /**
     * The doctor's full tag list from the server. Index i here is meant to match child i of
     * allFlowLayout and the integers stored in `set`.
     */
    private List<String> all_label_List = new ArrayList<String>();
    //已添加的标签
    final List<TextView> labels = new ArrayList<>();
    //当前标签是否为被点击的状态
    final List<Boolean> labelStates = new ArrayList<>();
    //选择标签集合
    final Set<Integer> set = new HashSet<>();
    private TagFlowLayout allFlowLayout;
    private FlowLayout flowLayout;

    //我的患者头像
    private ImageView myPatient_Icon_ImageView;
    //ivVip
    private ImageView ivVip;
    //我的患者名字
    private TextView myPatientName_TextView;
    //我的患者性别
    private TextView myPatientSex_TextView;
    //我的患者年龄
    private TextView myPatientAge_TextView;
    //我的患者的地址
    private TextView myPatientRegion_TextView;
    //所属团队
    private TextView teamName_TextView;
    //所有的分组数据
    private  List<PatientTag>    mAllTagAndPatientCountList=new ArrayList<>();
    //所有分组的标题
    private TextView allTag_TextView;
    /**
     * Comma-separated starting tags. For example, "A,B" becomes two chips.
     */
    private String sb = "";
    /**
     * Filled from the "patientId" extra. Both save paths skip the request while this equals "".
     */
    private String patientId = "";
    private String val;

    private Patient mBeanPatient;
    private TextView mTreatmentMethod;

    private String groupName;
    @Override
    protected void initData() {
      // Lets the layout draw under a translucent status bar.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        allTag_TextView = findViewById(R.id.allTag_TextView);//拿到所有的分组
        flowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
        allFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout_two);
        ivVip = (ImageView) findViewById(R.id.ivVip);
        myPatient_Icon_ImageView = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);
        myPatientName_TextView = (TextView) findViewById(R.id.myPatientName_TextView);
        myPatientSex_TextView = (TextView) findViewById(R.id.myPatientSex_TextView);
        myPatientAge_TextView = (TextView) findViewById(R.id.myPatientAge_TextView);
        myPatientRegion_TextView = (TextView) findViewById(R.id.myPatientRegion_TextView);
        teamName_TextView = (TextView) findViewById(R.id.teamName_TextView);
        mTreatmentMethod = (TextView) findViewById(R.id.treatment_method);
        // Shared chip layout params with 3dp side margins, 8dp top and 5dp bottom. They are reused
        // by every chip, by the selected grid text and by the input view.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dp2px(getApplicationContext(), 3.0F), DensityUtils.dp2px(getApplicationContext(), 8.0F), DensityUtils.dp2px(getApplicationContext(), 3.0F), DensityUtils.dp2px(getApplicationContext(), 5.0F));

        // Tapping the bare chip area commits any typed text as a chip, or else takes every chip
        // out of delete mode.
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击背景区域时，提交输入的标签或恢复标签状态
                isupdate = true;
                String s = editText.getText().toString();
                editText.setBackgroundResource(R.drawable.label_add);
                editText.setBackgroundResource(R.drawable.icon_sy_hzgl_fzbq_tj);
                editText.setCursorVisible(false);
                // Empty input only resets delete mode. Otherwise addLabel turns the text into a
                // chip and clears the input.
                if (TextUtils.isEmpty(s)) {
                    tagNormal();
                } else {
                    addLabel(editText);
                }
            }
        });
        Intent intent = getIntent();
        sb = intent.getStringExtra("sb");
        patientId = intent.getStringExtra("patientId");
        mBeanPatient = (Patient) intent.getSerializableExtra("patient");
        groupName=intent.getStringExtra("groupName");
        // The header is filled only when a Patient extra was passed. Otherwise the header views
        // keep their layout defaults.
        if (mBeanPatient != null) {
            myPatientName_TextView.setText("" + mBeanPatient.getName());
            String sex = mBeanPatient.getSexName();
            String age = mBeanPatient.getAge();
            // A literal "null" string from the server is treated the same as a missing value.
            if (sex == null || "".equals(sex) || "null".equals(sex)) {
                myPatientSex_TextView.setText("");
            } else {
                myPatientSex_TextView.setText(sex);
            }
            if (age == null || "".equals(age) || "null".equals(age)) {
                myPatientAge_TextView.setText("");
            } else {
                myPatientAge_TextView.setText(" " + age + "岁");
            }

            if (TextUtils.isEmpty(mBeanPatient.getTreatmentMethod())) { // 诊疗方法
                mTreatmentMethod.setVisibility(View.GONE);
            } else {
                mTreatmentMethod.setVisibility(View.VISIBLE);
                mTreatmentMethod.setText("诊疗方法: " + mBeanPatient.getTreatmentMethod());
            }

            ImageLoader2.loadThumbnail(AddMyPatientTagActivity.this, mBeanPatient.getPortraitUri(), R.drawable.icon_wo_touxiang, myPatient_Icon_ImageView);

            // 设置地址
            String city = mBeanPatient.getCityName();
            // If the city is empty, only the province is shown. If the city equals the province,
            // the name is shown once. Otherwise the two are joined, so province "X" and city "Y"
            // give "XY".
            if (city == null || "".equals(city)) {
                myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
            } else if (city.equals(mBeanPatient.getProvinceName())) {
                myPatientRegion_TextView.setText(mBeanPatient.getProvinceName());
            } else {
                myPatientRegion_TextView.setText(mBeanPatient.getProvinceName() + city);
            }
        }
        // The team line is hidden when no group name was passed.
        if (groupName!=null&& !groupName.equals("")){
            teamName_TextView.setVisibility(View.VISIBLE);

            teamName_TextView.setText("所属团队: " + groupName);
        }else {
            teamName_TextView.setVisibility(View.GONE);
        }

        // Splitting on commas keeps every piece, so "A,,B" yields an empty middle entry. addLabel
        // later ignores that empty entry.
        if (!TextUtils.isEmpty(sb)) {
            String[] split = sb.split(",");
            for (int i = 0; i < split.length; i++) {
                label_list.add(split[i]);
            }
        }
        // Each starting tag gets a throwaway EditText that only carries the text into addLabel.
        // The real input view is created afterwards by initEdittext, so it lands after these chips
        // in the row.
        for (int i = 0; i < label_list.size(); i++) {
            editText = new EditText(getApplicationContext());
            editText.setText(label_list.get(i));
            addLabel(editText);
        }
        // Order matters here. Chips are built while all_label_List is still empty, so addLabel
        // never touches grid children. tagAdapter must also exist before the fetch callback calls
        // setSelectedList and notifyDataChanged on it.
        initEdittext();
        initAllLeblLayout();
        doGetAllPatientTag();//获取分组

    }

    /**
     * 添加标签
     *
     * @param editText
     */
    private boolean addLabel(final EditText editText) {
        // Returns true on every path. Callers shown here ignore the result.
        String inputText = editText.getText().toString();
        if (inputText.equals(""))
            return true;
        // If a chip already has this text, the input is cleared and no second chip is made.
        for (TextView textView : labels) {
            if (textView.getText().toString().equals(inputText)) {
                //避免添加相同的标签
                editText.setText("");
                editText.requestFocus();
                return true;
            }
        }

        // Gives the matching grid cell the selected style. This relies on grid child i showing
        // all_label_List entry i.
        for (int i = 0; i < all_label_List.size(); i++) {
            String name = all_label_List.get(i);
            if (name.equals(inputText)) {
                ViewHolder holder = new ViewHolder(allFlowLayout.getChildAt(i));
                holder.tvName.setTextSize(14.0F);
                holder.tvName.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                holder.tvName.setLayoutParams(params);
                holder.tvName.setBackgroundResource(R.drawable.label_normal_new);
            }
        }
        // The view is inflated without attaching so it can be added explicitly at the end, after
        // its listeners are set.
        final LinearLayout mLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flag_high_adapter, flowLayout, false);
        final HighViewHolder highViewHolder = new HighViewHolder(mLinearLayout);
        highViewHolder.tvName.setTextSize(14.0F);
        highViewHolder.tvName.setBackgroundResource(R.drawable.label_normal_new);
        highViewHolder.tvName.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        highViewHolder.tvName.setLayoutParams(params);
        // The text is captured before the input is cleared below, so the delete handler can still
        // match it against label_list.
        final String labelText = editText.getText().toString();
        highViewHolder.tvName.setText(editText.getText().toString());
        // The × icon stays hidden until a long press puts the chip into delete mode.
        highViewHolder.ivImageView.setVisibility(View.GONE);
        // labels and labelStates are always appended and removed at the same index, so entry i in
        // one describes entry i in the other.
        labels.add(highViewHolder.tvName);
        labelStates.add(false);
        //删除标签
        highViewHolder.mLLFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The index is looked up at click time because earlier removals shift positions.
                int indexOfLabel = labels.indexOf(highViewHolder.tvName);
                //是否为非删除状态
                if (labelStates.get(indexOfLabel) == false) return;
                highViewHolder.ivImageView.setVisibility(View.GONE);

                //取消选择的标签
                delByTest(highViewHolder.tvName.getText().toString());

                for (int i = 0; i < label_list.size(); i++) {
                    String l = label_list.get(i);
                    if (l.equals(labelText)) {
                        label_list.remove(i);
                    }
                }

                // Rebuilds `set` to contain every grid index whose name matches some other
                // remaining chip. This keeps the grid selection in step with the chips that will
                // remain.
                for (int i = 0; i < all_label_List.size(); i++) {
                    String string = all_label_List.get(i);
                    for (int j = 0; j < labels.size(); j++) {
                        TextView textView = labels.get(j);
                        if (j != indexOfLabel && string.equals(textView.getText())) {
                            set.add(i);
                            break;
                        }
                    }
                }

                tagAdapter.setSelectedList(set);
                // The label, its view and its state are removed together so the parallel lists
                // stay aligned with flowLayout's children.
                labels.remove(indexOfLabel);
                flowLayout.removeView(mLinearLayout);
                labelStates.remove(indexOfLabel);
                tagAdapter.notifyDataChanged();

                // Clears the delete-mode flag so the next long press can arm a chip again.
                ishave=false;
            }
        });
        // A long press on a normal chip arms delete mode (shows × and sets its state) when no chip
        // is armed. If one is already armed, the press just disarms all chips. A long press on an
        // armed chip does nothing. Returning true consumes the event so no click follows.
        highViewHolder.mLLFlow.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int indexOfLabel = labels.indexOf(highViewHolder.tvName);
                if (labelStates.get(indexOfLabel) == false) {
                if (ishave){
                    ishave=false;
                    tagNormal();
                }else {
                    ishave=true;
                    highViewHolder.ivImageView.setVisibility(View.VISIBLE);
                    labelStates.set(indexOfLabel, true);
                }
                }
                return true;
            }
        });


        flowLayout.addView(mLinearLayout);
        // bringToFront moves the input view to the end of the row's child list, so it stays after
        // the new chip.
        editText.bringToFront();
        editText.setText("");
        editText.requestFocus();
        return true;
    }

    private  void delByTest(String tagname) {
        // Only the first grid index whose name matches is removed from the selection.
        isupdate=true;
        for (int i = 0; i < all_label_List.size(); i++) {
            String name = all_label_List.get(i);
            if (name.equals(tagname)) {
                set.remove((Integer) i);
                break;
            }
        }
        tagAdapter.setSelectedList(set);
    }

    // 得到 全部分组，一维数据
    private void doGetAllPatientTag() {
        // The user id, secret key and token are read from preferences. The token goes in the query
        // string, and the secret key is passed to the proxy with the request.
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId =  StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("userId", doctorUserId);
        String method = "module=STW&action=PatientTag&method=getTagNameForDoctor&token=" + tokenId;
        com.evvinix.common.ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException exception) {
                // On failure the error is only logged, and the grid stays empty.
                Log.error(this, exception);
            }

            @Override
            public void success(JSONArray var) {
                // An empty or null reply returns before notifyDataChanged, so the grid is not
                // redrawn.
                if (var == null || var.size() == 0) {
                    return;
                }
                List<String> list = new ArrayList<String>();
                JSONObject jsonObject = var.getJSONObject(0);
                // An empty errorMessage on the first element is read as success. Any other value
                // skips filling the list.
                String str = jsonObject.getString("errorMessage");
                if (str == null || str.equals("")) {
                    allTag_TextView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < var.size(); i++) {
                        JSONObject json = var.getJSONObject(i);
                        String tagName = json.getString("tagName");
                        // Blank tag names from the server are dropped.
                        if (tagName != null && !"".equals(tagName)) {
                            list.add(tagName);
                        }
                    }
                      all_label_List.addAll(list);

                    int alllistsize = all_label_List.size();
                    // Preselects every grid index whose name is already on the patient. For
                    // example, all ["A","B","C"] with label_list ["C"] gives set {2}.
                    for (int i = 0; i < alllistsize; i++) {
                        String name = all_label_List.get(i);
                        for (int j = 0; j < label_list.size(); j++) {
                            String str_j = label_list.get(j);
                            if(name.equals(str_j)){
                                set.add(i);
                            }
                        }
                    }
                    tagAdapter.setSelectedList(set);
                }
                tagAdapter.notifyDataChanged();
            }
        });
    }


    // 保存患者的分组标签
    boolean isupdate=false;
    boolean ishave=false;

    private void addTagForPatient(String patientId) {

        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId =  StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        params.put("patientId", patientId);
        // Joins the chip names with commas, stripping a " ×" suffix from armed chips. For example,
        // chips "A" and "B" give "A,B".
        String label = "";
        for (int i = 0; i < labels.size(); i++) {
            TextView tv = labels.get(i);
            if (labelStates.get(i) == false) {
                label = label + tv.getText().toString().trim();
            } else {
                label = label + tv.getText().toString().replace(" ×", "").trim();
            }

            if (i != labels.size() - 1) {
                label = label + ",";
            }
        }
        // Text still in the input view is appended as one more tag, unless it repeats an existing
        // chip. addLabel normally clears this view, so it is usually empty.
        String text = editText.getText().toString().trim();
        if (text == null || "".equals(text)) {
            if (!label.equals("")) {
                params.put("tagNameList", label);
            } else {
                params.put("tagNameList", "");
            }
        } else {
            if (!label.equals("")) {
                for (int i = 0; i < labels.size(); i++) {
                    TextView tv = labels.get(i);
                    String s = tv.getText().toString().trim();
                    if (s.equals(text)) {
                        text = "";
                        break;
                    }
                }
                // A duplicate name shows a warning and returns before any request is sent.
                if ("".equals(text)) {
                    params.put("tagNameList", label);
                    showDialog("该分组已存在，请重新命名。");
                    return;
                } else {
                    // For example, chips "A,B" plus typed "C" send "A,B,C".
                    params.put("tagNameList", label + "," + text);
                }
            } else {
                // With no chips, the typed text alone is sent.
                params.put("tagNameList", text);
            }
        }

        // Captured so the success callback can return exactly what was sent.
        final String tagNameList = params.getString("tagNameList");

        String method = "module=STW&action=PatientTag&method=addTagForPatient&token=" + tokenId;
        com.evvinix.common.ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<PatientTag[]>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(PatientTag[] tags) {
                // A null or empty reply still closes the screen with result code 2, but with an
                // empty "TabNames". A non-empty reply returns the sent list. An error leaves the
                // screen open.
                if (tags == null || tags.length == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("TabNames", "");
                    setResult(2, intent);
                    finish();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("TabNames", tagNameList);
                setResult(2, intent);
                finish();
            }
        });
    }

    /**
     * Builds a standalone TextView styled like a selected chip, using the shared layout params.
     */
    private TextView getTag(String s) {
        TextView tv = new TextView(getApplicationContext());
        tv.setTextSize(14.0F);
        tv.setBackgroundResource(R.drawable.label_normal_new);
        tv.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        tv.setText(s);
        tv.setLayoutParams(params);
        return tv;
    }

    private StringBuffer stb;
    //所有的标签
    private TagAdapter<String> tagAdapter;
    /**
     * Kept in a field so the yes-click handler can dismiss the same dialog it belongs to.
     */
    WarnningDialog warningDialog;

    private void initAllLeblLayout() {
        // The adapter is built over all_label_List. Cells are produced per position by getView.
        tagAdapter = new TagAdapter<String>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final LinearLayout mLinearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.flag_adapter, allFlowLayout, false);
                ViewHolder holder = new ViewHolder(mLinearLayout);
                // This local params object shadows the field and gives grid cells a 3dp margin on
                // every side. Selected text still takes the field params, as below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(getApplicationContext(), 3.0F), DensityUtils.dp2px(getApplicationContext(), 3.0F), DensityUtils.dp2px(getApplicationContext(), 3.0F), DensityUtils.dp2px(getApplicationContext(), 3.0F));
                mLinearLayout.setLayoutParams(params);
                boolean flag = false;
                // A cell gets the selected style when its name is in label_list. Other cells keep
                // the layout's default style.
                for (int i = 0; i < label_list.size(); i++) {

                    String str = label_list.get(i);
                    if (s.equals(str)) {
                        flag = true;
                    }
                }
                holder.tvName.setText(s);
                if (flag) {
                    holder.tvName.setTextSize(14.0F);
                    holder.tvName.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    holder.tvName.setLayoutParams(AddMyPatientTagActivity.this.params);
                    holder.tvName.setBackgroundResource(R.drawable.label_normal_new);
                }

                return mLinearLayout;
            }
        };
        allFlowLayout.setAdapter(tagAdapter);
        // Tapping a grid cell toggles whether its name is a chip on the patient.
        allFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                isupdate=true;
                // With no chips yet, the tapped name is added directly.
                if (labels.size() == 0) {
                    //未添加任何分组
                    ViewHolder holder = new ViewHolder(view);
                    holder.tvName.setTextSize(14.0F);
                    holder.tvName.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    holder.tvName.setLayoutParams(params);
                    holder.tvName.setBackgroundResource(R.drawable.label_normal_new);
                    String label_02 = all_label_List.get(position);
                    editText.setText(label_02);
                    addLabel(editText);
                    isupdate=true;
                    return false;
                } else {
                    // Snapshot of the chip texts, so matching is done against names rather than
                    // views.
                    List<String> allLable = new ArrayList<String>();
                    for (int j = 0; j < labels.size(); j++) {
                        TextView textView = labels.get(j);
                        allLable.add(textView.getText().toString());
                    }
                    boolean flag = false;
                    isupdate=true;
                    for (int i = 0; i < allLable.size(); i++) {
                        String allName = all_label_List.get(position);
                        String name = allLable.get(i);
                        if (allName.equals(name)) {
                            flag = true;
                            //移除选中标签
                            flowLayout.removeViewAt(i);
                            ViewHolder holder = new ViewHolder(view);
                            holder.tvName.setTextSize(14.0F);
                            holder.tvName.setLayoutParams(params);
                            holder.tvName.setBackgroundResource(R.drawable.all_label_normal);//恢复未选中的样式
                            holder.tvName.setTextColor(getResources().getColor(R.color.text_gray));

                            labels.remove(i);
                            labelStates.remove(i);
                            // label_list.remove with a String removes the first equal entry only.
                            label_list.remove(all_label_List.get(position));

                            continue;
                        }
                    }
                    // The name was not a chip, so it is added to label_list and made a chip.
                    // addLabel also restyles the grid cell.
                    if (!flag) {
                        ViewHolder holder = new ViewHolder(view);
                        holder.tvName.setTextSize(14.0F);
                        holder.tvName.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                        holder.tvName.setLayoutParams(params);
                        holder.tvName.setBackgroundResource(R.drawable.label_normal_new);
                        editText.setText(all_label_List.get(position));

                        label_list.add(all_label_List.get(position)); //不包含 添加新的标签
                        addLabel(editText);
                    }
                }
                return false;
            }
        });

        // Mirrors the flow layout's own selected set into the field, so later setSelectedList
        // calls start from what the user tapped.
        allFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {
                AddMyPatientTagActivity.this.set.clear();
                AddMyPatientTagActivity.this.set.addAll(set);
            }
        });
    }


    private void initEdittext() {
        // Creates the input view that sits last in the chip row. The length filter caps typed text
        // at 10 characters.
        editText = new EditText(getApplicationContext());
        editText.setFilters(new InputFilter[]{//处理最后一个输入框输入长度问题
                new InputFilter.LengthFilter(10)});

        String str1 = "";
        editText.setHint(str1);//不能显示
        editText.setMinEms(4);
        editText.setTextSize(14.0F);
        editText.setBackgroundResource(R.drawable.label_add);
        editText.setBackgroundResource(R.drawable.icon_sy_hzgl_fzbq_tj);
        editText.setHintTextColor(Color.parseColor("#c4c4c4"));
        editText.setTextColor(Color.parseColor("#2a2a2a"));
        editText.setCursorVisible(false);
        // Not focusable, so tapping it opens the dialog below instead of a keyboard.
        editText.setFocusable(false);
        setCursorColor(editText);

        editText.setLayoutParams(params);
        flowLayout.addView(editText);
        // The dialog supplies the name. An empty name shows a toast and leaves the dialog open.
        // Any other name becomes a chip, and the dialog closes. A duplicate name is silently
        // dropped by addLabel.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PacketLabelDialog packetLabelDialog = new PacketLabelDialog(AddMyPatientTagActivity.this);
                packetLabelDialog.show();
                packetLabelDialog.setmPacketLabelDialogLister(new PacketLabelDialog.PacketLabelDialogLister() {
                    @Override
                    public void onCancel() {
                        packetLabelDialog.dismiss();
                    }

                    @Override
                    public void onSelect(String name) {
                        if (TextUtils.isEmpty(name)) {

                            Toast.makeText(AddMyPatientTagActivity.this, "分组名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            isupdate=true;
                            if (TextUtils.isEmpty(name)) {
                                tagNormal();
                            } else {
                                editText.setText(name);
                                addLabel(editText);
                            }

                            packetLabelDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses reflection to read TextView's cursor drawable resource and replace the Editor's cursor
     * drawable with a copy tinted by SRC_IN. Any exception is caught and printed, which leaves the
     * default cursor.
     */
    private void setCursorColor(final EditText view) {
        if (view != null) {
            try {
                Field fCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                int mCursorDrawableRes = fCursorDrawableRes.getInt(view);
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object mEditor = fEditor.get(view);
                Class<?> clazz = mEditor.getClass();
                Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);
                Drawable[] drawables = new Drawable[1];
                drawables[0] = view.getContext().getResources().getDrawable(mCursorDrawableRes);
                drawables[0].setColorFilter(getResources().getColor(R.color.text_color_4DA1FF), PorterDuff.Mode.SRC_IN);//这里做颜色过滤处理
                fCursorDrawable.set(mEditor, drawables);//这里設置颜色
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * 全部分组中的标签视图
     */
    static class ViewHolder {
        TextView tvName;
        ImageView ivImageView;

        ViewHolder(View view) {
            // These ids belong to the grid cell layout inflated in the adapter.
            tvName = (TextView) view.findViewById(R.id.textView18);
            ivImageView = view.findViewById(R.id.imageView2);
        }
    }

    static class HighViewHolder {
        TextView tvName;
        ImageView ivImageView;
        LinearLayout mLLFlow;

        HighViewHolder(View view) {
            // These ids belong to the chip layout inflated in addLabel. mLLFlow is the view that
            // receives taps and long presses.
            tvName = (TextView) view.findViewById(R.id.et_content);
            ivImageView = view.findViewById(R.id.iv_cha);
            mLLFlow = view.findViewById(R.id.ll_flow);
        }
    }


    //恢复标签的非删除状态
    private void tagNormal() {
        // Each armed chip is reset to its normal style and its × is hidden. The chip view is found
        // by the same index in flowLayout, which assumes chips come first and in label order.
        for (int i = 0; i < labelStates.size(); i++) {
            boolean tagState = labelStates.get(i);
            if (tagState) {
                final TextView tv = labels.get(i);
                labelStates.set(i, false);
                tv.setBackgroundResource(R.drawable.label_normal_new);
                tv.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                HighViewHolder holder = new HighViewHolder(flowLayout.getChildAt(i));
                holder.ivImageView.setVisibility(View.GONE);
            }
        }
    }


    private void showDialog(String message) {
        // Acknowledging the warning also clears the input view, dropping the duplicate name.
        warningDialog = new WarnningDialog(AddMyPatientTagActivity.this, message);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
                editText.setText("");
            }
        });

        warningDialog.show();
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getBaseView() {
        // The layout supplied to the base activity.
        return R.layout.activity_add_my_patient_tag;
    }

    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    public String getTitleName() {
        return "分组";
    }

    @Override
    protected boolean getshowSave() {
        // Shows the base activity's save button, labelled by getSaveName.
        return true;
    }

    @Override
    public void setBackTopOnlickListnter() {
        // With unsaved edits, asks before leaving. "Save" runs the same request as the save
        // button, which finishes the screen on success. "Don't save" finishes at once.
        if (isupdate){
            QiutSelfDialog dialog = new QiutSelfDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("是否保存本次编辑？");
            dialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if (!patientId.equals("")) {
                        addTagForPatient(patientId);
                    }
                }
            });
            dialog.setNoOnclickListener("不保存", new QiutSelfDialog.onNoOnclickListener() {

                @Override
                public void onNoClick() {
                    finish();
                }
            });
            dialog.show();
        }else {
            finish();
        }
    }

    @Override
    public void setTopSaveonlick() {
        // Sends the chip list only when a patient id was passed. The screen closes in the
        // request's success callback.
        if (!patientId.equals("")) {
            addTagForPatient(patientId);
        }
    }
}
