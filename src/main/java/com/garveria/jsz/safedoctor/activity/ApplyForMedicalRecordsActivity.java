/*
 * Shows the details of one medical-record application. initData reads "applicationId" from the
 * launching intent and requests the record from the remote service, using the secret key and token
 * saved in StwPreferences. The success callback fills three text views and turns the record's
 * image list into a URL array. That array backs a GridAdapter and a click listener that opens
 * ShowImageGroupUtilsActivity at the tapped image. The callback writes into the fields bound in
 * initView, so those views must be bound before a response arrives.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ApplyForMedicalRecordsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看申请病例的详细信息
 */

public class ApplyForMedicalRecordsActivity extends BaseActivity {
    public static final String TAG = InspectDetailActivity.class
            .getSimpleName();
    public Context mContext;
    private TextView bingqing_TextView;
    public String applicationId;

    public TextView inspectDate_TextView;
    private TextView type_TextView;
    private GridView picture_GridView;
    private GridAdapter adapter;
    private TextView noImages_TextView;

    @Override
    protected void initData() {
        // The activity is kept as a field because inside the anonymous callback and listener
        // classes `this` is no longer the activity, yet the adapter and the Intent need it as
        // their context.
        mContext = this;
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that null is passed unchanged
        // into the request parameters.
        applicationId = intent.getStringExtra("applicationId");
        //通过applicationId获得病历的详细信息
        getTeamPatientApplById(applicationId);
    }

    @Override
    public void initView(View view) {
        inspectDate_TextView = (TextView) view
                .findViewById(R.id.inspectDate_TextView);
        type_TextView = (TextView) view.findViewById(R.id.type_TextView);
        bingqing_TextView = (TextView) view.findViewById(R.id.bingqing_TextView);
        picture_GridView = (GridView) view.findViewById(R.id.picture_GridView);
        noImages_TextView = (TextView) view.findViewById(R.id.noImages_TextView);
    }

    /***
     * 通过applicationId 得到的病历详细信息
     * @param applicationId
     */
    private void getTeamPatientApplById(String applicationId) {
        // Both values fall back to null when nothing is stored. A null token is joined into
        // paramCode as the text "null".
        String secretKey = StwPreferences.getInstance(
                getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext())
                .getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("applicationId", applicationId);

        // The query string picks the remote module, action and method and carries the token, while
        // the applicationId travels separately in the JSON params.
        String paramCode = "module=" + "STW" + "&action="
                + "MedicalTeamPatientAppl" + "&method="
                + "getTeamPatientApplById" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(paramCode, params, secretKey,
                new ServiceServletProxy.Callback<ApplyForMedicalRecordsBean>() {
                    @Override
                    public void error(SystemException e) {
                        // A failed request is only logged, so the text views, the grid and the
                        // no-images label keep their layout defaults.
                        Log.error(this, e);
                    }

                    @Override
                    public void success(ApplyForMedicalRecordsBean json) {
                        // A null result returns before touching any view, so the screen keeps its
                        // layout defaults.
                        if (json == null) {
                            return;
                        }
                        try {
                            bingqing_TextView.setText(json.getDiagnosisContent());
                            inspectDate_TextView.setText(json.getDiagnoseDateTime());
                            type_TextView.setText(json.getHospitalName());

                            //成功获得病例信息
                            JSONArray imgList = json.getImages();
                            // Collects the "imageUri" string of each image object in array order.
                            // For example, two image objects give a two-element list, and an
                            // object without that key adds null.
                            List<String> list = new ArrayList<String>();
                            if (imgList != null) {
                                for (int i = 0; i < imgList.size(); i++) {
                                    list.add(imgList.getJSONObject(i).getString("imageUri"));
                                }
                            }
                            // An absent or empty image array only shows the no-images label and
                            // attaches no adapter.
                            if (imgList != null && imgList.size() != 0) {
                                // The array is final so the click listener below can capture it.
                                // Its order matches the adapter's, so a grid position is also an
                                // index into urls.
                                final String[] urls = list.toArray(new String[]{});
                                if (urls.length > 0) {
                                    noImages_TextView.setVisibility(View.GONE);
                                } else {
                                    noImages_TextView.setVisibility(View.VISIBLE);
                                }
                                // Each successful response builds a fresh adapter that replaces
                                // any earlier one.
                                adapter = new GridAdapter(mContext, urls);
                                picture_GridView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                picture_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                                        // Copies the URLs into an ArrayList, which is Serializable
                                        // and can go into the Intent. "current" passes the tapped
                                        // position so the viewer can open at that image.
                                        ArrayList<String> data = new ArrayList<String>();
                                        for (int i = 0; i < urls.length; i++) {
                                            data.add(urls[i]);
                                        }
                                        intent.putExtra("imageGroup", data);
                                        intent.putExtra("current", position);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                noImages_TextView.setVisibility(View.VISIBLE);

                            }

                        } catch (Exception e) {

                        }
                    }
                });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_apply_for_medical_records;
    }

    @Override
    public String getTitleName() {
        return "申请病历";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }


    /**
     * Backs the image grid with a fixed URL array, one cell per entry, so the cell count is the
     * array length.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private String[] imageUris;
        private LayoutInflater inflater;

        public GridAdapter(Context context, String[] imageUris) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.imageUris = imageUris;
        }

        @Override
        public int getCount() {
            return imageUris.length;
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
            ImageViewHolder holder = null;
            // A cell is inflated only when no recycled view is offered. Its ImageView is stored as
            // the view's tag, so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Every bind loads the URL for the current position, even into a recycled cell, so the
            // cell never keeps an earlier image. The drawable is shown as the placeholder.
            ImageLoader2.loadImageScaledToView(context, imageUris[position], R.drawable.icon_shenqing_baogao, holder.image);
            return convertView;
        }

        public class ImageViewHolder {
            public ImageView image;
        }
    }

}
