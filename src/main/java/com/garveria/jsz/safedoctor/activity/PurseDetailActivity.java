/*
 * Shows a doctor's wallet totals and transaction list for one month, with arrows to step the month
 * back and forward. onCreate sends the totals request for the opening month, then initView wires
 * the title bar and month arrows and sends the detail request for the month shown in tv_my_time.
 * Each arrow click calls WeekDateUtil.shiftMonthText, reads the month back from tv_my_time and
 * repeats both requests for that text. The totals callback fills three text views, and the detail
 * callback replaces or empties the list behind PurseDetailDownAdapter. Both requests take userId,
 * secretKey and tokenId from StwPreferences and go through ServiceServletProxy.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PurseDetailBeanUp;
import com.garveria.jsz.safedoctor.entity.PursrDetailBeanDown;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 钱包明细
 */

public class PurseDetailActivity extends AppCompatActivity {

    private static final String TAG = "PurseDetailActivity";
    private ImageView iv_title_bar_left, iv_time_left, iv_time_right;
    private TextView tv_title_bar_text, tv_title_bar_right, tv_my_time, mTvExpenditure;
    private TextView tv_count, tv_count_tx;
    private ListView lv_zxtype;
    private PurseDetailDownAdapter adapter;
    /**
     * Shared by the detail callback and the adapter built from it; it is emptied in place when a
     * month has no details, so the adapter holding it sees zero rows.
     */
    private ArrayList<PursrDetailBeanDown> list;
    /**
     * Keeps the last non-empty totals array; only its first element is ever shown.
     */
    private PurseDetailBeanUp[] purseDetailBeanUps;

    /**
     * Pattern of a four-digit year, a dash and a two-digit month; the month text sent to the
     * server and shown in tv_my_time uses this shape.
     */
    public static  SimpleDateFormat formatterYearAndMonth = new SimpleDateFormat("yyyy-MM");

           /**
            * Taken once, when the activity instance is built, so it is the month the screen opens
            * on.
            */
           private String date = WeekDateUtil.formatNow(formatterYearAndMonth);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse_detail);
        // The totals request goes out before initView looks up tv_count, tv_count_tx and
        // mTvExpenditure, so its success callback depends on those fields being assigned by the
        // time it runs.
        doGetBaseMessage(date);
        initView();

    }

    private void initTitleBar() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("明细");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setVisibility(View.INVISIBLE);
        tv_title_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initLeftAndRightChange() {
        tv_my_time = (TextView) findViewById(R.id.tv_my_time);
        tv_my_time.setText(date);
        // Every later read of the month, including the first detail request in initView, takes the
        // text from tv_my_time after this call rather than from the date field.
        WeekDateUtil.shiftMonthText(date, tv_my_time, 0);

        iv_time_left = (ImageView) findViewById(R.id.iv_time_left);
        iv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back always leaves at least one later month, so the forward arrow is
                // shown again.
                iv_time_right.setVisibility(View.VISIBLE);
                WeekDateUtil.shiftMonthText(tv_my_time.getText().toString().trim(), tv_my_time, -1);
                // The month is read back from the view after the shift, so both requests use the
                // text that shiftMonthText left there.
                doGetBaseMessage(tv_my_time.getText().toString().trim());
                String time = tv_my_time.getText().toString().trim();
                doGetDetailMessage(time);
            }
        });

        iv_time_right = (ImageView) findViewById(R.id.iv_time_right);
        // Hidden at start because the screen opens on the current month and offers no step forward
        // from it.
        iv_time_right.setVisibility(View.GONE);
        iv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentDate = getCurrentDate();
                WeekDateUtil.shiftMonthText(tv_my_time.getText().toString().trim(), tv_my_time, 1);
                doGetBaseMessage(tv_my_time.getText().toString().trim());
                // getCurrentDate uses the same year-month pattern, so plain string equality tells
                // whether the current month has been reached; the arrow then hides, which stops
                // stepping past it.
                if (tv_my_time.getText().toString().trim().equals(currentDate)) {
                    iv_time_right.setVisibility(View.GONE);
                } else {
                    iv_time_right.setVisibility(View.VISIBLE);
                }
                String time = tv_my_time.getText().toString().trim();
                doGetDetailMessage(time);
            }
        });

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count_tx = (TextView) findViewById(R.id.tv_count_tx);
    }


    /**
     * Builds a new formatter on each call instead of using the shared static one.
     */
    public static String getCurrentDate() {
        //返回结果：  格式：yyyy-MM
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        return formatter.format(date);
    }


    private void initView() {
        initTitleBar();
        initLeftAndRightChange();
        lv_zxtype = (ListView) findViewById(R.id.lv_zxtype);

        mTvExpenditure = (TextView) findViewById(R.id.tv_expenditure);
        //初始化表格数据、并通知更新。
        String time = tv_my_time.getText().toString().trim();
        doGetDetailMessage(time);
    }

/**
 * Requests the month's totals with the userId and month parameters through the
 * getDoctorIncomeListByYear method of the DoctorWallet action; the token is appended to the query
 * string and secretKey is passed separately to the proxy.
 */
private void doGetBaseMessage(String time) {
    String userId = StwPreferences.getInstance(this).getString("userId", null);
    String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
    String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
    JSONObject parameters = new JSONObject();
    parameters.put("userId", userId);
    parameters.put("month", time);
    StringBuffer methodUrl = new StringBuffer();
    methodUrl.append("module=STW");
    methodUrl.append("&action=DoctorWallet");
    methodUrl.append("&method=getDoctorIncomeListByYear");
    methodUrl.append("&token=").append(tokenId);
    String url = methodUrl.toString();
    ServiceServletProxy.getDefault().request(url, parameters, secretKey,
            new ServiceServletProxy.Callback<PurseDetailBeanUp[]>() {
                // Only the first element is read. Income and withdrawal are shown with the taibi
                // string, and expenditure with 元. A null or empty result clears the previous
                // month's figures.
                public void success(PurseDetailBeanUp[] result) {

                    // On success with data, income and withdrawal totals get the taibi string and
                    // the payment total gets 元.
                    if (result != null && result.length != 0) {
                        purseDetailBeanUps = result;
                        PurseDetailBeanUp purseDetailBeanUp = purseDetailBeanUps[0];
                        tv_count.setText(purseDetailBeanUp.getIncomeAmount() + getResources().getString(R.string.taibi));
                        tv_count_tx.setText(purseDetailBeanUp.getWithDrawAmount() + getResources().getString(R.string.taibi));
                        mTvExpenditure.setText(purseDetailBeanUp.getPaymentAmount() + "元");
                    } else {
                        tv_count.setText("");
                        tv_count_tx.setText("");
                        mTvExpenditure.setText("");
                    }

                }

                @Override
                public void error(SystemException exception) {
                    // A failed request is only logged; the totals from the previous month stay on
                    // screen.
                    Log.error(this, exception);
                }
            });
}

    /**
     * Same query shape and parameters as doGetBaseMessage, but calls getDoctorIncomeDetail and
     * expects an array of rows for the list.
     */
    private void doGetDetailMessage(String time) {
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject parameters = new JSONObject();
        parameters.put("userId", userId);
        parameters.put("month", time);
        StringBuffer methodUrl = new StringBuffer();
        methodUrl.append("module=STW");
        methodUrl.append("&action=DoctorWallet");
        methodUrl.append("&method=getDoctorIncomeDetail");
        methodUrl.append("&token=").append(tokenId);
        String url = methodUrl.toString();
        ServiceServletProxy.getDefault().request(url, parameters, secretKey,
                new ServiceServletProxy.Callback<PursrDetailBeanDown[]>() {
                    public void success(PursrDetailBeanDown[] result) {

                        if (result != null && result.length != 0) {

                            // A non-empty result builds a fresh list and a fresh adapter and sets
                            // it on the ListView; the earlier adapter is dropped.
                            list = new ArrayList<PursrDetailBeanDown>();
                            for (int i = 0; i < result.length; i++) {
                                // Inserting at index i, which always equals the list's current
                                // size here, appends, so rows keep the server's order.
                                list.add(i, result[i]);
                            }

                            adapter = new PurseDetailDownAdapter((List<PursrDetailBeanDown>) list);
                            lv_zxtype.setAdapter(adapter);
                            lv_zxtype.setDividerHeight(1);

                        }else {
                            // list and adapter stay null until the first non-empty result, so a
                            // first month with no details skips both steps.
                            if(list!=null){
                                //当切换的日期没有明细的时候需要清空数据
                                list.clear();
                            }
                            if(adapter!=null){
                                //刷新列表
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    /**
     * Binds each transaction row; it stores the list reference it is given, so clearing that list
     * and calling notifyDataSetChanged empties the view.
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates a row only when no recycled view is given and caches its child views in a
            // ViewHolder in the tag; recycled rows reuse the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(PurseDetailActivity.this, R.layout.item_lv_pursedetail_down, null);
                holder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_na);
                holder.tv_year_month_day = (TextView) convertView.findViewById(R.id.tv_year_month_day);
                holder.tv_honor_nin = (TextView) convertView.findViewById(R.id.tv_honor_nin);
                holder.tv_money_detail = (TextView) convertView.findViewById(R.id.tv_money_detail);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PursrDetailBeanDown purseDetailBeanDown = lists.get(position);

            String amount = purseDetailBeanDown.getAmount();
            String transactionTime = purseDetailBeanDown.getTransactionTime();
            // transactionTime must contain a space: the part before the first space goes to
            // tv_year_month_day and the part after it to tv_honor_nin, and without a space s1[1]
            // throws ArrayIndexOutOfBoundsException.
            String[] s1 = transactionTime.split(" ");


            // Type "1" rows show the amount in color4; every other type shows it in black.
            if ("1".equals(purseDetailBeanDown.getType())) {
                holder.tv_money_detail.setTextColor(getResources().getColor(R.color.color4));


                // Within type "1", the 商城购物退款 category gets the refund icon and any other category
                // gets the income icon with its own category name as the label.
                if (!"商城购物退款".equals(purseDetailBeanDown.getCategoryName())){
                    holder.iv_icon.setImageResource(R.drawable.icon_zhmx_sr);
                    holder.tv_type.setText(""+purseDetailBeanDown.getCategoryName());
                }else{
                    holder.iv_icon.setImageResource(R.drawable.icon_zhmx_tk);
                    holder.tv_type.setText("商城购物退款");
                }




            } else if ("2".equals(purseDetailBeanDown.getType())) {


                // Within type "2", only the 提现 category gets the withdrawal icon; any other
                // category is shown as 商城购物.
                if ("提现".equals(purseDetailBeanDown.getCategoryName())) {
                    holder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                    holder.iv_icon.setImageResource(R.drawable.icon_zhmx_tx);
                    holder.tv_type.setText("提现");
                } else {
                    holder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));
                    holder.iv_icon.setImageResource(R.drawable.icon_zhmx_scgw);
                    holder.tv_type.setText("商城购物");
                }


            } else {
                // Any other type, including a null one, is styled as 商城购物.
                holder.tv_money_detail.setTextColor(getResources().getColor(R.color.black));

                holder.iv_icon.setImageResource(R.drawable.icon_zhmx_scgw);
                holder.tv_type.setText("商城购物");
            }

            holder.tv_year_month_day.setText(s1[0]);
            holder.tv_honor_nin.setText(s1[1]);
            // The amount string is shown as received, followed by the taibi string, as the totals
            // at the top are.
            holder.tv_money_detail.setText(amount + getResources().getString(R.string.taibi));

            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_title;
            ImageView iv_icon;
            TextView tv_type;
            TextView tv_year_month_day;
            TextView tv_honor_nin;
            TextView tv_money_detail;

        }

    }
}
