/*
 * Shows a dialog where the user picks one refusal reason from the given list or types their own.
 * Each list entry becomes a numbered, tappable row followed by a 1dp divider. Tapping a row clears
 * the typed text, and typing non-blank text deselects every row, so only one source is active at a
 * time. On confirm, typed text wins; otherwise the selected row's text, minus its number prefix,
 * goes to the listener. onCreate binds the views in initView before initData attaches handlers to
 * them.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Describe:拒绝理由选择dialog
 */
public class SelectedReasonsRefusalDialog extends Dialog {

    private Context mContext;
    private LinearLayout list_item;
    private EditText etReason;
    private TextView tvCancle, tvEnsure;
    /**
     * Allows up to 100 characters of CJK ideographs, ASCII letters, digits, punctuation and
     * whitespace; the empty string also matches.
     */
    private static final String regular = "[\\u4e00-\\u9fa5a-zA-Z0-9\\p{P}\\s]{0,100}";
    private ReasonsRefusalListener reasonListener;
    private List<String> list;

    public SelectedReasonsRefusalDialog(Context context, List<String> list) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
        this.list = list;
    }

    private void initData() {
        for (int i = 0; i < list.size(); i++) {
            // Rows and dividers share list_item, so child indexes do not equal list indexes:
            // reason i sits at child 2*i.
            TextView convertView = (TextView) View.inflate(mContext, R.layout.item_dialog_reasons, null);
            // Numbers from 1, so the first entry reads "1.<reason>"; the confirm handler later
            // splits off this prefix.
            convertView.setText(i + 1 + "." + list.get(i));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every child, dividers included, so at most one row stays selected.
                    for (int i = 0; i < list_item.getChildCount(); i++) {
                        View childAt = list_item.getChildAt(i);
                        childAt.setSelected(false);
                    }
                    v.setSelected(true);
                    // Typed text takes priority on confirm, so it is cleared here to let the row
                    // count; the empty text does not trigger the watcher's deselect.
                    etReason.setText(null);
                }
            });
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gou_selector);
            drawable.setBounds(0, 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
            convertView.setCompoundDrawables(null, null, drawable, null);
            list_item.addView(convertView);
            View view1 = new View(mContext);
            view1.setBackgroundColor(Color.parseColor("#f0f0f0"));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 1));
            view1.setLayoutParams(layoutParams);
            list_item.addView(view1);
        }
        etReason.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit, so an edit that breaks the pattern can be
            // rolled back.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                before = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String reasonText = etReason.getText().toString().trim();
                if (reasonText != null) {
                    try {
                        // Only non-blank text deselects rows, so clearing the field from a row tap
                        // leaves that row selected.
                        if (!"".equals(reasonText)) {
                            for (int i = 0; i < list_item.getChildCount(); i++) {
                                View childAt = list_item.getChildAt(i);
                                childAt.setSelected(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The whole field is checked, not just the insert, so a 101st character or a
                // disallowed symbol reverts the edit and puts the cursor at the end. The restore
                // re-enters this watcher, which stops once the text matches.
                if (!editable.toString().matches(regular) && !"".equals(editable.toString())) {
                    etReason.setText(before);
                    etReason.setSelection(etReason.getText().toString().length());
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared; a selected row stays selected if the dialog is shown
                // again.
                etReason.getText().clear();
                dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reasonText = etReason.getText().toString().trim();
                // Because of trim, whitespace-only input counts as empty and falls through to the
                // row selection.
                if (reasonText != null && !"".equals(reasonText)) {
                    reasonListener.onReason(reasonText);
                    dismiss();
                } else {
                    for (int i = 0; i < list_item.getChildCount(); i++) {
                        View childAt = list_item.getChildAt(i);
                        // Skips the plain divider Views, which are never TextViews.
                        if (childAt instanceof TextView) {
                            if (childAt.isSelected()) {
                                // "3.Too busy" splits into ["3", "Too busy"], and s[1] is
                                // returned. Text after a second '.' stays part of s[1].
                                String[] s = ((TextView) childAt).getText().toString().trim().split("[.]", 2);
                                reasonListener.onReason(s[1]);
                                dismiss();
                                return;
                            }
                        }
                    }
                    // Reached when nothing is typed and no row is selected; the dialog stays open.
                    Toast.makeText(mContext, "未选择理由或未填写理由", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        list_item = (LinearLayout) findViewById(R.id.list_item);
        etReason = (EditText) findViewById(R.id.et_salt);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
    }

    /**
     * Applies the same pattern as the input field, compiling it on every call; an empty string
     * returns true.
     */
    public static boolean isRefuseReason(String refuseReason) {
        Pattern pattern = Pattern.compile(regular);
        return pattern.matcher(refuseReason).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refusal_reasons_selected);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
    }

    public void setTextReasonsRefusalListener(ReasonsRefusalListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    /**
     * Receives the final reason text: either the trimmed typed input or the chosen entry without
     * its number.
     */
    public interface ReasonsRefusalListener {
        void onReason(String self_data);
    }
}
