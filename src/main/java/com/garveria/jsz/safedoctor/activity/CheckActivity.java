/*
 * Displays one inspection record passed in as the "inspect" extra: its date and hospital come
 * straight from the extra, then its item name and image grid come from the STW LabTestItem
 * service. initView binds the views and initData fills them and starts the request, so initData
 * relies on initView having run first. Image URLs from the service go to GridAdapter. Tapping a
 * cell opens ShowImageGroupUtilsActivity on the full set, starting at that position.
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
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Inspect;
import com.garveria.jsz.safedoctor.entity.LabTestItem;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity extends BaseActivity {

    public static final String TAG = "CheckActivity";
    public TextView inspectDate_TextView, inspectHospital_TextView, inspectName_TextView;
    public Inspect inspect;
    public Context mContext;
    private TextView noImages_TextView;
    private GridView picture_GridView;
    private GridAdapter adapter;
    /**
     * Accumulates image URLs from each response and is not cleared here, while the grid itself is
     * built from the current response's images only.
     */
    public List<String> mLabTestItemListImages = new ArrayList<>();
    private LinearLayout ll_project;

    @Override
    protected void initData() {
        mContext = this;

        //获取传过来的检查对象
        inspect = (Inspect) getIntent().getSerializableExtra("inspect");

        // Without the extra, the screen keeps its blank fields and no request is made.
        if (inspect != null) {
            inspectDate_TextView.setText(inspect.getCheckDate());
            inspectHospital_TextView.setText(inspect.getHospitalName());
        } else {
            return;
        }

        // For a record with exactly this name the project row is hidden; the name and images are
        // still loaded.
        if ("肾活检检查".equals(inspect.getName())) {
            ll_project.setVisibility(View.GONE);
        }

        // Requests the item by the record's objectiveDataRecId and categoryCode.
        getLabTestItemById(inspect.getObjectiveDataRecId(), inspect.getCategoryCode());
    }

    @Override
    public void initView(View view) {

        inspectDate_TextView = (TextView) view.findViewById(R.id.inspectDate_TextView);
        inspectHospital_TextView = (TextView) view.findViewById(R.id.inspectHospital_TextView);
        inspectName_TextView = (TextView) view.findViewById(R.id.inspectName_TextView);
        picture_GridView = (GridView) view.findViewById(R.id.picture_GridView);
        noImages_TextView = (TextView) view.findViewById(R.id.noImages_TextView);
        ll_project = (LinearLayout) view.findViewById(R.id.ll_project);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_check;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "检查";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * 根据检查记录id和分类编码获取lab test item对象
     */
    private void getLabTestItemById(String id, String categoryCode) {
        //获取secretKey
        String dataKeySanQin = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        // The token is appended to the URL and the secret key is passed to the proxy; both are
        // read with the shared Constants keys.
        String sessionIdSanQin = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);

        //执行服务初始化参数
        JSONObject param = new JSONObject();
        param.put("objectiveDataRecId", id);
        param.put("categoryCode", categoryCode);
        String url = "module=STW&action=LabTestItem&method=getLabTestItemById&token=" + sessionIdSanQin;

        ServiceServletProxy.getDefault().request(url, param, dataKeySanQin, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // Null or empty results change nothing, leaving the name and image views as laid
                // out.
                if (result != null) {
                    if (result.size() == 0) {
                    } else {
                        try {
                            // Re-serializes the result and parses it into LabTestItem. Any
                            // exception from here on ends in the no-images state, including a
                            // missing images list, which addAll rejects.
                            LabTestItem resultObject = JSON.parseObject(JSON.toJSONString(result), LabTestItem.class);
                            if (resultObject.getData() != null && resultObject.getData().size() != 0) {
                                // Only the first data entry's name is shown, and only when it is
                                // non-null and non-empty.
                                if (resultObject.getData().get(0).getName() != null && !"".equals(resultObject.getData().get(0).getName())) {
                                    inspectName_TextView.setText(resultObject.getData().get(0).getName());
                                }
                            }

                            List<String> images = resultObject.getImages();
                            mLabTestItemListImages.addAll(images);

                            if (mLabTestItemListImages.size() != 0) {
                                // This response's images, as an array shared by the adapter and
                                // the click listener.
                                final String[] imageArray = images.toArray(new String[0]);
                                if (imageArray.length <= 0) {
                                    noImages_TextView.setVisibility(View.VISIBLE);
                                } else {
                                    noImages_TextView.setVisibility(View.GONE);
                                }
                                adapter = new GridAdapter(mContext, imageArray);
                                picture_GridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                picture_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                                        ArrayList<String> imageList = new ArrayList<String>();
                                        // Copies the URLs into an ArrayList, which putExtra
                                        // accepts as Serializable; "current" carries the tapped
                                        // index.
                                        for (int i = 0; i < imageArray.length; i++) {
                                            imageList.add(imageArray[i]);
                                        }
                                        intent.putExtra("imageGroup", imageList);
                                        intent.putExtra("current", position);
                                        startActivity(intent);

                                    }
                                });
                            } else {
                                noImages_TextView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            noImages_TextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });
    }

    /**
     * 适配器
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private String[] list;

        /**
         * Keeps the URL array by reference, so getCount follows its length; getItem and getItemId
         * return fixed values.
         */
        public GridAdapter(Context context, String[] list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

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

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder imageViewHolder;
            if (convertView == null) {
                // Inflates against the parent without attaching, so the cell gets layout params
                // from the GridView.
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                imageViewHolder = new ImageViewHolder();
                imageViewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }

            // Loads the URL at this position into the cell through ImageLoader2, passing
            // icon_shenqing_baogao as its drawable argument.
            ImageLoader2.loadImageScaledToView(context, list[position], R.drawable.icon_shenqing_baogao, imageViewHolder.image);

            return convertView;
        }

        public class ImageViewHolder {
            public ImageView image;
        }
    }

}
