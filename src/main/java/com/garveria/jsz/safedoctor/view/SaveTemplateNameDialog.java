/*
 * A dialog built from the dialog_template_name layout that asks for a template name with Cancel
 * and Save buttons. Cancel only dismisses. Save trims the entered text; if the result is empty it
 * shows a toast and stays open, otherwise it passes the name to the ListenerEditText callback when
 * one is set and then dismisses. The views exist only after onCreate has run, which happens when
 * the dialog is shown.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;

/**
 * 保存模板名称对话框
 */
public class SaveTemplateNameDialog extends Dialog{

    private Context mContext;
    private EditText etTemplateName;
    private Button btCancle;
    private Button btSave;
    private ListenerEditText listener;

    public SaveTemplateNameDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
    }

    private void initView(){
        etTemplateName = findViewById(R.id.et_template_name);
        btCancle = findViewById(R.id.bt_cancel);
        btSave =  findViewById(R.id.bt_save);

    }
    private void initData(){
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String templateName = etTemplateName.getText().toString().trim();

                // Trimming first means whitespace-only input counts as empty.
                if(TextUtils.isEmpty(templateName)){
                    Toast.makeText(mContext,"模板名称不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // Without a listener, the name is dropped and the dialog just closes.
                    if (listener!=null){
                        listener.backEditText(templateName);
                    }
                    dismiss();

                }

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_template_name);
        // Touching outside dismisses the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        initView();
        initData();
    }

    /**
     * Needs the view bound in onCreate, so call it after the dialog has been shown.
     */
    public void  setEtTemplateName(String text){
        etTemplateName.setText(text);
    }

    public void setOnClickListenerEditText(ListenerEditText listener){
        this.listener = listener;
    }


    public interface ListenerEditText{
        /**
         * Receives the trimmed, non-empty name.
         */
        void backEditText(String name);
    }
}
