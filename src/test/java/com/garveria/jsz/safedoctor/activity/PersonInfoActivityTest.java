package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.Doctor;
import com.garveria.jsz.safedoctor.R;
import com.evvinix.common.ServiceServletProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息：从医院页返回的医院保存到服务端，并显示在本页。 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hospitalIsSavedAndShown() throws Exception {
        HomeTestSupport.startBackend(null);
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity activity = controller.get();
        activity.findViewById(R.id.rl_hospital).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UpdateHospitalActivity.class.getName(), request.getComponent().getClassName());

        controller.pause().stop();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("hospital", "示例医院"));
        controller.restart().start().resume();
        assertEquals("示例医院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());

        final JSONObject query = new JSONObject();
        query.put("userId", "u1");
        HomeTestSupport.waitFor(() -> {
            Doctor doctor = ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getDoctorByUserId&token="
                    + HomeTestSupport.TOKEN, query, Doctor.class, HomeTestSupport.KEY);
            return doctor != null && "示例医院".equals(doctor.getInstitutionName());
        });
    }
}
