package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.PreferenceUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FollowUpRecordsActivity extends BaseActivity  {
    private TextView tv_type;
    private TextView tvUseMedicineNone;
    private FrameLayout llProgress;
    private InspectionProjectAdapter inspectionProjectAdapter;
    private PDInspectionAdapter pdInspectionAdapter;
    private BloodInspectionAdapter bloodInspectionAdapter;
    private UrineInspectionAdapter urineInspectionAdapter;
    private DiseaseDscriptionAdapter diseaseDscriptionAdapter;
    private VitalSignsAdapter vitalSignsAdapter;

    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspectionAll = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    private List<UrineInspectionBean> urineInspectionAll = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection = new ArrayList<>();
    private List<DiseaseDscriptionBean> diseaseDscr = new ArrayList<>();
    private List<VitalSignsBean> vitals = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private String recId, teamId, patientId;
    private String typeName;
    private String templateId;
    /**
     * 获取默认随访记录
     */
    private void getAllDefaultFollowUp() {
        final String patientIdEdit = PreferenceUtil.getInstance(this).getString(Constants.UserId, null);
        String tokenId = PreferenceUtil.getInstance(this).getString(Constants.TokenId, null);
        String key = PreferenceUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject para = new JSONObject();
        String url = "module=STW&action=FollowUpDoseRec&method=getAllDefaultFollowUp1&token=" + tokenId;
        para.put("patientId", patientId);
        para.put("teamId", teamId);
        para.put("userId", patientIdEdit);
        para.put("followUpType", "1");
        ServiceServletProxy.getDefault().request(url, para, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                llProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // The progress overlay is hidden on both success and error. The empty-medicine
                // hint is shown on every successful response, even an empty one.
                llProgress.setVisibility(View.GONE);
                tvUseMedicineNone.setVisibility(View.VISIBLE);
                if (result != null && result.size() > 0) {
                    JSONArray jcArray = result.getJSONArray("jcArray");
                    String height = result.getString("height");
                    String weight = result.getString("weight");
                    String bloodPresure = result.getString("bloodPresure");
                    String heartRate = result.getString("heartRate");
                    String followUpTypes = result.getString("followUpTypes");
                    typeList.clear();
                    if (!TextUtils.isEmpty(followUpTypes)) {
                        String[] split = followUpTypes.split(",");
                        typeList = Arrays.asList(split);
                    }
                    // The first follow-up type is preselected, and its sections shown, only when
                    // neither a record id nor a type name is set.
                    if (TextUtils.isEmpty(recId) && TextUtils.isEmpty(typeName)) {
                        tv_type.setText(typeList.get(0));
                        setViewVisibleorInvisible(tv_type.getText().toString().trim());
                    }

                    // The vitals list must already hold at least four rows in this order: height,
                    // weight, blood pressure, heart rate. Empty values leave the existing row
                    // value unchanged.
                    if (!TextUtils.isEmpty(height)) {
                        vitals.get(0).setVaule(height);
                    }
                    if (!TextUtils.isEmpty(weight)) {
                        vitals.get(1).setVaule(weight);
                    }
                    if (!TextUtils.isEmpty(bloodPresure)) {
                        vitals.get(2).setVaule(bloodPresure);
                    }
                    if (!TextUtils.isEmpty(heartRate)) {
                        vitals.get(3).setVaule(heartRate);
                    }
                    vitalSignsAdapter.notifyDataSetChanged();
                    List<InspectionProjectBean> list = com.alibaba.fastjson.JSON.parseArray(jcArray + "", InspectionProjectBean.class);
                    // Inspection projects are filled only once, so a later response does not
                    // append them again.
                    if (inspectionProjectBeans.size() == 0) {
                        if (list != null) {
                            inspectionProjectBeans.addAll(list);
                            inspectionProjectAdapter.notifyDataSetChanged();
                        }
                    }

                    // Each group is filled only when its displayed list is still empty, so a
                    // repeated response cannot add duplicate rows. The array is turned back into
                    // text for parseArray; the null check skips a missing or unparsable array.
                    List<PDInspectionBean> fttcyArray = com.alibaba.fastjson.JSON.parseArray(result.get("fttcyArray") + "", PDInspectionBean.class);
                    if (pdInspection.size() == 0) {
                        if (fttcyArray != null) {
                            // Any entry with a test result is forced to flag "1". Only flagged
                            // entries go into the short list, so the collapsed view shows every
                            // item already tested plus any the server marked.
                            for (int i = 0; i < fttcyArray.size(); i++) {
                                if (!TextUtils.isEmpty(fttcyArray.get(i).getTestResult())) {
                                    fttcyArray.get(i).setFlag("1");
                                }
                                if ("1".equals(fttcyArray.get(i).getFlag())) {
                                    pdInspection5.add(fttcyArray.get(i));
                                }
                            }
                            // The short list always ends with a "展开全部" toggle row and the full
                            // list with a "收缩" row. Adapters must treat these trailing entries as
                            // controls, not results.
                            pdInspection5.add(new PDInspectionBean(true, "展开全部"));
                            pdInspectionAll.addAll(fttcyArray);
                            pdInspectionAll.add(new PDInspectionBean(true, "收缩"));

                            // The visible list starts collapsed, as a copy of the short list;
                            // expanding or collapsing swaps its contents with the other list.
                            pdInspection.addAll(pdInspection5);

                            pdInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    // Same flag, short-list and toggle-row handling as the PD group above.
                    List<UrineInspectionBean> nyjcArray = com.alibaba.fastjson.JSON.parseArray(result.get("nyjcArray") + "", UrineInspectionBean.class);
                    if (urineInspection.size() == 0) {
                        if (nyjcArray != null) {
                            for (int i = 0; i < nyjcArray.size(); i++) {
                                if (!TextUtils.isEmpty(nyjcArray.get(i).getTestResult())) {
                                    nyjcArray.get(i).setFlag("1");
                                }
                                if ("1".equals(nyjcArray.get(i).getFlag())) {
                                    urineInspection5.add(nyjcArray.get(i));
                                }
                            }
                            urineInspection5.add(new UrineInspectionBean(true, "展开全部"));
                            urineInspectionAll.addAll(nyjcArray);
                            urineInspectionAll.add(new UrineInspectionBean(true, "收缩"));

                            urineInspection.addAll(urineInspection5);

                            urineInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    // Same flag, short-list and toggle-row handling as the PD group above.
                    List<BloodInspectionBean> xyjcArray = com.alibaba.fastjson.JSON.parseArray(result.get("xyjcArray") + "", BloodInspectionBean.class);
                    if (bloodInspection.size() == 0) {
                        if (xyjcArray != null) {
                            for (int i = 0; i < xyjcArray.size(); i++) {
                                if (!TextUtils.isEmpty(xyjcArray.get(i).getTestResult())) {
                                    xyjcArray.get(i).setFlag("1");
                                }
                                if ("1".equals(xyjcArray.get(i).getFlag())) {
                                    bloodInspection5.add(xyjcArray.get(i));
                                }
                            }
                            bloodInspection5.add(new BloodInspectionBean(true, "展开全部"));
                            bloodInspectionAll.addAll(xyjcArray);
                            bloodInspectionAll.add(new BloodInspectionBean(true, "收缩"));

                            bloodInspection.addAll(bloodInspection5);

                            bloodInspectionAdapter.notifyDataSetChanged();
                        }
                    }

                    // The response must contain illnessModal.content.fields with at least two
                    // entries; the disease description items are read from the second one.
                    JSONObject jsonObject = result.getJSONObject("illnessModal");
                    // Kept in a field so the illness template id is available outside this
                    // callback.
                    templateId = jsonObject.getString("templateId");
                    JSONObject content = jsonObject.getJSONObject("content");
                    JSONArray fields = content.getJSONArray("fields");
                    JSONObject object = fields.getJSONObject(1);
                    JSONArray items = object.getJSONArray("items");
                    List<DiseaseDscriptionBean> diseaseDscList = com.alibaba.fastjson.JSON.parseArray(items + "", DiseaseDscriptionBean.class);
                    if (diseaseDscr.size() == 0) {
                        if (diseaseDscList != null) {
                            diseaseDscr.addAll(diseaseDscList);
                            diseaseDscriptionAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd" text; on any parse failure the current time is returned instead of null.
     */
    private Calendar getCalendar(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();//获取当前时间
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }

    /**
     * Parses "HH:mm" text, so only hour and minute are meaningful. For "08:30" the result holds
     * 08:30, and its date fields come from the epoch day rather than today. On failure the current
     * time is returned.
     */
    private Calendar getCalendarMin(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return Calendar.getInstance();//获取当前时间
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }
}
