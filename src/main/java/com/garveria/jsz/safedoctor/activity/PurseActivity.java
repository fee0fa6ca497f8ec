/*
 * Shows one account's wallet for a chosen month: three totals at the top, a list of transactions
 * below, and a top-bar button that leads to withdrawal. initView puts the current month in the
 * date label, builds a year-month picker and sends two requests for that month; picking another
 * month updates the label and sends both again. Each request reads userId, tokenId and secretKey
 * from StwPreferences, posts a JSON body through ServiceServletProxy and fills views in its
 * success callback, while errors are only logged. doGetDetailMessage wraps the returned rows in a
 * fresh PurseDetailDownAdapter, which picks icon, label and colour for each row from its type and
 * category.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MoneyHaveBean;
import com.garveria.jsz.safedoctor.entity.PurseDetailBeanUp;
import com.garveria.jsz.safedoctor.entity.PursrDetailBeanDown;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.listener.CustomListener;

public class PurseActivity extends BaseActivity {
    @BindView(R.id.tv_account_date)
    TextView mTvAccountDate;
    @BindView(R.id.ll_select_date)
    LinearLayout mLLSelectDate;
    @BindView(R.id.tv_expenditure)
    TextView mTvExpenditure;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_count_tx)
    TextView mTvCountTx;
    @BindView(R.id.lv_zxtype)
    ListView mLvZxtype;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLLEmptyView;
    /**
     * Both stay null until the first non-empty detail reply arrives; the empty branch of
     * doGetDetailMessage checks for that before clearing them.
     */
    private PurseDetailDownAdapter adapter;
    private ArrayList<PursrDetailBeanDown> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields through PurseActivity_ViewBinding; they stay null until
        // this call has run.
        ButterKnife.bind(this);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_purse;
    }


    @Override
    protected void initData() {

    }

    @Override
    public String getTitleName() {
        return "我的账户";
    }

    @Override
    protected boolean getshowSave() {
        // Returning true shows the top-bar action button, whose label comes from getSaveName and
        // whose tap runs setTopSaveonlick.
        return true;
    }

    @Override
    protected String getSaveName() {
        return "提现";
    }

    /**
     * 提现：取可提现余额（moneyHaveBean），带着它去提现页
     */
    @Override
    public void setTopSaveonlick() {
        // The balance is fetched again on every tap, and the withdrawal screen opens only from the
        // success callback, so an error leaves the user on this screen with a log entry.
        JSONObject obj = new JSONObject();
        // A key missing from StwPreferences is sent as null, since null is the default passed to
        // getString.
        obj.put("userId", StwPreferences.getInstance(this).getString("userId", null));
        String path = "module=STW&action=DoctorWallet&method=getDoctorTotalAmount&token="
                + StwPreferences.getInstance(this).getString("tokenId", null);
        ServiceServletProxy.getDefault().request(path, obj, StwPreferences.getInstance(this).getString("secretKey", null),
                new ServiceServletProxy.Callback<MoneyHaveBean>() {
                    @Override
                    public void error(SystemException systemException) {
                        Log.error(this, systemException);
                    }

                    @Override
                    public void success(MoneyHaveBean bean) {
                        moneyHaveBean = bean;
                        Intent intent = new Intent(PurseActivity.this, PurseBindCardActivity.class);
                        // A null reply still opens the next screen, with a null money extra.
                        intent.putExtra("money", bean == null ? null : bean.getTotalAmount());
                        startActivity(intent);
                    }
                });
    }

    private TimePickerView pvTime2;

    @Override
    public void initView(View view) {
        MyApplication.registerActivity(this, "PurseActivity");
        // The label is set before the picker is built because setDate below reads its text as the
        // picker's starting month.
        mTvAccountDate.setText(getTime(new Date(System.currentTimeMillis())));
        //时间选择器 ，自定义布局
        pvTime2 = new TimePickerView.Builder(PurseActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Choosing a month shows it as yyyy-MM in the label and reloads both the totals
                // and the transaction list for that month.
                long selectTime = date.getTime();
                mTvAccountDate.setText(getTime(date));
                doGetBaseMessage(getTime(date));
                doGetDetailMessage(getTime(date));
            }
        })
                .setOutSideCancelable(true)
                .setLabel("年 ", "月 ", " ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_bottom_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                        tv_pop_title.setText("选择时间");
                        TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button hands the wheels' current month to the
                                // picker, which reports it through onTimeSelect above; the cancel
                                // button only dismisses, so nothing is reloaded.
                                pvTime2.returnData(tv_ensure);

                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvTime2.dismiss();
                            }
                        });
                    }
                })
                .setRangDate(strToCalendar("2015-4"), strToCalendar(getTime(new Date(System.currentTimeMillis()))))
                .setDate(strToCalendar(mTvAccountDate.getText().toString().trim()))
                .gravity(80)
                .setType(TimePickerView.Type.YEAR_MONTH)
                .build();
        mLLSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器 ，自定义布局
                pvTime2.show();
            }
        });
        // The first load uses the current month, matching the label set above.
        doGetBaseMessage(getTime(new Date(System.currentTimeMillis())));
        doGetDetailMessage(getTime(new Date(System.currentTimeMillis())));
    }

    /**
     * Formats the current moment with the same yyyy-MM pattern as getTime.
     */
    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        return sf.format(d);

    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }


    /**
     * Turns a yyyy-MM string into a Calendar for the picker; a one-digit month also parses,
     * because SimpleDateFormat accepts fewer digits for a numeric field.
     */
    private Calendar strToCalendar(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Requests the summary for one yyyy-MM month and fills the income, withdrawal and payment
     * totals from the reply.
     */
    private void doGetBaseMessage(String month) {
        String sUserId = StwPreferences
                .getInstance(PurseActivity.this).getString("userId", null);
        String sSecretKey = StwPreferences
                .getInstance(PurseActivity.this).getString("secretKey", null);
        String sTokenId = StwPreferences
                .getInstance(PurseActivity.this).getString("tokenId", null);
        JSONObject obj = new JSONObject();
        obj.put("userId", sUserId);
        obj.put("month", month);
        String path = "module=STW&action=DoctorWallet&method=getDoctorIncomeListByYear" +
                "&token=" + sTokenId;
        ServiceServletProxy.getDefault().request(path, obj, sSecretKey,
                new ServiceServletProxy.Callback<PurseDetailBeanUp[]>() {
                    @Override
                    public void error(SystemException systemException) {
                        Log.error(this, systemException);
                    }

                    @Override
                    public void success(PurseDetailBeanUp[] bean) {
                        // A null or empty reply clears the three totals, so no other month's figures
                        // stay on screen.
                        if (bean == null || bean.length == 0) {
                            mTvCount.setText("");
                            mTvCountTx.setText("");
                            mTvExpenditure.setText("");
                        } else {
                            // The whole reply is kept in purseDetailBeanUps, but only element 0
                            // drives the display.
                            purseDetailBeanUps = bean;
                            PurseDetailBeanUp bean1 = purseDetailBeanUps[0];
                            String incomeAmount;
                            // contains looks anywhere in the string, but substring(1) drops the
                            // first character, so "+120.50" becomes "120.50"; the payment and
                            // withdrawal amounts below lose a leading "-" the same way, "-30"
                            // giving "30".
                            if (bean1.getIncomeAmount().contains("+")) {
                                incomeAmount = bean1.getIncomeAmount().substring(1);
                            } else {
                                incomeAmount = bean1.getIncomeAmount();
                            }
                            String paymentAmount;
                            if (bean1.getPaymentAmount().contains("-")){
                                paymentAmount=bean1.getPaymentAmount().substring(1);
                            }else {
                                paymentAmount=bean1.getPaymentAmount();
                            }
                            String withdrawalCup;
                            if (bean1.getWithDrawAmount().contains("-")){
                               withdrawalCup=bean1.getWithDrawAmount().substring(1);
                            }else {
                                withdrawalCup=bean1.getWithDrawAmount();
                            }
                            // Income and withdrawal take the taibi string resource as their unit,
                            // while payment is suffixed with 元.
                            mTvCount.setText("￥ " + incomeAmount+getResources().getString(R.string.taibi));
                            mTvCountTx.setText("￥ " + withdrawalCup+getResources().getString(R.string.taibi));
                            mTvExpenditure.setText("￥ " + paymentAmount + "元");
                        }

                    }
                });
    }

    /**
     * Requests one month's transaction rows and swaps the list for the empty view when there are
     * none.
     */
    private void doGetDetailMessage(String month) {
        String sUserId = StwPreferences
                .getInstance(PurseActivity.this).getString("userId", null);
        String sSecretKey = StwPreferences
                .getInstance(PurseActivity.this).getString("secretKey", null);
        String sTokenId = StwPreferences
                .getInstance(PurseActivity.this).getString("tokenId", null);
        JSONObject obj = new JSONObject();
        obj.put("userId", sUserId);
        obj.put("month", month);
        String path = "module=STW&action=DoctorWallet&method=getDoctorIncomeDetail" +
                "&token=" + sTokenId;
        ServiceServletProxy.getDefault().request(path, obj, sSecretKey,
                new ServiceServletProxy.Callback<PursrDetailBeanDown[]>() {
                    @Override
                    public void error(SystemException systemException) {
                        Log.error(this, systemException);
                    }

                    @Override
                    public void success(PursrDetailBeanDown[] bean) {
                        if (bean == null || bean.length == 0) {
                            // The checks are needed because list and adapter are null until a
                            // first non-empty reply has arrived.
                            if (list != null) {
                                list.clear();
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            mLvZxtype.setVisibility(View.GONE);
                            mLLEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mLvZxtype.setVisibility(View.VISIBLE);
                            mLLEmptyView.setVisibility(View.GONE);
                            // Each non-empty reply builds a new list and a new adapter rather than
                            // updating the old ones, so the previous month's rows are dropped.
                            list = new ArrayList<>();
                            for (int i = 0; i < bean.length; i++) {
                                list.add(i, bean[i]);
                            }
                            adapter = new PurseDetailDownAdapter(list);
                            mLvZxtype.setAdapter(adapter);
                            // The divider height is in pixels.
                            mLvZxtype.setDividerHeight(1);
                        }

                    }
                });
    }


    /**
     * Renders PursrDetailBeanDown rows from the list it is given, reading the list directly, so
     * changes to it show after notifyDataSetChanged.
     */
    public class PurseDetailDownAdapter extends BaseAdapter {

        private List<PursrDetailBeanDown> lists;

        public PurseDetailDownAdapter(List<PursrDetailBeanDown> lists) {
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycles row views: the holder caches the child views on first inflate and is read
            // back from the view's tag afterwards.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(PurseActivity.this, R.layout.item_lv_pursedetail_down, null);
                viewHolder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_na);
                viewHolder.tv_year_month_day = (TextView) convertView.findViewById(R.id.tv_year_month_day);
                viewHolder.tv_honor_nin = (TextView) convertView.findViewById(R.id.tv_honor_nin);
                viewHolder.tv_money_detail = (TextView) convertView.findViewById(R.id.tv_money_detail);
                viewHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The branches are tried in order: type "1", then type "2" with category 提现, 结算 or 套餐,
            // and anything else falls to the shopping branch at the end.
            final PursrDetailBeanDown down = lists.get(position);
            final String totalCount = down.getAmount();
            String date = down.getTransactionTime();
            // The transaction time is split at spaces; the first part fills the day field and the
            // second the time field, so the value must contain a space.
            String[] split = date.split(" ");
            // The reason line is hidden on every bind and shown again only in the 套餐 branch,
            // because a recycled view may still show it from an earlier row.
            viewHolder.tv_reason.setVisibility(View.GONE);
            if ("1".equals(down.getType())) {
                // Type "1" rows use color4 for the amount; only the shopping-refund category gets
                // the refund icon, every other category gets the income icon and its own name.
                viewHolder.tv_money_detail.setTextColor(getResources().getColor(R.color.color4));
                if (!"商城购物退款".equals(down.getCategoryName())) {
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_sr);
                    viewHolder.tv_type.setText("" + down.getCategoryName());
                } else {
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_tk);
                    viewHolder.tv_type.setText("商城购物退款");
                }

            } else if ("2".equals(down.getType()) && ("提现").equals(down.getCategoryName())) {
                // Withdrawal and settlement rows share the same icon and black amount and differ
                // only in the label.
                viewHolder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_tx);
                viewHolder.tv_type.setText("提现");
            } else if ("2".equals(down.getType()) && ("结算").equals(down.getCategoryName())) {
                viewHolder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_tx);
                viewHolder.tv_type.setText("结算");
            } else if ("2".equals(down.getType()) && ("套餐").equals(down.getCategoryName())) {
                viewHolder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_sr);
                // The service type is added in parentheses only when it is non-empty.
                if (!(TextUtils.isEmpty(down.getServiceType()))) {
                    viewHolder.tv_type.setText("套餐(" + down.getServiceType() + ")");
                } else {
                    viewHolder.tv_type.setText("套餐");
                }
                viewHolder.tv_reason.setVisibility(View.VISIBLE);
                // The free-text reason replaces the reason type only when the type is 其他原因 and the
                // text is non-empty.
                if ("其他原因".equals(down.getReasonType()) && !TextUtils.isEmpty(down.getOtherReason())) {
                    viewHolder.tv_reason.setText(down.getOtherReason());
                } else {
                    viewHolder.tv_reason.setText(down.getReasonType());

                }

            } else {
                // Any row not matched above, including type "2" with another category, is labelled
                // as shopping.
                viewHolder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                viewHolder.iv_icon.setImageResource(R.drawable.icon_zhmx_scgw);
                viewHolder.tv_type.setText("商城购物");
            }
            viewHolder.tv_year_month_day.setText(split[0]);
            viewHolder.tv_honor_nin.setText(split[1]);
            // The amount is shown as received, with the taibi unit appended; unlike the totals,
            // its sign is not stripped.
            viewHolder.tv_money_detail.setText(totalCount+getResources().getString(R.string.taibi));
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_title;
            ImageView iv_icon;
            TextView tv_type;
            TextView tv_year_month_day;
            TextView tv_honor_nin;
            TextView tv_money_detail;
            TextView tv_reason;
        }

    }

    /**
     * Written by doGetBaseMessage on each non-empty summary reply.
     */
    private PurseDetailBeanUp[] purseDetailBeanUps;
    /**
     * Written from the balance reply each time the withdrawal lookup succeeds.
     */
    private MoneyHaveBean moneyHaveBean;


}
