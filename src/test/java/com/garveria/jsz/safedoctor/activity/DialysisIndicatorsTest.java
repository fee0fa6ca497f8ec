/*
 * Covers two follow-up screens using the FollowUpTestBase helpers start, add, open, await and
 * idle. The indicators list for patient p1 is built from one stored FollowUpPdItemRec record. Its
 * row must show the follow-up date, and clicking it must open the detail page carrying the
 * record's recId. The abnormal-data screen's year popup must list one row per year and write the
 * chosen year back to its label.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patient's dialysis indicators by follow-up, and the abnormal-data screen's year choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialysisIndicatorsTest extends FollowUpTestBase {

    @Test
    // A phone-sized screen: the layout stacks every control, and the list below them needs room.
    @Config(qualifiers = "h640dp")
    public void indicatorsAreListedByFollowUpAndOpened() throws Exception {
        start();
        // One record for p1 dated 2024-05-01 with recId r1, so exactly one row is expected.
        add("FollowUpPdItemRec", "{\"recId\":\"r1\",\"patientId\":\"p1\",\"followUpDate\":\"2024-05-01\"}");
        DialysisIndicatorsActivity indicators = open(DialysisIndicatorsActivity.class, new Intent().putExtra("patientId", "p1"));
        final RecyclerView rows = (RecyclerView) indicators.findViewById(R.id.recycler);
        // await reports whether the condition came true, so asserting on it fails the test instead
        // of letting a timeout slip by.
        assertTrue(await(() -> rows.getChildCount() == 1));
        assertEquals("2024-05-01", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(indicators).getNextStartedActivity();
        assertEquals(DialysisIndicatorsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("recId"));
    }

    @Test
    public void abnormalDataYearIsChosen() throws Exception {
        start();
        KidneyFollowUpAbnormalActivity abnormal = open(KidneyFollowUpAbnormalActivity.class, new Intent());
        abnormal.findViewById(R.id.ll_year).performClick();
        // The popup is shown from the click; idling first lets that work run before the latest
        // popup is read.
        idle();
        PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView list = (RecyclerView) years.getContentView().findViewById(R.id.rv_list);
        // The row count is the current year minus 2016, so the list grows by one row each year.
        // Picking row 1 gives "2018", which places 2017 at row 0. In 2025, for example, there are
        // 9 rows, 2017 through 2025.
        assertTrue(await(() -> list.getChildCount() == Calendar.getInstance().get(Calendar.YEAR) - 2016));
        list.getChildAt(1).performClick();
        idle();
        assertEquals("2018", ((TextView) abnormal.findViewById(R.id.tv_year)).getText().toString());
    }
}
