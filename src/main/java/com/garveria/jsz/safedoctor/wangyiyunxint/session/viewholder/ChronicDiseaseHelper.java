/*
 * Shows a consultation prompt that tells the user how many hours remain before the consultation
 * ends and offers yes and no buttons.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.ChronicDiseaseAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.R;

public class ChronicDiseaseHelper extends MsgViewHolderBase {
    private TextView tvTips;
    private TextView tvYes;
    private TextView tvNo;

    public ChronicDiseaseHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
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
    protected void bindContentView() {
        ChronicDiseaseAttachment attachment = (ChronicDiseaseAttachment) message.getAttachment();
        String time = attachment.getTime();
        if (!TextUtils.isEmpty(time)) {
            tvTips.setText("用药建议已开具，距离咨询结束时间还有" + time + "小时，您是否还有问题咨询？若无本次咨询将结束。");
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

    /**
     * Only the right-hand bubble background is overridden here.
     */
    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }
}
