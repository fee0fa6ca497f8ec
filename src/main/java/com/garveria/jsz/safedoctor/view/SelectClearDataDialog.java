/*
 * Shows a dialog whose list_item container gets one tappable TextView row per string in list, each
 * followed by a 1dp divider, next to a free-text EditText. Tapping a row selects only that row and
 * empties the text, and typing non-blank text deselects every row, so at most one source is active
 * when confirming. Yes sends the typed text, capped at 20 characters after trimming, or else the
 * selected row's label, to reasonListener and dismisses; no sends a fixed text. Views are looked
 * up in onCreate, so setEditText and setSelected work only after the dialog has been created.
 */
package com.garveria.jsz.safedoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.DensityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog listing fixed reasons as rows, plus a free-text field. Either one row is picked or text
 * is typed, and the confirmed value goes to reasonListener.
 */
public class SelectClearDataDialog extends Dialog {

    private Context mContext;
    private EditText type_EditText;
    private Button   no;
    private Button   yes;
    /**
     * Row labels in display order; must be non-null, since initData reads its size.
     */
    private List<String> list;
    /**
     * Filled by initData with alternating children: a row TextView at each even index and a
     * divider View at each odd one. setSelected relies on that order.
     */
    private LinearLayout list_item;

    private ReasonsRefusalListener reasonListener;

    //设置回调函数
    public void setTextReasonsRefusalListener(ReasonsRefusalListener reasonListener)
    {
        this.reasonListener=reasonListener;
    }

    //创建jiekou
    public interface ReasonsRefusalListener{
        public void onReason(String text);
    }

    /**
     * Whole-string pattern of 0 to 100 characters, each a CJK ideograph in U+4E00 to U+9FA5, an
     * ASCII letter or digit, Unicode punctuation, or whitespace. For example "ab 1,2." matches,
     * while a 101-character string or one holding "$" (a symbol, not punctuation) does not.
     */
    private static final String regular = "[\\u4e00-\\u9fa5a-zA-Z0-9\\p{P}\\s]{0,100}";

    /**
     * 校验拒绝理由
     * @param node 拒绝理由
     */
    public static boolean isRefuseReason(String node) {

        Pattern an = Pattern.compile(regular);
        Matcher matcher = an.matcher(node);
        return matcher.matches();
    }

    /**
     * Only stores the arguments; rows and listeners are built later in onCreate.
     */
    public SelectClearDataDialog(@NonNull Context context,List<String> list) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
        this.list = list;

    }

    /**
     * 初始化数据
     */
    private void initData() {
        for (int i = 0; i < list.size(); i++) {
            // The row layout's root must be a TextView for this cast to succeed.
            TextView text = (TextView) View.inflate(mContext, R.layout.item_dialog_item, null);
            text.setText(list.get(i));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deselects every child, dividers included, then selects the tapped row.
                    // Emptying the field afterwards fires afterTextChanged with empty text, which
                    // leaves this selection in place.
                    for (int j = 0 ; j < list_item.getChildCount(); j++){
                        list_item.getChildAt(j).setSelected(false);
                    }
                    view.setSelected(true);
                    type_EditText.setText(null);
                }
            });
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gou_selector);
            // setCompoundDrawables draws nothing without bounds, so the check mark gets a fixed 15
            // by 10 dp size converted to pixels.
            drawable.setBounds(0,0, DensityUtils.dpToPx(mContext,15),DensityUtils.dpToPx(mContext,10));
            text.setCompoundDrawables(null,null,drawable,null);
            list_item.addView(text);

            // A divider follows every row, the last one included, so list_item ends with twice
            // list.size() children; 3 reasons give 6.
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#f0f0f0"));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(mContext,1)));
            list_item.addView(view);
        }

        type_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed so that whitespace-only input does not clear the row selection.
                String s = type_EditText.getText().toString().trim();
                if (s != null){
                    try {
                        if (!"".equals(s)){
                            for (int j = 0 ; j < list_item.getChildCount(); j++){
                                list_item.getChildAt(j).setSelected(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Puts the cursor at the end of the untrimmed text after every change, including
                // text set through setEditText.
                int length = type_EditText.getText().toString().length();
                type_EditText.setSelection(length);
            }
        });

        /**
         * 取消
         */
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type_EditText.getText().clear();
                // Cancel reports the fixed text "请选择" instead of an empty value. reasonListener
                // must be set before either button is tapped.
                reasonListener.onReason("请选择");
                dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input falls back to the selected row, and the instanceof check skips
                // dividers. With no row selected nothing is sent and the dialog stays open.
                String trim = type_EditText.getText().toString().trim();
                if (trim == null || "".equals(trim)){

                    for (int i = 0 ; i < list_item.getChildCount(); i++){
                        View view1 = list_item.getChildAt(i);
                        if (view1 instanceof TextView) {
                            TextView tx = (TextView) list_item.getChildAt(i);
                            if (tx.isSelected()) {
                                String trim1 = ((TextView) view1).getText().toString().trim();

                                reasonListener.onReason(trim1);
                                dismiss();
                                return;
                            }
                        }
                    }


                }else {
                    // The limit applies to the trimmed text: 20 characters pass, 21 show a toast
                    // and keep the dialog open without calling the listener.
                    if (trim.length() > 20){
                        Toast.makeText(mContext,"请输入20个字符以内的内容",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    reasonListener.onReason(trim);
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        list_item = findViewById(R.id.list_item);
        type_EditText = findViewById(R.id.type_EditText);
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_clear_item);
        setCanceledOnTouchOutside(true);
        // initView must run first, since initData uses the views it looks up.
        initView();
        initData();
    }

    /**
     * 设置选中的信息
     */
    public void setEditText(String str){
        // type_EditText is null until onCreate has run. Non-blank text also deselects all rows
        // through the watcher.
        type_EditText.setText(str);
    }

    /**
     * Steps by 2 to visit only the row TextViews. Null or empty str clears every row; otherwise
     * rows whose trimmed label equals str are selected and the rest cleared. For reasons A and B
     * the children are A, divider, B, divider, so setSelected("B") clears index 0 and selects
     * index 2. The text field is not touched.
     */
    public void setSelected(String str){
        if (TextUtils.isEmpty(str)){
            for (int i = 0 ; i < list_item.getChildCount(); i+=2){
                TextView textView = (TextView) list_item.getChildAt(i);
                   textView.setSelected(false);
            }

            return;
        }
        for (int i = 0 ; i < list_item.getChildCount(); i+=2){
            TextView textView = (TextView) list_item.getChildAt(i);
             if (str.equals(textView.getText().toString().trim())){
                 textView.setSelected(true);
             }else{
                 textView.setSelected(false);
             }
        }
    }

}
