package com.garveria.jsz.safedoctor.content;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationActivity;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.NewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.SelectedPatientTeamActivity;
import com.garveria.jsz.safedoctor.activity.SreachHealthEducationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 健康宣教：收藏/宣教历史两类浏览，搜索，打开文章，选中文章后去选患者发送。 */
@RunWith(RobolectricTestRunner.class)
public class HealthEducationTest {
    private static final String NEWS = "http://news.example/service";

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void browseSearchOpenAndSend() throws Exception {
        HomeTestSupport.startBackend("{\"System\":[{\"newsServer\":\"" + NEWS + "\"}],"
                + "\"Doctor\":[{\"userId\":\"u1\",\"institutionCode\":\"h1\",\"institutionName\":\"示例医院\"}],"
                + "\"DoctorCollectNews\":[{\"userId\":\"u1\",\"title\":\"低盐饮食\",\"recommendType\":\"1\",\"newsUri\":\"newsId=n1\"}],"
                + "\"DoctorRecommendedNews\":[{\"doctorUserId\":\"u1\",\"title\":\"运动处方\",\"recommendType\":\"1\",\"newsUri\":\"newsId=n2\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());

        final HHealthEducationActivity home = Robolectric.buildActivity(HHealthEducationActivity.class).setup().get();
        final RecyclerView collected = home.findViewById(R.id.rcl_my_co);
        HomeTestSupport.waitFor(() -> collected.getAdapter() != null && collected.getAdapter().getItemCount() == 1);

        home.findViewById(R.id.tv_Refused).performClick();
        final RecyclerView history = home.findViewById(R.id.rl_history);
        HomeTestSupport.waitFor(() -> history.getAdapter() != null && history.getChildCount() == 1);
        View row = history.getChildAt(0);
        assertEquals("运动处方", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        row.findViewById(R.id.tv_news_title).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(NEWS + "?newsId=n2", open.getStringExtra("newsUri"));

        row.findViewById(R.id.is_selected_rl).performClick();
        TextView next = home.findViewById(R.id.tv_next);
        assertEquals("下一步(已选1)", next.getText().toString());
        next.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectedPatientTeamActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("运动处方", ((JSONArray) pick.getSerializableExtra("newslists")).getJSONObject(0).getString("title"));

        home.findViewById(R.id.tv_top_save).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SreachHealthEducationActivity.class.getName(), search.getComponent().getClassName());
        SreachHealthEducationActivity searching = Robolectric.buildActivity(SreachHealthEducationActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.et_searcb)).setText("运动");
        final ListView found = searching.findViewById(R.id.lv_collected);
        HomeTestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
    }
}
