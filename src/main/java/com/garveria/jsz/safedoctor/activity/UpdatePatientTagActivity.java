/*
 * Lets a doctor create, edit or delete a patient tag (group) and choose which patients belong to
 * it. The "tagName" intent extra picks the mode. When it is present, the current members are
 * fetched from the server. When it is absent, the members come from the "taggedPatientList" extra.
 * Every path fills the shared mTaggedPatientList and then appends an add-button placeholder, which
 * MemberAdapter draws, the picker updates and the save code turns into a comma-joined id list. Add
 * and update send that list, set "TagChanged" in preferences and finish on success. Back asks
 * whether to save only when isUpdateContext is set.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AllTagAndPatientCount;
import com.garveria.jsz.safedoctor.entity.TaggedPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.DeleteTagDialog;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.MyGridView;
import com.garveria.jsz.safedoctor.view.RoundImageView;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen flow: initData builds views, init wires listeners and loads members, and saving or
 * deleting ends in finish() once the server returns a non-empty result.
 */
public class UpdatePatientTagActivity extends BaseActivity {

    private static final String TAG = "UpdatePatientTagActivity";
    /**
     * Holds the grid members. After every load or picker return it ends with one placeholder whose
     * status is -2. MemberAdapter, both save paths and the picker extra all read this same list,
     * so that placeholder must stay last.
     */
    private ArrayList<TaggedPatient> mTaggedPatientList = new ArrayList<>();
    /**
     * Each successful add, update or delete appends the server's returned array here.
     */
    private List<AllTagAndPatientCount> mAllTagAndPatientCountList = new ArrayList<>();
    private MyGridView myGridView;
    private TextView mTvSaveGroup;
    private TextView deleteTagBtn;
    private EditText tagNameTextView;
    private String tagName;
    private MemberAdapter mMemberAdapter;
    private MyDialog mEditSaveDialog;
    private DeleteTagDialog mDeleteTagDialog;
    /**
     * Controls whether leaving through the back button shows the save prompt. It is set in create
     * mode, when a member is removed, after the picker returns, and when the name field differs
     * from the original tag name.
     */
    private boolean isUpdateContext = false;

    @Override
    public int getBaseView() {
        return R.layout.activity_update_patient_tag;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public String getTitleName() {
        return "分组";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    /**
     * Left empty; the views are looked up in the private no-argument initView that initData calls.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Builds both dialogs with the ids of their two buttons, which the click handlers later look
     * up, then caches the views that init and the save paths use.
     */
    private void initView() {
        mEditSaveDialog = new MyDialog(this, R.layout.editsavedialog,
                new int[]{R.id.notSaveBtn, R.id.saveBtn});
        mDeleteTagDialog = new DeleteTagDialog(this, R.layout.delete_tag_dialog,
                new int[]{R.id.cancleBtn, R.id.sureBtn});
        myGridView = (MyGridView) findViewById(R.id.memberGridView);
        mTvSaveGroup = (TextView) findViewById(R.id.tv_save);
        tagNameTextView = (EditText) findViewById(R.id.tagNameTextView);
        // Moves the cursor to the end of any existing text. init repeats this after setText
        // because the new text changes the length.
        tagNameTextView.setSelection(tagNameTextView.getText().toString().length());
        deleteTagBtn = (TextView) findViewById(R.id.deleteTagBtn);
    }


    @Override
    protected void initData() {
        initView();
        init();
    }


    private void init() {
        tagNameTextView.setHint("未设置分组名字");
        // A null extra means create mode; any non-null name, even an empty one, means edit mode.
        tagName = getIntent().getStringExtra("tagName");
        if (tagName != null) {
            deleteTagBtn.setVisibility(View.VISIBLE);
            tagNameTextView.setText(tagName);
            tagNameTextView.setSelection(tagNameTextView.getText().toString().length());
            // With no network the fetch is skipped, so mMemberAdapter stays null and the grid
            // shows nothing in edit mode.
            if (NetworkUtils.isNetworkAvailable(this)) {
                doGetTaggedPatient(tagName);
            }
        } else {
            deleteTagBtn.setVisibility(View.GONE);
            // Create mode starts marked as changed, so back always offers to save the new tag.
            isUpdateContext = true;
            // If the extra is missing, addAll(null) throws a NullPointerException that is caught
            // here, and the list holds only the placeholder added next.
            try {
                mTaggedPatientList.addAll((List<TaggedPatient>) getIntent().getSerializableExtra("taggedPatientList"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The placeholder renders as the add-patient icon; the save loops stop one short of
            // the end so its empty id is never sent.
            mTaggedPatientList.add(new TaggedPatient("", "", -2));
            mMemberAdapter = new MemberAdapter(this);
            myGridView.setAdapter(mMemberAdapter);
        }
        //删除分组监听
        deleteTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Keeps the delete button highlighted while the confirm dialog is open; both
                // dialog buttons clear it again.
                deleteTagBtn.setSelected(true);

                mDeleteTagDialog.show();
                // The buttons are found after show() and get fresh listeners on every click of the
                // delete button.
                Button mCancleBtn = (Button) mDeleteTagDialog.findViewById(R.id.cancleBtn);
                Button mSureBtn = (Button) mDeleteTagDialog.findViewById(R.id.sureBtn);
                mCancleBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDeleteTagDialog.dismiss();
                        deleteTagBtn.setSelected(false);
                    }
                });
                mSureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteTagDialog.dismiss();
                        deleteTagBtn.setSelected(false);
                        // The name to delete is read from preferences under "tagName" (default
                        // ""), not from the tagName field or the edited text.
                        doDeletePatientTag(StwPreferences.getInstance(UpdatePatientTagActivity.this).getString("tagName", ""));
                    }
                });
            }
        });
        // Only when the list has more than two entries (at least two patients plus the
        // placeholder), every entry with status 1, 2 or 3 becomes -1, -2 or -3; other statuses
        // stay as they are. For example [A(1), B(-1), placeholder(2)] becomes [A(-1), B(-1),
        // placeholder(-2)], and the redraw then shows the add icon again because its status is no
        // longer positive.
        myGridView.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                if (mTaggedPatientList.size() > 2) {
                    for (TaggedPatient mTaggedPatient : mTaggedPatientList) {
                        if (mTaggedPatient.getStatus() == 2) {
                            mTaggedPatient.setStatus(-2);
                        } else {
                            if (mTaggedPatient.getStatus() == 3) {
                                mTaggedPatient.setStatus(-3);
                            } else {
                                if (mTaggedPatient.getStatus() == 1) {
                                    mTaggedPatient.setStatus(-1);
                                }
                            }
                        }
                    }
                    // The adapter can still be null in edit mode before the member fetch succeeds.
                    if (mMemberAdapter != null) {
                        mMemberAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        //保存修改分组
        mTvSaveGroup.setOnClickListener(view -> {
            String tagName_origin = tagName;
            String tagNameStr = tagNameTextView.getText().toString().trim();
            StringBuffer buffer = new StringBuffer();
            // Joins every id except the last entry. For [A, B, placeholder] this gives "A,B,", and
            // the next step trims the final comma to "A,B". For a list holding only the
            // placeholder the buffer stays empty.
            for (int i = 0; i < mTaggedPatientList.size() - 1; i++) {
                buffer.append(mTaggedPatientList.get(i).getPatientId()).append(",");
            }
            String patientId;
            if (buffer.length() > 0) {
                patientId = buffer.substring(0, buffer.length() - 1);
            } else {
                patientId = "";
            }

            // A blank name (after trim) stops with a toast and sends no request. A non-null
            // original name sends an update that carries the old name; otherwise a new tag is
            // added.
            if (!tagNameStr.equals("")) {
                if (tagName != null) {
                    doUpdatePatient(tagName_origin, tagNameStr, patientId);
                } else {
                    doAddPatientTag(tagNameStr, patientId);
                }
            } else {
                Toast.makeText(this, "分组名不能为空！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //add
    private void doAddPatientTag(String tagNameStr, String patientIdListStr) {

        String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this)
                .getString("tokenId", null);
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("tagName", tagNameStr);   //标签名
        // An empty id string is sent as a JSON null rather than "", so a tag can be created with
        // no members.
        if (TextUtils.isEmpty(patientIdListStr)) {
            params.put("patientIdList", null);
        } else {
            params.put("patientIdList", patientIdListStr);   //病人id列表
        }
        String url = "module=STW&action=PatientTag&method=addPatientTag&token="
                + tokenId;
        ServiceServletProxy.getDefault().request(
                url,
                params,
                secretKey,
                new ServiceServletProxy.Callback<AllTagAndPatientCount[]>() {

                    @Override
                    public void error(SystemException e) {
                        // Logs the error, then shows the text after the last ':' in the
                        // exception's string. For example "a:b:Name exists" shows "Name exists".
                        // Any failure while building the dialog is caught and printed.
                        Log.error(this, e);
                        try {
                            if (e.toString() != null) {
                                String[] splitStr = e.toString().split(":");
                                new WarnningDialog(UpdatePatientTagActivity.this, splitStr[splitStr.length - 1])
                                        .show();

                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }


                    @Override
                    public void success(AllTagAndPatientCount[] result) {
                        // An empty or null result returns silently: the activity stays open and
                        // "TagChanged" is not set.
                        if (result == null || result.length == 0) {

                            return;
                        }
                        for (int i = 0; i < result.length; i++) {
                            mAllTagAndPatientCountList.add(result[i]);
                        }
                        // The flag is stored before finish(); only add and update success set it,
                        // delete does not.
                        StwPreferences.getInstance(UpdatePatientTagActivity.this).putBoolean("TagChanged", true);

                        finish();
                    }
                });
    }

    //update
    private void doUpdatePatient(String tagNam_origin, String tagNameStr, String patientIdListStr) {

        String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this)
                .getString("tokenId", null);
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("originalTagName", tagNam_origin);
        params.put("newTagName", tagNameStr);  //新标签名
        params.put("patientIdList", patientIdListStr);   //病人id列表
        String url = "module=STW&action=PatientTag&method=updatePatientTag&token="
                + tokenId;
        ServiceServletProxy.getDefault().request(
                url,
                params,
                secretKey,
                new ServiceServletProxy.Callback<AllTagAndPatientCount[]>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        try {
                            if (e.toString() != null) {
                                String[] splitStr = e.toString().split(":");
                                new WarnningDialog(UpdatePatientTagActivity.this, splitStr[splitStr.length - 1])
                                        .show();
                            }
                        } catch (Exception e2) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void success(AllTagAndPatientCount[] result) {
                        // An empty result counts as failure: a toast is shown and the screen stays
                        // open so the user can retry.
                        if (result == null || result.length == 0) {
                            Toast.makeText(UpdatePatientTagActivity.this, "编辑分组失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < result.length; i++) {
                            mAllTagAndPatientCountList.add(result[i]);

                        }
                        StwPreferences.getInstance(UpdatePatientTagActivity.this).putBoolean("TagChanged", true);
                        finish();
                    }
                });
    }

    //delete
    private void doDeletePatientTag(String tagNameStr) {
        String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this)
                .getString("tokenId", null);
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("tagName", tagNameStr);
        String url = "module=STW&action=PatientTag&method=deletePatientTag&token="
                + tokenId;
        ServiceServletProxy.getDefault().request(
                url,
                params,
                secretKey,
                new ServiceServletProxy.Callback<AllTagAndPatientCount[]>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(AllTagAndPatientCount[] result) {
                        if (result == null || result.length == 0) {
                            Toast.makeText(UpdatePatientTagActivity.this, "删除分组失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (int i = 0; i < result.length; i++) {
                            mAllTagAndPatientCountList.add(result[i]);
                        }
                        Toast.makeText(UpdatePatientTagActivity.this, "删除分组成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    //获取已选择分组
    private void doGetTaggedPatient(String tagName) {
        String secretKey = StwPreferences.getInstance(this)
                .getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this)
                .getString("tokenId", null);
        String userId = StwPreferences.getInstance(this)
                .getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("tagName", tagName);
        String url = "module=STW&action=PatientTag&method=getTaggedPatient&token=" + tokenId;
        ServiceServletProxy.getDefault()
                .request(url, params, secretKey,
                        new ServiceServletProxy.Callback<JSONArray>() {

                            @Override
                            public void error(SystemException e) {
                                try {
                                    // Shows the third ':'-separated part only when the text does
                                    // not contain "Exception". Text with fewer than three parts
                                    // throws ArrayIndexOutOfBoundsException, which is caught.
                                    if (e.toString() != null && !e.toString().contains("Exception")) {
                                        Toast.makeText(UpdatePatientTagActivity.this, e.toString().split(":")[2], Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e2) {
                                    e.printStackTrace();
                                }
                                Log.error(this, e);
                            }

                            @Override
                            public void success(JSONArray result) {
                                // No members: the grid shows only the add icon.
                                if (result == null || result.size() == 0) {
                                    mTaggedPatientList.add(new TaggedPatient("", "", -2));
                                    if (mTaggedPatientList != null) {
                                        mMemberAdapter = new MemberAdapter(UpdatePatientTagActivity.this);
                                        myGridView.setAdapter(mMemberAdapter);
                                    }
                                    return;
                                }
                                try {
                                    // The server can report "no data" as an array whose first
                                    // object has a "message" of "暂无数据". If that element has no
                                    // such field or is not an object, the exception is printed and
                                    // the code falls through to normal parsing.
                                    String message = result.getJSONObject(0).getString("message");
                                    if ("暂无数据".equals(message)) {
                                        mTaggedPatientList.add(new TaggedPatient("", "", -2));
                                        if (mTaggedPatientList != null) {
                                            mMemberAdapter = new MemberAdapter(UpdatePatientTagActivity.this);
                                            myGridView.setAdapter(mMemberAdapter);
                                        }
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // fastjson maps each array element to a TaggedPatient. Each one is
                                // then rebuilt with only id, name and portrait, plus status -1, so
                                // any other fields from the server are dropped.
                                List<TaggedPatient> mPatient = JSON.parseArray(result.toJSONString(), TaggedPatient.class);

                                for (int i = 0; i < mPatient.size(); i++) {
                                    TaggedPatient patient = mPatient.get(i);
                                    String pationId = patient.getPatientId();
                                    String name = patient.getName();
                                    String portait = patient.getPortraitUri();
                                    TaggedPatient mTaggedPatient = new TaggedPatient(pationId, name, portait, -1);
                                    mTaggedPatientList.add(mTaggedPatient);
                                }
                                // Sorting uses TaggedPatient's natural ordering and happens before
                                // the placeholder is appended, so the placeholder stays last.
                                Collections.sort(mTaggedPatientList);
                                mTaggedPatientList.add(new TaggedPatient("", "", -2));
                                if (mTaggedPatientList != null) {
                                    mMemberAdapter = new MemberAdapter(UpdatePatientTagActivity.this);
                                    myGridView.setAdapter(mMemberAdapter);
                                }
                            }
                        });
    }

    /**
     * Reads the outer mTaggedPatientList directly rather than a copy, so changes made by the
     * activity appear after notifyDataSetChanged.
     */
    private class MemberAdapter extends BaseAdapter {

        Context mContext;

        public MemberAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mTaggedPatientList.size();
        }


        @Override
        public Object getItem(int i) {
            return mTaggedPatientList.get(i);
        }


        @Override
        public long getItemId(int i) {
            // The row id is the list position.
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final ViewHolder mHolder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_mypatientportrait_member, null);
                mHolder = new ViewHolder(view);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            final TaggedPatient patient = mTaggedPatientList.get(position);
            // Size 1 means the list holds only the placeholder, so the add icon is always shown,
            // whatever its status.
            if (mTaggedPatientList.size() == 1) {//最后一个设置为添加病人的图标
                mHolder.ll_user.setVisibility(View.GONE);
                mHolder.add_reduce_ImageView.setVisibility(View.VISIBLE);
                mHolder.add_reduce_ImageView.setImageResource(R.drawable.icon_huanzhe_biaoqian_tianjia);
                mHolder.add_reduce_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UpdatePatientTagActivity.this, NewContactActivity.class);
                        // Sends the current list, placeholder included, under "taggedPatient".
                        // Request code 104 is handled in onActivityResult.
                        intent.putExtra("updateTag", -1);//普通添加
                        intent.putExtra("taggedPatient", mTaggedPatientList);
                        startActivityForResult(intent, 104);
                    }
                });
            } else if (position >= mTaggedPatientList.size() - 1) {
                mHolder.ll_user.setVisibility(View.GONE);
                mHolder.add_reduce_ImageView.setVisibility(View.VISIBLE);
                if (position == mTaggedPatientList.size() - 1) {//最后一个设置为添加病人的图标
                    if (patient.getStatus() > 0) {
                        mHolder.add_reduce_ImageView.setVisibility(View.GONE);
                    } else {
                        mHolder.add_reduce_ImageView.setImageResource(R.drawable.icon_huanzhe_biaoqian_tianjia);
                    }
                    mHolder.add_reduce_ImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(UpdatePatientTagActivity.this, NewContactActivity.class);
                            intent.putExtra("updateTag", -1);//普通添加
                            intent.putExtra("taggedPatient", mTaggedPatientList);
                            startActivityForResult(intent, 104);
                        }
                    });
                }
            } else {
                mHolder.ll_user.setVisibility(View.VISIBLE);
                mHolder.add_reduce_ImageView.setVisibility(View.GONE);
                // Loads the portrait thumbnail, with the default avatar used as the fallback
                // drawable.
                String poratarit = patient.getPortraitUri();
                ImageLoader2.loadThumbnail(UpdatePatientTagActivity.this, poratarit, R.drawable.icon_wo_touxiang,
                        mHolder.mypatientportrait_member_ImageView);
                mHolder.checkedPatientNameTextView.setText(patient.getName());

                // Removes the position captured when the row was bound; notifyDataSetChanged
                // rebinds every row so these captured positions stay current. When two or fewer
                // entries remain, for example [A, placeholder] after removing B, any status 2 is
                // reset to -2 so the add icon shows again.
                mHolder.icon_tag_delete_ImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTaggedPatientList.remove(position);
                        isUpdateContext = true;
                        if (mTaggedPatientList.size() <= 2) {
                            for (TaggedPatient mTaggedPatient : mTaggedPatientList) {
                                if (mTaggedPatient.getStatus() == 2) {
                                    mTaggedPatient.setStatus(-2);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return view;
        }

        /**
         * Caches the row's child views on the recycled view through setTag/getTag, so findViewById
         * runs once per inflated row.
         */
        private class ViewHolder {
            LinearLayout ll_user;
            RoundImageView mypatientportrait_member_ImageView;
            TextView checkedPatientNameTextView;
            ImageView icon_tag_delete_ImageView;
            ImageView add_reduce_ImageView;

            public ViewHolder(View view) {
                mypatientportrait_member_ImageView = (RoundImageView) view.findViewById(R.id.mypatientportrait_member_ImageView);
                checkedPatientNameTextView = (TextView) view.findViewById(R.id.checkedPatientNameTextView);
                icon_tag_delete_ImageView = (ImageView) view.findViewById(R.id.icon_tag_delete_ImageView);
                ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
                add_reduce_ImageView = (ImageView) view.findViewById(R.id.add_reduce_ImageView);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 104 && resultCode == RESULT_OK) {
            mTaggedPatientList.clear();
            mTaggedPatientList.addAll((List<TaggedPatient>) data.getSerializableExtra("taggedPatientList"));
            mTaggedPatientList.add(new TaggedPatient("", "", -2));
            mMemberAdapter.notifyDataSetChanged();
            isUpdateContext = true;
        }
    }

    @Override
    public void setBackTopOnlickListnter() {
        String tagNameStr = tagNameTextView.getText().toString().trim();
        if (tagName != null && !tagName.equals(tagNameStr)) {
            isUpdateContext = true;
        }

        if (isUpdateContext) {
            //弹出对话框询问是否保存
            mEditSaveDialog.show();
            Button mNotSaveBtn = (Button) mEditSaveDialog.findViewById(R.id.notSaveBtn);
            Button mSaveBtn = (Button) mEditSaveDialog.findViewById(R.id.saveBtn);
            mNotSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without sending anything; edits to the list or the name are
                    // discarded.
                    mEditSaveDialog.dismiss();
                    finish();
                }
            });
            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first. The activity finishes only when the add or update
                    // callback gets a non-empty result; a blank name only shows a toast and keeps
                    // the screen open.
                    mEditSaveDialog.dismiss();
                    String tagName_origin = tagName;
                    String tagNameStr = tagNameTextView.getText().toString().trim();
                    StringBuffer buffer = new StringBuffer();
                    // the last entry is the "add" placeholder, not a patient
                    for (int i = 0; i < mTaggedPatientList.size() - 1; i++) {
                        buffer.append(mTaggedPatientList.get(i).getPatientId()).append(",");
                    }
                    String patientId;
                    if (buffer.length() > 0) {
                        patientId = buffer.substring(0, buffer.length() - 1);
                    } else {
                        patientId = "";
                    }

                    if (!tagNameStr.equals("")) {
                        if (tagName != null) {
                            doUpdatePatient(tagName_origin, tagNameStr, patientId);
                        } else {
                            doAddPatientTag(tagNameStr, patientId);
                        }
                    } else {
                        Toast.makeText(UpdatePatientTagActivity.this, "分组名不能为空！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Nothing changed, so the screen closes with no prompt.
            finish();
        }
    }
}
