/*
 * Shows one patient's profile and their latest consultation record, then fills in that record's
 * prescription images. initTopName reads patientId and consultationRecId from the launching intent
 * and starts the detail request. Its callback fills the header views bound in initView and
 * inflates one record card into llDataDetails. It keeps that card in the view field and only then
 * calls queryPrescriptionImage, which finds its own views inside that card. Both requests are
 * signed with the token and secret key from StwPreferences, and the picture grids open
 * ShowImageGroupUtilsActivity at the tapped index.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CurrentAllConsultatin;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MyGridView;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ConsultingMedicalRecordsActivity extends BaseActivity{
    private String patientId;
    private LinearLayout llDataDetails;
    private TextView tvLocation,tvName,tvSexAndAge;
    private ImageView headIcon;
    /**
     * Card inflated for the first consultation record; queryPrescriptionImage reads tv_is_chufang
     * and gv_chufang from it, so this must be assigned before that method runs.
     */
    private View view;
    /**
     * Taken from the intent and sent only with the prescription image query; the detail request
     * uses the patient id and the doctor id instead.
     */
    private String consultationRecId;
    private ArrayList<View> viewList;
    private final static String TAG = "ConsultingMedical";
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initTopName() {
        super.initTopName();
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        consultationRecId = intent.getStringExtra("consultationRecId");
        // The detail request starts right after the intent extras are read; its reply is handled
        // asynchronously and writes into the header views and llDataDetails.
        doGetCurrentAllConsultatinRecDetail(patientId);

    }

    @Override
    public String getTitleName() {
        // The title stays empty; once loaded, the success callback passes the patient name to
        // setTvAdd.
        return "";
    }

    @Override
    public void initView(View view) {
        headIcon = (ImageView) findViewById(R.id.patient_HeadIcon_ImageView);
        tvName = (TextView) findViewById(R.id.tv_patient_name);
        tvSexAndAge = (TextView) findViewById(R.id.tv_patient_sex_and_age);
        tvLocation = (TextView) findViewById(R.id.tv_patient_location);
        llDataDetails = (LinearLayout) findViewById(R.id.ll_data_details);
    }
    /**
     * 获取患者信息及其咨询详情
     */
    private void doGetCurrentAllConsultatinRecDetail(String consultingUser) {
        // Doctor id comes from preferences under Constants.UserId and is null if it was never
        // stored; it is sent alongside the patient id.
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", consultingUser);
        params.put("doctorUserId", doctorUserId);
        String method = "getCurrentAllConsultatinRecDetail";
        String module = "STW";
        String action = "ConsultationOrder";
        // The query string names the endpoint and carries the token, e.g.
        // "module=STW&action=ConsultationOrder&method=getCurrentAllConsultatinRecDetail&token="
        // followed by the stored token id.
        String type_1 = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;

        ServiceServletProxy.getDefault().request(type_1, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null body leaves every view as the layout defines it and starts no
                // prescription query.
                if (result == null) return;
                try {
                    String jsonString = result.toJSONString();
                    // Serialises the untyped object back to text so fastjson can map it onto the
                    // CurrentAllConsultatin bean.
                    CurrentAllConsultatin ca = JSON.parseObject(jsonString, CurrentAllConsultatin.class);
                    CurrentAllConsultatin.PatientInfoBean patientInfo = ca.getPatientInfo();//患者信息
                    List<CurrentAllConsultatin.CunsultationInfoListBean> infoList = ca.getCunsultationInfoList();
                    if (patientInfo != null) {
                        //加载患者信息
                        ImageLoader2.loadImageScaledToView(ConsultingMedicalRecordsActivity.this, patientInfo.getPortraitUri(), R.drawable.icon_patient_touxiang, headIcon);
                        tvName.setText(patientInfo.getName());
                        ConsultingMedicalRecordsActivity.this.setTvAdd(patientInfo.getName());
                        String s1 = patientInfo.getSexName();
                        String s2 = patientInfo.getAge();
                        // Sex and age each count as missing when null, empty or the literal text
                        // "null". Sex "F" with age "30" gives "F，30岁", age alone gives "30岁", sex
                        // alone gives just the sex, and neither gives an empty string.
                        if (s1 == null || "".equals(s1) || "null".equals(s1)) {
                            if (s2 == null || "".equals(s2) || "null".equals(s2)) {
                                tvSexAndAge.setText("");
                            } else {
                                tvSexAndAge.setText(s2 + "岁");
                            }

                        } else {
                            if (s2 == null || "".equals(s2) || "null".equals(s2)) {
                                tvSexAndAge.setText(s1);
                            } else {
                                tvSexAndAge.setText(s1+"，"+s2+ "岁");

                            }
                        }
                        String s3 = patientInfo.getProvinceName();
                        String s4 = patientInfo.getCityName();
                        // Location is set only when the province is non-null, otherwise tvLocation
                        // keeps its layout text. Equal province and city names print once, a null
                        // or "null" city prints the province alone, and otherwise both are joined
                        // with no separator, so "P" and "C" give "PC".
                        if (s3 != null) {
                            if (s3.equals(s4)) {
                                tvLocation.setText(s3);
                            }else if(s4 == null || "null".equals(s4)){
                                tvLocation.setText(s3);
                            }else {
                                tvLocation.setText(s3 + s4);
                            }
                        }
                    }
                    if (infoList != null) {
                        // Only the first record is displayed. An empty list throws at get(0) and
                        // lands in the catch below, so no card is added and no prescription query
                        // runs.
                        CurrentAllConsultatin.CunsultationInfoListBean bean = infoList.get(0);
                            // Inflated without a parent and attached to llDataDetails only after
                            // all of its fields are bound.
                            view = View.inflate(ConsultingMedicalRecordsActivity.this, R.layout.item_consulting_medical_recrords, null);
                            ImageView iv_zixun_type = (ImageView) view.findViewById(R.id.iv_zixun_type);
                            TextView tv_zixun_type = (TextView) view.findViewById(R.id.tv_zixun_type);
                            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                            TextView tv_is_have = (TextView) view.findViewById(R.id.tv_is_have);
                            TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
                            TextView tv_patient_details = (TextView) view.findViewById(R.id.tv_patient_details);
                            GridView gv_show_picture = (MyGridView) view.findViewById(R.id.gv_show_picture);
                            String s = bean.getType();
                            // The type code picks the marker icon; a code other than "1", "2" or
                            // "3" leaves the layout's default image.
                            if ("1".equals(s)) {
                                iv_zixun_type.setImageResource(R.drawable.icon_yuyinbiaoshi);
                            }
                            if ("2".equals(s)) {
                                iv_zixun_type.setImageResource(R.drawable.icon_shipingbiaoshi);
                            }
                            if ("3".equals(s)) {
                                iv_zixun_type.setImageResource(R.drawable.icon_tuwenbiaoshi);
                            }

                        tv_date.setText(bean.getAppointmentTime());
                            tv_zixun_type.setText(bean.getCategoryName());
                            tv_patient_details.setText(bean.getSymptom());
                            tv_question.setText(bean.getQuestion());
                            // All picture URLs arrive in one semicolon-separated string.
                            String temp = bean.getConsultationPictureList();
                            if (temp != null && !"".equals(temp) && !"null".equals(temp)) {
                                // split drops trailing empty strings, so "a;b" yields two URLs
                                // while ";;" yields none, which is the case that keeps the
                                // no-picture label visible. The array is final so the click
                                // listener can read it.
                                final String[] split = temp.split(";");
                                if(split.length <= 0){
                                    tv_is_have.setVisibility(View.VISIBLE);
                                }else{
                                    tv_is_have.setVisibility(View.GONE);
                                }
                                gv_show_picture.setAdapter(new GridAdapter(ConsultingMedicalRecordsActivity.this, split));
                                gv_show_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(ConsultingMedicalRecordsActivity.this, ShowImageGroupUtilsActivity.class);
                                        ArrayList<String> temp = new ArrayList<String>();
                                        // Copies the URLs into an ArrayList for the intent extra;
                                        // "current" carries the tapped index so the viewer opens
                                        // on that image.
                                        for(int i = 0; i < split.length; i++){
                                            temp.add(split[i]);
                                        }
                                        intent.putExtra("imageGroup", temp);
                                        intent.putExtra("current", position);
                                        startActivity(intent);
                                    }
                                });

                            }else{
                                tv_is_have.setVisibility(View.VISIBLE);
                            }
                        llDataDetails.addView(view);
                    // Runs only after view is assigned and attached, because
                    // queryPrescriptionImage looks up its views in that card.
                    queryPrescriptionImage();
                    }
                } catch (Exception e) {
                    // Any exception during parsing or binding is only logged, and views that were
                    // already filled stay as they are.
                    Log.error(this,e);
                }

            }

            @Override
            public void error(SystemException exception) {
                Log.error(this,exception);
            }
        });
    }

    /**
     * 获取处方图片
     */
    private void queryPrescriptionImage(){
        // Must run after the record card is inflated, since tv_is_chufang is looked up in view
        // before the request is sent. It sends the intent's patientId and consultationRecId to
        // STW/ConsultBuyMedicine.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("consultationRecId", consultationRecId);
        String method = "queryPrescriptionImage";
        String module = "STW";
        String action = "ConsultBuyMedicine";
        String type_1 = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;
        final View tv_is_chufang = view.findViewById(R.id.tv_is_chufang);
        ServiceServletProxy.getDefault().request(type_1, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray result) {
                // A null or empty array shows the no-prescription label, as the error callback
                // below also does.
                if(result == null || result.size() == 0){
                    tv_is_chufang.setVisibility(View.VISIBLE);
                }else{
                    tv_is_chufang.setVisibility(View.GONE);
                    GridView gv = (MyGridView) view.findViewById(R.id.gv_chufang);
                    final ArrayList<String> objects = new ArrayList<>();
                    for(int i = 0; i < result.size(); i++){
                        JSONObject item = result.getJSONObject(i);
                        // URLs are collected in response order; a missing "imageUri" key adds
                        // null, which GridAdapter2 hands to the image loader.
                        objects.add(item.getString("imageUri"));
                    }
                    gv.setAdapter(new GridAdapter2(ConsultingMedicalRecordsActivity.this, objects));
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ConsultingMedicalRecordsActivity.this, ShowImageGroupUtilsActivity.class);
                            // The same list backs both the grid and the viewer, so the clicked
                            // position indexes the right image.
                            intent.putExtra("imageGroup", objects);
                            intent.putExtra("current", position);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                tv_is_chufang.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示图片的适配器
     */
    public class GridAdapter extends BaseAdapter {
        /**
         * Backed by the split URL array; getItem and getItemId return fixed values, so the click
         * handler works by position only.
         */
        private LayoutInflater inflater;
        private Context context;
        private String[] list;

        public GridAdapter(Context context, String[] list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view, and its ImageView is
            // cached in a ViewHolder tag. A recycled row takes its holder from the tag, and on
            // every bind the image is reloaded with icon_shenqing_baogao as the placeholder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader2.loadImageScaledToView(context, list[position], R.drawable.icon_shenqing_baogao, holder.image);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Uses the same row layout and holder pattern as GridAdapter, but over an ArrayList; it backs
     * the prescription image grid.
     */
    public class GridAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private ArrayList<String> list;

        public GridAdapter2(Context context, ArrayList<String> list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader2.loadImageScaledToView(context, list.get(position), R.drawable.icon_shenqing_baogao, holder.image);
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_consulting_medical_records;
    }

    @Override
    protected void initData() {

    }
}
