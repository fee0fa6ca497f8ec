/*
 * Base of the chat screens. onCreate reads the session account and customization from the starting
 * intent, sets the subclass's content view and toolbar, then installs the subclass's
 * MessageFragment. Activity results go first to the customization and then to that fragment.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * 聊天界面的基类：读出会话对方（"account"）和定制项（"customization"），铺好界面后把
 * fragment() 给出的 MessageFragment 放进它的容器。
 */
public abstract class BaseMessageActivity extends AppCompatActivity {

    protected String sessionId;
    private SessionCustomization customization;
    private MessageFragment messageFragment;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before setContentView and initToolBar, so subclass hooks can already use
        // sessionId.
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        setContentView(getContentViewId());
        initToolBar();
        messageFragment = fragment();
        // The fragment goes into the container id it reports itself. commitAllowingStateLoss lets
        // the transaction proceed even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The intent may carry no customization, so each target is checked for null before it is
        // called.
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    public void setSubTitle(String subTitle) {
        // Without an action bar the subtitle is dropped without error.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }
}
