/*
 * Menu action that opens the group detail screen. It passes the team id as teamId and the team
 * name as groupName, and ignores the popup and status arguments.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.garveria.jsz.safedoctor.activity.GroupDetailActivity;

public class GroupDetailAction extends RunInAppAction {
    @Override
    public void runInAppAction(Activity activity, String teamId, PopupWindow popupWindow, String teamName, String status) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("teamId",teamId);
                intent.putExtra("groupName",teamName);
        activity.startActivity(intent);
    }
}
