/*
 * Shows a centered modal dialog built from a layout supplied by the caller, using the
 * logout_dialog_custom style. The dialog registers itself as the click handler of each view whose
 * id is listed. It cannot be closed by touching outside it or by the back key.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.garveria.jsz.safedoctor.R;

public class DeleteMedicineDialog extends Dialog implements View.OnClickListener {
    private Context context;
    //布局的layoutID
    private int layoutResID;
    //监听器
    private DeleteMedicineDialog.OnItemClickListener listener;
    //需要监听的id
    private int[] listenedItems;

    /**
     * Only stores its arguments; the layout is set and the ids are wired in onCreate, so every id
     * must exist in that layout or findViewById returns null and the loop throws.
     */
    public DeleteMedicineDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnItemClickListener {
        void OnItemClickListener(DeleteMedicineDialog dialog, View view);
    }

    public void setListener(DeleteMedicineDialog.OnItemClickListener listener) {
        this.listener = listener;
    }
}
