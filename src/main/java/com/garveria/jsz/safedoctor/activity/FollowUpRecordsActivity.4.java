package com.garveria.jsz.safedoctor.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import photopicker.ImageItem2;
import photopicker.SelectedPhotos;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.garveria.jsz.safedoctor.entity.AddFollowUpTypeBean;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.IllnessModal;
import com.garveria.jsz.safedoctor.entity.ImageUrlBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.AppPreferences;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 随访记录
 */
public class FollowUpRecordsActivity extends BaseActivity
{
    List<InspectionProjectBean> inspectionProjectBeans=new ArrayList<>();
    private InspectionProjectAdapter inspectionProjectAdapter;


    private String recId;
    private FrameLayout llProgress;
    private EditText etMain;
    private EditText etOtherDescription;
    private TextView tv_type;
    private TextView tvNextInterviewTime;
    private String typeName;
    private GridAdapter adapter;
    private TCMAdviceAdapter tcmAdviceAdapter;
    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
    private TextView tvTCMAdviceNone;
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    private UseMedicineAdapter useMedicineAdapter;
    private TextView tvUseMedicineNone;
    private BloodInspectionAdapter bloodInspectionAdapter;
    private DiseaseDscriptionAdapter diseaseDscriptionAdapter;
    private AddFollowUpTypeAdapter mAddFollowUpTypeAdapter;
    private PDInspectionAdapter pdInspectionAdapter;
    private UrineInspectionAdapter urineInspectionAdapter;
    private VitalSignsAdapter vitalSignsAdapter;
    List<AddFollowUpTypeBean> mAddFollowUpTypeList = new ArrayList<>();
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
    private List<String> list = new ArrayList<>();
    /**
     * Loads the default follow-up values for recId and fills each section's list. Each section is
     * parsed in its own try block so that a malformed section does not stop the rest. The lists
     * are appended to, not replaced, so a second call would add every row again.
     */
    private void getDefaultFollowUpValue()
    {
        String tokenId = AppPreferences.getInstance(this).getString(Constants.TokenId, null);
        String token = AppPreferences.getInstance(this).getString(Constants.SecretKey, null);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        String param = "module=STW&action=FollowUpDoseRec&method=getDefaultFollowUpValue1&token=" + tokenId;

        params.put("recId", recId);

        ServiceServletProxy.getDefault().request(param, params, token, new ServiceServletProxy.Callback<com.alibaba.fastjson.JSONObject>()
        {
            @Override
            public void error(SystemException e)
            {
                // The progress overlay is hidden on both outcomes, before any parsing.
                llProgress.setVisibility(View.GONE);
                Log.error(this, e);
            }

            @Override
            public void success(final com.alibaba.fastjson.JSONObject result)
            {
                llProgress.setVisibility(View.GONE);
                // With a null result nothing is filled, and the lists stay as they were.
                if (result == null)
                {
                    return;
                }
                String followUpType = result.getString("followUpType");
                // The server's type only fills the label when no typeName is already present.
                // Visibility is still recomputed from the label's current text even if the server
                // sent no type.
                if (TextUtils.isEmpty(typeName))
                {
                    if (followUpType != null && !followUpType.equals(""))
                    {
                        String type = getType(followUpType);
                        tv_type.setText(type);
                    }
                    setViewVisibleorInvisible(tv_type.getText().toString().trim());
                }
                JSONArray fumArray = result.getJSONArray("fumArray");//==========================使用药物======================================
                try
                {
                    // String concatenation turns a missing array into the text "null" instead of
                    // passing null to the parser. The null check below covers a null parse result.
                    String s = "" + fumArray;
                    List<UseMedicineBean> useMedicineBeans = JSON.parseArray(s, UseMedicineBean.class);
                    if (useMedicineBeans == null || useMedicineBeans.size() == 0)
                    {
                        tvUseMedicineNone.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvUseMedicineNone.setVisibility(View.GONE);
                        // The "none" label and the list are mutually exclusive. Rows are only
                        // added when the parse gives at least one item.
                        usemedicine.addAll(useMedicineBeans);
                        useMedicineAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                JSONArray followUpDoseRecArray = result.getJSONArray("followUpDoseRecArray");//===========================随访记录与随访时间======================
                if (followUpDoseRecArray != null)
                {
                    try
                    {
                        // Only the first record is read. An empty array throws, which is caught
                        // here, leaving vitals, notes and the next date unchanged.
                        JSONObject object = followUpDoseRecArray.getJSONObject(0);
                        for (int i = 0; i < vitals.size(); i++)
                        {
                            VitalSignsBean vitalSignsBean = vitals.get(i);
                            String name = vitalSignsBean.getName();
                            // Blood pressure is shown as one "systolic/diastolic" value, e.g.
                            // "120/80", and only when a systolic value exists. Every other vital
                            // is read from the record using its own vitalSignCode as the key.
                            if ("血压".equals(name))
                            {
                                String systolicBloodPressure = object.getString("systolicBloodPressure");
                                if (!TextUtils.isEmpty(systolicBloodPressure))
                                {
                                    String diastolicBloodPressure = object.getString("diastolicBloodPressure");
                                    vitalSignsBean.setVaule(systolicBloodPressure + "/" + diastolicBloodPressure);
                                }

                            } else
                            {
                                String vitalSignCode = vitalSignsBean.getVitalSignCode();
                                String value = object.getString(vitalSignCode);
                                vitalSignsBean.setVaule(value);
                            }
                        }
                        vitalSignsAdapter.notifyDataSetChanged();
                        String additionalNotes = object.getString("additionalNotes");//其他说明
                        String nextFollowUpDate = object.getString("nextFollowUpDate");//下次随访时间
                        etOtherDescription.setText(additionalNotes);
                        // An empty or missing next follow-up date clears the field.
                        tvNextInterviewTime.setText(TextUtils.isEmpty(nextFollowUpDate) ? "" : nextFollowUpDate);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                JSONArray fttcyArray = result.getJSONArray("fttcyArray");//========================腹膜透析检查====================================
                try
                {
                    String s = "" + fttcyArray;
                    List<PDInspectionBean> pdInspectionBeans = JSON.parseArray(s, PDInspectionBean.class);
                    if (pdInspectionBeans != null)
                    {
                        for (int i = 0; i < pdInspectionBeans.size(); i++)
                        {
                            // The collapsed list keeps only rows flagged "1" or already holding a
                            // result, then a trailing "展开全部" (expand all) row. The full list keeps
                            // every row plus a trailing "收缩" (collapse) row. For example, 8 items
                            // with 3 kept gives 4 collapsed rows and 9 full rows.
                            if ("1".equals(pdInspectionBeans.get(i).getFlag()) || !TextUtils.isEmpty(pdInspectionBeans.get(i).getTestResult()))
                            {
                                pdInspection5.add(pdInspectionBeans.get(i));
                            }
                        }
                        pdInspection5.add(new PDInspectionBean(true, "展开全部"));
                        pdInspectionAll.addAll(pdInspectionBeans);
                        pdInspectionAll.add(new PDInspectionBean(true, "收缩"));
                        // The displayed list starts as a copy of the collapsed list, so the toggle
                        // row is always last.
                        pdInspection.addAll(pdInspection5);
                        pdInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray nyjcArray = result.getJSONArray("nyjcArray");//===========================尿液检查===========================
                try
                {
                    String s = "" + nyjcArray;
                    List<UrineInspectionBean> nyjcs = JSON.parseArray(s, UrineInspectionBean.class);
                    if (nyjcs != null)
                    {
                        for (int i = 0; i < nyjcs.size(); i++)
                        {
                            if ("1".equals(nyjcs.get(i).getFlag()) || !TextUtils.isEmpty(nyjcs.get(i).getTestResult()))
                            {
                                urineInspection5.add(nyjcs.get(i));
                            }
                        }
                        urineInspection5.add(new UrineInspectionBean(true, "展开全部"));
                        urineInspectionAll.addAll(nyjcs);
                        urineInspectionAll.add(new UrineInspectionBean(true, "收缩"));
                        urineInspection.addAll(urineInspection5);
                        urineInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray xyjcArray = result.getJSONArray("xyjcArray");//==============血液检查======================
                try
                {
                    String s = "" + xyjcArray;
                    List<BloodInspectionBean> xyjcs = JSON.parseArray(s, BloodInspectionBean.class);
                    if (xyjcs != null)
                    {
                        for (int i = 0; i < xyjcs.size(); i++)
                        {
                            if ("1".equals(xyjcs.get(i).getFlag()) || !TextUtils.isEmpty(xyjcs.get(i).getTestResult()))
                            {
                                bloodInspection5.add(xyjcs.get(i));
                            }
                        }
                        bloodInspection5.add(new BloodInspectionBean(true, "展开全部"));
                        bloodInspectionAll.addAll(xyjcs);
                        bloodInspectionAll.add(new BloodInspectionBean(true, "收缩"));
                        bloodInspection.addAll(bloodInspection5);
                        bloodInspectionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray images = result.getJSONArray("images");
                if (images != null && images.size() > 0)
                {
                    try
                    {
                        // Only the first entry is checked for content before the whole array is
                        // parsed.
                        if (!TextUtils.isEmpty(images.getString(0)))
                        {
                            String imagesStr = "" + images;
                            final List<ImageUrlBean> imageUrlBeans = JSON.parseArray(imagesStr, ImageUrlBean.class);
                            // Cached files and downloads are read off the callback thread. Each
                            // URL maps to a file under /stwimages/ on external storage: it is
                            // decoded right away if present, otherwise downloaded first and
                            // decoded on success.
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    for (int i=0;i<imageUrlBeans.size();i++)
                                    {
                                        String imageUri = imageUrlBeans.get(i).getImageUri();
                                        String filePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(imageUri);
                                        if (HttpFileDownloader.getInstance().fileExists(filePath))
                                        {
                                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                            ImageItem2 imageItem = new ImageItem2();
                                            imageItem.setImagePath(filePath);
                                            imageItem.setBitmap(bitmap);
                                            // Cached images are added during the loop, downloaded
                                            // ones only when their download ends.
                                            // SelectedPhotos.photos can therefore end up in a
                                            // different order than the server's images array.
                                            SelectedPhotos.photos.add(imageItem);
                                            adapter.update();
                                        } else
                                        {
                                            try
                                            {
                                                // The listener needs a final copy of the loop index
                                                // so that it rebuilds the path from the same entry
                                                // that started this download.
                                                final int currentPosition=i;
                                                HttpFileDownloader.getInstance().downloadAsync(imageUri, "stwimages", new HttpFileDownloader.DownloadListener()
                                                {
                                                    @Override
                                                    public void onDownloadSuccess()
                                                    {

                                                        String filePath = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(imageUrlBeans.get(currentPosition).getImageUri());
                                                        if (HttpFileDownloader.getInstance().fileExists(filePath))
                                                        {
                                                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                                            ImageItem2 imageItem = new ImageItem2();
                                                            imageItem.setImagePath(filePath);
                                                            imageItem.setBitmap(bitmap);
                                                            SelectedPhotos.photos.add(imageItem);
                                                            adapter.update();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloading(int progress)
                                                    {

                                                    }

                                                    @Override
                                                    public void onDownloadFailed()
                                                    {

                                                    }
                                                });
                                            }catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            }).start();
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                String changeCatheter=result.getString("changeCatheter");
                String takeOutStitchesDate=result.getString("takeOutStitchesDate");
                String useDate=result.getString("useDate");

                //血流量,静脉压时间
                String bloodFlowVolumeDate=result.getString("bloodFlowVolumeDate");
                String bloodFlowVolume=result.getString("bloodFlowVolume");
                String veinPressureDate=result.getString("veinPressureDate");
                String veinPressure=result.getString("veinPressure");


                // This runs after the type label may have been filled above, so setData sees the
                // server's type when typeName was empty.
                setData(tv_type.getText().toString().trim(),changeCatheter,takeOutStitchesDate,useDate,bloodFlowVolumeDate,bloodFlowVolume,
                        veinPressureDate,veinPressure);


                JSONArray jcArray=result.getJSONArray("jcArray");//其他检测项目
                try
                {
                    List<InspectionProjectBean> inspectionProjectBeans=JSON.parseArray(""+jcArray,InspectionProjectBean.class);
                    if(inspectionProjectBeans!=null){
                        // The local list shadows the field, so the field has to be named through
                        // the outer instance.
                        FollowUpRecordsActivity.this.inspectionProjectBeans.addAll(inspectionProjectBeans);
                        inspectionProjectAdapter.notifyDataSetChanged();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                JSONObject illnessModal = result.getJSONObject("illnessModal");
                try
                {
                    String s2 = "" + illnessModal;
                    IllnessModal illnessModalEntity = JSON.parseObject(s2, IllnessModal.class);

                    // Field 1 holds the description items and field 0 holds the main text. Index 1
                    // is read first, so with fewer than two fields nothing in this block is set
                    // and the exception is caught.
                    List<DiseaseDscriptionBean> dics = illnessModalEntity.getContent().getFields().get(1).getItems();
                    diseaseDscr.addAll(dics);
                    IllnessModal.ContentBean.FieldsBean fields = illnessModalEntity.getContent().getFields().get(0);
                    etMain.setText(fields.getDefaultValue());
                    diseaseDscriptionAdapter.notifyDataSetChanged();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                JSONArray doseArray = result.getJSONArray("doseArray");//====================中医建议
                try
                {
                    String s = "" + doseArray;
                    List<MedicineAdvice> medicineAdvices = JSON.parseArray(s, MedicineAdvice.class);
                    // An empty or missing array shows the "none" label, while any parsed advice
                    // hides it.
                    if (medicineAdvices == null || medicineAdvices.size() == 0)
                    {
                        tvTCMAdviceNone.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvTCMAdviceNone.setVisibility(View.GONE);
                    }

                    tcmAdvices.addAll(medicineAdvices);
                    tcmAdviceAdapter.notifyDataSetChanged();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                JSONArray customArray=result.getJSONArray("customArray");
                try{
                    String s = "" + customArray;
                    List<AddFollowUpTypeBean> addFollowUpTypeBeanList = JSON.parseArray(s, AddFollowUpTypeBean.class);
                    mAddFollowUpTypeList.addAll(addFollowUpTypeBeanList);
                    mAddFollowUpTypeAdapter.notifyDataSetChanged();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps "0" to "否" and "1" to "是". Any other code gives an empty string. A null argument throws
     * NullPointerException, as does any switch on a null String.
     */
    private String getDialysis(String dialysis) {
        String dial = "";

        switch (dialysis) {
            case "0":
                dial = "否";
                break;
            case "1":
                dial = "是";
                break;
        }
        return dial;
    }
    /**
     * Maps follow-up type codes "1" to "4" to their display names, and unknown codes give an empty
     * label. The caller passes only non-null, non-empty codes. A null code would throw in the
     * switch.
     */
    private String getType(String type) {
        String typeStr = "";
        switch (type) {
            case "1":
                typeStr = "门诊患者随访";
                break;
            case "2":
                typeStr = "腹透患者随访";
                break;
            case "3":
                typeStr = "血透患者随访";
                break;
            case "4":
                typeStr = "血管通路患者随访";
                break;
        }
        return typeStr;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns epoch milliseconds. Text that
     * does not match gives 0.
     */
    private long getLongCurrent(String createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        long longDate = 0;
        try {
            date = sdf.parse(createTime);
            longDate = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longDate;
    }

    /**
     * Formats only the date part as "yyyy-MM-dd" in the default time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Formats only the 24-hour time as "HH:mm", e.g. 14:05.
     */
    private String getHourMin(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }
}
