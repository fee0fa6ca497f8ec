package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 腹透管理：我的患者、团队患者两页各列出自己的腹透患者，点患者打开腹透患者信息；团队页点“切换团队”打开选团队的对话框。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeritonealPatientsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    @Test
    public void myAndTeamPatientsAreListed() throws Exception {
        DialysisTestSupport.start(app, "{\"Doctor\":["
                + "{\"userId\":\"d1\",\"type\":\"dp\",\"count\":\"2\",\"arr\":[{\"patientId\":\"p1\",\"name\":\"王五\",\"age\":\"50\"},{\"patientId\":\"p2\",\"name\":\"赵六\",\"age\":\"47\"}]},"
                + "{\"userId\":\"d1\",\"type\":\"team\",\"count\":\"1\",\"arr\":[{\"patientId\":\"p3\",\"name\":\"孙七\",\"age\":\"66\"}]}]}");
        final PeritoneumDialysisNewActivity activity = Robolectric.buildActivity(PeritoneumDialysisNewActivity.class).setup().get();
        final List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        final View mine = pages.get(0).getView();
        final View team = pages.get(1).getView();
        final RecyclerView mineList = (RecyclerView) mine.findViewById(R.id.rv_my_patient_list);
        final RecyclerView teamList = (RecyclerView) team.findViewById(R.id.rv_my_patient_list);
        DialysisTestSupport.waitFor(() -> mineList.getAdapter().getItemCount() == 2 && teamList.getChildCount() == 1);
        assertEquals("全部(2)", ((TextView) mine.findViewById(R.id.tv_all_title)).getText().toString());
        assertEquals("孙七", ((TextView) teamList.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        mineList.scrollToPosition(1);
        DialysisTestSupport.waitFor(() -> mineList.findViewHolderForAdapterPosition(1) != null);
        mineList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDPatientInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p2", open.getStringExtra("patientId"));
    }

    @Test
    public void switchTeamIsShownAndOpensTheTeamDialog() throws Exception {
        DialysisTestSupport.start(app, "{\"Doctor\":["
                + "{\"userId\":\"d1\",\"teamId\":\"t2\",\"name\":\"腹透团队\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"1\"}]},"
                + "{\"userId\":\"d1\",\"teamId\":\"t3\",\"name\":\"腹透二组\",\"patIdArr\":[{\"patIdStart\":\"p\",\"patIdEnd\":\"2\"}]}]}");
        final PeritoneumDialysisTeamActivity activity = Robolectric.buildActivity(PeritoneumDialysisTeamActivity.class,
                new Intent(app, PeritoneumDialysisTeamActivity.class)).setup().get();
        final TextView teamName = (TextView) activity.findViewById(R.id.tv_team_name);
        DialysisTestSupport.waitFor(() -> "腹透团队".equals(teamName.getText().toString()));
        View switchTeam = activity.findViewById(R.id.rl_switch);
        ArrayList<View> words = new ArrayList<>();
        switchTeam.findViewsWithText(words, "切换团队", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(switchTeam.isShown() && words.size() == 1 && words.get(0).isShown());

        DialysisTestSupport.click(switchTeam);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("切换团队", ((TextView) dialog.findViewById(R.id.tv_category_name)).getText().toString());
        DialysisTestSupport.settle();
    }
}
