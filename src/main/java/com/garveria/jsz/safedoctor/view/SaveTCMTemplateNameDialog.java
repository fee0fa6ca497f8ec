/*
 * A dialog for entering a template name, whose Save text turns green while the field has text and
 * grey while it is empty. onCreate inflates the layout. initView binds the views and installs a
 * TextWatcher that updates Save, and then initData wires Cancel to dismiss and Save to validate
 * the trimmed name. A non-empty name goes to the ListenerEditText callback, if one is set, before
 * the dialog closes; an empty name shows a toast and keeps the dialog open.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;

/**
 * 保存中医模板名称对话框
 */

public class SaveTCMTemplateNameDialog extends Dialog{

    private Context mContext;
    private EditText etTemplateName;
    private Button btCancle;
    private Button btSave;
    private ListenerEditText listener;

    public SaveTCMTemplateNameDialog(Context context) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
    }

    private void initView(){
        etTemplateName = findViewById(R.id.et_template_name);
        btCancle = findViewById(R.id.bt_cancel);
        btSave =  findViewById(R.id.bt_save);
        // Sets the starting look from the field's initial text, since the watcher only reacts to
        // later edits.
        if(etTemplateName.getText().toString().trim().equals("")){
            btSave.setTextColor(Color.parseColor("#333333"));
            btSave.setClickable(false);
        }
        else {
            btSave.setTextColor(mContext.getResources().getColor(R.color.dqgreen));
            btSave.setClickable(true);
        }
        etTemplateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw length, so whitespace alone turns Save green; the trimmed check
                // in the click handler still rejects it with a toast.
                if(s.toString().length()>0 ){
                    btSave.setTextColor(mContext.getResources().getColor(R.color.dqgreen));
                    btSave.setClickable(true);
                }
                else{
                    btSave.setTextColor(Color.parseColor("#333333"));
                    btSave.setClickable(false);
                }
            }
        });

    }
    private void initData(){
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty-name check in this handler is what keeps a blank or whitespace-only name from
        // reaching the listener.
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String templateName = etTemplateName.getText().toString().trim();

                if(TextUtils.isEmpty(templateName)){
                    Toast.makeText(mContext,"模板名称不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    if (listener!=null){
                        // The listener is optional; without one, Save with a valid name just
                        // closes the dialog.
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
        setContentView(R.layout.dialog_template_name_tcm);
        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        initView();
        // Must run after initView, since it attaches listeners to the buttons initView looks up.
        initData();
    }

    /**
     * etTemplateName is bound in onCreate, so this works only after the dialog has been shown;
     * setText also fires the watcher, so Save's color follows the new text, and the cursor moves
     * to its end.
     */
    public void  setEtTemplateName(String text){
        etTemplateName.setText(text);
        etTemplateName.setSelection(text.length());
    }

    public void setOnClickListenerEditText(ListenerEditText listener){
        this.listener = listener;
    }


    /**
     * Receives the trimmed, non-empty name.
     */
    public interface ListenerEditText{
        void backEditText(String name);
    }
}
