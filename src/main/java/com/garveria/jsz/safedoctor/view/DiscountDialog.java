/*
 * A pricing dialog that shows up to nine discount options in a three-per-row grid, shows the price
 * for the chosen option, and returns the choice to the caller. The constructor stores the price
 * text and builds the option list. onCreate inflates the layout, then runs initView, initData and
 * initEvent in that order, because the last two use the views found by the first. Each option tap
 * updates the selected index, realPrice and both price labels. The confirm button passes the
 * option at that index, the index and realPrice to the caller's listener.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DiscountBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The confirm and cancel listeners and their button texts are stored here and read later. The
 * texts are applied only while onCreate runs, but the listeners are read at click time.
 */
public class DiscountDialog extends Dialog {

    private Button yes;//确定按钮
    private Button no;//取消按钮

    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    /**
     * Index into discounts of the highlighted option, from 0 to 8. Each option tap writes it, and
     * the confirm click reads it to pick the DiscountBean and position it reports.
     */
    int selected = 0;
    /**
     * Value sent to the confirm listener. Before any tap it is the raw price text. After a tap it
     * is the full-precision discounted product with no truncation.
     */
    String realPrice ;
    /**
     * 从外界设置yes按钮的文字
     */
    private String yesStr;

    /**
     * 从外界设置no按钮的文字
     */
    private String noStr;
    /**
     * tvPrice1 shows price times discount, and tvPrice2 shows that product also multiplied by
     * incomeRatio. Both are truncated to two decimals and followed by the R.string.taibi text.
     */
    private TextView tvPrice1;
    private TextView tvPrice2;
    /**
     * The nine option cells, in grid order. Cell N shows discounts.get(N-1), and its click handler
     * selects index N-1.
     */
    private TextView discount1;
    private TextView discount2;
    private TextView discount3;
    private TextView discount4;
    private TextView discount5;
    private TextView discount6;
    private TextView discount7;
    private TextView discount8;
    private TextView discount9;
    /**
     * Containers for the second and third grid rows. The size thresholds in initData imply that
     * row two holds cells four to six and row three holds cells seven to nine.
     */
    private View ll_zhekouhang3;
    private View ll_zhekouhang2;
    /**
     * Price as text. Every calculation parses it with new BigDecimal, so text that is not numeric
     * throws NumberFormatException when the dialog is created or an option is tapped.
     */
    private String price;
    /**
     * Options in display order. The list is filled only in the constructor, so as built it holds
     * exactly two entries.
     */
    private ArrayList<DiscountBean> discounts;
    /**
     * Static, so getCustomValue() is read once, when the class is first initialised, and every
     * later dialog reuses that text. It is parsed as a BigDecimal multiplier for tvPrice2, so null
     * or non-numeric text throws once the dialog builds its prices.
     */
    private static String incomeRatio= MyApplication.getInstance().getCustomValue();
    /**
     * Uses the R.style.MyDialog theme and only records data here. Views do not exist until
     * onCreate, so nothing touches the layout in this constructor.
     */
    public DiscountDialog(Context context, String price) {

        super(context, R.style.MyDialog);
        this.price = price;
        discounts = new ArrayList<>();
        // These two entries fill cells one and two. Cells three to nine stay unused because
        // nothing else adds to the list.
        discounts.add(new DiscountBean("1","无折扣"));
        discounts.add(new DiscountBean("0","免费"));

    }

    /**
     * Fills the grid from discounts, sets the default selection and its prices, applies the custom
     * button texts and attaches the option click handlers. It needs initView to have run first, or
     * every view field is still null.
     */
    private void initData() {
        // An entry with an empty or null name hides its cell with INVISIBLE rather than GONE, so
        // the cell keeps its space and the grid columns stay aligned. The first two cells are read
        // without a size check, so the list must hold at least two entries.
        if (TextUtils.isEmpty(discounts.get(0).getDiscountName())){
            discount1.setVisibility(View.INVISIBLE);
        }else {
            discount1.setText(discounts.get(0).getDiscountName());
        }
        if (TextUtils.isEmpty(discounts.get(1).getDiscountName())){
            discount2.setVisibility(View.INVISIBLE);
        }else {
            discount2.setText(discounts.get(1).getDiscountName());
        }
        // Cells beyond the list size are also made INVISIBLE. With two entries, cells three to
        // nine are hidden and keep no text.
        if (discounts.size()>=3){
            if ( TextUtils.isEmpty(discounts.get(2).getDiscountName())){
                discount3.setVisibility(View.INVISIBLE);
            }else {
                discount3.setText(discounts.get(2).getDiscountName());
            }
        }else {
            discount3.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=4){
            if ( TextUtils.isEmpty(discounts.get(3).getDiscountName())){
                discount4.setVisibility(View.INVISIBLE);
            }else {
                discount4.setText(discounts.get(3).getDiscountName());
            }
        }else {
            discount4.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=5){
            if ( TextUtils.isEmpty(discounts.get(4).getDiscountName())){
                discount5.setVisibility(View.INVISIBLE);
            }else {
                discount5.setText(discounts.get(4).getDiscountName());
            }
        }else {
            discount5.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=6){
            if ( TextUtils.isEmpty(discounts.get(5).getDiscountName())){
                discount6.setVisibility(View.INVISIBLE);
            }else {
                discount6.setText(discounts.get(5).getDiscountName());
            }
        }else {
            discount6.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=7){
            if ( TextUtils.isEmpty(discounts.get(6).getDiscountName())){
                discount7.setVisibility(View.INVISIBLE);
            }else {
                discount7.setText(discounts.get(6).getDiscountName());
            }
        }else {
            discount7.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=8){
            if ( TextUtils.isEmpty(discounts.get(7).getDiscountName())){
                discount8.setVisibility(View.INVISIBLE);
            }else {
                discount8.setText(discounts.get(7).getDiscountName());
            }
        }else {
            discount8.setVisibility(View.INVISIBLE);
        }
        if (discounts.size()>=9){
            if ( TextUtils.isEmpty(discounts.get(8).getDiscountName())){
                discount9.setVisibility(View.INVISIBLE);
            }else {
                discount9.setText(discounts.get(8).getDiscountName());
            }
        }else {
            discount9.setVisibility(View.INVISIBLE);
        }
        // A whole row is removed with GONE only when the list has no entries for it. With two
        // entries, both the second and third rows disappear and only the first row remains.
        if(discounts.size()<=3){
            ll_zhekouhang2.setVisibility(View.GONE);
        }

        if(discounts.size()<=6){
            ll_zhekouhang3.setVisibility(View.GONE);
        }

        // Whatever discount1 shows is highlighted by default, so confirming without a tap reports
        // index 0.
        discount1.setSelected(true);
        selected = 0;
        // This computes the same prices the discount1 click handler computes, so the labels are
        // filled before any tap.
        BigDecimal priceB = new BigDecimal(price);
        BigDecimal discountB = new BigDecimal(discounts.get(0).getDiscount());
        BigDecimal ratioB = new BigDecimal(incomeRatio);
        // stripTrailingZeros comes before setScale, and ROUND_DOWN truncates toward zero. For
        // example, price 19.99 times discount 0.85 is 16.9915, shown as 16.99. Price 100 times 1
        // becomes 1E+2 after stripping and then 100.00, and toPlainString prevents the exponent
        // form from showing.
        tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
        // Same product further multiplied by incomeRatio, truncated the same way.
        tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
        // The raw price text is stored as given and is not multiplied by the default option's
        // discount. A confirm without any tap therefore reports this string unchanged.
        realPrice = price;
        //设置确定按钮文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // All nine handlers follow one pattern. Each clears every cell's selected state except its
        // own, records its index, and recomputes realPrice and both labels from that entry's
        // discount. Changing the number of cells means editing every handler.
        discount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discount1.setSelected(true);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                // discount1 has no size guard because index 0 always exists, given the two-entry
                // minimum initData already requires.
                selected=0;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(0).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                // Unlike the labels, realPrice keeps full precision. For example, 19.99 times 0.85
                // gives realPrice 16.9915 while tvPrice1 shows 16.99. A zero discount gives 0 here
                // and 0.00 in the label.
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                // tvPrice2 uses the same product times incomeRatio. With ratio 0.7, 16.9915
                // becomes 11.89405, shown as 11.89.
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before changing any state when the list has no entry at this cell's
                // index. Without it, discounts.get would throw IndexOutOfBoundsException.
                if(discounts.size()<2)return;
                discount1.setSelected(false);
                discount2.setSelected(true);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=1;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(1).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<3)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(true);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=2;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(2).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<4)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(true);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=3;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(3).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<5)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(true);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=4;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(4).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<6)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(true);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=5;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(5).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<7)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(true);
                discount8.setSelected(false);
                discount9.setSelected(false);
                selected=6;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(6).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<8)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(true);
                discount9.setSelected(false);
                selected=7;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(7).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });
        discount9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discounts.size()<9)return;
                discount1.setSelected(false);
                discount2.setSelected(false);
                discount3.setSelected(false);
                discount4.setSelected(false);
                discount5.setSelected(false);
                discount6.setSelected(false);
                discount7.setSelected(false);
                discount8.setSelected(false);
                discount9.setSelected(true);
                selected=8;
                BigDecimal priceB = new BigDecimal(price);
                BigDecimal discountB = new BigDecimal(discounts.get(8).getDiscount());
                BigDecimal ratioB = new BigDecimal(incomeRatio);
                realPrice = priceB.multiply(discountB).stripTrailingZeros().toPlainString();
                tvPrice1.setText(priceB.multiply(discountB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
                tvPrice2.setText(priceB.multiply(discountB).multiply(ratioB).stripTrailingZeros().setScale(2, BigDecimal.ROUND_DOWN).toPlainString()+getContext().getResources().getString(R.string.taibi));
            }
        });

    }

    /**
     * Attaches the confirm and cancel actions. Both read their listener fields at click time, so
     * listeners set after show() still take effect.
     */
    private void initEvent() {
        //确定按钮的监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirm listener set, a tap does nothing at all: the dialog stays open
                // and the selection is not reported.
                if (yesOnclickListener != null) {
                    // The listener is called before dismiss, so it still sees the dialog open.
                    // realPrice is full precision once an option has been tapped, and the raw
                    // price text otherwise.
                    yesOnclickListener.onYesClick(discounts.get(selected),selected,realPrice);
                    dismiss();
                }
            }
        });
        //取消按钮被点击了的监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button likewise dismisses only when a listener exists. Touching
                // outside is disabled in onCreate, so without a listener neither button closes the
                // dialog.
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                    dismiss();
                }
            }
        });
    }

    /**
     * Resolves every view from R.layout.dialog_discount. It must follow setContentView, because
     * before that findViewById has no content to search.
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        tvPrice1 = (TextView) findViewById(R.id.tvPrice1);
        tvPrice2 = (TextView) findViewById(R.id.tvPrice2);
        discount1 = (TextView) findViewById(R.id.Discount1);
        discount2 = (TextView) findViewById(R.id.Discount2);
        discount3 = (TextView) findViewById(R.id.Discount3);
        discount4 = (TextView) findViewById(R.id.Discount4);
        discount5 = (TextView) findViewById(R.id.Discount5);
        discount6 = (TextView) findViewById(R.id.Discount6);
        discount7 = (TextView) findViewById(R.id.Discount7);
        discount8 = (TextView) findViewById(R.id.Discount8);
        discount9 = (TextView) findViewById(R.id.Discount9);

        ll_zhekouhang3= findViewById(R.id.ll_zhekouhang3);
        ll_zhekouhang2= findViewById(R.id.ll_zhekouhang2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置窗口的内容页面
        setContentView(R.layout.dialog_discount);
        //设置点击窗口外部时不可取消
        setCanceledOnTouchOutside(false);
        // The order matters: initView fills the fields that initData and initEvent then use.
        initView();
        initData();
        initEvent();
    }

    /**
     * 设置取消按钮的显示内容和监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null text keeps any earlier text or the layout default. Text takes effect only if set
        // before onCreate, because initData applies it once.
        if (str != null) {
            noStr = str;
        }
        // Storing null removes the cancel action, and the cancel button then no longer closes the
        // dialog.
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        // Storing null disables the confirm action, and the confirm button then no longer closes
        // the dialog.
        this.yesOnclickListener = onYesOnclickListener;
    }

    /**
     * Receives the selected entry, its index in the list (0 to 8), and realPrice as described
     * above.
     */
    public interface onYesOnclickListener {
        public void onYesClick(DiscountBean bean,int position,String realprice);
    }

    /**
     * Called before the dialog dismisses itself on a cancel tap.
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
