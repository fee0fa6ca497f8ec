/*
 * Robolectric tests for the renal transplant screens. Each test seeds the backend with RtFollowUp
 * records as JSON, builds an activity, and then polls with waitFor until the lists fill, because
 * setup returns before loading ends. The first test reads the patient list and the alive and dead
 * counts, then opens the team tab and reads its grouped list. The second scrolls a full first page
 * to its end and waits for page two. The third goes from group send to the patient picker and
 * compares on-screen positions, and tearDown stops the backend after each test.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 肾移植管理：我的患者（按健在/去世/未知计数）和按团队分组的团队患者。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenalTransplantTest {
    /**
     * Application instance Robolectric provides for the running test; each test hands it to
     * DialysisTestSupport.start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // JUnit runs this after every test, even a failed one, so the backend each test started is
        // stopped.
        DialysisTestSupport.stop();
    }

    /**
     * Returns the adapter's backing data list rather than the laid-out child views, so sizes count
     * loaded items even when rows are off screen; the cast holds only for lists whose adapter is a
     * BaseQuickAdapter.
     */
    private static List<?> data(RenalTransplantManagementActivity activity, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData();
    }

    @Test
    public void myAndTeamPatientsAreListed() throws Exception {
        // Two records: a "dp" entry with live "2", an empty die and two patients for my list, and
        // a "team" entry whose retArray maps the team name to that team's patients.
        DialysisTestSupport.start(app, "{\"RtFollowUp\":["
                + "{\"doctorUserId\":\"d1\",\"type\":\"dp\",\"live\":\"2\",\"die\":\"\",\"retArray\":[{\"patientId\":\"p1\",\"name\":\"周八\"},{\"patientId\":\"p2\",\"name\":\"吴九\"}]},"
                + "{\"doctorUserId\":\"d1\",\"type\":\"team\",\"live\":\"1\",\"teams\":[\"肾移植一组\"],\"retArray\":{\"肾移植一组\":[{\"patientId\":\"p3\",\"name\":\"郑十\"}]}}]}");
        final RenalTransplantManagementActivity activity = Robolectric.buildActivity(RenalTransplantManagementActivity.class).setup().get();
        // Setup returns before the load ends, so the test polls until both patients are in the
        // adapter before reading the counts.
        DialysisTestSupport.waitFor(() -> data(activity, R.id.rv_my_patient_list).size() == 2);
        assertEquals("健在(2)", ((TextView) activity.findViewById(R.id.tv_patient_alive)).getText().toString());
        // die is empty in the seed and the label still shows a count of 0.
        assertEquals("已去世(0)", ((TextView) activity.findViewById(R.id.tv_patient_death)).getText().toString());
        // Index 1 holds the second patient of retArray, so the list keeps the backend's order.
        assertEquals("吴九", ((BeanPeritoneumDialysisPatientBase) data(activity, R.id.rv_my_patient_list).get(1)).getName());

        Thread.sleep(700);
        // Clicking the team tab loads the team list, and the poll waits for its first group.
        DialysisTestSupport.click(activity.findViewById(R.id.ll_team_patient));
        DialysisTestSupport.waitFor(() -> !data(activity, R.id.rv_team_patient_list).isEmpty());
        // Each team row is a group whose sub-items are that team's patients, here only one.
        GroupPeritioneumDialysisPatient group = (GroupPeritioneumDialysisPatient) data(activity, R.id.rv_team_patient_list).get(0);
        assertEquals("肾移植一组", group.getName());
        assertEquals("郑十", group.getSubItems().get(0).getName());
    }

    /** 我的患者多于一页：滑到底再取下一页 */
    @Test
    public void myPatientsBeyondTheFirstPageLoadAtTheEnd() throws Exception {
        // 第 1 页 10 位（满页），第 2 页 1 位
        StringBuilder records = new StringBuilder("{\"RtFollowUp\":[{\"doctorUserId\":\"d1\",\"type\":\"dp\",\"pageNum\":1,\"retArray\":[");
        // Builds ten entries, p0 to p9, named 患者0 to 患者9, with a comma before every entry except
        // the first.
        for (int i = 0; i < 10; i++) {
            records.append(i == 0 ? "" : ",").append("{\"patientId\":\"p").append(i).append("\",\"name\":\"患者").append(i).append("\"}");
        }
        // Closes page 1 and adds page 2 with the single patient p10.
        DialysisTestSupport.start(app, records.append("]},{\"doctorUserId\":\"d1\",\"type\":\"dp\",\"pageNum\":2,"
                + "\"retArray\":[{\"patientId\":\"p10\",\"name\":\"患者10\"}]}]}").toString());
        final RenalTransplantManagementActivity activity = Robolectric.buildActivity(RenalTransplantManagementActivity.class).setup().get();
        // Only page 1 is loaded at first, so the list holds 10 items.
        DialysisTestSupport.waitFor(() -> data(activity, R.id.rv_my_patient_list).size() == 10);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_my_patient_list);
        // Each poll scrolls to the last loaded row and runs the main looper for one second so the
        // end-of-list handling can request page 2; the poll ends when the 11th item, p10, arrives.
        DialysisTestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return data(activity, R.id.rv_my_patient_list).size() == 11;
        });
    }

    /** 群发 → 下一步 的选择患者：第一行紧接在标题栏下，字母索引立在行的右旁 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickerRowsStartUnderTheTitleBarBesideTheIndex() throws Exception {
        // One patient with firstAlphabet Z, so the picker shows a single row next to the index
        // bar.
        DialysisTestSupport.start(app, "{\"RtFollowUp\":[{\"doctorUserId\":\"d1\",\"type\":\"dp\",\"retArray\":[{\"patientId\":\"p1\",\"name\":\"周八\",\"firstAlphabet\":\"Z\"}]}]}");
        GroupSendMessageActivity send = Robolectric.buildActivity(GroupSendMessageActivity.class,
                new Intent(app, GroupSendMessageActivity.class).putExtra("type", "RenalTransplantAssPatient")).setup().get();
        ((EditText) send.findViewById(R.id.summaryEditText)).setText("请按时复查");
        // Next starts the picker; its intent is taken from the shadow and built with visible() so
        // the views are attached and have screen positions.
        DialysisTestSupport.click(send.findViewById(R.id.tv_next));
        final SelectRenalTransplantPatientActivity picker = Robolectric.buildActivity(SelectRenalTransplantPatientActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().visible().get();
        final RecyclerView rows = picker.findViewById(R.id.rv_list);
        // Polls the laid-out children rather than the adapter, and settle lets layout finish
        // before any position is read.
        DialysisTestSupport.waitFor(() -> rows.getChildCount() == 1);
        DialysisTestSupport.settle();
        // getLocationOnScreen fills x into [0] and y into [1] of each array.
        int[] row = new int[2], index = new int[2], bar = new int[2];
        rows.getChildAt(0).getLocationOnScreen(row);
        picker.findViewById(R.id.quickindexbar).getLocationOnScreen(index);
        View top = picker.findViewById(R.id.top);
        top.getLocationOnScreen(bar);
        // The row's top must equal the title bar's bottom edge, with no gap between them.
        assertEquals(bar[1] + top.getHeight(), row[1]);
        // The index bar starts at or right of the row's right edge and at the same top as the row.
        assertTrue(index[0] >= row[0] + rows.getChildAt(0).getWidth() && index[1] == row[1]);
    }
}
