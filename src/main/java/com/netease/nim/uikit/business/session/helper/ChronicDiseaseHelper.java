/*
 * Renders chronic-disease messages in the chat list. inflateContentView looks up the tip and
 * yes/no labels in the chronicdisease layout. bindContentView then fills the tip from the
 * message's attachment, so inflation must come first. Long presses are reported as not handled.
 */
package com.netease.nim.uikit.business.session.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class ChronicDiseaseHelper  extends MsgViewHolderBase {

    private TextView tvTips;
    private TextView tvYes;
    private TextView tvNo;

    public ChronicDiseaseHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void bindContentView() {
        // The attachment must be a ChronicDiseaseAttachment; any other attachment type throws a
        // ClassCastException here.
        ChronicDiseaseAttachment attachment = (ChronicDiseaseAttachment) message.getAttachment();
        String time = attachment.getTime();
        // If time is empty or missing, the tip is left empty.
        if (!TextUtils.isEmpty(time)) {
            // The time is placed as the number of hours left before the consultation ends; for
            // time "12" the tip contains 还有12小时.
            tvTips.setText("用药建议已开具，距离咨询结束时间还有"+time+"小时，您是否还有问题咨询？若无本次咨询将结束。");
        } else {
            tvTips.setText("");
        }

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    protected int getContentResId() {
        return R.layout.chronicdisease;
    }

    @Override
    protected void inflateContentView() {
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

}
