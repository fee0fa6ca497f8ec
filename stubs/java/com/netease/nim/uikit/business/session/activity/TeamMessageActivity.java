// Stand-in for the NetEase chat kit's (UIKit, not served) TeamMessageActivity: the chat of an IM team
// (group), titled with the team's name, without a patient consultation's controls.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class TeamMessageActivity extends BaseMessageActivity {

    /** groupState "1" is a team still in use; it is passed on as the extra "groupState". */
    public static void start(Context context, String tid, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage anchor, String teamName, String groupState) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra("account", tid);
        intent.putExtra("customization", customization);
        intent.putExtra("anchor", anchor);
        intent.putExtra("teamName", teamName);
        intent.putExtra("groupState", groupState);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.Team);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        ((TextView) findViewById(R.id.tv_add)).setText(getIntent().getStringExtra("teamName"));
        // A team chat is no patient's consultation: its service bar, patient panel and the panel's toggle don't apply.
        for (int id : new int[]{R.id.window_RL, R.id.rl_patient_info, R.id.iv_open}) {
            findViewById(id).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateUpClicked();
            }
        });
    }
}
