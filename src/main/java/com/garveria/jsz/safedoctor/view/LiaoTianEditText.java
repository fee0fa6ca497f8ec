/*
 * Chat text field that turns pasted face codes into inline pictures. On paste,
 * onTextContextMenuItem reads the clipboard and takes its content field when the text is a JSON
 * object. It then runs the text through toFaceSpans, which puts asset bitmaps over bracketed
 * three-digit codes. Other menu actions keep the normal EditText behaviour.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述： 聊天使用的EditText，粘贴时将表情代码显示为图片
 */

public class LiaoTianEditText extends EditText {
	private static final int ID_SELECT_ALL = android.R.id.selectAll;
    private static final int ID_PASTE = android.R.id.paste;
	private static final int ID_COPY = android.R.id.copy;
	String mstrContent="";
	Context mContext;
	public LiaoTianEditText(Context context) {
		super(context);
		mContext=context;
	}

	public LiaoTianEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public LiaoTianEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}

	private SpannableStringBuilder toFaceSpans(String content) {
		SpannableStringBuilder sb = new SpannableStringBuilder(content);
		// Matches a code such as [012]; the digits between the brackets pick the asset, here
		// face/png/f_static_012.png.
		Pattern pattern = Pattern.compile("(\\[)\\d{3}(\\])");
		Matcher matcher = pattern.matcher(content);
		String[] arrStr=content.split("\\]\\[");
		int nsize=arrStr.length;
		while (matcher.find()) {
			String key = matcher.group();
			String tmp=key.substring(1,key.length() - 1);
			String fileName="face/png/f_static_"+tmp+".png";
			Bitmap bitmap = null;
			try {
				InputStream is = mContext.getAssets().open(fileName);
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				sb.setSpan(new ImageSpan(mContext, bitmap), matcher.start(),matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		try{
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			switch (id)
			{
				case ID_PASTE:
				{

					String strData = clipboard.getPrimaryClip()
							.getItemAt(0).getText().toString();
					try{
						// Text that is not JSON, or JSON without a content string, throws here and
						// leaves strData as the raw clipboard text.
						JSONObject json = new JSONObject(strData);
						strData = json.getString("content");
					}catch (Exception e){

					}

					if (strData != null) {
						int start = this.getSelectionStart();
						int end = this.getSelectionEnd();
						// min and max order the selection ends, since start lies after end for a
						// backwards selection; with no selection both are the cursor and the text
						// is inserted there.
						getEditableText().replace(Math.min(start, end), Math.max(start, end), toFaceSpans(strData));
						StringBuilder sb = new StringBuilder();
						sb.append("onTextContextMenuItem: ").append(id).append("/").append(strData);
						// Returning true stops the default paste, which would insert the same text
						// again without images.
						return true;
					}
				}
				break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return super.onTextContextMenuItem(id);
	}
}
