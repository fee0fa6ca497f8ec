/*
 * Shows one prescription's hospital name and date, taken from the launching intent, and fetches
 * that prescription's image URIs from the server to fill a grid. The base class's initData hook
 * calls the private initView, which reads the extras and binds the views. It then calls
 * queryPrescriptionByOne, whose success callback builds a GridAdapter over the URI list. The same
 * callback installs a click listener that opens ShowImageGroupUtilsActivity with that list and the
 * tapped index. The grid view, the record id and the adapter are fields so that the asynchronous
 * callback can reach them.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.MyGridView;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAddImageActivity extends BaseActivity {

    /**
     * Grid that shows the prescription images; it is assigned in initView before the request
     * starts, so the callback can always set its adapter.
     */
    private MyGridView gvShowPicture;

    private GridAdapter adapter;
    /**
     * Id of the prescription record, read from the intent extra "recId" and sent as the only
     * request parameter.
     */
    private String recId;

    /**
     * Requests a single prescription by recId with the session token and secret key from
     * MyApplication, then renders its images when the callback returns.
     */
    private void queryPrescriptionByOne() {
        String url = "module=STW&action=HealthRecord&method=queryPrescriptionByOne&token=" + MyApplication.tokenId;
        final JSONObject params = new JSONObject();
        params.put("recId", recId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject object) {
                // A null response leaves the grid without an adapter, so nothing is shown and no
                // click listener is installed.
                if (object == null) {
                    return;
                }
                // The "imageArray" field is serialized back to JSON text and parsed again as a
                // list of JSONObject; the null check below covers a null result.
                List<JSONObject> imageArray = JSON.parseArray(JSON.toJSONString(object.getJSONArray("imageArray")), JSONObject.class);
                //将得到的图片集合渲染到gvShowPicture
                final ArrayList<String> objects = new ArrayList<>();
                if (imageArray != null)
                    for (int i = 0; i < imageArray.size(); i++) {
                        // Only the "imageUri" field of each entry is kept, so the grid and the
                        // viewer work on plain URI strings in server order.
                        objects.add(imageArray.get(i).getString("imageUri"));
                    }
                // A new adapter is built for each successful response, replacing any earlier one,
                // rather than updating a list in place.
                adapter = new GridAdapter(PrescriptionAddImageActivity.this, objects);
                gvShowPicture.setAdapter(adapter);
                // The listener captures the same objects list the adapter shows, so a grid
                // position is also a valid index into the list passed to the viewer.
                gvShowPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PrescriptionAddImageActivity.this, ShowImageGroupUtilsActivity.class);
                        intent.putExtra("imageGroup",objects);
                        // "current" tells the viewer which entry of imageGroup was tapped; for
                        // example, tapping the third image sends 2.
                        intent.putExtra("current",position);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged; the grid stays empty and the user gets no message.
                Log.error(this, ex);
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_prescrip_add_image;
    }

    /**
     * 获取保存按键名称
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * 获取标题名称
     */
    @Override
    public String getTitleName() {
        return "处方";
    }

    /**
     * 是否有保存键
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        // The base class's initData hook does all setup here, through the private no-argument
        // initView; the initView(View) overload is left empty.
        initView();
    }

    private void initView() {
        // recId has to be read before queryPrescriptionByOne runs, since that request sends it.
        recId = getIntent().getStringExtra("recId");
        gvShowPicture = (MyGridView) findViewById(R.id.gv_show_picture);
        TextView hospitalNameEditText = (TextView) findViewById(R.id.hospital_Name_EditText);
        TextView time1 = (TextView) findViewById(R.id.time);
        String time = getIntent().getStringExtra("time");
        String hospitalName = getIntent().getStringExtra("hospitalName");
        time1.setText(time);
        hospitalNameEditText.setText(hospitalName);
        // The request is sent last, after the grid field is assigned, because its callback sets
        // the grid's adapter.
        queryPrescriptionByOne();
    }

    @Override
    public void initView(View view) {
    }

    /**
     * Adapter that turns each URI string in its list into a grid cell holding one image.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private ArrayList<String> list;

        public GridAdapter(Context context, ArrayList<String> list) {

            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The cell count is the size of the URI list, so an empty imageArray gives an empty
            // grid.
            return list.size();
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
            ViewHolder holder = null;
            // New cells are inflated only when there is no view to recycle; a recycled view
            // already carries its ViewHolder as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each bind passes the URI at this position, the icon_shenqing_baogao drawable and the
            // holder's ImageView to ImageLoader2, so recycled cells are reloaded with their new
            // URI.
            ImageLoader2.loadImageScaledToView(context,list.get(position),R.drawable.icon_shenqing_baogao,holder.image);
            return convertView;


        }

        /**
         * Holds the cell's ImageView so findViewById runs once per inflated cell rather than on
         * every bind.
         */
        public class ViewHolder {
            public ImageView image;
        }

    }
}
