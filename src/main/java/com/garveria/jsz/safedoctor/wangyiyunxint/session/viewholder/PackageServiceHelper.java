/*
 * Shows a service-package card in a chat, with a price per number of days and a count for each of
 * five included services. inflateContentView looks up the price label, the five count labels and
 * one row container per service. bindContentView fills these from the message's
 * PackageServiceAttachment, then calls setShow once per service to hide rows whose count is empty
 * or contains a minus sign. The right-side bubble background is replaced by a white rounded
 * drawable.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;

public class PackageServiceHelper extends MsgViewHolderBase {
    /**
     * Reassigned on every bind from the message attachment; the cast there assumes a
     * PackageServiceAttachment and throws ClassCastException for any other type.
     */
    private PackageServiceAttachment attachment;

    private TextView priceTme;
    private TextView state;
    private TextView jiankangxuanjiao_number;
    private TextView huanzheguanhuai_number;
    private TextView pingguzhidao_number;
    private TextView menzhenyuyue_number;
    private TextView yuanneichakan_number;

    private LinearLayout ll_jiankangxuanjiao;
    private LinearLayout ll_huanzheguanhuai;
    private LinearLayout ll_pingguzhidao;
    private LinearLayout ll_menzhenyuyue;
    private LinearLayout ll_yuanneichakan;

    public PackageServiceHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        attachment = (PackageServiceAttachment) message.getAttachment();
        // The attachment's own price is used unless it is empty, in which case the default price
        // applies. For example, price "" with default "99" and days "30" gives "¥99/30天".
        String price = TextUtils.isEmpty(attachment.getPrice()) ? attachment.getDefaultPrice() : attachment.getPrice();
        priceTme.setText("¥" + price + "/" + attachment.getDays() + "天");
        // The counts are Strings (setShow takes them as String), so setText shows them as text
        // rather than treating them as resource ids.
        jiankangxuanjiao_number.setText(attachment.getHealthEducationCount());
        huanzheguanhuai_number.setText(attachment.getPatientCareCount());
        pingguzhidao_number.setText(attachment.getEvaluationAndGuidanceCount());
        menzhenyuyue_number.setText(attachment.getRegistrationServiceCount());
        yuanneichakan_number.setText(attachment.getHospitalDataViewCount());
        // Rows are shown or hidden only after all texts are set. Each call leaves its row either
        // visible or gone, so a recycled holder never shows a stale row from another message.
        setShow(attachment.getHealthEducationCount(), ll_jiankangxuanjiao);
        setShow(attachment.getPatientCareCount(), ll_huanzheguanhuai);
        setShow(attachment.getEvaluationAndGuidanceCount(), ll_pingguzhidao);
        setShow(attachment.getRegistrationServiceCount(), ll_menzhenyuyue);
        setShow(attachment.getHospitalDataViewCount(), ll_yuanneichakan);
    }

    @Override
    protected int getContentResId() {
        return R.layout.package_service_seesion;
    }

    @Override
    protected void inflateContentView() {
        priceTme = findViewById(R.id.priceTme);
        state = findViewById(R.id.state);
        jiankangxuanjiao_number = findViewById(R.id.jiankangxuanjiao_number);
        huanzheguanhuai_number = findViewById(R.id.huanzheguanhuai_number);
        pingguzhidao_number = findViewById(R.id.pingguzhidao_number);
        menzhenyuyue_number = findViewById(R.id.menzhenyuyue_number);
        yuanneichakan_number = findViewById(R.id.yuanneichakan_number);
        ll_jiankangxuanjiao = findViewById(R.id.ll_jiankangxuanjiao);
        ll_huanzheguanhuai = findViewById(R.id.ll_huanzheguanhuai);
        ll_pingguzhidao = findViewById(R.id.ll_pingguzhidao);
        ll_menzhenyuyue = findViewById(R.id.ll_menzhenyuyue);
        ll_yuanneichakan = findViewById(R.id.ll_yuanneichakan);
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * 设置消息气泡背景drawable
     */
    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int leftBackground() {
        return super.leftBackground();
    }

    /**
     * 隐藏数量
     */
    private void setShow(String number, View view) {
        // A null view is skipped without error, and a null or empty count hides the row.
        if (TextUtils.isEmpty(number) || view == null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        // Any "-" in the count hides the row, so "-1" or a bare "-" is hidden while "3" is shown.
        // Setting VISIBLE in the else branch brings back a row hidden during an earlier bind.
        if (number.contains("-")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);

        }
    }
}
