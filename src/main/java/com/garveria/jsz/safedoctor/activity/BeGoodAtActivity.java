/*
 * Lets a doctor choose areas of expertise. The full catalogue loads first from the ExpertField
 * service, and only then do the doctor's current fields load from DoctorExpertField, because that
 * second callback needs mBeGoodAtAllDoctorData to work out which catalogue entries are still
 * unchosen. The chosen fields sit in the draggable mDragflowLayout, and the unchosen ones sit in
 * all_label_List, shown by the tag flow layout. Tapping a tag or deleting a drag item moves an
 * entry between those two lists. Leaving through the back key or the title back action posts the
 * chosen codes and returns the joined names to the caller.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.dragflowhelper.ClickToDeleteItemListener;
import com.garveria.jsz.safedoctor.dragflowhelper.DragAdapter;
import com.garveria.jsz.safedoctor.dragflowhelper.DragFlowLayout;
import com.garveria.jsz.safedoctor.entity.ExpertField;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BeGoodAtActivity extends BaseActivity {
    private static final String TAG = "BeGoodAtActivity";
    /**
     * Tag layout that shows all_label_List, the catalogue entries the doctor has not yet chosen.
     */
    private TagFlowLayout flowLayout;
    /**
     * Layout parameters shared by every tag view that tagAdapter creates; they are set up in
     * initView().
     */
    private LinearLayout.LayoutParams params;
    /**
     * Backing list of tagAdapter. It is filled from the catalogue minus the doctor's fields,
     * shrinks when a tag is tapped and grows when a drag item is deleted.
     */
    private List<ExpertField> all_label_List = new ArrayList<>();

    DragFlowLayout mDragflowLayout;
    private TextView tv_btn_edit;
    private TagAdapter<ExpertField> tagAdapter;
    /**
     * Full catalogue from the first request. It stays null when that request fails or returns
     * nothing, and the later steps treat that as "no catalogue".
     */
    private ExpertField[] mBeGoodAtAllDoctorData;
    /**
     * Set only after the doctor's own fields have been loaded into the drag layout. Until then a
     * save just closes the screen.
     */
    private boolean mDoctorFieldsLoaded;
    /**
     * Becomes true once a save request has been sent. It is never cleared, because both save
     * callbacks finish the activity.
     */
    private boolean mSaving;


    @Override
    protected void initData() {
        // Relies on flowLayout, mDragflowLayout and tv_btn_edit already being assigned by
        // initView(), since the adapters and listeners are attached to them.
        initAllLeblLayout();
    }

    //获得所有的擅长领域
    private void doGetDoctorExpertField(){
        // The token goes into the query string and the secret key is passed to the proxy call;
        // both come from stored preferences.
        String secretKey = StwPreferences.getInstance(BeGoodAtActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(BeGoodAtActivity.this).getString("tokenId", null);
        final String method = "getExpertFields";
        String serviceName = "ExpertField";//调用服务
        String requestUrl = "module=STW&action=" + serviceName + "&method=" + method + "&token=" + tokenId;
        JSONObject requestData = new JSONObject();
        ServiceServletProxy.getDefault().request(requestUrl, requestData, secretKey,
                new ServiceServletProxy.Callback<ExpertField[]>() {
                    @Override
                    public void success(ExpertField[] data) {
                        // With an empty catalogue only the doctor's own fields are fetched.
                        if (data == null || data.length==0) {
                            // Each branch, including the error path, goes on to load the doctor's
                            // fields, so the drag list is filled even without a catalogue.
                            doGetDoctorExpertFiel();
                            return;
                        }

                        // Stored before the second request starts, so the second request's
                        // callback can subtract the doctor's fields from it.
                        mBeGoodAtAllDoctorData = data;

                        doGetDoctorExpertFiel();

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        doGetDoctorExpertFiel();
                    }
                });
    }

    private void doGetDoctorExpertFiel() {
        String secretKey = StwPreferences.getInstance(BeGoodAtActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        final String method = "getDoctorExpertField";
        String serviceName = "DoctorExpertField";//调用服务
        String requestUrl = "module=STW&action=" + serviceName + "&method=" + method + "&token=" + tokenId;
        JSONObject requestData = new JSONObject();
        requestData.put("userId", userId);
        ServiceServletProxy.getDefault().request(requestUrl, requestData, secretKey,
                new ServiceServletProxy.Callback<ExpertField[]>() {
                    @Override
                    public void success(ExpertField[] data) {


                        // The edit button is shown only when the doctor already has at least one
                        // field. Null or empty data hides it.
                        if(data !=null){

                            if(data.length > 0){
                                tv_btn_edit.setVisibility(View.VISIBLE);
                            }else{
                                tv_btn_edit.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < data.length; i++) {
                               // Entries with an empty name are skipped and never reach the drag
                               // layout, so they are neither shown nor saved later.
                               if(!TextUtils.isEmpty(data[i].getExpertFieldName()))
                                  mDragflowLayout.getDragItemManager().addItem(data[i]);

                            }

                        }else{
                            tv_btn_edit.setVisibility(View.GONE);
                        }

                        // Builds the unchosen list. For example, if the catalogue codes are A, B
                        // and C and the doctor has B, then all_label_List gets A and C. With null
                        // doctor data, every catalogue entry is added.
                        if (mBeGoodAtAllDoctorData != null && mBeGoodAtAllDoctorData.length > 0) {
                            boolean isContains = false;
                            for (int i = 0; i < mBeGoodAtAllDoctorData.length; i++) {
                                // Reset to true for each catalogue entry; a code match in the
                                // inner loop clears it.
                                isContains = true;
                                if (data != null) {

                                    for (int j = 0; j < data.length; j++) {
                                           String code = data[j].getExpertFieldCode();

                                        // The doctor's code is the receiver, so a null code is
                                        // skipped and never matches.
                                        if (code != null && code.equals(mBeGoodAtAllDoctorData[i].getExpertFieldCode())) {
                                            isContains = false;
                                            break;
                                        }
                                    }
                                }

                                if (isContains){
                                    all_label_List.add(mBeGoodAtAllDoctorData[i]);
                                }

                            }

                        }

                        // Joins the doctor's field names with commas, e.g. X, Y, Z becomes
                        // "X,Y,Z". With null or empty data, an empty string is stored under
                        // "begoodat".
                        String stringBuffer = "";
                        for (int i = 0; data != null && i < data.length; i++) {
                            stringBuffer += data[i].getExpertFieldName();
                            if (i != (data.length - 1)&&data.length>0) {
                                stringBuffer += ",";
                            }
                        }

                        if (stringBuffer != null) {
                            StwPreferences.getInstance(BeGoodAtActivity.this).putString("begoodat", stringBuffer);
                        }

                        // Only after this point does a back press send a save. Before it, the drag
                        // list may not yet hold the doctor's real fields.
                        mDoctorFieldsLoaded = true;
                        // Refreshes the tag list so it shows the unchosen entries that were just
                        // added.
                        tagAdapter.notifyDataChanged();
                    }

                    @Override
                    public void error(SystemException ex) {
                        // On failure the loaded flag stays false, so leaving the screen closes it
                        // without posting anything.
                        Log.error(this, ex);
                    }
                });
    }

    private void doGetDoctorExpertFieldSave() {
        // Leaving before the doctor's fields have arrived closes the screen without a request, so
        // a half-filled drag list is never posted as the doctor's choice.
        if (!mDoctorFieldsLoaded) {
            finish();
            return;
        }
        // Stops repeated back presses from sending a second save while the first is still in
        // flight.
        if (mSaving) {
            return;
        }
        mSaving = true;
        String secretKey = StwPreferences.getInstance(BeGoodAtActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);


        final String method = "recordDoctorExpertField";
        String serviceName = "DoctorExpertField";//调用服务
        String requestUrl = "module=STW&action=" + serviceName + "&method=" + method + "&token=" + tokenId;
        JSONObject requestData = new JSONObject();
        String stringBuffer = "";
        String stringtyn = "";
        // The item manager returns a raw list, so each item is cast to ExpertField. Every item got
        // there from the fetch or from a tag tap.
        final List mDotData = mDragflowLayout.getDragItemManager().getItems();
        if (mDotData != null) {
            for (int i = 0; i < mDotData.size(); i++) {
                // Codes are joined with "," for the request, and names are joined with "、" for the
                // result sent back to the caller. For example, codes A and B with names X and Y
                // give "A,B" and "X、Y".
                stringBuffer += ((ExpertField) mDotData.get(i)).getExpertFieldCode();
                stringtyn += ((ExpertField) mDotData.get(i)).getExpertFieldName();
                if (i != (mDotData.size() - 1)&&mDotData.size()>0) {
                    stringBuffer += ",";
                    stringtyn += "、";
                }
            }
        }


        // An empty selection still sends expertFieldCodeList, with an empty string as its value.
        if(TextUtils.isEmpty(stringBuffer)){
            requestData.put("expertFieldCodeList","");
        }else{
            requestData.put("expertFieldCodeList",stringBuffer);
        }

        requestData.put("userId", userId);
        // Copied into a final local so the anonymous callback can read it.
        final String finalDoctorBegoodata = stringtyn;
        ServiceServletProxy.getDefault().request(requestUrl, requestData, secretKey,
                new ServiceServletProxy.Callback<ExpertField[]>() {
                    @Override
                    public void success(ExpertField[] data) {

                        BehaviorReporter.recordBehavior(BeGoodAtActivity.this, "07000209");
                        Intent intent = new Intent();
                        intent.putExtra("expertField", finalDoctorBegoodata);

                        // Only a successful save returns RESULT_OK with the names. The error path
                        // says the save failed and finishes without a result, so the caller sees
                        // RESULT_CANCELED.
                        setResult(RESULT_OK, intent);

                        finish();
                    }

                    @Override
                    public void error(SystemException ex) {
                        // On error the user sees a failure toast and the screen closes. There is
                        // no retry.
                        Toast.makeText(BeGoodAtActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        finish();
                        Log.error(this, ex);
                    }
                });
    }

    //初始化DragFlow方法
    private void initAllLeblLayout() {


        tagAdapter =
                new TagAdapter<ExpertField>(all_label_List) {
                    @Override
                    public View getView(FlowLayout parent, int position, ExpertField t) {
                        // Each tag is inflated fresh from flag2_adapter and given the shared
                        // margins in params.
                        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag2_adapter,
                                flowLayout, false);
                        tv.setText(t.getExpertFieldName());
                        tv.setLayoutParams(params);
                        return tv;
                    }
                };

        mDragflowLayout.setDragAdapter(new DragAdapter<ExpertField>() {
            @NonNull
            @Override
            public ExpertField getData(View view) {
                // Recovers the ExpertField that onBindData stored as the view's tag. The delete
                // listener gets this object back and returns it to all_label_List.
                return (ExpertField) view.getTag();
            }

            @Override
            public void onBindData(View view, int position, ExpertField data) {
                view.setTag(data);

                TextView textView = (TextView) view.findViewById(R.id.tv_text);
                textView.setText(data.getExpertFieldName());
                // If the passed position is 1, the item gets the normal background, blue text and
                // a hidden close icon. Any other position gets the delete background, white text
                // and a visible close icon.
                textView.setBackgroundResource(position == 1 ? R.drawable.label_normal : R.drawable.label_del);
                textView.setTextColor(position == 1 ?
                        getResources().getColor(R.color.text_color_4DA1FF) : Color.parseColor("#ffffff"));
                view.findViewById(R.id.iv_close).setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_drag_flow;
            }
        });

        mDragflowLayout.prepareItemsByCount(10);

        flowLayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataChanged();

        //添加tag点击时间
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The item is read before it is removed. Reversing these two lines would move the
                // wrong entry, or throw on the last one.
                mDragflowLayout.getDragItemManager().addItem(all_label_List.get(position));
                all_label_List.remove(position);
                // A tap always leaves at least one selected item, so the edit button is shown.
                tv_btn_edit.setVisibility(View.VISIBLE);
                tagAdapter.notifyDataChanged();
                // Returns false, so the tapped item is not consumed as selected by the tag layout.
                // It has already been moved to the drag list.
                return false;
            }
        });

        //添加删除事件
        mDragflowLayout.setOnItemClickListener(new ClickToDeleteItemListener(R.id.iv_close) {
            @Override
            protected void onDeleteSuccess(DragFlowLayout layout, View view, Object object) {
                // The deleted item goes back into the available tags, making it selectable again.
                all_label_List.add((ExpertField) object);

                // Hides the edit button once every catalogue entry is back in the tag list. For
                // example, with a five-entry catalogue, the edit button hides when the fifth entry
                // returns.
                if(mBeGoodAtAllDoctorData != null && all_label_List.size() == mBeGoodAtAllDoctorData.length){
                      tv_btn_edit.setVisibility(View.GONE);
                }

                tagAdapter.notifyDataChanged();
            }
        });

        //监听事件，监听选择状态
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });

    }

    @Override
    public void initView(View view) {
        // This request starts before the views are looked up. Its callbacks use tv_btn_edit,
        // mDragflowLayout and tagAdapter, so those must be assigned by the time a response
        // arrives.
        doGetDoctorExpertField();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Saves on the back key press and consumes it. The activity finishes in the save callback,
        // not here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doGetDoctorExpertFieldSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 与返回键处理逻辑相同
     */
    @Override
    public void setBackTopOnlickListnter() {
        // The title back action takes the same path as the back key, so both routes save and then
        // close.
        doGetDoctorExpertFieldSave();
    }

    private void initView() {
        flowLayout = (TagFlowLayout) findViewById(R.id.begoodat_flowlayout);//所有可选的擅长标签列表
        tv_btn_edit = (TextView) findViewById(R.id.tv_btn_edit);//编辑删除
        mDragflowLayout = (DragFlowLayout) findViewById(R.id.drag_flowLayout);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels: 16 on the left and top, none on the right and bottom.
        params.setMargins(16, 16, 0, 0);
        //父容器也要设置点击事件
        flowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tv_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state tracks drag mode. Selected means dragging is on and
                // the label offers to finish it. Otherwise the label offers to start editing.
                if (tv_btn_edit.isSelected()) {
                    tv_btn_edit.setSelected(false);
                    mDragflowLayout.finishDrag();

                    tv_btn_edit.setText("编辑");
                } else {
                    tv_btn_edit.setSelected(true);
                    tv_btn_edit.setText("完成");
                    mDragflowLayout.beginDrag();
                }
            }
        });

        mDragflowLayout.setItemLongPress(new DragFlowLayout.ItemLongPressListener() {
            @Override
            public void ItemonLongPress() {
                // A long press marks the button as selected, so the next tap takes the finish-drag
                // branch.
                tv_btn_edit.setSelected(true);
                tv_btn_edit.setText("完成");
            }
        });


    }

    @Override
    public int getBaseView() {
        return R.layout.activity_be_good_at;
    }

    @Override
    public String getTitleName() {
        return "擅长领域";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
