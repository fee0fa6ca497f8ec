/*
 * Shows one medical record passed in through the launching Intent. initData fills the date,
 * hospital and type labels from the serialized MedicalRecForTimeBean, then asks the STW service
 * for that record's details by its id. The success callback fills the illness text, the discharge
 * date, a joined diagnosis line and an image grid backed by GridAdapter. Tapping a grid cell opens
 * ShowImageGroupUtilsActivity with every URL and the tapped index. The field inspect is shared
 * between initData and the callback, which reads its type again, and initData relies on the views
 * that initView has already looked up.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicalRecDetailBeen;
import com.garveria.jsz.safedoctor.entity.MedicalRecForTimeBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MedicalHiRecordDetailActivity extends BaseActivity{
    public static final String TAG = InspectDetailActivity.class.getSimpleName();
    public Context mContext;
    public TextView inspectDate_TextView;
    public TextView inspectHospital_TextView;
    /**
     * Record summary taken from the Intent; the network callback reads its type again to decide
     * whether the discharge date is filled.
     */
    public MedicalRecForTimeBean inspect;
    private TextView noImages_TextView;
    private TextView type_TextView;
    private TextView bingqing_TextView;
    private GridView picture_GridView;
    /**
     * Null until a successful response carries images; a fresh adapter is created for each such
     * response.
     */
    private GridAdapter adapter;
    /**
     * Row holding the discharge date; type "1" hides it and type "2" shows it.
     */
    private RelativeLayout mRlLeaveHospital;
    private TextView mTvLeaveHospital;
    private TextView mTypeHospital;
    private TextView mTvDiagnosis;
    private TextView mTypeDiagnosis;

    @Override
    public int getBaseView() {
        return R.layout.activity_medical_hi_record_detail;
    }

    @Override
    public void initView(View rootView) {
        inspectDate_TextView = (TextView) rootView.findViewById(R.id.inspectDate_TextView);
        type_TextView = (TextView) rootView.findViewById(R.id.type_TextView);
        inspectHospital_TextView = (TextView) rootView.findViewById(R.id.inspectHospital_TextView);
        bingqing_TextView = (TextView) rootView.findViewById(R.id.bingqing_TextView);
        picture_GridView = (GridView) rootView.findViewById(R.id.picture_GridView);
        noImages_TextView = (TextView) rootView.findViewById(R.id.noImages_TextView);
        mRlLeaveHospital = (RelativeLayout) rootView.findViewById(R.id.rl_leave_hospital);
        mTvLeaveHospital = (TextView) rootView.findViewById(R.id.tv_leave_hospital);
        mTypeHospital = (TextView) rootView.findViewById(R.id.tv_type_hospital);
        mTvDiagnosis = (TextView) rootView.findViewById(R.id.tv_diagnosis);
        mTypeDiagnosis = (TextView) rootView.findViewById(R.id.tv_type_diagnosis);
    }

    @Override
    protected void initData() {
        mContext = this;
        // The extra key must match the one the launching screen used; getSerializableExtra returns
        // null when the key is absent, and then no header field is set.
        MedicalRecForTimeBean bean = (MedicalRecForTimeBean) getIntent().getSerializableExtra("MedicalRecForTimeBean");
        inspect = bean;
        if (inspect != null) {
            inspectDate_TextView.setText(bean.getVisitDate());
            inspectHospital_TextView.setText(inspect.getHospitalName());
            // Type "1" relabels the date row and the diagnosis heading and hides the discharge
            // row, while type "2" uses the other wording and shows that row. Any other type keeps
            // the layout's default labels and visibility.
            if ("1".equals(inspect.getType())) {
                type_TextView.setText("门诊病历");
                mTypeHospital.setText("日期");
                mRlLeaveHospital.setVisibility(View.GONE);
                mTypeDiagnosis.setText("门诊诊断");
            } else if ("2".equals(inspect.getType())) {
                type_TextView.setText("住院病历");
                mTypeHospital.setText("入院日期");
                mRlLeaveHospital.setVisibility(View.VISIBLE);
                mTypeDiagnosis.setText("住院诊断");
            }
        }

        // The detail request starts only after the header fields are filled, and it uses the
        // record id from the same bean.
        getMedicalRecDetailById(inspect.getMedicalRecId());
    }


    /**
     * Reads the token and secret key from StwPreferences and builds a JSON body holding only
     * medicalRecId. It sends the token in the query string and the key to the proxy, fills the
     * detail views on success and only logs failures.
     */
    private void getMedicalRecDetailById(String medicalRecId) {
        final String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject entity = new JSONObject();
        entity.put("medicalRecId", medicalRecId);
        String url = "module=STW&action=MedicalRec&method=getMedicalRecDetailById&token=" + tokenId;
        ServiceServletProxy.getDefault().<MedicalRecDetailBeen>request(url, entity, secretKey, new ServiceServletProxy.Callback<MedicalRecDetailBeen>() {
            @Override
            public void success(MedicalRecDetailBeen response) {
                // A null body leaves every detail view in its layout state.
                if (response == null) return;
                // Any exception raised while filling views is caught and logged, so views set
                // before the failure stay as they are.
                try {
                    if (!TextUtils.isEmpty(response.getIllnessCondition())) {
                        bingqing_TextView.setText(response.getIllnessCondition());
                    } else {
                        bingqing_TextView.setText("暂无内容");
                    }
                    // Only type "2" records show a discharge date; appending "" turns the value
                    // into a String for setText.
                    if ("2".equals(inspect.getType()))
                        mTvLeaveHospital.setText(response.getDischargeDate() + "");
                    // Non-empty ICD names are joined with commas, the trailing comma is cut, and
                    // diagnosisOther follows after one more comma when present. Example: names
                    // "A", "" and "B" build "A,B,", which is trimmed to "A,B", and with other "C"
                    // the result is "A,B,C". With no usable names the view shows diagnosisOther
                    // alone, or the placeholder text when that is empty too.
                    List<MedicalRecDetailBeen.BeanIcdCode> icdCodeArray = response.getIcdCodeArray();
                    if (icdCodeArray != null && icdCodeArray.size() > 0) {
                        String diagnosisName = "";
                        for (MedicalRecDetailBeen.BeanIcdCode icdCode : icdCodeArray) {
                            if (!TextUtils.isEmpty(icdCode.getName())) {
                                diagnosisName = diagnosisName + icdCode.getName() + ",";
                            }
                        }
                        if (!TextUtils.isEmpty(diagnosisName)) {
                            // Drops the single trailing comma left by the loop; this is reached
                            // only when at least one name was appended, so the length is never
                            // zero here.
                            diagnosisName = diagnosisName.substring(0, diagnosisName.length() - 1);
                            if (TextUtils.isEmpty(response.getDiagnosisOther())) {
                                mTvDiagnosis.setText(diagnosisName);
                            } else {
                                mTvDiagnosis.setText(diagnosisName + "," + response.getDiagnosisOther());
                            }
                        } else if (TextUtils.isEmpty(response.getDiagnosisOther())) {
                            mTvDiagnosis.setText("暂无内容");
                        } else {
                            mTvDiagnosis.setText(response.getDiagnosisOther());
                        }
                    } else if (TextUtils.isEmpty(response.getDiagnosisOther())) {
                        mTvDiagnosis.setText("暂无内容");
                    } else {
                        mTvDiagnosis.setText(response.getDiagnosisOther() + "");
                    }
                    // A null or empty list only shows the no-images label, and the grid gets no
                    // adapter.
                    List<String> list = response.getImages();
                    if (list == null || list.size() == 0) {
                        noImages_TextView.setVisibility(View.VISIBLE);
                    } else {
                        // Copied into a final array so the click listener below can capture it.
                        final String[] imageUrls = list.toArray(new String[0]);
                        if (imageUrls.length <= 0) {
                            noImages_TextView.setVisibility(View.VISIBLE);
                        } else {
                            noImages_TextView.setVisibility(View.GONE);
                        }
                        // Sets the adapter over the full URL array; notifyDataSetChanged then asks
                        // the grid to draw its cells.
                        adapter = new GridAdapter(mContext, imageUrls);
                        picture_GridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // Rebuilds the whole URL list on every tap so the viewer receives all
                        // images, with position marking the one to show first.
                        picture_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                                ArrayList<String> stringArrayList = new ArrayList<String>();
                                for (int i = 0; i < imageUrls.length; i++) {
                                    stringArrayList.add(imageUrls[i]);
                                }
                                intent.putExtra("imageGroup", stringArrayList);
                                intent.putExtra("current", position);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.error(this, e);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Shows one image cell per URL, and the count equals the array length; getItem and getItemId
     * return fixed values, so selection relies on position alone.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;
        private String[] imageUrls;

        public GridAdapter(Context context, String[] imageUrls) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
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
            // Recycled cells keep their holder in the view tag, so findViewById runs only when a
            // new cell is inflated.
            ImageViewHolder holder = null;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {

                holder = (ImageViewHolder) convertView.getTag();
            }
            // Loads the URL at this position scaled to the cell, passing icon_shenqing_baogao as
            // the default drawable.
            ImageLoader2.loadImageScaledToView(context, imageUrls[position], R.drawable.icon_shenqing_baogao, holder.image);
            return convertView;
        }

        public class ImageViewHolder {
            public ImageView image;
        }
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "病历";
    }

}
