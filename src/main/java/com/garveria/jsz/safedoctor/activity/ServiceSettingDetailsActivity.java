/*
 * Shows one consultation service item with its price and loads the selectable discount options
 * from the server. The user picks an option on a wheel, and the screen computes and shows the
 * discounted price. It then either submits a price-adjustment application or, for a first-time
 * setting, hands the edited item back to the calling screen. getTitleName reads the item from the
 * launching intent. initView fills the fixed labels and wires the submit button. initData starts
 * the discount request, whose response fills two parallel lists, labels the current discount and
 * attaches the wheel. A wheel selection writes the new discount and price into the shared
 * settingData, which the submit step then sends or returns.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ServiceSettingData;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.view.WheelDiscountDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Screen for requesting a discount change on a single service item. The item arrives as a
 * serialized ServiceSettingData extra under the key "settingData", and this screen both reads and
 * modifies it.
 */
public class ServiceSettingDetailsActivity  extends BaseActivity {

    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_current_discount;
    private TextView tv_discount_price;
    private RelativeLayout rl_discount;
    private TextView tv_discount;
    private TextView tv_up_data;
    private ServiceSettingData settingData;
    /**
     * Discount values as text, kept in the same order as mDisCountNameList. The wheel reports an
     * index into the names, and that same index reads the value here, so both lists must stay
     * equal in length and order. They are only appended to, never cleared.
     */
    private ArrayList<String> mDiscountList = new ArrayList<>();
    /**
     * Display names for the discount options; this is the list the wheel dialog shows.
     */
    private ArrayList<String> mDisCountNameList = new ArrayList<>();
    /**
     * Becomes true once the discount wheel has been opened. From then on the back action asks for
     * confirmation before leaving.
     */
    boolean leave = false;
    /**
     * The item's discount as it was when the screen opened. It is kept apart from settingData,
     * whose discount is overwritten by each selection, so that choosing the unchanged value can
     * still be rejected.
     */
    private String discountState;

    @Override
    public String getTitleName() {
        // settingData and discountState are assigned here, and both initView and the discount
        // request dereference settingData, so they depend on this method having run first.
        settingData = (ServiceSettingData) getIntent().getSerializableExtra("settingData");
        discountState = settingData.getDiscount();
        return "调价申请";
    }

    @Override
    protected void initData() {
        // This request is the only place that fills the discount lists and gives the discount row
        // its click handler.
        getConsultationOrderDiscount();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_service_setting_details;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return "调价申请";
    }

    @Override
    public void initView(View view) {

        tv_type = (TextView) findViewById(R.id.tv_ype);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_current_discount = (TextView) findViewById(R.id.tv_current_discount);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_up_data = (TextView) findViewById(R.id.tv_up_data);
        rl_discount = (RelativeLayout) findViewById(R.id.rl_discount);

        tv_type.setText(settingData.getItemName());
        // The price label is the raw item price followed by the currency string resource.
        tv_price.setText(settingData.getItemPrice() + getResources().getString(R.string.taibi));

        tv_up_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission proceeds only after a selection has replaced the placeholder "请选择" in
                // the discount label. onTimeSelect is what writes an option name there.
                if (!"请选择".equals(tv_discount.getText().toString().trim())) {
                    addConsultationItemDiscountAppl();
                } else {
                    Toast.makeText(ServiceSettingDetailsActivity.this, "请选择此次申请调价数值", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Guards against sending the application twice. It is set before the request and cleared only
     * on an error or a null response, so after a successful submit further taps are ignored.
     */
    boolean isgo = false;

    /**
     * Submits the discount chosen in the wheel, which onTimeSelect has already written into
     * settingData.
     */
    public void addConsultationItemDiscountAppl() {

        if (isgo) {
            return;
        }
        isgo = true;
        // For a first-time setting no request is made. The edited settingData goes back to the
        // calling screen as the activity result, and this screen closes with the guard still set.
        if (settingData.isFirst()) {
            Intent addIntent = new Intent();
            addIntent.putExtra("settingData", settingData);
            setResult(Activity.RESULT_OK, addIntent);

            finish();
            return;
        }
        // Credentials come from stored preferences. secretKey is passed to the proxy alongside the
        // parameters, and tokenId is appended to the method string.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject param = new JSONObject();
        param.put("type", settingData.getType());
        param.put("userId", doctorUserId);
        // This is the newly selected value, not discountState, because onTimeSelect has replaced
        // settingData's discount.
        param.put("discount", settingData.getDiscount());

        // The method string names the module, action and method and carries the session token. The
        // request body holds only type, userId and discount.
        String method = "module=STW&action=Consultationltem&method=addConsultationItemDiscountAppl&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // On failure the error is logged and the guard is released so the button works
                // again. No message is shown to the user.
                Log.error(this, e);
                isgo = false;
            }

            @Override
            public void success(JSONObject response) {
                // A null response is handled like a failure: the guard is released so the user can
                // retry.
                if (response == null) {
                    isgo = false;
                    return;
                }
                // A behaviour code is recorded only for the three item names matched here; any
                // other name records nothing.
                if("图文咨询".equals(settingData.getItemName())){
                    BehaviorReporter.recordBehavior(ServiceSettingDetailsActivity.this, "05000208");
                }else if("语音咨询".equals(settingData.getItemName())){
                    BehaviorReporter.recordBehavior(ServiceSettingDetailsActivity.this, "05000214");
                }else if ("视频咨询".equals(settingData.getItemName())){
                    BehaviorReporter.recordBehavior(ServiceSettingDetailsActivity.this, "05000216");
                }
                // The confirm button of this dialog closes the screen. The guard stays set while
                // the dialog is open, so repeated taps on submit do nothing.
                WarnningDialog dialog = new WarnningDialog(ServiceSettingDetailsActivity.this, "您已成功提交调价申请，请耐心等待管理端审核，审核结果以系统通知形式发送到您手机。");
                dialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.show();


            }
        });
    }

    /**
     * Fetches the discount options for the current doctor and builds the parallel value and name
     * lists. It shows which option matches the item's current discount and attaches the wheel
     * picker to the discount row.
     */
    public void getConsultationOrderDiscount() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject param = new JSONObject();
        // Only the doctor's user id is sent; the item type plays no part in this request.
        param.put("doctorUserId", doctorUserId);

        String method = "module=STW&action=ConsultationOrder&method=getConsultationOrderDiscount&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                // On a null response nothing is built, and the discount row never gets its click
                // handler.
                if (response == null)
                    return;

                // The response carries up to 22 value/name pairs under fixed keys. The value under
                // "Discount00" is paired with the name under "DiscountName", not "DiscountName00".
                String Discount00 = response.getString("Discount00");
                String Discount0 = response.getString("Discount0");
                String Discount1 = response.getString("Discount1");
                String Discount2 = response.getString("Discount2");
                String Discount3 = response.getString("Discount3");
                String Discount4 = response.getString("Discount4");
                String Discount5 = response.getString("Discount5");
                String Discount6 = response.getString("Discount6");
                String Discount7 = response.getString("Discount7");
                String Discount8 = response.getString("Discount8");
                String Discount9 = response.getString("Discount9");
                String Discount10 = response.getString("Discount10");
                String Discount11 = response.getString("Discount11");
                String Discount12 = response.getString("Discount12");
                String Discount13 = response.getString("Discount13");
                String Discount14 = response.getString("Discount14");
                String Discount15 = response.getString("Discount15");
                String Discount16 = response.getString("Discount16");
                String Discount17 = response.getString("Discount17");
                String Discount18 = response.getString("Discount18");
                String Discount19 = response.getString("Discount19");
                String Discount20 = response.getString("Discount20");

                String DiscountName = response.getString("DiscountName");
                String DiscountName0 = response.getString("DiscountName0");
                String DiscountName1 = response.getString("DiscountName1");
                String DiscountName2 = response.getString("DiscountName2");
                String DiscountName3 = response.getString("DiscountName3");
                String DiscountName4 = response.getString("DiscountName4");
                String DiscountName5 = response.getString("DiscountName5");
                String DiscountName6 = response.getString("DiscountName6");
                String DiscountName7 = response.getString("DiscountName7");
                String DiscountName8 = response.getString("DiscountName8");
                String DiscountName9 = response.getString("DiscountName9");
                String DiscountName10 = response.getString("DiscountName10");
                String DiscountName11 = response.getString("DiscountName11");
                String DiscountName12 = response.getString("DiscountName12");
                String DiscountName13 = response.getString("DiscountName13");
                String DiscountName14 = response.getString("DiscountName14");
                String DiscountName15 = response.getString("DiscountName15");
                String DiscountName16 = response.getString("DiscountName16");
                String DiscountName17 = response.getString("DiscountName17");
                String DiscountName18 = response.getString("DiscountName18");
                String DiscountName19 = response.getString("DiscountName19");
                String DiscountName20 = response.getString("DiscountName20");

                // The current discount is normalised through float so it matches the server's
                // decimal text. For example, "0.9" stays "0.9", "1" becomes "1.0" and "0" becomes
                // "0.0". An empty string is left empty and matches no option, and only a null
                // discount produces the "无折扣" label.
                String discount = settingData.getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    float discountf = Float.parseFloat(discount);
                    discount = discountf + "";
                }

                // A pair is added only when its name is present, and its value is added with it.
                // The order of additions (0, 1, 2, then the "Discount00" pair, then 3 to 20) is
                // the order the wheel shows. If several values equal the current discount, the
                // last one processed sets the label.
                if (DiscountName0 != null) {
                    mDiscountList.add(Discount0);
                    mDisCountNameList.add(DiscountName0);
                    if (discount != null) {
                        if (Discount0.equals(discount)) {
                            tv_current_discount.setText(DiscountName0);
                        }
                    } else {
                        // With no current discount, every present pair writes "无折扣", so the label
                        // is the same whichever pair runs last.
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName1 != null) {
                    mDiscountList.add(Discount1);
                    mDisCountNameList.add(DiscountName1);
                    if (discount != null) {
                        if (Discount1.equals(discount)) {
                            tv_current_discount.setText(DiscountName1);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName2 != null) {
                    mDiscountList.add(Discount2);
                    mDisCountNameList.add(DiscountName2);
                    if (discount != null) {
                        if (Discount2.equals(discount)) {
                            tv_current_discount.setText(DiscountName2);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                // The "Discount00"/"DiscountName" pair is inserted after pair 2, not first. When
                // pairs 0 to 2 are all present, it appears fourth in the wheel.
                if (DiscountName != null) {
                    mDiscountList.add(Discount00);
                    mDisCountNameList.add(DiscountName);
                    if (discount != null) {
                        // Integer text "0" is rewritten to "0.0" so it matches the
                        // float-normalised current discount. The list above already holds the
                        // original "0", so only this comparison sees the rewritten value. Example:
                        // a current discount of "0" normalises to "0.0", which equals the
                        // rewritten Discount00.
                        if ("0".equals(Discount00)) {
                            Discount00 = "0.0";
                        }
                        if (Discount00.equals(discount)) {
                            tv_current_discount.setText(DiscountName);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName3 != null) {
                    mDiscountList.add(Discount3);
                    mDisCountNameList.add(DiscountName3);
                    if (discount != null) {
                        if (Discount3.equals(discount)) {
                            tv_current_discount.setText(DiscountName3);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName4 != null) {
                    mDiscountList.add(Discount4);
                    mDisCountNameList.add(DiscountName4);
                    if (discount != null) {
                        if (Discount4.equals(discount)) {
                            tv_current_discount.setText(DiscountName4);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName5 != null) {
                    mDiscountList.add(Discount5);
                    mDisCountNameList.add(DiscountName5);
                    if (discount != null) {
                        if (Discount5.equals(discount)) {
                            tv_current_discount.setText(DiscountName5);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName6 != null) {
                    mDiscountList.add(Discount6);
                    mDisCountNameList.add(DiscountName6);
                    if (discount != null) {
                        if (Discount6.equals(discount)) {
                            tv_current_discount.setText(DiscountName6);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName7 != null) {
                    mDiscountList.add(Discount7);
                    mDisCountNameList.add(DiscountName7);
                    if (discount != null) {
                        if (Discount7.equals(discount)) {
                            tv_current_discount.setText(DiscountName7);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName8 != null) {
                    mDiscountList.add(Discount8);
                    mDisCountNameList.add(DiscountName8);
                    if (discount != null) {
                        if (Discount8.equals(discount)) {
                            tv_current_discount.setText(DiscountName8);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName9 != null) {
                    mDiscountList.add(Discount9);
                    mDisCountNameList.add(DiscountName9);
                    if (discount != null) {
                        if (Discount9.equals(discount)) {
                            tv_current_discount.setText(DiscountName9);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName10 != null) {
                    mDiscountList.add(Discount10);
                    mDisCountNameList.add(DiscountName10);
                    if (discount != null) {
                        // Same rewrite for "1": a current discount of "1" normalises to "1.0", so
                        // Discount10 must read "1.0" to match it.
                        if ("1".equals(Discount10)) {
                            Discount10 = "1.0";
                        }
                        if (Discount10.equals(discount)) {
                            tv_current_discount.setText(DiscountName10);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName11 != null) {
                    mDiscountList.add(Discount11);
                    mDisCountNameList.add(DiscountName11);
                    if (discount != null) {
                        if (Discount11.equals(discount)) {
                            tv_current_discount.setText(DiscountName11);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName12 != null) {
                    mDiscountList.add(Discount12);
                    mDisCountNameList.add(DiscountName12);
                    if (discount != null) {
                        if (Discount12.equals(discount)) {
                            tv_current_discount.setText(DiscountName12);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName13 != null) {
                    mDiscountList.add(Discount13);
                    mDisCountNameList.add(DiscountName13);
                    if (discount != null) {
                        if (Discount13.equals(discount)) {
                            tv_current_discount.setText(DiscountName13);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName14 != null) {
                    mDiscountList.add(Discount14);
                    mDisCountNameList.add(DiscountName14);
                    if (discount != null) {
                        if (Discount14.equals(discount)) {
                            tv_current_discount.setText(DiscountName14);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName15 != null) {
                    mDiscountList.add(Discount15);
                    mDisCountNameList.add(DiscountName15);
                    if (discount != null) {
                        if (Discount15.equals(discount)) {
                            tv_current_discount.setText(DiscountName15);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName16 != null) {
                    mDiscountList.add(Discount16);
                    mDisCountNameList.add(DiscountName16);
                    if (discount != null) {
                        if (Discount16.equals(discount)) {
                            tv_current_discount.setText(DiscountName16);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName17 != null) {
                    mDiscountList.add(Discount17);
                    mDisCountNameList.add(DiscountName17);
                    if (discount != null) {
                        if (Discount17.equals(discount)) {
                            tv_current_discount.setText(DiscountName17);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }
                if (DiscountName18 != null) {
                    mDiscountList.add(Discount18);
                    mDisCountNameList.add(DiscountName18);
                    if (discount != null) {
                        if (Discount18.equals(discount)) {
                            tv_current_discount.setText(DiscountName18);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }

                if (DiscountName19 != null) {
                    mDiscountList.add(Discount19);
                    mDisCountNameList.add(DiscountName19);
                    if (discount != null) {
                        if (Discount19.equals(discount)) {
                            tv_current_discount.setText(DiscountName19);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }

                if (DiscountName20 != null) {
                    mDiscountList.add(Discount20);
                    mDisCountNameList.add(DiscountName20);
                    if (discount != null) {
                        // Same rewrite for "2", so a current discount of "2" (normalised to "2.0")
                        // can match Discount20.
                        if ("2".equals(Discount20)) {

                            Discount20= "2.0";
                        }
                        if (Discount20.equals(discount)) {
                            tv_current_discount.setText(DiscountName20);
                        }
                    } else {
                        tv_current_discount.setText("无折扣");
                    }
                }

                // The wheel can only be opened after this response has arrived, because this is
                // where the row gets its listener. The list contents at click time are the ones
                // the dialog receives.
                rl_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set as soon as the wheel opens, even if the user makes no choice, so the
                        // back prompt appears from then on.
                        leave = true;
                        WheelDiscountDialog dialog = new WheelDiscountDialog(ServiceSettingDetailsActivity.this, "申请调价",
                                mDisCountNameList);
                        dialog.setOnTimeSelectListener(new WheelDiscountDialog.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(int position) {
                                // Compared as raw strings against the discount at screen start,
                                // with no normalisation. A value "1" and a starting discount "1.0"
                                // therefore count as different here.
                                if (mDiscountList.get(position).equals(discountState)) {
                                    Toast.makeText(ServiceSettingDetailsActivity.this, "申请调价的数值不能与当前一样", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Worked example: price 100 with discount "0.85" multiplies to
                                // 85.00, strips to 85, is rescaled to "85.00", and the split below
                                // reduces it to "85". Price 10 with "0.95" gives 9.50, which stays
                                // "9.50" because its fraction is not "00".
                                BigDecimal charge = new BigDecimal(settingData.getItemPrice());
                                BigDecimal discount = new BigDecimal(mDiscountList.get(position));
                                //计算费用
                                BigDecimal totalCharge = charge.multiply(discount);
                                // ROUND_DOWN truncates past two decimals rather than rounding. For
                                // example, 33 × 0.333 = 10.989 becomes "10.98".
                                String s = totalCharge.stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString();

                                try {
                                    // Drops a ".00" fraction so that whole amounts display without
                                    // decimals. Any other fraction, including one ending in a
                                    // zero, is kept as is.
                                    String[] split = s.split("\\.");
                                    if (split.length >= 2) {
                                        String s1 = split[1];
                                        if ("00".equals(s1)) {
                                            s = split[0];
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Both labels and settingData are updated together. settingData's
                                // discount and discounted price are what the submit step later
                                // sends or returns, and choosing again simply overwrites them.
                                tv_discount_price.setText(s + getApplicationContext().getResources().getString(R.string.taibi));
                                tv_discount.setText(mDisCountNameList.get(position));
                                settingData.setDiscount(mDiscountList.get(position));
                                settingData.setDiscountedPrice(s);

                            }
                        });
                        dialog.show();
                    }
                });
            }
        });

    }


    /**
     * Leaves at once unless the discount wheel has been opened. In that case a confirmation dialog
     * asks first: confirm closes the screen, and cancel keeps the user here without changing
     * anything.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (leave) {
            QiutSelfDialog dialog = new QiutSelfDialog(ServiceSettingDetailsActivity.this);
            dialog.setTitle("温馨提示");
            dialog.setMessage("您还未提交调价申请，确定离开吗？");
            dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
