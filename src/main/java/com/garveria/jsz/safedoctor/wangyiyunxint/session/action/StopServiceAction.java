/*
 * Adds an end-service entry to the chat input panel. Clicking hands the hosting activity to
 * StopServiceHelper.showStopService, which handles everything after that.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.media.picker.StopServiceHelper;
import com.garveria.jsz.safedoctor.R;

/**
 * 结束服务
 */
public class StopServiceAction extends BaseAction {

    public StopServiceAction() {
        super(R.drawable.icon_liaotian_end, R.string.stop_service);
    }

    @Override
    public void onClick() {
        StopServiceHelper.showStopService(getActivity());
    }
}
