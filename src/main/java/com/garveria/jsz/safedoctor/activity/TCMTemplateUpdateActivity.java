/*
 * Edits a list of herbal medicine entries (TCMBean) and returns it to the caller. initData loads
 * the incoming list into tcmBeanList and binds it to the adapter. Search results, or a tap on a
 * list row, place one bean into tcmBean and the top input area. The add button then validates the
 * input, writes dosage, unit and method into that bean, and either adds it or leaves it in place
 * as an edit. getSelectedMedata loads the unit and decoction option lists from the server and
 * builds the two pickers, which the add handler also uses to map names to codes. Many edits set
 * isupdate, and the back handlers ask for confirmation while it is true; save hands tcmBeanList
 * back through setResult.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DecoctMethodBean;
import com.garveria.jsz.safedoctor.entity.DosageUnitBean;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TCMTemplateUpdateActivity extends BaseActivity {
    private TextView tvSearchTCM;
    private TextView tvTCMName;
    private EditText etDosage;
    private TextView mTVadd;
    private RelativeLayout rlDosageUnit;
    private TextView tvDosageUnit;
    private RelativeLayout rlBoilMedicineWay;
    private TextView tvBoilMedicineWay;
    private TextView btAddOrUpdate;
    private RecyclerView recyclerTCM;
    private TextView tvHasTCMNone;
    private SelectDataDialog dosageUnitDialog;
    private SelectDataDialog decoctMethodDialog;


    private static final String TAG="TCMTemplate";//初始化log尾巴
    /**
     * Working list shared by the adapter (same instance) and the save action; after any change to
     * it, notifyDataSetChanged must be called so the rows refresh.
     */
    private ArrayList<TCMBean> tcmBeanList = new ArrayList<>();
    private TCMAdapter tcmAdapter;
    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private static final int TCM_FOR_RESULT=101;
    /**
     * Set from the "add" intent extra as a side effect of getTitleName.
     */
    private String add;
    //剂量单位及煎药方式list
    private List<DosageUnitBean> dosageUnitBeen;
    private List<DecoctMethodBean> decoctMethodBean;
    /**
     * Either a bean just returned from search, which is not yet in the list, or a reference to an
     * element of tcmBeanList picked by tapping a row; the add handler tells these apart by
     * identity.
     */
    private TCMBean tcmBean;//药方中选中的对象进行修改
    /**
     * Set true by dosage typing, picker opening, search results and adds; the back key and toolbar
     * back both check it before leaving.
     */
    boolean isupdate=false;
    @Override
    public int getBaseView() {
        return R.layout.activcity_trad_china_med_update;
    }

    @Override
    public String getTitleName() {//设置中医模板标题
        // Title by the "add" extra: "add" gives the add title, "update" the modify title, any
        // other value an empty title, and no extra the template title.
        add = getIntent().getStringExtra("add");
        if (add != null) {
            if (add.equals("add")) {
                return "中药新增";
            } else if (add.equals("update")) {
                    return "中药修改";
            }else {
                return "";
            }


        } else
            return "中药模板";
    }
    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }
    @Override
    protected void initData() {
        // Elements of the caller's list are added to the activity's own list, so later adds and
        // removes act on tcmBeanList.
        ArrayList<TCMBean> tcmBeans = (ArrayList<TCMBean>) getIntent().getSerializableExtra("TCMBean");
        if(tcmBeans!=null){
            tcmBeanList.addAll(tcmBeans);
        }
        tcmAdapter = new TCMAdapter(R.layout.item_tcm_update, tcmBeanList);
        recyclerTCM.setAdapter(tcmAdapter);
        tvSearchTCM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击搜索中药;
                Intent intent = new Intent(TCMTemplateUpdateActivity.this, TCMSearchActivity.class);
                intent.putExtra("tcmBeans",tcmBeanList);
                startActivityForResult(intent,TCM_FOR_RESULT);
            }
        });
//添加中药
       btAddOrUpdate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The name field is filled only from a search result or a row tap, so an empty name
               // means nothing was selected.
               if(TextUtils.isEmpty(tvTCMName.getText().toString().trim())){
                   Toast.makeText(TCMTemplateUpdateActivity.this,"中药名称不能为空",Toast.LENGTH_SHORT).show();
                   return;
               }
               // Without a selected bean the click returns without any message.
               if(tcmBean==null){
                   return;
               }
               String dosage = etDosage.getText().toString().trim();
               String tcm_UnitName = tvDosageUnit.getText().toString().trim();
               String tcm_Method = tvBoilMedicineWay.getText().toString().trim();
               if (TextUtils.isEmpty(dosage)) {
                   Toast.makeText(TCMTemplateUpdateActivity.this, "剂量不正确！", Toast.LENGTH_SHORT).show();
                   return;
               }
               // The method name is taken from the text first; the loop below sets the code only
               // when that text matches a loaded option.
               tcmBean.setDoseage(dosage);
               tcmBean.setMethodName(tcm_Method);
//按名称匹配剂量单位并写入其编码
               if(dosageUnitBeen!=null){
                   for(int i=0;i<dosageUnitBeen.size();i++){
                       DosageUnitBean dosageUnitBean1 = dosageUnitBeen.get(i);
                       String name=dosageUnitBean1.getName();
                       if(tcm_UnitName.equals(name)){
                           tcmBean.setUnitName(tcm_UnitName);
                           String code=dosageUnitBean1.getCode();
                           tcmBean.setUnitCode(code);
                       }
                   }
               }
               //按名称匹配煎药方式并写入其编码
                 if(decoctMethodBean!=null){
                 for(int j=0;j<decoctMethodBean.size();j++){
                     DecoctMethodBean decoctMethodBean2 = decoctMethodBean.get(j);

                     if (tvBoilMedicineWay.getText().toString().trim().equals(decoctMethodBean2.getName())) {
                         tcmBean.setMethodName(tvBoilMedicineWay.getText().toString().trim());
                         tcmBean.setMethodCode(decoctMethodBean2.getCode());
                     }
                 }
           }



               // Duplicates are detected by name only among the other entries. On a match, the
               // selection is dropped and the input area reset without adding anything.
               boolean isHas = false;
               boolean isEdit = false;
               // Compares with == rather than equals: a bean taken from a row is the same object
               // as a list element, so it is skipped and marked as an edit. Example: the list
               // holds A and B and B is being edited; B is skipped, A's name is compared, and no
               // match means B is updated in place.
               for (int i = 0; i < tcmBeanList.size(); i++) {
                   if (tcmBeanList.get(i) == tcmBean) {
                       isEdit = true;
                       continue;
                   }
                   // Example: the list already holds an entry with a given name and search returns
                   // another bean with that name; the names match, so the new bean is rejected and
                   // the top area is cleared.
                   if (tcmBeanList.get(i).getName().equals(tcmBean.getName())) {
                       Toast.makeText(TCMTemplateUpdateActivity.this, "该中药已存在，请重新搜索！", Toast.LENGTH_SHORT).show();
                       isHas = true;
                       isupdate=true;
                       tcmBean = null;
                       btAddOrUpdate.setText("加入药方");
                       clearTop();
                       break;
                   }
               }
               if (isHas)
                   return;
               // Only the add depends on isEdit; the next three lines run for both adds and edits.
               if (!isEdit)
                   tcmBeanList.add(tcmBean);
                   tvHasTCMNone.setVisibility(View.GONE);
                   isupdate=true;
                   tcmAdapter.notifyDataSetChanged();
               // The selection is cleared, so the next click needs a new search or row tap.
               tcmBean=null;
               btAddOrUpdate.setText("加入药方");
               clearTop();
           }
      });
// 获取剂量单位及煎药方式list
        getSelectedMedata();
    }
    //获取剂量单位等信息
    private void getSelectedMedata() {
        // Both values come from preferences and are null if not stored; the token goes into the
        // query string and the secret key is handed to the proxy.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject jsonObject= new JSONObject();
        String action = "FollowUpTcmPrescription";
        String method = "getSelectedMedata";
        String url = "module=STW&action=" + action + "&method=" + method + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray jsonArray) {
                // An empty or null response returns early and builds no pickers, so the unit and
                // method rows stay without click listeners.
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                try {
                    // Dosage units are read from the object at index 2 and decoction methods from
                    // the one at index 3; a short array or a missing key throws, is caught below,
                    // and leaves the pickers unbuilt.
                    JSONObject jsonObject = jsonArray.getJSONObject(2);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(3);
                  JSONArray dosageUnitCodeLists = jsonObject.getJSONArray("dosageUnitCodeList");
                    JSONArray decoctMethodCodeLists  = jsonObject1.getJSONArray("decoctMethodCodeList");
                    // Each JSONArray is turned back into text and parsed into typed beans; these
                    // lists are also what the add handler matches names against.
                    dosageUnitBeen = JSON.parseArray(dosageUnitCodeLists + "", DosageUnitBean.class);
                    decoctMethodBean = JSON.parseArray(decoctMethodCodeLists + "", DecoctMethodBean.class);
                    final ArrayList<String> dosageUnitList = new ArrayList<>();
                    final ArrayList<String> decoctMethodList = new ArrayList<>();
                    if(dosageUnitBeen!=null) {
                        for (int i = 0; i < dosageUnitBeen.size(); i++) {
                            dosageUnitList.add(dosageUnitBeen.get(i).getName());
                        }
                    }

                    if(decoctMethodBean!=null) {
                        for (int i = 0; i < decoctMethodBean.size(); i++) {
                            decoctMethodList.add(decoctMethodBean.get(i).getName());

                        }
                    }
                    // The pickers show only names; choosing one writes the name into the text
                    // view, and the add handler later maps it back to a code.
                    dosageUnitDialog = new SelectDataDialog(TCMTemplateUpdateActivity.this, dosageUnitList, SelectDataDialog.Selection.SINGLE, R.drawable.icon_geren_selected, 15f, 10);
                    dosageUnitDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                        @Override
                        public void sendSelectedmsg(String content) {
                            tvDosageUnit.setText(content);
                        }
                    });
                    decoctMethodDialog = new SelectDataDialog(TCMTemplateUpdateActivity.this, decoctMethodList, SelectDataDialog.Selection.SINGLE, R.drawable.icon_geren_selected, 15f, 10);
                    decoctMethodDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                        @Override
                        public void sendSelectedmsg(String content) {
                            tvBoilMedicineWay.setText(content);
                        }
                    });
                    rlDosageUnit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        // Opening the picker counts as a change even if no option is chosen.
                        isupdate=true;
                            dosageUnitDialog.show();
                            dosageUnitDialog.setTitle("剂量单位");
                            dosageUnitDialog.setTvClearISShow(false);

                        }
                    });
                    rlBoilMedicineWay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        isupdate=true;
                            decoctMethodDialog.show();
                            decoctMethodDialog.setTitle("煎药方式");
                            decoctMethodDialog.setTvClearISShow(false);

                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(SystemException error) {
                Log.error(this, error);


            }
        });

    }




    @Override
    public void initView(View view) {
        tvSearchTCM = (TextView) findViewById(R.id.tv_search_TCM);
        tvTCMName = (TextView) findViewById(R.id.tv_TCM_name);
        etDosage = (EditText) findViewById(R.id.et_dosage);
        mTVadd = (TextView) findViewById(R.id.tv_add);
        etDosage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change sets isupdate, including the ones caused by clearTop and
                // setTopUpdate.
                try {
                    isupdate=true;
                    // 剂量须在1到100之间
                    String string = charSequence.toString();
                    // Input that is not an integer, such as "" or "1.5", throws
                    // NumberFormatException and is only logged, so it passes this check. Example:
                    // typing "150" passes at "1" and "15", then 150 > 100 clears the field and
                    // shows the toast.
                    int value = Integer.parseInt(string);
                    if (value<1||value>100) {
                        // Clearing the field calls this listener again with "", which throws and
                        // is caught, so there is no loop.
                        etDosage.setText("");
                        Toast.makeText(TCMTemplateUpdateActivity.this, "剂量不正确！", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        rlDosageUnit = (RelativeLayout) findViewById(R.id.rl_dosage_unit);
        tvDosageUnit = (TextView) findViewById(R.id.tv_dosage_unit);
        rlBoilMedicineWay = (RelativeLayout) findViewById(R.id.rl_boil_medicine_way);
        tvBoilMedicineWay = (TextView) findViewById(R.id.tv_boil_medicine_way);
        btAddOrUpdate = (TextView) findViewById(R.id.bt_add_or_update);
        tvHasTCMNone = (TextView) findViewById(R.id.tv_has_TCM_none);
        recyclerTCM = (RecyclerView) findViewById(R.id.recycler_TCM);
        // Vertical, non-reversed list for the chosen medicines.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerTCM.setLayoutManager(manager);
        recyclerTCM.setHasFixedSize(true);
        recyclerTCM.setNestedScrollingEnabled(false);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other results are ignored, and the top area keeps its current content.
        if(resultCode==RESULT_OK){
            if(requestCode==TCM_FOR_RESULT){
                // Clears first, so the dosage and method from an earlier selection do not carry
                // over to the new bean.
                clearTop();


                // Assumes that RESULT_OK from the search screen always carries a "tcmBean" extra.
                tcmBean = (TCMBean) data.getSerializableExtra("tcmBean");
                btAddOrUpdate.setText("加入药方");
                tvTCMName.setText(tcmBean.getName());
                // The unit shown comes from the returned bean; the dosage and method fields stay
                // empty until the user fills them.
                tvDosageUnit.setText(tcmBean.getUnitName());
                isupdate=true;


            }
        }

    }


    /**
     * Binds each bean to a row showing name, dosage with unit, and method; tapping the content
     * loads the bean for editing, and tapping the right view asks before removing it.
     */
    public class TCMAdapter extends BaseQuickAdapter<TCMBean, BaseViewHolder> {


        public TCMAdapter(int layoutResId, List<TCMBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TCMBean item) {
            helper.setText(R.id.tv_TCM_name, item.getName());
            // Dosage and unit are joined with no separator, e.g. "10" and "g" show as "10g".
            helper.setText(R.id.tv_TCM_dosage, item.getDoseage() + item.getUnitName());
            helper.setText(R.id.tv_TCM_way, item.getMethodName());
            // Position is captured when the row is bound; notifyDataSetChanged after a removal
            // rebinds the rows, so the captured positions are refreshed.
            final int position = helper.getPosition();
           helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Stores a reference to the list element itself, so the add button later edits
                   // it in place instead of adding a copy.
                   tcmBean = tcmBeanList.get(position);
                   btAddOrUpdate.setText("修改");
                   setTopUpdate();

               }
           });


           helper.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   final QiutSelfDialog qiutSelfDialog =new QiutSelfDialog(TCMTemplateUpdateActivity.this);
                   qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                       @Override
                       public void onNoClick() {
                           qiutSelfDialog.dismiss();
                       }
                   });
                   qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                       @Override
                       public void onYesClick() {
                           // Removes the entry by its bound position; the empty-list hint is
                           // toggled to match the new size.
                           tcmBeanList.remove(position);
                           tcmAdapter.notifyDataSetChanged();
                           if (tcmBeanList.size() == 0) {
                               tvHasTCMNone.setVisibility(View.VISIBLE);
                           } else {
                               tvHasTCMNone.setVisibility(View.GONE);
                           }


                       }
                   });
                   qiutSelfDialog.setTitle("温馨提示");
                   qiutSelfDialog.setMessage("确定删除该记录吗？");
                   qiutSelfDialog.show();

               }
           });


        }
    }
    private void clearTop() {
        // Resets the unit to "g" and empties the other fields; the etDosage change also fires the
        // dosage watcher, which sets isupdate.
        tvDosageUnit.setText("g");
        tvTCMName.setText("");
        etDosage.setText("");
        tvBoilMedicineWay.setText("");
    }
    private void setTopUpdate() {
        // Does nothing when no bean is selected.
        if (tcmBean != null) {
            tvDosageUnit.setText(tcmBean.getUnitName());
            tvTCMName.setText(tcmBean.getName());
            etDosage.setText(tcmBean.getDoseage());
            tvBoilMedicineWay.setText(tcmBean.getMethodName());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With changes pending, the "取消" (yes) button finishes without saving and "继续" (no)
            // only closes the dialog; without changes the screen finishes at once.
            if (isupdate) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateUpdateActivity.this);
                qiutSelfDialog.setNoOnclickListener("继续", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("当前模板尚未保存，是否继续？");
                qiutSelfDialog.show();

            } else {
                finish();
            }

        }
        // Returns false for every key, including back after it has been handled above.
        return false;
    }
    @Override
    public void setBackTopOnlickListnter() {
        // Same confirmation flow as the hardware back key, used for the title bar back action.
        if (isupdate) {
            final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateUpdateActivity.this);
            qiutSelfDialog.setNoOnclickListener("继续", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    qiutSelfDialog.dismiss();
                }
            });
            qiutSelfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("当前模板尚未保存，是否继续？");
            qiutSelfDialog.show();

        } else {
            finish();
        }
    }

    @Override
    public void setTopSaveonlick() {
        // Saving is refused while the list is empty; otherwise the list is returned under
        // "TCMBean", the same key initData reads, so a caller can pass the result straight back
        // in.
        if (tcmBeanList.size() == 0) {
            Toast.makeText(TCMTemplateUpdateActivity.this, "您还未添加中药", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent Intent = new Intent();
            Intent.putExtra("TCMBean", tcmBeanList);
            setResult(RESULT_OK, Intent);
            finish();
        }
    }
}
