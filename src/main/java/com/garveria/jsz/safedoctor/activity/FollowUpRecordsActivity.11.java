package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import imagepicker.ImageItem2;
import imagepicker.SelectedPhotos;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.entity.LabTestItem;
import com.garveria.jsz.safedoctor.entity.MedicineAdvice;
import com.garveria.jsz.safedoctor.entity.PDInspectionBean;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SaveTCMTemplateNameDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits one follow-up record: TCM advice, medicines used, inspection projects, peritoneal
 * dialysis, blood and urine lab results, and photos. Child screens report back through
 * onActivityResult with request codes 1, 2 and 100 to 105.
 */
public class FollowUpRecordsActivity extends BaseActivity {

    private PhotoUtils mImageUtil = new PhotoUtils();//图片工具类
    /**
     * Set true by edits made on this screen. The title-bar back only offers to save when it is
     * true, but the hardware back key ignores it.
     */
    boolean isupdate=false;

    private String userId;
    private String recId;
    private String creatorUserId;

    //中医医嘱
    private TCMAdviceAdapter tcmAdviceAdapter;
    private ArrayList<MedicineAdvice> tcmAdvices = new ArrayList<>();
    private TextView tvTCMAdviceNone;

    //使用药品
    private UseMedicineAdapter useMedicineAdapter;
    private ArrayList<UseMedicineBean> usemedicine = new ArrayList<>();
    private TextView tvUseMedicineNone;

    //检查项目
    private InspectionProjectAdapter inspectionProjectAdapter;
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();

    //腹透、血液、尿液检验
    private PDInspectionAdapter pdInspectionAdapter;
    private BloodInspectionAdapter bloodInspectionAdapter;
    private UrineInspectionAdapter urineInspectionAdapter;

    /**
     * For each lab type, "All" holds every item and receives edited results. "5" holds only items
     * with a non-empty result plus a trailing "展开全部" row. The plain list is rebuilt as a copy of
     * "5".
     */
    private List<PDInspectionBean> pdInspection5 = new ArrayList<>();
    private List<PDInspectionBean> pdInspectionAll = new ArrayList<>();
    private List<PDInspectionBean> pdInspection = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspectionAll = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection5 = new ArrayList<>();
    private List<UrineInspectionBean> urineInspectionAll = new ArrayList<>();
    private List<UrineInspectionBean> urineInspection = new ArrayList<>();

    //数据相关
    private List<String> list = new ArrayList<>();

    @Override
    public int getBaseView() {
        return R.layout.actvity_follow_up_records;
    }

    //图片
    private GridAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A gallery pick goes straight to cropping. The cropped file is read back under
            // request code 100.
            if (requestCode == 1) {//选择图片
                if (mImageUtil != null) {
                    mImageUtil.startCrop(FollowUpRecordsActivity.this, false, true, data, "image_hd");
                }
            } else if (requestCode == 2) {//拍照
                // The camera returns no intent data, so cropping works from the camera file held
                // by mImageUtil instead.
                if (mImageUtil != null) {
                    mImageUtil.startCrop(FollowUpRecordsActivity.this, true, true, null, "image_hd");
                    mImageUtil.scanMediaFile(FollowUpRecordsActivity.this, mImageUtil.cameraFile.toString());
                }
            } else if (requestCode == 100) {//裁剪
                Bitmap bitmap = BitmapFactory.decodeFile(mImageUtil.cropFile.toString());
                ImageItem2 pathmodel = new ImageItem2();
                pathmodel.setImagePath(mImageUtil.cropFile.toString());
                pathmodel.setBitmap(bitmap);
                // SelectedPhotos.images is static and shared. It is emptied in onDestroy, and
                // onRestart refreshes the grid from it.
                SelectedPhotos.images.add(pathmodel);

            } else if (requestCode == 101) {//返回药品
                UseMedicineBean useMedicineBean = (UseMedicineBean) data.getSerializableExtra("useMedicineBean");
                // Duplicates are detected by medicineId. A bean with a null id in the list never
                // counts as a match.
                boolean isAdd = false;
                for (int i = 0; i < usemedicine.size(); i++) {
                    String medicineId = usemedicine.get(i).getMedicineId();
                    if (medicineId != null && medicineId.equals(useMedicineBean.getMedicineId())) {
                        isAdd = true;
                    }
                }
                if(isAdd==false){//不重复添加药
                    usemedicine.add(useMedicineBean);
                }else {
                    Toast.makeText(FollowUpRecordsActivity.this,"该药品已存在，请重新搜索！",Toast.LENGTH_SHORT).show();
                }
                // usemedicine is never null here. The adapter is only notified when the list is
                // non-empty.
                if (usemedicine == null || usemedicine.size() == 0) {
                    tvUseMedicineNone.setVisibility(View.VISIBLE);
                } else {
                    tvUseMedicineNone.setVisibility(View.GONE);
                    useMedicineAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 102) {//返回检查项目
                InspectionProjectBean examinationBean = (InspectionProjectBean) data.getSerializableExtra("examinationBean");
                boolean isAdd = false;
                for (int i = 0; i < inspectionProjectBeans.size(); i++) {
                    if (inspectionProjectBeans.get(i).getName().equals(examinationBean.getName())) {
                        isAdd = true;
                    }
                }
                // A duplicate inspection name is dropped silently, with no toast, unlike a
                // duplicate medicine.
                if (isAdd == false) {
                    inspectionProjectBeans.add(examinationBean);
                }
                inspectionProjectAdapter.notifyDataSetChanged();
            } else if (requestCode == 103) {//返回药品修改
                if (data != null) {
                    // Position -1 means no row index was returned, and nothing changes. A null
                    // bean at a valid position means the row was deleted.
                    int position = data.getIntExtra("position", -1);
                    UseMedicineBean useMedicineBean = (UseMedicineBean) data.getSerializableExtra("useMedicineBean");
                    if (position != -1) {
                        UseMedicineBean useMedicineBean1 = usemedicine.get(position);
                        if (useMedicineBean == null) {
                            usemedicine.remove(position);
                        } else {
                            // Fields are copied into the existing bean so the adapter keeps the
                            // same object instance at that position.
                            useMedicineBean1.setSpec(useMedicineBean.getSpec());
                            useMedicineBean1.setUsageCode(useMedicineBean.getUsageCode());
                            useMedicineBean1.setUsageName(useMedicineBean.getUsageName());
                            useMedicineBean1.setDirectionCode(useMedicineBean.getDirectionCode());
                            useMedicineBean1.setDirectionName(useMedicineBean.getDirectionName());
                            useMedicineBean1.setFrequencyCode(useMedicineBean.getFrequencyCode());
                            useMedicineBean1.setFrequencyName(useMedicineBean.getFrequencyName());
                            useMedicineBean1.setDosage(useMedicineBean.getDosage());
                            useMedicineBean1.setdName(useMedicineBean.getdName());
                            useMedicineBean1.setDosageUnitCode(useMedicineBean.getDosageUnitCode());
                            useMedicineBean1.setTotal(useMedicineBean.getTotal());
                            useMedicineBean1.setTotalUnitCode(useMedicineBean.getTotalUnitCode());
                            useMedicineBean1.setpName(useMedicineBean.getpName());
                            useMedicineBean1.setMedicineId(useMedicineBean.getMedicineId());
                            useMedicineBean1.setMedicineName(useMedicineBean.getMedicineName());
                        }
                        useMedicineAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 104) {//中医医嘱
                int position = data.getIntExtra("position", -1);
                MedicineAdvice medicineAdvice = (MedicineAdvice) data.getSerializableExtra("MedicineAdvice");
                // Position -1 means a new advice, which is appended. Otherwise a null advice
                // deletes the row, and a non-null one is copied over it field by field.
                if (position != -1) {
                    MedicineAdvice MedicineAdvice = tcmAdvices.get(position);
                    if (medicineAdvice==null){
                        tcmAdvices.remove(position);
                        if (tcmAdvices.size()==0){
                            tvTCMAdviceNone.setVisibility(View.VISIBLE);
                        }else {
                            tvTCMAdviceNone.setVisibility(View.GONE);
                        }
                    }else {
                        MedicineAdvice.setSyndromeOfTcm(medicineAdvice.getSyndromeOfTcm());
                        MedicineAdvice.setName(medicineAdvice.getName());
                        MedicineAdvice.setTotal(medicineAdvice.getTotal());
                        MedicineAdvice.setFrequencyCode(medicineAdvice.getFrequencyCode());
                        MedicineAdvice.setUsageCode(medicineAdvice.getUsageCode());
                        MedicineAdvice.setFrequencyName(medicineAdvice.getFrequencyName());
                        MedicineAdvice.setMethodName(medicineAdvice.getMethodName());
                        MedicineAdvice.setCreateTime(medicineAdvice.getCreateTime());
                        MedicineAdvice.setDose(medicineAdvice.getDose());
                    }
                    tcmAdviceAdapter.notifyDataSetChanged();
                } else {
                    tvTCMAdviceNone.setVisibility(View.GONE);
                    tcmAdvices.add(medicineAdvice);
                    tcmAdviceAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == 105) {//腹透、血液、尿液
                // Results come back matched by labTestItemId, and only the first match in the
                // "All" list is updated. The short list is then rebuilt from every item that has a
                // result. For example, 8 items with 3 results gives 4 rows: the 3 results plus the
                // "展开全部" row.
                ArrayList<LabTestItem.DataBean> list = (ArrayList<LabTestItem.DataBean>) data.getSerializableExtra("mLabTestItemList");
                String typeName = data.getStringExtra("typeName");//更新的数据类型(用于判断)
                // typeName is compared as a literal string. Any other value leaves all three lab
                // lists unchanged.
                if ("血液检验".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < bloodInspectionAll.size(); i1++) {
                            BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i1);
                            if (bloodInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                bloodInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    bloodInspection5.clear();
                    bloodInspection.clear();
                    for (int i = 0; i < bloodInspectionAll.size(); i++) {
                        BloodInspectionBean bloodInspectionBean = bloodInspectionAll.get(i);
                        if (!TextUtils.isEmpty(bloodInspectionBean.getTestResult())){
                            bloodInspection5.add(bloodInspectionBean);
                        }
                    }
                    // The expand row is always appended, even when no item has a result, so the
                    // list never ends up empty.
                    bloodInspection5.add(new BloodInspectionBean(true,"展开全部"));
                    bloodInspection.addAll(bloodInspection5);
                    bloodInspectionAdapter.notifyDataSetChanged();
                }else if ("尿液检验".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < urineInspectionAll.size(); i1++) {
                            UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i1);
                            if (urineInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                urineInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    urineInspection5.clear();
                    urineInspection.clear();
                    for (int i = 0; i < urineInspectionAll.size(); i++) {
                        UrineInspectionBean urineInspectionBean = urineInspectionAll.get(i);
                        if (!TextUtils.isEmpty(urineInspectionBean.getTestResult())){
                            urineInspection5.add(urineInspectionBean);
                        }
                    }
                    urineInspection5.add(new UrineInspectionBean(true,"展开全部"));
                    urineInspection.addAll(urineInspection5);
                    urineInspectionAdapter.notifyDataSetChanged();
                }else if ("腹透透出液".equals(typeName)){
                    for (int i = 0; i < list.size(); i++) {
                        LabTestItem.DataBean dataBean = list.get(i);
                        for (int i1 = 0; i1 < pdInspectionAll.size(); i1++) {
                            PDInspectionBean pdInspectionBean = pdInspectionAll.get(i1);
                            if (pdInspectionBean.getLabTestItemId().equals(dataBean.getLabTestItemId())){
                                pdInspectionBean.setTestResult(dataBean.getTestResult());
                                break;
                            }
                        }
                    }
                    pdInspection5.clear();
                    pdInspection.clear();
                    for (int i = 0; i < pdInspectionAll.size(); i++) {
                        PDInspectionBean pdInspectionBean = pdInspectionAll.get(i);
                        if (!TextUtils.isEmpty(pdInspectionBean.getTestResult())){
                            pdInspection5.add(pdInspectionBean);
                        }
                    }
                    pdInspection5.add(new PDInspectionBean(true,"展开全部"));
                    pdInspection.addAll(pdInspection5);
                    pdInspectionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static photo list outlives this screen. Clearing it and resetting count together
        // lets the next record start with no photos.
        if (SelectedPhotos.images.size() > 0) {
            SelectedPhotos.images.clear();
            SelectedPhotos.count = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断录入页面
            if (userId.equals(creatorUserId) || TextUtils.isEmpty(recId)) {
                QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        FollowUpRecordsActivity.this.finish();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        upImageToOssUrl();
                    }
                });
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("您是否需要保存随访记录？");
                qiutSelfDialog.show();
            } else {
                finish();
            }
        }
        // super.onKeyDown is never called. Back is handled only by the dialog or finish(), and
        // other keys are reported as not consumed.
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.update();
    }

    //判断相机权限
    public void photo() {
        // Runtime permission checks only apply above LOLLIPOP_MR1 (API 22). If permission is
        // missing, this call only requests it and does not open the camera. Request code 100 here
        // belongs to permission callbacks, not the crop result code 100.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(FollowUpRecordsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(FollowUpRecordsActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                mImageUtil.openCamera(FollowUpRecordsActivity.this);
            }
        } else {
            mImageUtil.openCamera(FollowUpRecordsActivity.this);
        }
    }

    @Override
    public void setBackTopOnlickListnter() {
        // The prompt needs both edit rights (creator or new record) and an actual change.
        // Otherwise the screen closes without asking.
        if ((userId.equals(creatorUserId) || TextUtils.isEmpty(recId)) && isupdate == true) {
            QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
            qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    FollowUpRecordsActivity.this.finish();
                }
            });
            qiutSelfDialog.setYesOnclickListener("保存", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    upImageToOssUrl();
                }
            });
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("您是否需要保存随访记录？");
            qiutSelfDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void setTopSaveonlick() {
        // The top save and the "保存" choice in both back dialogs all go through upImageToOssUrl.
        upImageToOssUrl();
    }

    /**
     * Options are separated by the full-width semicolon "；". Empty values show no dialog and leave
     * isupdate unchanged. Once the dialog opens, isupdate is set even if nothing is picked.
     */
    private void showSelectedDialog(PDInspectionBean pdInspectionBean, EditText etBox) {
        String selectionValues = pdInspectionBean.getSelectionValues();
        if (!TextUtils.isEmpty(selectionValues)) {
            String[] split = selectionValues.split("；");
            List<String> mDatas = Arrays.asList(split);
            SelectDataDialog dialog = new SelectDataDialog(this, mDatas, SelectDataDialog.Selection.SINGLE,
                    R.drawable.gou_selector, 15.0F, 10);
            dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                @Override
                public void sendSelectedmsg(String datas) {
                    etBox.setText(datas);
                }
            });
            dialog.show();
            dialog.setTvClearISShow(false);
            dialog.setTitle(pdInspectionBean.getName());
            isupdate = true;
        }
    }

    /**
     * Binds one TCM advice row with its template-save, edit and delete actions. Both edit and
     * delete act on the position captured at bind time.
     */
    public class TCMAdviceAdapter extends BaseQuickAdapter<MedicineAdvice, BaseViewHolder> {

        public TCMAdviceAdapter(int layoutResId, List<MedicineAdvice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicineAdvice item) {
            helper.setText(R.id.tv_TCM_advice_template_name, "中医证型：" + item.getSyndromeOfTcm());
            helper.setText(R.id.tv_TCM_advice_time, "创建日期：" + item.getCreateTime());
            helper.setText(R.id.prescription_TextView, item.getName());//处方名称
            List<TCMBean> tcmBeanList = item.getDose();
            // Each herb adds "name dose unit " with a trailing space. For example, name A, dose
            // 10, unit g gives "A 10g ". The unit is left out when it is null, and a null dose
            // list gives an empty string.
            String tcmDose = "";
            if (tcmBeanList != null) {
                for (int i = 0; i < tcmBeanList.size(); i++) {
                    TCMBean tcmBean = tcmBeanList.get(i);
                    if (tcmBean.getUnitName() != null) {
                        tcmDose = tcmDose + tcmBean.getName() + " " + tcmBean.getDoseage() + tcmBean.getUnitName() + " ";
                    } else {
                        tcmDose = tcmDose + tcmBean.getName() + " " + tcmBean.getDoseage() + " ";
                    }
                }
            }
            helper.setText(R.id.chinese_medicine_TextView, tcmDose);
            helper.setText(R.id.usage_TextView, "药方用法：" + item.getMethodName());
            // The total is appended only when it is non-null.
            if (item.getTotal() != null) {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName() + ",总量" + item.getTotal() + "剂");
            } else {
                helper.setText(R.id.description_TextView, "用法说明：" + item.getFrequencyName());
            }
            helper.getView(R.id.tv_TCM_advice_save_other_template).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isupdate=true;
                    SaveTCMTemplateNameDialog saveTCMTemplateNameDialog = new SaveTCMTemplateNameDialog(FollowUpRecordsActivity.this);
                    saveTCMTemplateNameDialog.setOnClickListenerEditText(new SaveTCMTemplateNameDialog.ListenerEditText() {
                        @Override
                        public void backEditText(String name) {
                            // A null or empty template name is ignored, so no template is added.
                            if (name!=null&&!name.equals("")){
                                addTcmTemplate(name, item);
                            }

                        }
                    });
                    saveTCMTemplateNameDialog.show();
                    saveTCMTemplateNameDialog.setEtTemplateName(item.getName());
                }
            });
            //中医医嘱--修改
            int adapterPosition = helper.getPosition();//获取点击的position
            helper.getView(R.id.tv_TCM_advice_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FollowUpRecordsActivity.this, NewMedicalAdviceActivity.class);
                    intent.putExtra("MedicineAdvice", item);
                    intent.putExtra("position", adapterPosition);
                    intent.putExtra("add", "update");
                    // The result comes back to onActivityResult under request code 104, where a
                    // null advice deletes the row and a non-null one updates it.
                    startActivityForResult(intent, 104);
                    isupdate = true;
                }
            });
            //中医医嘱--删除
            helper.getView(R.id.tv_TCM_advice_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The row is removed by the bound position, and the whole list is
                            // refreshed. The empty hint becomes visible when the last advice goes.
                            tcmAdvices.remove(adapterPosition);
                            if (tcmAdvices.size() == 0) {
                                tvTCMAdviceNone.setVisibility(View.VISIBLE);
                                tcmAdviceAdapter.notifyDataSetChanged();
                            } else {
                                tvTCMAdviceNone.setVisibility(View.GONE);
                                tcmAdviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                    // isupdate is set as soon as the dialog opens, even if the deletion is
                    // cancelled.
                    isupdate = true;
                }
            });
        }
    }

}
