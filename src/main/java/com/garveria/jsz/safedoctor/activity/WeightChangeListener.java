package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;

import java.io.Serializable;

/**
 * Handler of the "体重变化" title button of a hemodialysis assessment page, passed to
 * WebViewRightActivity as the "rightOnclick" extra: it opens the weight change page of the
 * patient between the assessment's follow date and next date.
 */
public class WeightChangeListener implements View.OnClickListener, Serializable {
    private final String recId;
    private final String patientId;
    private final String followDate;
    private final String nextTime;
    private final int count;

    public WeightChangeListener(String recId, String patientId, String followDate, String nextTime, int count) {
        this.recId = recId;
        this.patientId = patientId;
        this.followDate = followDate;
        this.nextTime = nextTime;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        StwPreferences sp = StwPreferences.getInstance(context);
        String url = "https://app.example/stw-web/mobile/hemodialysis/hem_assessment_detail/hem_weight_change.jsp?patientId="
                + patientId + "&recId=" + recId + "&secretKey=" + sp.getString("secretKey", null)
                + "&tokenId=" + sp.getString("tokenId", null) + "&userId=" + sp.getString(Constants.UserId, null)
                + "&date=" + followDate + "&date2=" + nextTime + "&count=" + count;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titleName", "体重变化");
        context.startActivity(intent);
    }
}
