/*
 * Shows a recommended-package notice from a fixed layout, with no head image, marked as a middle
 * item and with no click action defined here. bindContentView only keeps the attachment; the check
 * text view is looked up but receives no text in this class. Only the right-hand background is
 * overridden, so the left side keeps the base class default.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RecommendedAttachment;

public class RecommendedPackageHelper extends MsgViewHolderBase {

    private RecommendedAttachment mReferralAttachment;
    private TextView mTvCheck;

    public RecommendedPackageHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        mReferralAttachment = (RecommendedAttachment) message.getAttachment();

    }

    @Override
    protected void inflateContentView() {
        mTvCheck = findViewById(R.id.tv_check);

    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.packge_recommended_package;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_no_white_radius;
    }
}
