/*
 * Adds a file button to the chat's plus panel. The button opens a file browser and sends the
 * chosen file as a file message in the current session.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.file.browser.FileBrowserActivity;

import java.io.File;

/**
 * 聊天界面右下角"+加号"里，显示一个文件按钮
 */
public class FileAction extends BaseAction {

    public FileAction() {
        super(R.drawable.message_plus_file_selector, R.string.input_panel_file);
    }

    /**
     * 打开文件浏览器
     */
    private void chooseFile() {
        // The request code comes from makeRequestCode(3), while onActivityResult compares the code
        // against the raw value 3.
        FileBrowserActivity.startActivityForResult(getActivity(), makeRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            // The chosen path is read from the EXTRA_DATA_PATH extra.
            String path = data.getStringExtra("EXTRA_DATA_PATH");

            File file = new File(path);
            // Sends to the current account and session type, using the file's own name as the
            // display name.
            IMMessage message = MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName());
            sendMessage(message);
        }
    }

    @Override
    public void onClick() {
        chooseFile();
    }
}
