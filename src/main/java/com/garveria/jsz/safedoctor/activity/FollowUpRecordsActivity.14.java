package com.garveria.jsz.safedoctor.activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DiseaseDscriptionBean;
import com.garveria.jsz.safedoctor.entity.UrineInspectionBean;
import com.garveria.jsz.safedoctor.entity.VitalSignsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import photopicker.SelectedPhotos;
import java.util.ArrayList;
import java.util.List;

/**
 * A follow-up record form with adapters for urine test items, attached photos, symptoms and vital
 * signs.
 */
public class FollowUpRecordsActivity extends BaseActivity {

    private String recId;

    private GridAdapter adapter;

    /**
     * Set to true when the user changes a value or toggles the urine list.
     */
    boolean isupdate =false;

    private RecyclerView recyclerUrineInspection;

    private KeyListener etHospitalListener;





    /**
     * The short urine list, made of flagged or filled items followed by the toggle row.
     */
    private List<UrineInspectionBean> urineInspection5=new ArrayList<>();

    /**
     * Every urine test item. It holds the results while the short list is shown.
     */
    private List<UrineInspectionBean> urineInspectionAll=new ArrayList<>();

    /**
     * Cleared and refilled from one of the two lists above before each notifyDataSetChanged call.
     */
    private List<UrineInspectionBean> urineInspection=new ArrayList<>();
    private TextView tv_type;
    /**
     * Every vital sign watcher created so far, kept so recycled fields can drop them.
     */
    private ArrayList<TextWatcher> textWatchers=new ArrayList<>();
    private UrineInspectionAdapter urineInspectionAdapter;

    private List<String> list=new ArrayList<>();
    /**
     * 尿化验项的适配器
     */
    public  class UrineInspectionAdapter extends BaseQuickAdapter<UrineInspectionBean, BaseViewHolder> {

        public UrineInspectionAdapter(int layoutResId, List data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UrineInspectionBean item)
        {

            // A row with isStateShow set is the expand or collapse toggle, not a lab item. Tapping
            // it swaps the shown list between the short list and the full list.
            if(item.isStateShow()){
                helper.getView(R.id.tv_item).setVisibility(View.GONE);
                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.r(R.id.tv_all,item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling counts as an edit because the shown values are written back
                        // into the beans.
                        isupdate = true;
                          if( "展开全部".equals(item.getStateShowName())){
                              urineInspection.clear();
                              // Values typed into the visible rows are saved into the collapsed
                              // list before it is replaced, matched by child index; rows beyond
                              // that list are ignored.
                              for (int i1 = 0; i1 <recyclerUrineInspection.getChildCount(); i1++) {
                                  View childView = recyclerUrineInspection.getChildAt(i1);
                                  EditText etValue1 = (EditText) childView.findViewById(R.id.et_value);
                                  String value = etValue1.getText().toString().trim();
                                  if(i1<urineInspection5.size()){
                                      urineInspection5.get(i1).setTestResult(value);
                                  }
                              }

                              for (int i1 =0; i1 <urineInspectionAll.size(); i1++) {
                                  UrineInspectionBean  bean = urineInspectionAll.get(i1);
                                  // The last entry of urineInspection5 is always the toggle row
                                  // appended when collapsing, so stopping one short keeps it out
                                  // of the id match.
                                  for (int i2 =0; i2 <urineInspection5.size()-1; i2++) {
                                      UrineInspectionBean  bean2 = urineInspection5.get( i2);
                                      if(bean2.getLabTestItemId().equals(bean.getLabTestItemId())){
                                          urineInspectionAll.get(i1).setTestResult(bean2.getTestResult());
                                      }
                                  }
                              }

                              urineInspection.addAll(urineInspectionAll);
                              urineInspectionAdapter.notifyDataSetChanged();
                          }else if("收缩".equals(item.getStateShowName())){
                              urineInspection.clear();
                              urineInspection5.clear();

                              // Each visible row's text is written back to the full list at the
                              // same index before the collapsed list is rebuilt from it.
                              for (int i1 =0; i1 <recyclerUrineInspection.getChildCount(); i1++) {
                                      View childView = recyclerUrineInspection.getChildAt(i1);
                                      EditText etValue = (EditText) childView.findViewById(R.id.et_value);
                                      String value = etValue.getText().toString().trim();
                                      urineInspectionAll.get(i1).setTestResult(value);

                                      // A record without recId keeps only rows flagged "1". An
                                      // existing record also keeps any row that already has a
                                      // value, so entered results stay visible after collapsing.
                                      if(TextUtils.isEmpty(recId)){
                                          if("1".equals(urineInspectionAll.get(i1).getFlag())){
                                              urineInspection5.add(urineInspectionAll.get(i1));
                                          }
                                      }else{
                                          if(!TextUtils.isEmpty(value)||"1".equals(urineInspectionAll.get(i1).getFlag())){
                                              urineInspection5.add(urineInspectionAll.get(i1));
                                          }
                                      }

                              }
                              // The toggle row must stay last: the expand branch relies on this
                              // position to skip it.
                              urineInspection5.add(new UrineInspectionBean(true,"展开全部"));
                              urineInspection.addAll(urineInspection5);
                              urineInspectionAdapter.notifyDataSetChanged();

                          }
                    }
                });
            }else{
            helper.getView(R.id.tv_item).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_all).setVisibility(View.GONE);
            helper.r(R.id.tv_type,item.getName());
            helper.r(R.id.tv_reference_value,"参考值:"+item.getReferenceValues());
            helper.r(R.id.et_value,item.getTestResult());
            helper.r(R.id.tv_unit,item.getUnit());
                final EditText etValue = helper.getView(R.id.et_value);
                etValue.setFilters(new InputFilter[]{inputFilter});
                // Type "3" values are picked from a dialog, not typed. The field takes no keys or
                // focus, and a tap on either the row or the field opens the picker.
                if("3".equals(item.getValueType())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectedDialog(item,etValue);
                        }
                    });
                    etValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectedDialog(item,etValue);
                        }
                    });
                    etValue.setHint("请选择");
                }else if("2".equals(item.getValueType())){

                    // A recycled view may come from a type "3" row, which cleared the key listener
                    // and focus. So this branch restores both.
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    helper.itemView.setOnClickListener(null);
                    etValue.setHint("请输入");

                    etValue.addTextChangedListener(new TextWatcher() {
                        /**
                         *  编辑框的内容发生改变之前的回调方法
                         */
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        /**
                         * 编辑框的内容正在发生改变时的回调方法
                         */
                        @Override
                        public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                            // Calling setText inside onTextChanged fires this watcher again with
                            // empty text. A lone "." is cleared this way.
                            if(".".equals(""+s)){
                                etValue.setText("");
                            };

                            // Text longer than 20 characters is wiped entirely rather than
                            // truncated, and a message is shown.
                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }

                        }

                        /**
                         *  编辑框的内容改变以后的回调方法
                         */
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                }else if("1".equals(item.getValueType())){
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                    helper.itemView.setOnClickListener(null);

                    etValue.setHint("请输入");


                    etValue.addTextChangedListener(new TextWatcher() {
                        /**
                         *  编辑框的内容发生改变之前的回调方法
                         */
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        /**
                         * 编辑框的内容正在发生改变时的回调方法
                         */
                        @Override
                        public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext, "您录入的内容超过20个字符，请重新录入", Toast.LENGTH_SHORT).show();
                            }
                        }

                        /**
                         *  编辑框的内容改变以后的回调方法
                         */
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                    });
                }


        }}
    }

    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        public class ViewHolder {
            public ImageView image;
        }

        private int selectedPosition = -1;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {

            // There is one extra cell for the add button, with at most 9 cells in total. With 9
            // photos, the add cell is not included.
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            }
            return (SelectedPhotos.photos.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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

            // The cell right after the last photo is the add button.
            if (position == SelectedPhotos.photos.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image
                        .setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            }

            return convertView;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        /**
         * This handler is created without a Looper, so it runs on the thread that built the
         * adapter. It refreshes the activity's adapter field, not necessarily this instance.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * A background thread advances loadedCount until it equals photos.size(), posting a
         * refresh for each step and one more at the end. For example, if loadedCount is 2 and
         * there are 5 photos, the thread posts three refreshes in the loop and a fourth after it.
         */
        public void loading() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (SelectedPhotos.loadedCount== SelectedPhotos.photos.size()) {
                            break;
                        }
                        SelectedPhotos.loadedCount++;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }).start();
        }

        public void update() {
            loading();
        }
    }
    /**
     * 症状适配器
     */
    public  class DiseaseDscriptionAdapter extends BaseQuickAdapter<DiseaseDscriptionBean, BaseViewHolder> {

        public DiseaseDscriptionAdapter(int layoutResId, List data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DiseaseDscriptionBean item)
        {
          // An item is shown as selected only when isSelected is the string "1". Any other value,
          // including null, shows it as unselected.
          if("1".equals(item.getIsSelected())){
              helper.getView(R.id.iv_is_select).setSelected(true);
              helper.getView(R.id.tv_type_name).setSelected(true);
          }else{

              helper.getView(R.id.iv_is_select).setSelected(false);
              helper.getView(R.id.tv_type_name).setSelected(false);
          }
            helper.r(R.id.tv_type_name,item.getText());
        }
    }

    /**
     * 生命体征适配器
     */
    public class VitalSignsAdapter extends BaseQuickAdapter<VitalSignsBean , BaseViewHolder> {

        public VitalSignsAdapter(int layoutResId, List data){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final VitalSignsBean item)
        {
            helper.r(R.id.tv_type,item.getName());
            helper.r(R.id.tv_unit,item.getUnit());
            final EditText etValue = helper.getView(R.id.et_value);
            // The heart rate is shown without its fraction, for example "72.0" becomes "72".
            if("心率".equals(item.getName())&&!TextUtils.isEmpty(item.getVaule())){
                if(item.getVaule().contains(".")){
                    etValue.setText(""+ item.getVaule().substring(0, item.getVaule().indexOf(".")));
                }else{
                    etValue.setText(""+item.getVaule());
                }
            }else {

                etValue.setText(item.getVaule());
            }
            // Views are recycled, so this EditText may still carry a watcher from the item it
            // showed before. Every watcher ever registered is removed so that only the watcher for
            // this item stays active.
            for (int i = 0; i < textWatchers.size(); i++) {
                etValue.removeTextChangedListener(textWatchers.get(i));
            }
            // Blood pressure is entered through the "blood_presure" dialog, so the field itself
            // takes no input.
            if("血压".equals(item.getName())){
                etValue.setKeyListener(null);
                etValue.setFocusable(false);
                etValue.setFocusableInTouchMode(false);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        shwDialog("blood_presure",item);
                    }
                });

                etValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        shwDialog("blood_presure",item);
                    }
                });

                etValue.setHint("请选择");
            }else{
                // A recycled view may have been a blood pressure row with no key listener, no
                // focus and click handlers. Each of these is reset here.
                etValue.setKeyListener(etHospitalListener);
                etValue.setFocusable(true);
                etValue.setFocusableInTouchMode(true);
                helper.itemView.setOnClickListener(null);
                etValue.setOnClickListener(null);
                etValue.setHint("请输入");
                 if("身高".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if("体重".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                if("心率".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if("体温".equals(item.getName()) ){
                    etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                 if("脉搏".equals(item.getName()) ){
                     etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                 }
                 if("呼吸".equals(item.getName()) ){
                     etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                 }
                TextWatcher textWatcher= new TextWatcher() {



                    /**
                     * 编辑框的内容发生改变之前的回调方法
                     */
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    /**
                     * 编辑框的内容正在发生改变时的回调方法
                     */
                    @Override
                    public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {

                        try {
                           // Any change to a vital sign marks the record as modified, even if the
                           // value is later rejected.
                           isupdate =true;
                            if(".".equals(""+s)){
                                etValue.setText("");
                            };
                            // This is also reached by the recursive call that follows each
                            // setText(""), which ends there.
                            if(TextUtils.isEmpty(s)){
                                return;
                            }

                            if("身高".equals(item.getName())){
                                // Text that Float.parseFloat rejects throws here. The exception is
                                // caught below and the text is left as typed.
                                float value = Float.parseFloat(s.toString());
                                if (value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }


                            if("体重".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(s.toString().contains(".")) {
                                    // Only one decimal place is kept, for example "65.37" becomes
                                    // "65.3", and the cursor is moved to the end.
                                    if ((s.length() - 1 - s.toString().indexOf(".")) > 1) {
                                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                                        etValue.setText(s);
                                        etValue.setSelection(s.length());
                                    }
                                }
                                if (s.toString().trim().substring(0).equals(".")) {
                                    s  = "0" + s;
                                    etValue.setText(s);
                                    etValue.setSelection(2);
                                }

                                // A leading zero not followed by "." is collapsed back to "0", for
                                // example "05" becomes "0". The method returns, because the
                                // setText call has already triggered a fresh check.
                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {

                                        etValue.setText(s.subSequence(0, 1));
                                        etValue.setSelection(1);
                                        return;
                                    }
                                }

                                  // Weight, height, heart rate and pulse share an upper limit of
                                  // 300. Respiration uses 50.
                                  if(value > 300) {
                                      Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                      etValue.setText("");

                                  }
                            }

                            if("心率".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                            if("体温".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(s.toString().contains(".")) {
                                    if ((s.length() - 1 - s.toString().indexOf(".")) > 1) {
                                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                                        etValue.setText(s);
                                        etValue.setSelection(s.length());
                                    }
                                }
                                if (s.toString().trim().substring(0).equals(".")) {
                                    s  = "0" + s;
                                    etValue.setText(s);
                                    etValue.setSelection(2);
                                }

                                if (s.toString().startsWith("0")
                                        && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {

                                        etValue.setText(s.subSequence(0, 1));
                                        etValue.setSelection(1);
                                        return;
                                    }
                                }

                                // The 25–45 range is checked only from the second character on, so
                                // a first digit such as "3" is not rejected while typing. "36.57"
                                // is cut to "36.5" first. "20" or "46" is cleared.
                                if(s.length()>1){
                                    if(value > 45||value < 25) {
                                        Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                        if(value > 45){
                                            etValue.setText("");
                                        }else if(value < 25){
                                            etValue.setText("");
                                        }
                                      }
                                }


                           }

                            if("脉搏".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());
                                if(value > 300) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                            if("呼吸".equals(item.getName())){
                                float value = Float.parseFloat(s.toString());

                                if(value > 50) {
                                    Toast.makeText(mContext, "你录入的" + item.getName() + "数值有误，请重新录入", Toast.LENGTH_SHORT).show();
                                    etValue.setText("");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    /**
                     *  编辑框的内容改变以后的回调方法
                     */
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etValue.addTextChangedListener(textWatcher);
                // The watcher is recorded so a later bind of any row can remove it.
                textWatchers.add(textWatcher);

            }

        }
    }
}
