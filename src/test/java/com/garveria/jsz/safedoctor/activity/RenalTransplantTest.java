package com.garveria.jsz.safedoctor.activity;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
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

import static org.junit.Assert.assertEquals;

/** 肾移植管理：我的患者（按健在/去世/未知计数）和按团队分组的团队患者。 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenalTransplantTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DialysisTestSupport.stop();
    }

    private static List<?> data(RenalTransplantManagementActivity activity, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData();
    }

    @Test
    public void myAndTeamPatientsAreListed() throws Exception {
        DialysisTestSupport.start(app, "{\"RtFollowUp\":["
                + "{\"doctorUserId\":\"d1\",\"type\":\"dp\",\"live\":\"2\",\"die\":\"\",\"retArray\":[{\"patientId\":\"p1\",\"name\":\"周八\"},{\"patientId\":\"p2\",\"name\":\"吴九\"}]},"
                + "{\"doctorUserId\":\"d1\",\"type\":\"team\",\"live\":\"1\",\"teams\":[\"肾移植一组\"],\"retArray\":{\"肾移植一组\":[{\"patientId\":\"p3\",\"name\":\"郑十\"}]}}]}");
        final RenalTransplantManagementActivity activity = Robolectric.buildActivity(RenalTransplantManagementActivity.class).setup().get();
        DialysisTestSupport.waitFor(() -> data(activity, R.id.rv_my_patient_list).size() == 2);
        assertEquals("健在(2)", ((TextView) activity.findViewById(R.id.tv_patient_alive)).getText().toString());
        assertEquals("已去世(0)", ((TextView) activity.findViewById(R.id.tv_patient_death)).getText().toString());
        assertEquals("吴九", ((BeanPeritoneumDialysisPatientBase) data(activity, R.id.rv_my_patient_list).get(1)).getName());

        Thread.sleep(700);
        DialysisTestSupport.click(activity.findViewById(R.id.ll_team_patient));
        DialysisTestSupport.waitFor(() -> !data(activity, R.id.rv_team_patient_list).isEmpty());
        GroupPeritioneumDialysisPatient group = (GroupPeritioneumDialysisPatient) data(activity, R.id.rv_team_patient_list).get(0);
        assertEquals("肾移植一组", group.getName());
        assertEquals("郑十", ((BeanPeritoneumDialysisPatientBase) group.getSubItems().get(0)).getName());
    }
}
