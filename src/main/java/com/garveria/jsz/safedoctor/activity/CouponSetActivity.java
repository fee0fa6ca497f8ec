/*
 * Lets a doctor set up a voucher offer for one consultation type. It loads the current settings
 * from the server, shows the per-use price, a use-count selector, a discount picker and a computed
 * total, and uploads the edited settings. initView reads the "type" extra and calls
 * getCouponSetting. That call's success callback fills the shared fields mOriginalPrice,
 * mPresentDiscount, mCurrentTimes, mState and mBeanDiscountList. The listeners wired in initData
 * then change those fields, and setAllValue turns price, discount and count into the displayed
 * total and mAllPrice. settingVoucher sends the fields exactly as the last callback or listener
 * left them.
 */
package com.garveria.jsz.safedoctor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanDiscount;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.PlusMinusView;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.view.WheelDiscountDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:抵用券设置
 */

public class CouponSetActivity extends BaseActivity {
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_type_price)
    TextView mTvTypePrice;
    @BindView(R.id.iv_work)
    ImageView mIvWork;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.rl_discount)
    RelativeLayout mRlDiscount;
    @BindView(R.id.tv_discount_all_price)
    TextView mTvDiscountAllPrice;
    @BindView(R.id.tv_up_data)
    TextView mTvUpData;
    @BindView(R.id.tv_term)
    TextView mTvTerm;
    @BindView(R.id.agdv_total)
    PlusMinusView mAgdvTotal;
    @BindView(R.id.ll_click)
    RelativeLayout mLlClick;
    @BindView(R.id.tv_word_count)
    TextView mTvWordCount;
    @BindView(R.id.tv_word_discount)
    TextView mTvWordDiscount;
    @BindView(R.id.tv_word_total_price)
    TextView mTvWordTotalPrice;
    /**
     * Either "medicine" or "image" once initView has run; sent as "type" in both requests.
     */
    private String mType;
    /**
     * Options for the discount wheel, replaced wholesale by the server response; while empty, the
     * discount row ignores taps.
     */
    private List<BeanDiscount> mBeanDiscountList = new ArrayList<>();
    /**
     * "1" means the offer is switched on and "0" off; empty before the first response, and
     * setAllValue computes nothing while it is empty.
     */
    private String mState;
    /**
     * Per-use price as a decimal string from the server, parsed with BigDecimal in setAllValue.
     */
    private String mOriginalPrice;
    private String mDiscount;
    private String mPresentDiscountName;
    /**
     * Discount multiplier as a decimal string, for example "0.8"; this is the value uploaded as
     * "discount".
     */
    private String mPresentDiscount;
    private int mCurrentTimes;//当前选择的次数
    /**
     * Total sent as "price"; first taken from the server response, then overwritten by every
     * successful setAllValue.
     */
    private String mAllPrice;

    @Override
    protected void initData() {
        // A selected image means switched on. Turning it off shows the mLlClick overlay and greys
        // the labels, and turning it on hides the overlay; neither branch recomputes the total.
        mIvWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIvWork.isSelected()) {
                    //点击关闭开关
                    mState = "0";
                    mIvWork.setSelected(false);
                    mLlClick.setVisibility(View.VISIBLE);
                    //文字变灰色
                    mTvWordCount.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mTvWordDiscount.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mTvWordTotalPrice.setTextColor(getResources().getColor(R.color.text_color_999999));
                    //遮罩层拦截点击
                    mLlClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    //点击开启开关
                    mState = "1";
                    mIvWork.setSelected(true);
                    mLlClick.setVisibility(View.GONE);
                    //文字变黑色
                    mTvWordCount.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mTvWordDiscount.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mTvWordTotalPrice.setTextColor(getResources().getColor(R.color.text_color_222222));
                }
            }
        });

        // The total is recomputed only once both price and discount are known, that is, after the
        // settings response has arrived.
        mAgdvTotal.setOnValueChangeListene(s -> {
            mCurrentTimes = s;
            if (!TextUtils.isEmpty(mOriginalPrice) && !TextUtils.isEmpty(mPresentDiscount)) {
                setAllValue(mOriginalPrice, mPresentDiscount, mCurrentTimes);
            }
        });

        //点击上传选项
        mTvUpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switched-off path skips these checks, but settingVoucher still enforces the
                // 5 to 20 range on mCurrentTimes.
                if ("0".equals(mState)) {//关闭状态直接上传，不校验次数和折扣
                    settingVoucher();
                } else {
                    if (mCurrentTimes == 0) {
                        Toast.makeText(CouponSetActivity.this, "次数不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // "请选择" is the placeholder text, so matching it means no discount has been
                    // picked.
                    if ("请选择".equals(mTvDiscount.getText().toString())) {
                        Toast.makeText(CouponSetActivity.this, "折扣不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    settingVoucher();
                }
            }


        });

        //点击折扣选项
        mRlDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> mDisCountNameList = new ArrayList<>();
                if (mBeanDiscountList.size() < 1) {
                    return;
                }
                for (int i = 0; i < mBeanDiscountList.size(); i++) {
                    mDisCountNameList.add(mBeanDiscountList.get(i).getDiscountName());
                }
                // The names are built in the same order as mBeanDiscountList, so the wheel
                // position indexes both lists.
                WheelDiscountDialog fSelectTimeDialog = new WheelDiscountDialog(CouponSetActivity.this, "折扣", mDisCountNameList, 80);
                fSelectTimeDialog.setOnTimeSelectListener(new WheelDiscountDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(int positon) {
                        // The chosen entry's multiplier becomes current and the total is
                        // recomputed with the current count.
                        mPresentDiscount = mBeanDiscountList.get(positon).getDiscount();
                        setAllValue(mOriginalPrice, mBeanDiscountList.get(positon).getDiscount(), mCurrentTimes);
                        mTvDiscount.setText(mDisCountNameList.get(positon));
                    }
                });
                fSelectTimeDialog.show();
            }
        });
    }

    @Override
    public void initView(View view) {
        // Any extra other than "medicine", including a missing one, falls back to "image".
        mType = getIntent().getStringExtra("type");
        if ("medicine".equals(mType)) {
            mTvType.setText("慢病续方原价");
        } else {
            mType = "image";
            mTvType.setText("图文咨询原价");
        }

        getCouponSetting(mType);
    }

    /**
     * Reads the session credentials from shared preferences (null if absent) and requests the
     * saved settings for the given type. The callback fills the shared fields and the views,
     * falling back to defaults for missing values.
     */
    private void getCouponSetting(String type) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("type", type);
        String token = "token=" + tokenId;
        String accessor = "module=STW&action=Doctor&method=getCouponSetting" + "&" + token;
        ServiceServletProxy.getDefault().request(accessor, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject e) {
                // A null response leaves every field and view untouched.
                if (e == null) {
                    return;
                }
                String limitAmount = e.getString("limitAmount");//上限值
                mDiscount = e.getString("discount");//折扣
                // This is assigned before setAllValue below, which does nothing while mState is
                // empty. An empty state is treated as switched on here, as it is further down.
                mState = e.getString("state");//是否开启
                if (TextUtils.isEmpty(mState)) {
                    mState = "1";
                }
                mOriginalPrice = e.getString("originalPrice");//原价
                String expiredOn = e.getString("expiredOn");//有效期
                String count = e.getString("count");//次数
                mAllPrice = e.getString("price");//价格

                String detailDiscountList = e.getString("detailDiscountList");//折扣列表
                mBeanDiscountList = JSON.parseArray(detailDiscountList, BeanDiscount.class);
                mPresentDiscountName = e.getString("discountName");

                mPresentDiscount = e.getString("discount");
                // With no saved count, the selector starts at 5, the lower limit set below.
                if (TextUtils.isEmpty(count)) {
                    mAgdvTotal.setValue(5);
                    mCurrentTimes = 5;
                } else {
                    //截取这个.后面为零的小数
                    try {
                        // The count may arrive as a decimal such as "8.0"; keeping the part before
                        // the dot gives "8" for parseInt, which sits outside the try.
                        String[] s = count.split("\\.");
                        if (s.length >= 2) {  //整数部分
                            count = s[0];
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }
                    int i = Integer.parseInt(count);
                    if (i < 5) {
                        mAgdvTotal.setFirst(true);
                    }
                    mAgdvTotal.setValue(i);
                    mCurrentTimes = i;
                }
                mAgdvTotal.setPromtValue("抵用券的次数不得大于", "抵用券的次数不得小于");
                // The selector's range is from 5 up to the server's limitAmount.
                mAgdvTotal.setExtreValue("5", limitAmount);

                // Without a saved label the picker shows "8折", and without a saved multiplier
                // "0.8" is used, so the total is always computed with some discount; for example,
                // price "30" at 0.8 for 5 uses shows 120.
                if (!TextUtils.isEmpty(mPresentDiscountName)) {
                    mTvDiscount.setText(mPresentDiscountName);
                } else if (TextUtils.isEmpty(mPresentDiscountName)) {
                    mPresentDiscountName = "8折";
                    mTvDiscount.setText(mPresentDiscountName);
                }

                if (!TextUtils.isEmpty(mPresentDiscount)) {
                    setAllValue(mOriginalPrice, mPresentDiscount, mCurrentTimes);
                } else if (TextUtils.isEmpty(mPresentDiscount)) {
                    mPresentDiscount = "0.8";
                    setAllValue(mOriginalPrice, mPresentDiscount, mCurrentTimes);
                }
                mTvTerm.setText("您可设置抵用券的次数和折扣，患者购买抵用券后的使用期限为" + expiredOn + "年，过期无效。");
                mTvTypePrice.setText(mOriginalPrice + "元/次");

                // Only "0" counts as switched off; any other value is normalised to "1" below. The
                // UI changes mirror the toggle listener in initData.
                if ("0".equals(mState)) {
                    mIvWork.setSelected(false);
                    mLlClick.setVisibility(View.VISIBLE);
                    mTvWordCount.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mTvWordDiscount.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mTvWordTotalPrice.setTextColor(getResources().getColor(R.color.text_color_999999));
                    mLlClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    mState = "1";
                    mIvWork.setSelected(true);
                    mLlClick.setVisibility(View.GONE);
                    //文字变黑色
                    mTvWordCount.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mTvWordDiscount.setTextColor(getResources().getColor(R.color.text_color_222222));
                    mTvWordTotalPrice.setTextColor(getResources().getColor(R.color.text_color_222222));
                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, and the screen stays in its unloaded state.
                Log.error(this, e);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, while mState is read from the field. The
     * result is price × discount × count, truncated to two decimals. For example, 9.99 × 0.85 × 5
     * = 42.4575 becomes "42.45", and 30 × 0.8 × 5 becomes 1.2E+2 after stripTrailingZeros,
     * "120.00" after setScale, and then "120".
     */
    private void setAllValue(String mOriginalPrice, String mPresentDiscount, int mCurrentTimes) {

        if (!TextUtils.isEmpty(mOriginalPrice) && !TextUtils.isEmpty(mPresentDiscount) && !TextUtils.isEmpty(mState)) {
            BigDecimal priceBD = new BigDecimal(mOriginalPrice);
            BigDecimal discountBD = new BigDecimal(mPresentDiscount);
            BigDecimal countBD = new BigDecimal(mCurrentTimes);
            String moneyNew = priceBD.multiply(discountBD).multiply(countBD)
                    .stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
            //截取这个.后面为零的小数
            try {
                // Only a ".00" fraction is dropped; "120.50" keeps its decimals.
                String[] s = moneyNew.split("\\.");
                if (s.length >= 2) {  //整数部分
                    if ("00".equals(s[1])) {
                        moneyNew = s[0];
                    }
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
            // The amount is shown with the R.string.taibi suffix, and mAllPrice keeps the same
            // string, so the upload sends what is displayed.
            mTvDiscountAllPrice.setText(moneyNew + getApplicationContext().getResources().getString(R.string.taibi));
            mAllPrice = "" + moneyNew;
        }
    }

    /**
     * Validates the count, then uploads type, count, total, state and discount. On success it
     * shows a dialog whose button closes the screen.
     */
    private void settingVoucher() {

        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        String s = mCurrentTimes + "";
        //截取整数部分，次数要上传整数
        try {
            String[] s1 = s.split("\\.");
            if (s1.length >= 2) {  //整数部分
                s = s1[0];
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        int i = Integer.parseInt(s);
        // The inclusive 5 to 20 range is checked whatever the state, so a switched-off offer with
        // a count of 3 is still rejected.
        if (i < 5 || i > 20) {  //次数限制为5-20
            Toast.makeText(CouponSetActivity.this, "抵用券的次数只能输入5-20间的整数", Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("type", mType);
        params.put("count", s);
        params.put("price", mAllPrice);
        params.put("state", mState);
        params.put("discount", mPresentDiscount);
        String token = "token=" + tokenId;
        String accessor = "module=STW&action=Doctor&method=settingVoucher" + "&" + token;
        ServiceServletProxy.getDefault().request(accessor, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject e) {
                // A null response shows no dialog and leaves the screen open.
                if (e == null) {
                    return;
                }
                WarnningDialog warnningDialog = new WarnningDialog(CouponSetActivity.this, "抵用券设置成功");
                warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        CouponSetActivity.this.finish();
                    }
                });
                warnningDialog.show();
            }

            @Override
            public void error(SystemException e) {
                // Upload failures are only logged; nothing is shown to the user.
                Log.error(this, e);
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_coupon_set;
    }

    /**
     * Together with the null save name, this keeps the base screen's save action out of use;
     * saving goes through mTvUpData instead.
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "抵用券设置";
    }


}
