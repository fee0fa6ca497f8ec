package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import imagepicker.ActivityRegistry;
import imagepicker.ImageSelection;
import imagepicker.PhotoResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AddFollowUpTypeBean;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.AddFollowUpDialog;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.garveria.jsz.safedoctor.view.MyGridView;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import java.util.ArrayList;
import java.util.List;

public class FollowUpRecordsActivity extends BaseActivity {

    private RecyclerView recyclerSymptom;
    private RecyclerView recyclerInspectionProject;
    private RecyclerView recyclerBloodInspection;

    private InspectionProjectAdapter inspectionProjectAdapter;
    private BloodInspectionAdapter bloodInspectionAdapter;
    private DiseaseDscriptionAdapter diseaseDscriptionAdapter;


    //图片九宫格
    private MyGridView addiamge_mv;
    private GridAdapter adapter;
    private HeadIconDialog mHeadIconDialog;
    private String recId;
    private RecyclerView addFollowuptypeRv;
    private AddFollowUpTypeAdapter mAddFollowUpTypeAdapter;
    private TextView tvAddFllow;
    private String userId;
    boolean isupdate = false;
    /**
     * This is the adapter's backing list. Every change to it must be followed by
     * notifyDataSetChanged, as done in the delete and add handlers.
     */
    List<AddFollowUpTypeBean> mAddFollowUpTypeList = new ArrayList<>();
    List<InspectionProjectBean> inspectionProjectBeans = new ArrayList<>();
    private String team;
    private String service;


    /**
     * 添加随访项目的适配器
     */
    public class AddFollowUpTypeAdapter extends BaseQuickAdapter<AddFollowUpTypeBean, BaseViewHolder> {

        public AddFollowUpTypeAdapter(int layoutResId, @Nullable List<AddFollowUpTypeBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(final BaseViewHolder helper, AddFollowUpTypeBean item) {
            helper.setText(R.id.tv_heart_map, item.getItemName());
            helper.addOnClickListener(R.id.iv);
            // Null or empty content shows as a blank field. The text is still set in that case so
            // a recycled row never keeps text from another item.
            if (TextUtils.isEmpty(item.getItemContent())) {
                helper.setText(R.id.et_heart_map, "");
            } else {
                helper.setText(R.id.et_heart_map, item.getItemContent());
            }
        }
    }


    /**
     * 症状和病情描述适配器
     */
    public class DiseaseDscriptionAdapter extends BaseQuickAdapter<DiseaseDscriptionBean,BaseViewHolder>{

        public DiseaseDscriptionAdapter(int layoutResId, @Nullable List<DiseaseDscriptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseDscriptionBean item) {
            // This matches the click handler: only "1" shows as selected, and every other value
            // shows as unselected.
            if ("1".equals(item.getIsSelected())){
                helper.getView(R.id.iv_is_select).setSelected(true);
                helper.getView(R.id.tv_type_name).setSelected(true);
            }else{
                helper.getView(R.id.iv_is_select).setSelected(false);
                helper.getView(R.id.tv_type_name).setSelected(false);
            }
            helper.setText(R.id.tv_type_name,item.getText());
        }
    }


    /**
     * 添加随访项目
     */
    private void initAddFollowUpTypeAdapter() {
        mAddFollowUpTypeAdapter = new AddFollowUpTypeAdapter(R.layout.item_addfollowtype, mAddFollowUpTypeList);
        addFollowuptypeRv.setAdapter(mAddFollowUpTypeAdapter);
        mAddFollowUpTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(FollowUpRecordsActivity.this);
                qiutSelfDialog.setMessage("确定删除此项目");
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        qiutSelfDialog.dismiss();
                        // The position is the one captured when the dialog opened. Nothing else
                        // changes the list while the dialog is showing, so it still points at the
                        // tapped row.
                        mAddFollowUpTypeList.remove(position);
                        mAddFollowUpTypeAdapter.notifyDataSetChanged();
                    }
                });
                qiutSelfDialog.show();

            }
        });

        tvAddFllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFollowUpDialog addFollowUpDialog = new AddFollowUpDialog(FollowUpRecordsActivity.this);
                addFollowUpDialog.setListener(new AddFollowUpDialog.PriceListener() {
                    @Override
                    public void PriceListener(String price) {
                        // The typed text lives only in the row EditTexts. Rebuilding the list from
                        // the attached row views keeps what was typed before notifyDataSetChanged
                        // rebinds every row from the beans. Each rebuilt bean gets the current
                        // recId and userId.
                        mAddFollowUpTypeList.clear();
                        for (int i = 0; i < addFollowuptypeRv.getChildCount(); i++) {
                            View view = addFollowuptypeRv.getChildAt(i);
                            TextView tvName = (TextView) view.findViewById(R.id.tv_heart_map);
                            EditText etContent = (EditText) view.findViewById(R.id.et_heart_map);
                            String tstName = tvName.getText().toString();
                            AddFollowUpTypeBean addFollowUpTypeBean = new AddFollowUpTypeBean();
                            addFollowUpTypeBean.setItemName(tstName);
                            addFollowUpTypeBean.setItemContent(etContent.getText().toString());
                            addFollowUpTypeBean.setRecId(recId);
                            addFollowUpTypeBean.setCreatedBy(userId);
                            mAddFollowUpTypeList.add(addFollowUpTypeBean);
                        }
                        AddFollowUpTypeBean addFollowUpTypeBean = new AddFollowUpTypeBean();
                        addFollowUpTypeBean.setItemName(price);
                        // This is a single space, not an empty string. TextUtils.isEmpty(" ") is
                        // false, so convert writes the space into the new row's EditText instead
                        // of clearing it.
                        addFollowUpTypeBean.setItemContent(" ");
                        addFollowUpTypeBean.setRecId(recId);
                        addFollowUpTypeBean.setCreatedBy(userId);
                        mAddFollowUpTypeList.add(addFollowUpTypeBean);
                        mAddFollowUpTypeAdapter.notifyDataSetChanged();
                    }
                });
                addFollowUpDialog.show();
            }
        });

    }


    private List<BloodInspectionBean> bloodInspection5 = new ArrayList<>();
    private List<BloodInspectionBean> bloodInspection = new ArrayList<>();

    private List<DiseaseDscriptionBean> diseaseDscr = new ArrayList<>();

    private List<String> typeList = new ArrayList<>();//类型的数据源
    private List<String> dialysisList = new ArrayList<>();//类型（是/否）数据源

    /**
     * 初始化数据源
     */
    private void initList() {
        // The lists are cleared first so that a repeat call does not append "是"/"否" a second time.
        typeList.clear();
        dialysisList.clear();
        dialysisList.add("是");
        dialysisList.add("否");
        // getStringExtra returns null when the launching intent omits the extra, so team and
        // service may be null.
        team=getIntent().getStringExtra("team");
        service=getIntent().getStringExtra("service");
    }


    /**
     * 初始化血液检查列表
     */
    private void initBloodInspection() {
        // Items are appended, not replaced, so calling this twice would list every item from
        // bloodInspection5 twice.
        bloodInspection.addAll(bloodInspection5);

        bloodInspectionAdapter = new BloodInspectionAdapter(R.layout.item_blood_inspection, bloodInspection);
        recyclerBloodInspection.setAdapter(bloodInspectionAdapter);
    }

    private void initDiseaseDscription() {
        diseaseDscriptionAdapter = new DiseaseDscriptionAdapter(R.layout.item_disease_dscription,diseaseDscr);
        recyclerSymptom.setAdapter(diseaseDscriptionAdapter);

        diseaseDscriptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any toggle marks the record as changed, even one that is later toggled back.
                isupdate=true;
                DiseaseDscriptionBean diseaseDscriptionBean = diseaseDscr.get(position);
                // Only "1" counts as selected. Any other value, including null, becomes "1", so
                // the first tap on an unset item selects it.
                if ("1".equals(diseaseDscriptionBean.getIsSelected())){
                    diseaseDscriptionBean.setIsSelected("0");
                }else{
                    diseaseDscriptionBean.setIsSelected("1");
                }
                diseaseDscriptionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化检查项目列表
     */
    private void initInspectionProject() {
        inspectionProjectAdapter = new InspectionProjectAdapter(R.layout.item_inspection_project, inspectionProjectBeans);
        recyclerInspectionProject.setAdapter(inspectionProjectAdapter);
    }

    /**
     * These are requested together in one permission request from the album option.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /*加号的点击*/
    private void initGridView() {
        PhotoResources.init(this);
        ActivityRegistry.activities.add(this);
        mHeadIconDialog = new HeadIconDialog(this, R.layout.dialog_headicon,
                new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        // A ColorDrawable of 0 is fully transparent, which hides the default pressed highlight on
        // grid cells.
        addiamge_mv.setSelector(new ColorDrawable(0));
        adapter = new GridAdapter(this);
        adapter.update();
        addiamge_mv.setAdapter(adapter);
        addiamge_mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Any tap in the grid counts as an edit, including opening the picker or viewing
                // an image.
                isupdate=true;
                // 最后一格是添加图片
                if (position == ImageSelection.selectedImages.size()) {
                    mHeadIconDialog.show();
                    LinearLayout takePhoto = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout album = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancle = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);
                    takePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                            photo();
                        }
                    });
                    album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runtime permissions apply from API 23 up. Only READ_EXTERNAL_STORAGE
                            // is checked, but both storage permissions are requested under code
                            // 1000. When permission is missing, this tap only makes the request:
                            // the album is not opened and the dialog stays showing.
                            if (Build.VERSION.SDK_INT > 22) {
                                // 先判断是否有权限。
                                if (ContextCompat.checkSelfPermission(FollowUpRecordsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FollowUpRecordsActivity.this, PERMISSIONS_STORAGE, 1000);
                                } else {
                                    Intent intent = new Intent(FollowUpRecordsActivity.this, AlbumActivity.class);
                                    FollowUpRecordsActivity.this.startActivity(intent);
                                    mHeadIconDialog.dismiss();
                                }
                            } else {
                                Intent intent = new Intent(FollowUpRecordsActivity.this, AlbumActivity.class);
                                FollowUpRecordsActivity.this.startActivity(intent);
                                mHeadIconDialog.dismiss();
                            }
                        }
                    });
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(FollowUpRecordsActivity.this,
                            GalleryActivity.class);
                    // The grid position doubles as the index of the tapped image in
                    // ImageSelection.selectedImages, because the add cell always comes last.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

    }

}
