package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.ServiceServletProxy;
import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 团队咨询：问题详情从后端替身读出，医生的回复存回去；回复的字数检查。 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationsTest {
    private ConsultingQuestionsDetailActivity mActivity;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend("{\"TeamConsultation\":[{\"consultationRecId\":\"r1\",\"patientId\":\"p1\",\"teamId\":\"t1\","
                + "\"content\":\"最近总是头晕\",\"teamName\":\"肾内团队\",\"state\":\"1\",\"replyCount\":\"0\",\"images\":[],\"replyContent\":[]}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultingQuestionsDetailActivity.class)
                .putExtra("recId", "r1").putExtra("patientId", "p1");
        mActivity = Robolectric.buildActivity(ConsultingQuestionsDetailActivity.class, intent).setup().get();
        HomeTestSupport.waitFor(() -> "最近总是头晕".equals(((TextView) mActivity.findViewById(R.id.text)).getText().toString()));
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    private void send(String text) {
        ((EditText) mActivity.findViewById(R.id.eat_food_history_et)).setText(text);
        mActivity.findViewById(R.id.bt_delet).performClick();
    }

    @Test
    public void replyIsSaved() throws Exception {
        send("多喝水，按时复查");
        JSONObject query = new JSONObject();
        query.put("recId", "r1");
        query.put("content", "多喝水，按时复查");
        HomeTestSupport.waitFor(() -> ServiceServletProxy.getDefault().request("module=STW&action=TeamConsultation&method=getReplyList&token="
                + HomeTestSupport.TOKEN, query, JSONArray.class, HomeTestSupport.KEY).size() == 1);
    }

    @Test
    public void replyMustHaveTextAndFewerThan500Characters() {
        send("");
        assertEquals("请输入文字内容后再发送", ShadowToast.getTextOfLatestToast());
        send(new String(new char[500]).replace('\0', '字'));
        assertEquals("您最多可以输入500个字", ShadowToast.getTextOfLatestToast());
    }
}
