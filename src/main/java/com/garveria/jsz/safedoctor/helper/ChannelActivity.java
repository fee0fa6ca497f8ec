/*
 * Shows a screen for arranging news category tags. It reads the selected and other tag lists from
 * the launching Intent and lays them out in a 12-column grid that supports dragging. The title-bar
 * back icon or the hardware back key sends the selected tags' category ids, joined with commas, to
 * the server. onCreate must look up the RecyclerView before calling init, because init configures
 * it. The activity finishes only when the server replies with processResult "true"; otherwise it
 * shows a failure toast and stays open.
 */
package com.garveria.jsz.safedoctor.helper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TagBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<TagBean> otherTags;
    private List<TagBean> selectedTags;


    private void init() {
        ImageView ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        TextView tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_right.setVisibility(View.GONE);
        tv_title_bar_text.setText("标签设置");
        //标签数据
        otherTags = (List<TagBean>) getIntent().getSerializableExtra("OtherTagBeanList");
        selectedTags = (List<TagBean>) getIntent().getSerializableExtra("TagBeanList");
        // Missing extras become empty lists, so the adapter and the id-joining loops always have a
        // list to work with.
        if (selectedTags==null){
            selectedTags = new ArrayList<>();
        }
        if (otherTags==null){
            otherTags = new ArrayList<>();
        }

        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the id string with a trailing comma and then trims it: ids 3, 7 and 12
                // give "3,7,12", and an empty selection sends "".
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectedTags.size(); i++) {
                    stringBuffer.append(selectedTags.get(i).getCategoryId());
                    stringBuffer.append(",");
                }
                String tagId = "";
                if (stringBuffer.length() > 0) {
                    tagId = stringBuffer.substring(0, stringBuffer.length() - 1);
                }

                uploadCategories(tagId);
            }
        });


        // Twelve columns let span sizes 3, 4 and 12 give four items per row, three per row, or one
        // full-width row.
        int spanCount = 12;
        final GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);



        // The adapter gets the same selectedTags list that the back handlers later join, so the
        // upload sends whatever order and contents that list holds at that moment.
        final ChannelAdapter adapter = new ChannelAdapter(this, helper, selectedTags, otherTags, this);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items with view type 1 take 3 of the 12 spans, type 3 takes 4, and every other
                // type fills the whole row.
                int viewType = adapter.getItemViewType(position);
                if (viewType == 1) {
                    return 3;
                }
                if (viewType == 3) {
                    return 4;
                }
                return 12;
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });
    }

    public  void  uploadCategories(final String tagId){
        final String SecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        final String TokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        final String UserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        // The token goes into the request query string, while the secret key is handed to the
        // proxy together with a JSON body holding categoryId and userId.
        final String url = "module=STW&action=MedicalStaffNewsCategory&method=sortMedicalStaffNewsCategory&token=" + TokenId;

        JSONObject data = new JSONObject();
        data.put("categoryId",tagId);
        data.put("userId", UserId);
        ServiceServletProxy.getDefault().request(url, data, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null or empty result and a processResult other than "true" are treated the
                // same way, as a failed upload.
                if (result == null || result.size() == 0) {
                    Toast.makeText(ChannelActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    final String isFinish = result.getString("processResult");
                    if ("true".equals(isFinish)) {
                      finish();
                    } else {
                        Toast.makeText(ChannelActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(ChannelActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        recyclerView = (RecyclerView) findViewById(R.id.recy);
        init();
    }

      @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is taken over. Returning true consumes it, so the
        // activity closes only through finish() after a successful upload, and all other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectedTags.size(); i++) {
                    stringBuffer.append(selectedTags.get(i).getCategoryId());
                    stringBuffer.append(",");
                }
                String tagId = "";
                if (stringBuffer.length() > 0) {
                    tagId = stringBuffer.substring(0, stringBuffer.length() - 1);
                }

                uploadCategories(tagId);

            return true;

        } else
            return super.onKeyDown(keyCode, event);
    }
}
