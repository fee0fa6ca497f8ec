/*
 * Lets the user edit one section of a life guide, chosen by the "item" extra: "测量" sets measuring
 * items and their frequencies, "饮食" sets daily food amounts, and any other value picks advice or
 * sport entries. initData first loads the frequency list. Only when that returns a non-empty reply
 * does it load the section's items and inflate one row per item into llItem, pre-filled from the
 * NameAndValue list passed in. User edits set isUpdateContext, which makes the back action ask for
 * confirmation. submit reads the rows back into a NameAndValue list and returns it with result
 * code 1, 2 or 3.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ActivityType;
import com.garveria.jsz.safedoctor.entity.FoodComposition;
import com.garveria.jsz.safedoctor.entity.Frwquency;
import com.garveria.jsz.safedoctor.entity.MeasureItem;
import com.garveria.jsz.safedoctor.entity.NameAndValue;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.garveria.jsz.safedoctor.view.SelectedSaltDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新生活指导页面
 */
public class UpdateLifeGuideActivity extends BaseActivity {
    private static final String TAG = "UpdateLifeGuideActivity";
    private TextView tv_top_save;
    private String itemName;
    private LinearLayout llItem;
    private ArrayList<NameAndValue> list;
    /**
     * Frequency names offered in the measure frequency dialog; the frequency callback fills it
     * with every name except "每日".
     */
    private List<String> nameArray = new ArrayList<>();
    /**
     * Full frequency list that submit uses to turn a chosen frequency name into its code; the
     * frequency callback sets it, and sets it to an empty list on error or on an empty reply.
     */
    private List<Frwquency> frwquencies;
    /**
     * Becomes true on a user edit to a row and makes the back handler ask before leaving;
     * pre-filling an edit field restores the flag's previous value, so filling alone does not
     * count as an edit.
     */
    boolean isUpdateContext=false;
    /**
     * View tag keys under which each sport row's text view keeps its content id and ordinal, so
     * submit can read them back from the row itself.
     */
    private static final int SPORT_CONTENTID =R.id.tag_content;
    private static final  int SPORT_ORDINAL=R.id.tag_ordinal;

    @Override
    protected String getSaveName() {
        return "确定";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    @Override
    protected void initData() {
        // Starts only the frequency request; the item request is chained from its success
        // callback, so frwquencies and nameArray are filled before any measure row can open the
        // frequency dialog.
        doGetCommonFrequencyList();


    }

    @Override
    public String getTitleName() {
        // The section name from the "item" extra doubles as the page title.
        return itemName;
    }

    @Override
    public void initTopName() {
        super.initTopName();
        Intent intent = getIntent();
        // itemName decides which section is loaded, how rows are built and how submit reads them;
        // list holds the entries already chosen, is only read to pre-fill rows, and may be null.
        itemName = intent.getStringExtra("item");
        list = (ArrayList<NameAndValue>) intent.getSerializableExtra("List");
        if (list!=null) {
            list.toString();
        }
    }

    @Override
    public void initView(View v) {
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        // Rows are added to ll_items later, when the item request returns; the check below needs
        // itemName to be set already, otherwise the measure header is not added.
        llItem = (LinearLayout) v.findViewById(R.id.ll_items);
        TextView sureTv= (TextView) v.findViewById(R.id.sure_tv);
        // The measure section gets a header view first; submit skips any child that is a TextView,
        // which keeps such a header out of the results.
        if ("测量".equals(itemName)){
            View textView = View.inflate(UpdateLifeGuideActivity.this, R.layout.textview_life_guide_celiang, null);
            llItem.addView(textView);

        }
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom button and the top save handler both go through submit.
                submit();
            }
        });
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Leaves at once when nothing was edited; otherwise it asks first, and only the confirm
        // button finishes the page.
        if (isUpdateContext) {
            final QiutSelfDialog dialog = new QiutSelfDialog(this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("确定要离开吗？");
            dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();

                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            dialog.show();
        }else{
            finish();
        }
    }

    @Override
    public void setTopSaveonlick() {
        super.setTopSaveonlick();
        // Same path as the bottom button; submit may return without finishing when its checks
        // fail.
        submit();
    }

    /*
     * 按类型加载测量项、饮食成分或运动指导，并生成对应的条目视图
     */
    private void doGetMeasureItemList() {
        final StwPreferences preference = StwPreferences.getInstance(this);
        String url;
        // The secret key and the token both come from preferences; the token is sent in the URL
        // and the key is handed to the proxy with the request, and either may be null if nothing
        // is stored.
        String key = preference.getString("secretKey", null);
        String token = preference.getString("tokenId", null);
        JSONObject params = new JSONObject();
        if ("测量".equals(itemName)) {
            url = "module=STW&action=MeasureItem&method=getMeasureItemList&token=" + token;
        } else if ("饮食".equals(itemName)) {
            url = "module=STW&action=FoodComposition&method=getFoodCompositionList&token=" + token;
        } else {
			// Any section name other than measure and diet falls through to the advice content
			// request, whose reply is read as ActivityType rows.
			url = "module=STW&action=AdviceTemplate&method=getAdviceContent&token=" + token;
		}

        ServiceServletProxy.getDefault().request(url, params, key,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray reObj) {

                        // A missing or empty reply shows a network toast and builds no rows;
                        // submit then returns an empty list for measure and diet and refuses to
                        // finish for sport.
                        if (null == reObj || reObj.size() == 0) {
                            Toast.makeText(UpdateLifeGuideActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            if ("测量".equals(itemName)) {
                                List<MeasureItem> measureItem = JSON.parseArray(reObj.toJSONString(), MeasureItem.class);
                                for (int i = 0; i < measureItem.size(); i++) {
                                    final MeasureItem measureItem1 = measureItem.get(i);
                                    String name = measureItem1.getName();
                                // The 24-hour urine item becomes an on/off row instead of a
                                // frequency picker; submit later gives it the code of the "每日一次"
                                // frequency.
                                if ("24小时尿量".equals(name)){
                                    View inflate = View.inflate(UpdateLifeGuideActivity.this, R.layout.item_niao_liang_measure, null);
                                    TextView tvName = (TextView) inflate.findViewById(R.id.tv_item_name);
                                    TextView tvGone = (TextView) inflate.findViewById(R.id.tv_type_gone);
                                    final ImageView ivOpenNiaoLiang = (ImageView) inflate.findViewById(R.id.iv_is_open_niao_liang);
                                    tvName.setText(name);
                                    // The item code is kept in a hidden text view so submit can
                                    // build the cycle code from the row alone.
                                    tvGone.setText(measureItem1.getMeasureItemCode());
                                    ivOpenNiaoLiang.setSelected(false);
                                    if (list != null) {
                                        for (int j = 0; j < list.size(); j++) {
                                            NameAndValue nameAndValue = list.get(j);
                                            String nameb = nameAndValue.getName();
                                            // Measure entries are matched by exact name, which
                                            // works because submit returns the raw item name shown
                                            // in tv_item_name.
                                            if (name.equals(nameb)) {
                                                ivOpenNiaoLiang.setSelected(true);
                                                break;
                                            }

                                        }
                                    }
                                    ivOpenNiaoLiang.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Each tap flips the selected state; submit includes
                                                // the row only while it is selected.
                                                isUpdateContext=true;
                                                if (ivOpenNiaoLiang.isSelected()){
                                                    ivOpenNiaoLiang.setSelected(false);
                                                }else{
                                                    ivOpenNiaoLiang.setSelected(true);
                                                }
                                            }
                                    });
                                    llItem.addView(inflate);
                                }else{
                                    // Every other measure item gets a row whose frequency is
                                    // picked from a dialog.
                                    View inflate = View.inflate(UpdateLifeGuideActivity.this, R.layout.item_measure, null);

                                    TextView tvName = (TextView) inflate.findViewById(R.id.tv_item_name);
                                    TextView tvGone = (TextView) inflate.findViewById(R.id.tv_type_gone);
                                    final TextView tvMeasure = (TextView) inflate.findViewById(R.id.tv_measure);
                                    if (list != null) {
                                        for (int j = 0; j < list.size(); j++) {
                                            NameAndValue nameAndValue = list.get(j);
                                            String name1 = nameAndValue.getName();
                                            if (name.equals(name1)) {
                                                // Pre-fills the frequency name chosen earlier; a row
                                                // without a match keeps its initial text, and submit
                                                // skips a row whose text is "请选择".
                                                tvMeasure.setText(nameAndValue.getValue());
                                                break;
                                            }

                                        }
                                    }
                                    tvName.setText(name);
                                    tvGone.setText(measureItem1.getMeasureItemCode());
                                    inflate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens a single-choice list of nameArray with the
                                            // current text preselected; because the list holds
                                            // frequency names, submit can map the choice back to a
                                            // code by name.
                                            SelectDataDialog selectCheck = new SelectDataDialog(UpdateLifeGuideActivity.this, nameArray, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16.0F, 10);
                                            selectCheck.show();
                                            selectCheck.setSelected(tvMeasure.getText().toString().trim());
                                            selectCheck.setTitle("频次");
                                            selectCheck.setSelectListener(new SelectDataDialog.SingleSelectListener() {

                                                @Override
                                                public void sendSelectedmsg(String s) {
                                                    // Marks the page as edited only when the dialog
                                                    // reports a choice.
                                                    isUpdateContext=true;
                                                    tvMeasure.setText(s);

                                                }
                                            });
                                        }
                                    });

                                    llItem.addView(inflate);
                                }
                                }
                            } else if ("饮食".equals(itemName)) {
                                // Each food composition supplies a name, a unit, an id and a
                                // min/max range given as strings.
                                List<FoodComposition> foodCompositionList = JSON.parseArray(reObj.toJSONString(), FoodComposition.class);


                                new StringBuilder().append(foodCompositionList.toString()).append("_______").append(foodCompositionList.size());
                                for (int h = 0; h < foodCompositionList.size(); h++) {
                                    final FoodComposition foodComposition = foodCompositionList.get(h);
                                    final String name = foodComposition.getName();
                                    final String smallValue = foodComposition.getMinValue();
                                    final String maxValue = foodComposition.getMaxValue();
                                    // The range bounds are parsed once per row and captured by the
                                    // listeners below; they must be numeric strings, or parsing
                                    // throws inside this callback and ends the loop.
                                    final double smallDoubleValue=Double.parseDouble(smallValue);
                                    final double maxDoubleValue=Double.parseDouble(maxValue);



                                    View inflate;
                                    // Every food except salt gets a free-text field; salt gets a
                                    // picker row whose value comes from SelectedSaltDialog.
                                    if (!"盐".equals(name)){
                                        inflate = View.inflate(UpdateLifeGuideActivity.this, R.layout.item_eat_update, null);
                                        final TextView tvName1 = (TextView) inflate.findViewById(R.id.tv_item_name);
                                        final TextView tvShifouchaobiao = (TextView) inflate.findViewById(R.id.tv_shifouchaobiao);
                                        final EditText mesureEt = (EditText) inflate.findViewById(R.id.et_item_info);
                                        TextView tvGone = (TextView) inflate.findViewById(R.id.tv_type_gone);
                                        mesureEt.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                // The warning view holds the row's validation state:
                                                // it is cleared on every change and set again only
                                                // for an out-of-range number, and submit refuses to
                                                // finish while any edit row shows one. For a range
                                                // of 0 to 100, typing 120 sets "请输入" + name +
                                                // "0-100的数值" and shows the same toast, while typing
                                                // 50 leaves the warning empty.
                                                isUpdateContext=true;
                                                tvShifouchaobiao.setText("");
                                                try {
                                                    if (s.toString() != null && (!s.toString().equals(""))) {
                                                        double inputNumber = Double.parseDouble(s.toString());
                                                        if (inputNumber < smallDoubleValue || inputNumber > maxDoubleValue) {
                                                            tvShifouchaobiao.setText("请输入" + name + smallValue + "-" + maxValue + "的数值");
                                                            Toast.makeText(UpdateLifeGuideActivity.this, "请输入" + name + smallValue + "-" + maxValue + "的数值", Toast.LENGTH_SHORT).show();
                                                        }else{
                                                            tvShifouchaobiao.setText("");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(UpdateLifeGuideActivity.this, "输入格式有误", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        if (list != null) {
                                            for (int j = 0; j < list.size(); j++) {
                                                NameAndValue nameAndValue = list.get(j);
                                                String sname1 = nameAndValue.getName();
                                                // Diet entries are matched with contains because
                                                // submit returns the label text, which is the name
                                                // plus a unit suffix: a food "蛋白质" with unit "g" is
                                                // labelled "蛋白质(g/日)", and that stored name contains
                                                // "蛋白质". The first entry that contains the name
                                                // wins.
                                                if (sname1.contains(name)) {
                                                    // setText fires afterTextChanged, which would mark
                                                    // the page edited and also checks the range; saving
                                                    // and restoring the flag keeps pre-filling from
                                                    // counting as an edit while still showing any range
                                                    // warning for the pre-filled value.
                                                    boolean edited = isUpdateContext;
                                                    mesureEt.setText(nameAndValue.getValue());
                                                    isUpdateContext = edited;
                                                    // Moves the cursor to the end of the pre-filled
                                                    // text.
                                                    mesureEt.setSelection(mesureEt.getText().toString().length());

                                                    break;
                                                }

                                            }
                                        }
                                        // The label shows the unit per day, and this label text is
                                        // what submit returns as the entry name.
                                        tvName1.setText(name + "(" + foodComposition.getUnit() + "/日)");
                                        tvGone.setText(foodComposition.getFoodCompositionId());
                                    }else{
                                        inflate = View.inflate(UpdateLifeGuideActivity.this, R.layout.item_measure, null);
                                        final TextView tvMeasure = (TextView) inflate.findViewById(R.id.tv_measure);
                                        final TextView tvShifouchaobiao = (TextView) inflate.findViewById(R.id.tv_shifouchaobiao);
                                        TextView tvName1 = (TextView) inflate.findViewById(R.id.tv_item_name);

                                        TextView tvGone = (TextView) inflate.findViewById(R.id.tv_type_gone);
                                        if (list != null) {
                                            for (int j = 0; j < list.size(); j++) {
                                                NameAndValue nameAndValue = list.get(j);
                                                String sname1 = nameAndValue.getName();
                                                // Salt is matched the same way as the other foods:
                                                // by the stored name containing the raw name.
                                                if (sname1.contains(name)) {
                                                    tvMeasure.setText(nameAndValue.getValue());
                                                    break;
                                                }

                                            }
                                        }
                                        tvName1.setText(name + "(" + foodComposition.getUnit() + "/日)");
                                        tvGone.setText(foodComposition.getFoodCompositionId());
                                        inflate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Tapping the salt row counts as an edit as soon as
                                                // the dialog opens, whether or not a value is then
                                                // chosen.
                                                isUpdateContext=true;
                                                SelectedSaltDialog selectedSaltDialog = new SelectedSaltDialog(UpdateLifeGuideActivity.this);
                                                selectedSaltDialog.show();
                                                selectedSaltDialog.setSelected(tvMeasure.getText().toString().trim());

                                                selectedSaltDialog.setTextSaltListener(new SelectedSaltDialog.SaltListener() {
                                                    @Override
                                                    public void setSaltListener(String salt) {
                                                        // Empty values, values containing "-" and the "请选择"
                                                        // text skip the range check, but the row text is
                                                        // still set; submit then skips "请选择" and returns any
                                                        // other value as given.
                                                        if (salt != null && (!salt.equals("")) && !salt.contains("-") && !salt.equals("请选择")) {
                                                            double inputNumber = Double.parseDouble(salt.toString());
                                                            // The warning and toast here are shown to the user
                                                            // only; submit reads just tv_measure from this row.
                                                            if (inputNumber < smallDoubleValue || inputNumber > maxDoubleValue) {
                                                                tvShifouchaobiao.setText("请输入" + name + smallValue + "-" + maxValue + "的数值");
                                                                Toast.makeText(UpdateLifeGuideActivity.this, "请输入" + name + smallValue + "-" + maxValue + "的数值", Toast.LENGTH_SHORT).show();
                                                            }else{
                                                                tvShifouchaobiao.setText("");
                                                            }
                                                        }
                                                        tvMeasure.setText(salt);
                                                    }
                                                });
                                            }
                                        });
                                    }

                                    llItem.addView(inflate);
                                }
                            } else {
                                // Advice replies are read as ActivityType, and each entry's
                                // content becomes the row text.
                                List<ActivityType> activityTypeList = JSON.parseArray(reObj.toJSONString(), ActivityType.class);

                                for (int h = 0; h < activityTypeList.size(); h++) {
                                    ActivityType activityType = activityTypeList.get(h);

                                    View inflate = View.inflate(UpdateLifeGuideActivity.this, R.layout.item_selected_text, null);
                                    ImageView ivIsSelected = (ImageView) inflate.findViewById(R.id.iv_is_selected);
                                    TextView tvSport = (TextView) inflate.findViewById(R.id.tv_sport);
                                    tvSport.setText(activityType.getContent());
                                    // The content id and ordinal ride on the text view as tags,
                                    // since submit builds each sport entry from them.
                                    tvSport.setTag(SPORT_CONTENTID,activityType.getContentId());
                                    tvSport.setTag(SPORT_ORDINAL,activityType.getOrdinal());
                                    if (list != null) {
                                        for (int j = 0; j < list.size(); j++) {
                                            NameAndValue nameAndValue = list.get(j);
                                            String sport = nameAndValue.getValue();
                                            // Sport entries are matched by their value containing
                                            // the content text, because submit stores the content
                                            // as the value and the content id as the name.
                                            if (sport.contains(activityType.getContent())) {
                                                ivIsSelected.setSelected(true);
                                                break;
                                            }
                                        }
                                    }

                                    inflate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            isUpdateContext=true;
                                            // Each tap flips this row's icon; submit includes only
                                            // rows whose icon is selected.
                                            View ivIsSelected=view.findViewById(R.id.iv_is_selected);
                                            if (ivIsSelected.isSelected()) {
                                                ivIsSelected.setSelected(false);
                                            } else {
                                                ivIsSelected.setSelected(true);
                                            }
                                        }
                                    });
                                    llItem.addView(inflate);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Builds the result for the current section from the rows on screen and finishes with it; in
     * the diet and sport sections it can return early and leave the page open.
     */
    private void submit() {
        if ("测量".equals(itemName)) {
            ArrayList<NameAndValue> measure=new ArrayList<>();
            for (int i = 0; i < llItem.getChildCount(); i++) {
                View childAt = llItem.getChildAt(i);
                // The header TextView is skipped; LinearLayout rows are read as frequency rows,
                // and any other view is read as the urine on/off row.
                if (!(childAt instanceof TextView)) {
                    if (childAt instanceof LinearLayout){
                        TextView itemName = (TextView) childAt.findViewById(R.id.tv_item_name);
                        TextView measureName = (TextView) childAt.findViewById(R.id.tv_measure);
                        TextView tvType = (TextView) childAt.findViewById(R.id.tv_type_gone);

                        String itemCode = tvType.getText().toString().trim();
                        String measureCycle = measureName.getText().toString().trim();
                        String nameitem = itemName.getText().toString().trim();
                        String cycleCode=null;

                        for (int j = 0; j < frwquencies.size(); j++) {
                            Frwquency frwquency = frwquencies.get(j);
                            String name = frwquency.getName();
                            if (measureCycle.equals(name)) {
                                String code = frwquency.getFrequencyCode();
                                // cycleCode joins the item code and the frequency code with a
                                // comma, so item code "A1" with frequency code "F3" gives "A1,F3";
                                // it stays null when no frequency has the chosen name.
                                cycleCode=itemCode + ","+code;
                                break;
                            }
                        }
                        // Rows still showing "请选择" were never chosen and are left out.
                        if (!measureCycle.equals("请选择")) {
                            NameAndValue measureItem1 = new NameAndValue(nameitem, measureCycle,cycleCode );
                            measure.add(measureItem1);
                        }
                    }else{
                        TextView itemName = (TextView) childAt.findViewById(R.id.tv_item_name);
                        ImageView ivIsopen   = (ImageView) childAt.findViewById(R.id.iv_is_open_niao_liang);

                        TextView tvType = (TextView) childAt.findViewById(R.id.tv_type_gone);

                        String itemCode = tvType.getText().toString().trim();
                        String nameitem = itemName.getText().toString().trim();
                        String cycleCode=null;

                        for (int j = 0; j < frwquencies.size(); j++) {
                            Frwquency frwquency = frwquencies.get(j);
                            String name = frwquency.getName();
                            // The on/off row takes the code of the frequency named "每日一次";
                            // cycleCode stays null if no frequency has that name.
                            String value="每日一次";
                            if (value.equals(name)) {
                                String code = frwquency.getFrequencyCode();
                                cycleCode=itemCode + ","+code;
                                break;
                            }
                        }
                        // Only a selected on/off row is returned, with "每日" as its value.
                        if (ivIsopen.isSelected()) {
                            NameAndValue measureItem1 = new NameAndValue(nameitem, "每日", cycleCode);
                            measure.add(measureItem1);
                        }

                    }
                }
            }
            Intent  intent=new Intent();
            intent.putExtra("measure",measure);
            // Result code 1 goes with the "measure" extra; diet uses 2 with "EatFood", and sport
            // uses 3 with "sport".
            UpdateLifeGuideActivity.this.setResult(1,intent);
            UpdateLifeGuideActivity.this.finish();
        } else if ("饮食".equals(itemName)) {
            ArrayList<NameAndValue > medicine=new ArrayList<>();
            for (int i = 0; i < llItem.getChildCount(); i++) {
                View childAt = llItem.getChildAt(i);
                // RelativeLayout rows are read as free-text food rows; any other row in this
                // section is read as the salt picker row.
                if (childAt instanceof RelativeLayout){
                    TextView name = (TextView) childAt.findViewById(R.id.tv_item_name);
                    TextView itemCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    TextView tvShifouchaobiao = (TextView) childAt.findViewById(R.id.tv_shifouchaobiao);
                    String code = itemCode.getText().toString().trim();
                    String warning = tvShifouchaobiao.getText().toString().trim();
                    // The first row showing a warning stops submit: a toast repeats the warning
                    // and the page stays open with nothing returned.
                    if (!"".equals(warning)){
                        Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    EditText measureName = (EditText) childAt.findViewById(R.id.et_item_info);
                    String mesurestr = measureName.getText().toString().trim();
                    String namestr = name.getText().toString().trim();
                    // Empty fields are left out, so clearing a value removes that food from the
                    // result.
                    if (!"".equals(mesurestr)) {
                        NameAndValue measureItem1 = new NameAndValue(namestr, mesurestr, code);
                        medicine.add(measureItem1);
                    }

                }else{
                    TextView name = (TextView) childAt.findViewById(R.id.tv_item_name);

                    TextView itemCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    String code = itemCode.getText().toString().trim();

                    TextView measureName = (TextView) childAt.findViewById(R.id.tv_measure);
                    String measureStr = measureName.getText().toString().trim();
                    String namestr = name.getText().toString().trim();

                    // The salt row is left out while it still shows "请选择".
                    if (!"请选择".equals(measureStr)) {
                        NameAndValue measureItem1 = new NameAndValue(namestr, measureStr, code);
                        medicine.add(measureItem1);
                    }

                }
            }

            Intent intent=new Intent();
            intent.putExtra("EatFood",medicine);
            UpdateLifeGuideActivity.this.setResult(2,intent);
            UpdateLifeGuideActivity.this.finish();
        }else{
            ArrayList<NameAndValue>    sport=new ArrayList<>();
            for (int i = 0; i < llItem.getChildCount(); i ++ ){
                View childAt = llItem.getChildAt(i);
                ImageView ivIsSelected = (ImageView) childAt.findViewById(R.id.iv_is_selected);
                TextView tvSport = (TextView) childAt.findViewById(R.id.tv_sport);
                String content = tvSport.getText().toString().trim();
                // The casts need the tags to have been stored as String values.
                String contentid= (String) tvSport.getTag(SPORT_CONTENTID);
                String ordinal= (String) tvSport.getTag(SPORT_ORDINAL);
                if (ivIsSelected.isSelected()){
                    // A sport entry puts the content id in the name slot, the text in the value
                    // slot and the ordinal in the third slot, which matches what the pre-fill
                    // check reads back.
                    NameAndValue nameAndValue=new NameAndValue(contentid,content,ordinal);
                    sport.add(nameAndValue);
                }

            }
            // Sport is the only section that refuses an empty result; measure and diet may return
            // an empty list.
            if (sport.size()==0){
                Toast.makeText(this, "运动指导不可为空", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent=new Intent();
            intent.putExtra("sport",sport);
            UpdateLifeGuideActivity.this.setResult(3,intent);
            UpdateLifeGuideActivity.this.finish();
        }
    }

    /**
     * Loads the frequency list that the measure section needs, then starts the item request.
     */
    public void doGetCommonFrequencyList() {
        final StwPreferences preference = StwPreferences.getInstance(this);
        String url;
        String key = preference.getString("secretKey", null);
        String token = preference.getString("tokenId", null);
        JSONObject params = new JSONObject();

        url = "module=STW&action=CommonFrequency&method=getCommonFrequencyList&token=" + token;

        ServiceServletProxy.getDefault().request(url, params, key,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // On error the list is set empty and the item request is never started, so
                        // the page shows no rows.
                        frwquencies = new ArrayList<Frwquency>();
                    }

                    @Override
                    public void success(JSONArray reObj) {
                        if (null == reObj || reObj.size() == 0) {

                            // An empty reply also ends the chain here: frwquencies becomes empty
                            // and no item rows are loaded.
                            frwquencies = new ArrayList<Frwquency>();
                        } else {
                            frwquencies = JSON.parseArray(reObj.toString(), Frwquency.class);
                            for (int i = 0; i < frwquencies.size(); i++) {
                                Frwquency frwquency = frwquencies.get(i);
                                String name = frwquency.getName();
                                // Every frequency stays in frwquencies for code lookup, but "每日"
                                // is left out of the names offered in the picker.
                                if (!"每日".equals(name)) {
                                    nameArray.add(name);
                                }

                            }
                            // Items load only after the frequencies are known, so the picker and
                            // submit find them filled.
                            doGetMeasureItemList();

                        }


                    }
                });
    }


    @Override
    public int getBaseView() {
        // This layout supplies ll_items and sure_tv, which initView looks up.
        return R.layout.activity_update_life_guide;
    }
}
