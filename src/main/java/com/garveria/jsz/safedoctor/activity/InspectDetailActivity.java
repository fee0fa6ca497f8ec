/*
 * Shows one lab inspection record: it reads an Inspect and a boolean flag from the launching
 * intent, fills the date and hospital labels, and asks the service for that record's test items.
 * The reply feeds two views: a list of the items that have a non-empty result, and a grid of
 * report images. Tapping an image opens a gallery screen with every image and the tapped position.
 * mLabTestItemList is shared by the request callback, the list adapter and the export dialog,
 * which hands it back to the caller as the activity result. initData writes to views that initView
 * looks up, so initView must run first.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Inspect;
import com.garveria.jsz.safedoctor.entity.LabTestItem;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class InspectDetailActivity extends BaseActivity {
    public TextView inspectDate_TextView;

    public TextView inspectHospital_TextView;
    private TextView noImages_TextView;
    public ListView inspect_ListView;
    public Inspect inspect;
    public static final String TAG = "InspectDetailActivity";
    public LabTestItemAdapter mLabTestItemAdapter;
    /**
     * The list adapter holds this same list object, so rows appear only by adding to it and then
     * calling notifyDataSetChanged; the export dialog returns it too.
     */
    public ArrayList<LabTestItem.DataBean> mLabTestItemList = new ArrayList<>();
    public Context mContext;
    private GridAdapter adapter;
    private GridView picture_GridView;
    /**
     * Read from the boolean extra "inspect1", defaulting to false; after loading, setIsShow gets
     * true only if this is set and at least one item was kept.
     */
    private boolean isInspect;


    @Override
    protected void initData() {
        mContext = InspectDetailActivity.this;

        // The caller passes the record as a Serializable extra under the key "inspect".
        inspect = (Inspect) getIntent().getSerializableExtra("inspect");
        isInspect = getIntent().getBooleanExtra("inspect1", false);
        // The labels are filled only when the extra is present; otherwise they keep their layout
        // text.
        if (inspect != null) {
            inspectDate_TextView.setText(inspect.getCheckDate());
            inspectHospital_TextView.setText(inspect.getHospitalName());
        }
        // The adapter is attached while the list is still empty; rows arrive later in the
        // request's success callback.
        mLabTestItemAdapter = new LabTestItemAdapter(mContext, mLabTestItemList);
        inspect_ListView.setAdapter(mLabTestItemAdapter);
        // The server looks up the items by the record id together with its category code.
        getLabTestItemById(inspect.getObjectiveDataRecId(), inspect.getCategoryCode());

    }

    /**
     * Builds one row per test item showing its name, its reference range (with unit) and its
     * result.
     */
    private class LabTestItemAdapter extends BaseAdapter {
        Context mContext;
        List<LabTestItem.DataBean> mInspectsList;

        public LabTestItemAdapter(Context context, List<LabTestItem.DataBean> inspectsList) {
            super();
            this.mContext = context;
            this.mInspectsList = inspectsList;
        }

        @Override
        public int getCount() {
            return mInspectsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mInspectsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LabTestItemAdapter.ViewHolder holder = null;
            // Rows are recycled: a new view is inflated and its holder stored as the tag only when
            // no old view is offered, otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect_ingredient, null);
                holder = new LabTestItemAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LabTestItemAdapter.ViewHolder) convertView.getTag();
            }
            holder.inspect_ingredient_Name_TextView.setText(mInspectsList.get(position).getName());
            // The reference line is built only when the reference value is non-null and non-empty;
            // the unit is appended after a space only when it is non-empty too. For example,
            // "3.5-5.5" with "mmol/L" shows "参考值：3.5-5.5 mmol/L", and with no unit it shows
            // "参考值：3.5-5.5".
            if (mInspectsList.get(position).getReferenceValues() != null && !"".equals(mInspectsList.get(position).getReferenceValues())) {
                if (mInspectsList.get(position).getUnit() != null && !"".equals(mInspectsList.get(position).getUnit())) {
                    holder.referenceValues_TextView.setText("参考值：" + mInspectsList.get(position).getReferenceValues() + " " + mInspectsList.get(position).getUnit());
                } else {
                    holder.referenceValues_TextView.setText("参考值：" + mInspectsList.get(position).getReferenceValues());

                }
            } else {
                // The text is cleared explicitly, so a recycled row does not keep the previous
                // item's reference range.
                holder.referenceValues_TextView.setText("");
            }
            holder.testResult_TextView.setText(mInspectsList.get(position).getTestResult());
            return convertView;
        }

        private class ViewHolder {

            TextView inspect_ingredient_Name_TextView;
            TextView referenceValues_TextView;
            TextView testResult_TextView;


            public ViewHolder(View view) {
                inspect_ingredient_Name_TextView = (TextView) view.findViewById(R.id.inspect_ingredient_Name_TextView);
                referenceValues_TextView = (TextView) view.findViewById(R.id.referenceValues_TextView);
                testResult_TextView = (TextView) view.findViewById(R.id.testResult_TextView);
            }
        }
    }

    private void getLabTestItemById(String objectiveDataRecId, String categoryCode) {

        // Both credentials come from stored preferences and are null if nothing was saved.
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("objectiveDataRecId", objectiveDataRecId);
        jsonObject.put("categoryCode", categoryCode);
        // The token travels in the query string, while the secret key is handed to the proxy
        // separately.
        String url = "module=STW&action=LabTestItem&method=getLabTestItemById&token=" + tokenId;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("getLabTestItemById: 上传").append(jsonObject);

        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the list is left as it was and the user sees a short retry message.
                Toast.makeText(mContext, "获取检验数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONObject result) {
                // A null or empty reply empties the list and refreshes it, but leaves the image
                // grid and the "no images" label untouched.
                if (result == null || result.size() == 0) {
                    mLabTestItemList.clear();
                    mLabTestItemAdapter.notifyDataSetChanged();
                    return;
                }
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("success: getLabTestItemById").append(JSON.toJSONString(result));
                // The reply is turned back into a JSON string so fastjson can map it onto the
                // typed LabTestItem bean.
                LabTestItem labTestItem = JSON.parseObject(JSON.toJSONString(result), LabTestItem.class);

                List<String> images = labTestItem.getImages();
                List<LabTestItem.DataBean> data = labTestItem.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Only items with a non-empty test result become rows. For example, if
                        // three items come back and one has "" as its result, two rows are shown.
                        if (!TextUtils.isEmpty(data.get(i).getTestResult())) {//不为空时才添加
                            mLabTestItemList.add(data.get(i));
                        }
                    }
                }
                mLabTestItemAdapter.notifyDataSetChanged();

                final StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("success: 照片集合：").append(images.size());
                // The flag reaches setIsShow only when rows exist, so an empty result never passes
                // true.
                setIsShow(mLabTestItemList.size() > 0 && isInspect);
                // A non-empty image list fills the grid and hides the "no images" label; an empty
                // list shows the label instead.
                if (images.size() != 0) {
                    final String[] strings = images.toArray(new String[]{});
                    if (strings.length <= 0) {
                        noImages_TextView.setVisibility(View.VISIBLE);
                    } else {
                        noImages_TextView.setVisibility(View.GONE);
                    }
                    adapter = new GridAdapter(mContext, strings);
                    picture_GridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The listener captures the whole URL array. On a click it copies the array
                    // into an ArrayList for the "imageGroup" extra and passes the tapped index as
                    // "current".
                    picture_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                            ArrayList list = new ArrayList();
                            for (int i = 0; i < strings.length; i++) {
                                list.add(strings[i]);
                            }
                            intent.putExtra("imageGroup", list);
                            intent.putExtra("current", position);
                            startActivity(intent);
                        }
                    });

                } else {
                    noImages_TextView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void initView(View view) {
        inspectDate_TextView = (TextView) view.findViewById(R.id.inspectDate_TextView);
        inspectHospital_TextView = (TextView) view.findViewById(R.id.inspectHospital_TextView);
        inspect_ListView = (ListView) view.findViewById(R.id.inspect_ListView);
        picture_GridView = (GridView) view.findViewById(R.id.picture_GridView);
        noImages_TextView = (TextView) view.findViewById(R.id.noImages_TextView);
    }

    @Override
    public void setTopSaveonlick() {
        // Asks for confirmation before exporting; choosing cancel only closes the dialog.
        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
            }
        });
        // The dialog warns that exporting overwrites the data already held for this item in the
        // follow-up record.
        qiutSelfDialog.setYesOnclickListener("导出", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent();
                // Confirming returns the kept items under "mLabTestItemList" and the record's name
                // under "typeName" with RESULT_OK, then closes this screen.
                intent.putExtra("mLabTestItemList", mLabTestItemList);
                intent.putExtra("typeName", inspect.getName());
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        qiutSelfDialog.setTitle("温馨提示");
        qiutSelfDialog.setMessage("导出后会覆盖随访记录该项目中已有数据，是否继续导出？");
        qiutSelfDialog.show();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_inspect_detail;
    }

    @Override
    public String getTitleName() {

        return "检验";
    }

    @Override
    protected String getSaveName() {
        return "导出至随访记录";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    /**
     * Shows one cell per image URL string. getItem returns null and getItemId returns 0, so only
     * the position identifies a cell, and that is what the click listener uses.
     */
    public class GridAdapter extends BaseAdapter {
        private String[] list;
        private LayoutInflater inflater;
        private Context context;

        public GridAdapter(Context context, String[] list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {

            return list.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageViewHolder holder;
            if (convertView == null) {
                // The cell is inflated against the grid as parent, but not attached, so its layout
                // parameters apply.
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Each cell's image is loaded from its URL and scaled to the ImageView, with a
            // drawable resource also passed to the loader.
            ImageLoader2.loadImageScaledToView(context, list[position], R.drawable.icon_shenqing_baogao, holder.image);
            return convertView;
        }

        public class ImageViewHolder {
            public ImageView image;
        }
    }
}
