/*
 * Drives the voice assistant screens against a fake backend seeded with a voice_assistant system
 * config. The main test turns on the switch and waits for the local preference to read "0". It
 * then follows the help row to the skill center and checks the one skillCenter entry and the two
 * screens that center opens. After that it builds the skill detail and common-problem screens and
 * waits for their two prescribeMedicine entries and the single question and answer. The second
 * test leaves out the second skill's example list and checks the first skill is still listed and
 * the adapter is notified.
 */
package com.garveria.jsz.safedoctor.content;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HomeTestSupport;
import com.garveria.jsz.safedoctor.activity.VoiceCommonProblemActivity;
import com.garveria.jsz.safedoctor.activity.VoiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.VoiceSkillCenterActivity;
import com.garveria.jsz.safedoctor.activity.VoiceSkillCenterDetailActivity;
import com.evvinix.common.Constants;
import com.netease.nim.uikit.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 语音助手：开关存到服务端和本地，技能中心、技能详情、常见问题读 voice_assistant 配置。 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {
    /**
     * One skillCenter operation, two prescribeMedicine operations and one commonProblem entry.
     * These are the counts 1, 2 and the single question that the waits below expect.
     */
    private static final String CONFIG = "{\"System\":[{\"configId\":\"voice_assistant\",\"doctorConfig\":{"
            + "\"skillCenter\":{\"operation_1\":{\"title\":\"开检查\",\"example\":[\"给张三开血常规\"]}},"
            + "\"prescribeMedicine\":{\"operation_1\":{\"title\":\"开处方\",\"example\":[\"开阿司匹林\"]},"
            + "\"operation_2\":{\"title\":\"查药品\",\"example\":[\"查一下阿司匹林\"]}},"
            + "\"commonProblem\":{\"problem_1\":{\"question\":\"怎么唤醒？\",\"answer\":\"点话筒\"}}}}]}";

    @After
    public void tearDown() {
        // Stops the backend started in each test so the next test seeds its own config.
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchSkillsAndProblems() throws Exception {
        HomeTestSupport.startBackend(CONFIG);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Held as a final local so the polling lambda below can read the stored voice setting.
        final SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());

        VoiceSettingActivity setting = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get();
        // The switch click is expected to save the setting remotely and locally. The wait passes
        // only once the local voiceSetting value is "0".
        setting.findViewById(R.id.open_voice_iv).performClick();
        HomeTestSupport.waitFor(() -> "0".equals(preferences.getString(Constants.voiceSetting, null)));
        setting.findViewById(R.id.user_help_rl).performClick();
        // getNextStartedActivity consumes the queued intent, so each navigation below checks a
        // fresh launch.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(VoiceSkillCenterActivity.class.getName(), next.getComponent().getClassName());

        // Reuses the help row's intent so the skill center gets whatever extras the setting screen
        // sent.
        final VoiceSkillCenterActivity center = Robolectric.buildActivity(VoiceSkillCenterActivity.class, next).setup().get();
        final RecyclerView rows = center.findViewById(R.id.rv);
        // The config arrives asynchronously, so the list is polled until it shows the single
        // skillCenter operation.
        HomeTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // test_rl must open the skill detail screen, and tv_top_save must open the common problems
        // screen.
        center.findViewById(R.id.test_rl).performClick();
        assertEquals(VoiceSkillCenterDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.tv_top_save).performClick();
        assertEquals(VoiceCommonProblemActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // Built without an intent. Its list should fill with the two prescribeMedicine operations
        // from CONFIG.
        final RecyclerView skills = Robolectric.buildActivity(VoiceSkillCenterDetailActivity.class).setup().get().findViewById(R.id.rv);
        HomeTestSupport.waitFor(() -> skills.getAdapter().getItemCount() == 2);

        final VoiceCommonProblemActivity problems = Robolectric.buildActivity(VoiceCommonProblemActivity.class).setup().get();
        // The first problem's question goes to title_one and its answer to detail_one.
        HomeTestSupport.waitFor(() -> "怎么唤醒？".equals(((TextView) problems.findViewById(R.id.title_one)).getText().toString()));
        assertEquals("点话筒", ((TextView) problems.findViewById(R.id.detail_one)).getText().toString());
    }

    /** 配置里第二个技能缺例句：第一个技能照样加进列表，列表也被告知 */
    @Test
    public void skillBeforeABrokenOneIsListed() throws Exception {
        // operation_2 has a title but no example array, so parsing it differs from operation_1.
        HomeTestSupport.startBackend("{\"System\":[{\"configId\":\"voice_assistant\",\"doctorConfig\":{\"prescribeMedicine\":{"
                + "\"operation_1\":{\"title\":\"开处方\",\"example\":[\"开阿司匹林\"]},\"operation_2\":{\"title\":\"查药品\"}}}}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Only create() runs at first, so the observer can be attached before start and resume set
        // off the load. Otherwise the change notification could fire before anyone listens.
        ActivityController<VoiceSkillCenterDetailActivity> screen = Robolectric.buildActivity(VoiceSkillCenterDetailActivity.class).create();
        final RecyclerView skills = screen.get().findViewById(R.id.rv);
        // A one-element array so the anonymous observer can record the notification.
        final boolean[] told = {false};
        skills.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // Finishes the lifecycle, which starts the config load the observer is waiting on.
        screen.start().postCreate(null).resume().visible();
        // Exactly one row: the complete first skill is kept, and the second, which lacks examples,
        // is not listed.
        HomeTestSupport.waitFor(() -> ((BaseQuickAdapter<?, ?>) skills.getAdapter()).getData().size() == 1);
        assertTrue(told[0]);
    }
}
