package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BloodInspectionBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import java.util.ArrayList;
import java.util.List;

public class FollowUpRecordsActivity extends BaseActivity {
    private RecyclerView recyclerBloodInspection;
    private BloodInspectionAdapter bloodInspectionAdapter;
    /**
     * Set to true by any toggle, edit or dialog tap. It marks the record as changed.
     */
    boolean isupdate = false;
    /**
     * The collapsed subset, ending with the "展开全部" placeholder row once collapsed.
     */
    private List<BloodInspectionBean> bloodInspection5=new ArrayList<>();
    /**
     * Every lab item. Expanding restores the shown list from this.
     */
    private List<BloodInspectionBean> bloodInspectionAll=new ArrayList<>();
    /**
     * The rows currently shown. It is cleared and refilled on every toggle.
     */
    private List<BloodInspectionBean> bloodInspection=new ArrayList<>();
    private List<String> list =new ArrayList<>();
    /**
     * Key listener that is put back on editable rows after value type "3" rows have removed
     * theirs.
     */
    private KeyListener etHospitalListener;
    private TextView  tv_type;
    /**
     * When empty, collapsing keeps only items flagged "1". Otherwise, items with values are kept
     * too.
     */
    private String recId;


    // Blood inspection list adapter: binds each row, handles expand and collapse,
    // and recalculates the calcium/phosphorus ratio between rows.
    public class BloodInspectionAdapter extends BaseQuickAdapter<BloodInspectionBean, BaseViewHolder>{

        public BloodInspectionAdapter(int layoutResId, List<BloodInspectionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BloodInspectionBean item) {

            // A stateShow item is the expand/collapse toggle row. It shows only tv_all and its
            // label decides which action a tap performs.
            if (item.isStateShow()){
                helper.getView(R.id.tv_item).setVisibility(View.GONE);

                helper.getView(R.id.tv_all).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_all,item.getStateShowName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isupdate=true;
                        // Expanding first saves what is typed in the visible rows into
                        // bloodInspection5, then rebuilds the shown list from bloodInspectionAll.
                        if ("展开全部".equals(item.getStateShowName())){
                            bloodInspection.clear();
                            for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                View view= recyclerBloodInspection.getChildAt(i);
                                EditText etValue =  view.findViewById(R.id.et_value);
                                String value= etValue.getText().toString().trim();
                                // Child index i is used as the list index, so this assumes the
                                // first visible child is position 0. Children past the collapsed
                                // list, such as the toggle row itself, are ignored.
                                if (i<bloodInspection5.size()){
                                    bloodInspection5.get(i).setTestResult(value);
                                }
                            }
                            // Copies results typed while collapsed into the full list by lab test
                            // item id, so they are not lost on expanding.
                            for (int i=0;i<bloodInspectionAll.size();i++){
                                BloodInspectionBean bloodInspectionBean=bloodInspectionAll.get(i);
                                // The last entry of bloodInspection5 is the "展开全部" placeholder
                                // appended on collapse, so it is skipped. It has no lab test item
                                // id to match.
                                for (int j=0;j<bloodInspection5.size()-1;j++){
                                    BloodInspectionBean bloodInspectionBeanzy=bloodInspection5.get(j);
                                    if (bloodInspectionBeanzy.getLabTestItemId().equals(bloodInspectionBean.getLabTestItemId())){
                                        bloodInspectionAll.get(i).setTestResult(bloodInspectionBeanzy.getTestResult());
                                    }
                                }
                            }
                            bloodInspection.addAll(bloodInspectionAll);
                            bloodInspectionAdapter.notifyDataSetChanged();
                            //展开全部
                        }
                        else if ("收缩".equals(item.getStateShowName())){
                            // Collapsing rebuilds bloodInspection5 from scratch out of the values
                            // currently on screen.
                            bloodInspection.clear();
                            bloodInspection5.clear();
                            for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                View view= recyclerBloodInspection.getChildAt(i);

                                EditText etValue =  view.findViewById(R.id.et_value);
                                String value= etValue.getText().toString().trim();
                                // In the expanded state child index i is used directly as the
                                // index into bloodInspectionAll, so the typed value is written
                                // back before the list is rebuilt.
                                bloodInspectionAll.get(i).setTestResult(value);
                                // With no recId, the collapsed view keeps only items whose flag is
                                // "1". With a recId, it also keeps every item that already has a
                                // value, so entered results stay visible after collapsing.
                                if (TextUtils.isEmpty(recId)){
                                    if ("1".equals(bloodInspectionAll.get(i).getFlag())){
                                        bloodInspection5.add(bloodInspectionAll.get(i));
                                    }
                                }else{
                                    if (TextUtils.isEmpty(value)) {
                                        if ("1".equals(bloodInspectionAll.get(i).getFlag())){
                                            bloodInspection5.add(bloodInspectionAll.get(i));
                                        }
                                    }else{
                                        bloodInspection5.add(bloodInspectionAll.get(i));
                                    }
                                }
                            }
                            // The placeholder row always goes last; tapping it expands the list
                            // again.
                            bloodInspection5.add(new BloodInspectionBean(true,"展开全部"));
                            bloodInspection.addAll(bloodInspection5);
                            bloodInspectionAdapter.notifyDataSetChanged();

                            //收缩

                        }
                    }
                });
            }else{

                helper.getView(R.id.tv_item).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_all).setVisibility(View.GONE);
                helper.setText(R.id.tv_type, item.getName());

                helper.setText(R.id.tv_reference_value, "参考值：" + item.getReferenceValues());
                helper.setText(R.id.et_value, item.getTestResult());
                EditText etValue =  helper.getView(R.id.et_value);
                helper.setText(R.id.tv_unit,item.getUnit());

                // Replaces any filters already on the field with the single shared inputFilter.
                InputFilter[] filters=new InputFilter[1];
                filters[0]=inputFilter;
                etValue.setFilters(filters);

                helper.getPosition();


                // Only the calcium and phosphorus rows drive the calcium/phosphorus ratio row.
                if ("钙".equals(item.getName())||"磷".equals(item.getName())){
                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        isupdate=true;
                            View st=null;

                            if ("钙".equals(item.getName())){

                                View view;
                                for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                  // findViewByPosition returns null for a position that is not
                                  // laid out. The whole recalculation is then abandoned rather
                                  // than searching further.
                                  view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);

                                    if (view==null){
                                        return;
                                    }
                                    TextView tv_type=view.findViewById(R.id.tv_type);
                                    String value= tv_type.getText().toString().trim();
                                    if ("磷".equals(value)){
                                        st=view;
                                        break;

                                    }
                                }

                                if (st!=null){
                                    EditText et_value=st.findViewById(R.id.et_value);

                                    // If either value is empty, the ratio field is cleared rather
                                    // than left stale.
                                    if (TextUtils.isEmpty(etValue.getText().toString().trim())||TextUtils.isEmpty(et_value.getText().toString().trim())){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    // Calcium is this field and phosphorus is the row found above.
                                    // For example, 2.50 / 1.25 = 2.0, which is shown as "2.00".
                                    double a = Double.parseDouble(etValue.getText().toString().trim());
                                    double b = Double.parseDouble(et_value.getText().toString().trim());

                                    // A zero phosphorus value clears the ratio instead of
                                    // dividing, which would yield Infinity or NaN.
                                    if (b==0){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }

                                    double c=a/b;
                                    for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                         view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);
                                        if (view==null){
                                            return;
                                        }
                                        TextView tv_type=view.findViewById(R.id.tv_type);
                                        String value= tv_type.getText().toString().trim();
                                        if ("钙磷比".equals(value)){
                                            EditText et_value11 = view.findViewById(R.id.et_value);
                                            et_value11.setText(String.format("%.2f",c));
                                            break;
                                        }
                                    }
                                }


                            }else if ("磷".equals(item.getName())){

                                View view;
                                for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                     view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);
                                    if (view==null){
                                        return;
                                    }
                                    TextView tv_type=view.findViewById(R.id.tv_type);
                                    String value= tv_type.getText().toString().trim();
                                    if ("钙".equals(value)){
                                        st=view;
                                        break;
                                    }
                                }
                                if (st!=null){

                                    EditText et_value=st.findViewById(R.id.et_value);

                                    if (TextUtils.isEmpty(et_value.getText().toString().trim())||TextUtils.isEmpty(etValue.getText().toString().trim())){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);

                                                et_value11.setText("");
                                                break;
                                            }
                                        }

                                        return;
                                    }
                                    // The ratio is always calcium divided by phosphorus. Here a is
                                    // read from the calcium row and b from this phosphorus row.
                                    // For example, 2.40 and 1.20 give "2.00".
                                    double a = Double.parseDouble(et_value.getText().toString().trim());
                                    double b = Double.parseDouble(etValue.getText().toString().trim());
                                    if (b==0){
                                        for (int j= 0;j<recyclerBloodInspection.getChildCount();j++){
                                            view= recyclerBloodInspection.getLayoutManager().findViewByPosition(j);
                                            if (view==null){
                                                return;
                                            }
                                            TextView tv_type=view.findViewById(R.id.tv_type);
                                            String value= tv_type.getText().toString().trim();
                                            if ("钙磷比".equals(value)){
                                                EditText et_value11 = view.findViewById(R.id.et_value);
                                                et_value11.setText("");
                                                break;
                                            }
                                        }
                                        return;
                                    }
                                    double c=a/b;
                                    for (int i= 0;i<recyclerBloodInspection.getChildCount();i++){
                                        view= recyclerBloodInspection.getLayoutManager().findViewByPosition(i);

                                        if (view==null){
                                            return;
                                        }
                                        TextView tv_type=view.findViewById(R.id.tv_type);
                                        String value= tv_type.getText().toString().trim();
                                        if ("钙磷比".equals(value)){
                                            EditText et_value11 = view.findViewById(R.id.et_value);
                                            et_value11.setText(String.format("%.2f",c));
                                            break;
                                        }
                                    }
                                }

                            }


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }

                // Value type "3" is chosen from a dialog, not typed. The field takes no keys or
                // focus, and taps on the row and on the field both open showSelectedBloodDialog.
                if ("3".equals(item.getValueType())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isupdate=true;

                            showSelectedBloodDialog(item, etValue);

                        }
                    });
                    etValue.setOnClickListener(new View.OnClickListener(){


                        @Override
                        public void onClick(View v) {

                            isupdate=true;
                            showSelectedBloodDialog(item, etValue);

                        }
                    });


                }else if ("2".equals(item.getValueType())){


                    // Value type "3" sets the key listener to null, so a recycled row needs the
                    // saved listener restored before typing works again.
                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    // 8194 is TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, which allows decimal
                    // numbers.
                    etValue.setInputType(8194);

                    // Rows are recycled, so a click listener left over from a row bound as value
                    // type "3" must be cleared here.
                    helper.itemView.setOnClickListener(null);

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Input longer than 20 characters is discarded entirely, not
                            // truncated, and a toast explains the limit.
                            if (s.length() > 20) {
                                etValue.setText("");

                                Toast.makeText(mContext,"您录入的内容超过20个字符，请重新录入",Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void afterTextChanged(Editable s) {}
                    });
                }else if ("1".equals(item.getValueType())){



                    etValue.setKeyListener(etHospitalListener);
                    etValue.setFocusable(true);
                    etValue.setFocusableInTouchMode(true);
                    // 1 is TYPE_CLASS_TEXT, which gives free text input.
                    etValue.setInputType(1);

                    helper.itemView.setOnClickListener(null);

                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if (s.length() > 20) {
                                etValue.setText("");
                                Toast.makeText(mContext,"您录入的内容超过20个字符，请重新录入",Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }});
                }

                // This runs after the value type branches, so the ratio row stays read-only
                // whatever its value type. Its text is only set by the calcium and phosphorus
                // watchers.
                if ("钙磷比".equals(item.getName())){
                    etValue.setKeyListener(null);
                    etValue.setFocusable(false);
                    etValue.setFocusableInTouchMode(false);
                }



            }

        }
    }
}
