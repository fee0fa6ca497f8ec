/*
 * Popup window that shows a title and a full diagnosis text from a layout inflated in the
 * constructor, sized to the full width and as tall as its content.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

/**
 * 显示完整临床诊断的弹窗：标题加诊断内容
 */
public class ClinicalDiagnosisPopWindow extends PopupWindow {

    public ClinicalDiagnosisPopWindow(Context context, String description, String title) {
        super(context);
        // The layout is inflated without a parent, so the layout params on its root are not
        // applied; the window's own width and height below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_clinical_diagnosis, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(description);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
