/*
 * Shows a fixed service description layout that cannot be closed by touching outside it. Only the
 * close icon responds, and it forwards to the registered callback instead of dismissing the
 * dialog, so the callback owner must close it.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.garveria.jsz.safedoctor.R;

/**
 * Describe:服务说明
 */
public class ServiceDescriptionDialog extends Dialog implements View.OnClickListener{
    private ImageView mIvCancel;
    private ServiceDesInface mServiceDesInface;
    public ServiceDescriptionDialog(@NonNull Context context) {
        super(context);
    }
    private void initView(){
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(this);
    }

    public ServiceDesInface getmServiceDesInface() {
        return mServiceDesInface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                // With no callback set, tapping the close icon does nothing.
                if (mServiceDesInface != null && mIvCancel != null){
                    mServiceDesInface.cancel();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_description);
        setCanceledOnTouchOutside(false);
        initView();
    }
    public void setmServiceDesInface(ServiceDesInface mServiceDesInface) {
        this.mServiceDesInface = mServiceDesInface;
    }

    /**
     * Implemented by the caller to react to the close icon, usually by dismissing the dialog.
     */
    public interface ServiceDesInface{
        void cancel();
    }
}
