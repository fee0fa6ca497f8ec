/*
 * Adds a group details entry to the chat input panel. Clicking opens GroupDetailActivity with the
 * session account as teamId and the hosting intent's name extra as groupName.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.GroupDetailActivity;

public class TeamInfoAction extends BaseAction {

    public TeamInfoAction() {
        super(R.drawable.icon_yhqz_xq_qlzl, R.string.team_info);
    }

    @Override
    public void onClick() {
        String account = getAccount();
        Intent intent = new Intent(getActivity(),GroupDetailActivity.class);
        // A missing name extra is passed on as null.
        String name = getActivity().getIntent().getStringExtra("name");
        intent.putExtra("teamId",account);
        intent.putExtra("groupName",name);
        getActivity().startActivity(intent);
    }
}
