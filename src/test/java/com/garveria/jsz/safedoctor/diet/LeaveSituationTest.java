/*
 * Checks the leave-request screens against a seeded backend. The list activity loads two leave
 * records, and its first row shows the dialysis room and the date with its session. Tapping the
 * second row yields an intent, and the detail activity is built from that intent, so the test
 * relies on the list passing the record through it. Fields the record lacks must show the 暂无
 * placeholder. The backend is stopped after each test.
 */
package com.garveria.jsz.safedoctor.diet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.activity.LeaveSituationDetailActivity;
import com.garveria.jsz.safedoctor.diet.activity.LeaveSituationTempActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 请假情况：请假申请列表，点开看详情（没填的项显示“暂无”）。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaveSituationTest {
    /**
     * One application instance per test object, handed to the support class as the context for
     * seeding the backend.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Stops the backend started in the test so the next test seeds its own data.
        DialysisTestSupport.stop();
    }

    /**
     * Reads a TextView's text by id from the activity; an id missing from the layout fails with a
     * cast or null error instead of a quiet empty string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leaveApplicationsAreListedAndOpened() throws Exception {
        // The second record, l2, carries only name, sex and age, so its room, reason, dates and
        // sessions are absent; this is what makes the detail show 暂无.
        DialysisTestSupport.start(app, "{\"Patient\":["
                + "{\"recId\":\"l1\",\"name\":\"张三\",\"sex\":\"男\",\"age\":\"56\",\"diagnosis\":\"尿毒症\",\"hdRoom\":\"A区\","
                + "\"wardName\":\"一病区\",\"bedNumber\":\"12\",\"hdDate\":\"2024-05-08\",\"hdSession\":\"上午\",\"reason\":\"出差\","
                + "\"changeDate\":\"2024-05-09\",\"changeDateSession\":\"下午\"},"
                + "{\"recId\":\"l2\",\"name\":\"李四\",\"sex\":\"女\",\"age\":\"61\"}]}");
        final LeaveSituationTempActivity list = Robolectric.buildActivity(LeaveSituationTempActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
        // Waits for both the adapter count and the attached child count, because the assertions
        // below read row views and not just adapter data.
        DialysisTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // The list label joins prefix and value with no space, unlike the detail labels checked
        // later.
        assertEquals("血透室:A区", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_room)).getText().toString());
        // The time cell is hdDate, a space, then hdSession.
        assertEquals("血透时间:2024-05-08 上午", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_hemodialysis_time)).getText().toString());

        // Row index 1 is record l2, the one with missing fields.
        rows.getChildAt(1).performClick();
        // Robolectric records the started intent without launching it, so the detail activity is
        // built by hand from that same intent.
        Intent open = shadowOf(list).getNextStartedActivity();
        final LeaveSituationDetailActivity detail = Robolectric.buildActivity(LeaveSituationDetailActivity.class, open).setup().get();
        // Polls on the name because the detail fills its fields only after its load completes;
        // asserting earlier could read the empty layout.
        DialysisTestSupport.waitFor(() -> "李四".equals(text(detail, R.id.tv_name)));
        // Detail labels use a colon followed by a space, and the placeholder stands where the
        // value would be.
        assertEquals("血透室: 暂无", text(detail, R.id.tv_room));
        assertEquals("暂无", text(detail, R.id.tv_reason));
        assertEquals("时间: 暂无", text(detail, R.id.tv_hemodialysis_time));
    }
}
