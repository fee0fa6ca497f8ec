/*
 * Dialog that asks for an integer price within a range fixed in the constructor. The title can be
 * set before or after the dialog is created: settitle stores it and, once onCreate has found the
 * title view, also writes it to the view. Save parses the trimmed text. A price outside the range
 * shows a toast and keeps the dialog open; otherwise the price goes to the listener as a string
 * and the dialog closes.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;

/**
 * 修改价格对话框：只接受 minPrice 到 maxPrice 之间的整数，合法时回传并关闭
 */
public class EditPriceDialog extends Dialog {
    private final int minPrice;
    private final int maxPrice;
    private String title;
    private TextView tvTitle;
    private PriceListener listener;

    public EditPriceDialog(Context context, int minPrice, int maxPrice) {
        super(context, R.style.logout_dialog_custom);
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_price);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Applies a title set before the dialog was first shown; without a stored title, the
        // layout's own text stays.
        if (title != null) {
            tvTitle.setText(title);
        }
        final EditText etPrice = (EditText) findViewById(R.id.et_price);
        // A number input without sign or decimal flags, so the keyboard offers only digits.
        etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPrice.setHint("请输入" + minPrice + "-" + maxPrice + "之间的价格");
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etPrice.getText().toString().trim();
                int price;
                try {
                    price = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    // Empty or unparsable text, or digits too long for an int, become -1 so the
                    // range check below rejects them, which holds while minPrice is 0 or more.
                    price = -1;
                }
                // Both bounds are inclusive: with 10 and 500, both 10 and 500 pass, while 9 shows
                // the toast.
                if (price < minPrice || price > maxPrice) {
                    Toast.makeText(getContext(), "价格需在" + minPrice + "-" + maxPrice + "之间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    // The price is printed again from the int, so input such as "0050" reaches the
                    // listener as "50".
                    listener.PriceListener(String.valueOf(price));
                }
                dismiss();
            }
        });
    }

    public void settitle(String title) {
        this.title = title;
        // tvTitle stays null until onCreate runs, so an early call only stores the title.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setListener(PriceListener listener) {
        this.listener = listener;
    }

    public interface PriceListener {
        void PriceListener(String price);
    }
}
