/*
 * Checks QiutSelfDialog with yes and no listeners of QiutSelfNewDialog's interface types. The
 * helper builds and shows a dialog with a title, a message and two callbacks that record into a
 * shared list. Each test clicks one button and expects only that button's callback to run and the
 * dialog to close.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Application;
import android.widget.TextView;

import com.netease.nim.uikit.stwview.QiutSelfNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiutSelfDialogTest {

    /**
     * Each test passes a fresh list, so the recorded calls belong to one click only; show() comes
     * last so the dialog's views exist when the tests look them up.
     */
    private QiutSelfDialog dialog(final List<String> calls) {
        QiutSelfDialog dialog = new QiutSelfDialog(RuntimeEnvironment.getApplication());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否确定删除？");
        dialog.setYesOnclickListener("确定", new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                calls.add("yes");
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                calls.add("no");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void yesRunsTheYesCallbackAndCloses() {
        List<String> calls = new ArrayList<>();
        QiutSelfDialog dialog = dialog(calls);
        assertEquals("是否确定删除？", ((TextView) dialog.findViewById(com.netease.nim.uikit.R.id.message)).getText().toString());
        // The yes button is reached through the dialog's yes field, while the other test finds the
        // no button by its uikit view id.
        dialog.yes.performClick();
        assertEquals(Arrays.asList("yes"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noRunsOnlyTheNoCallbackAndCloses() {
        List<String> calls = new ArrayList<>();
        QiutSelfDialog dialog = dialog(calls);
        dialog.findViewById(com.netease.nim.uikit.R.id.no).performClick();
        assertEquals(Arrays.asList("no"), calls);
        assertFalse(dialog.isShowing());
    }
}
