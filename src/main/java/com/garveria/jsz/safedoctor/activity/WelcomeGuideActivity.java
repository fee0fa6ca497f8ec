/*
 * Runs a swipeable onboarding pager with one page per entry in `pics`, each showing a decoded
 * drawable. A row of dots tracks the current page, and a tap on a dot jumps to that page. The
 * button on the last page opens `MainActivity` and closes the guide. While the "privacyTip"
 * preference is empty, a dialog is shown whose two bracketed titles are links to the agreement and
 * privacy screens; either answer stores a value in that preference.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.GuideViewPagerAdapter;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 开场白引导页
 *
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener {
    /**
     * Parallel to `drawable`: page i inflates `pics[i]` and shows `drawable[i]`. `pics.length`
     * also sets the number of dots and the index bounds.
     */
    private static final int[] pics = {R.layout.guid_view2, R.layout.guid_view1, R.layout.guid_view4};

    /**
     * 图片
     */
    private final int[] drawable = {R.drawable.guid2, R.drawable.guid1, R.drawable.guid3};

    private ViewPager vp;

    private GuideViewPagerAdapter adapter;

    private List<View> views;

    // 底部小点图片
    private ImageView[] dots;

    // 记录当前选中位置
    private int currentIndex;

    private Button startBtn;

    /**
     * 开启
     */
    private void enterMainActivity() {
        Intent intent = new Intent(WelcomeGuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 初始化底部点
     */
    private void initDots() {
        // Each dot's Integer tag is its page index; `onClick` casts it back to choose the page.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dots = new ImageView[pics.length];
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);//得到每一个小圆点
            dots[i].setEnabled(false);// 都设为未选中状态
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true); // 设置为选中状态
    }
    private QiutSelfNewDialog mdialog;
    /**
     * A second call while the dialog is showing is ignored. Either button stores a non-empty
     * "privacyTip" ("1" or "0"), so `onCreate` will not show the dialog again; both buttons only
     * dismiss it.
     */
    public void showTipDialog(String message ,String yes,String no) {
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }
        mdialog = new QiutSelfNewDialog(this);
        mdialog.isCenter(false);
        mdialog.setMessage(message);
        mdialog.setYesOnclickListener(yes, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mdialog.dismiss();
                SharedPreferencesUtil.getInstance(WelcomeGuideActivity.this).putString("privacyTip","1");
            }
        });
        mdialog.setNoOnclickListener(no, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();
                SharedPreferencesUtil.getInstance(WelcomeGuideActivity.this).putString("privacyTip","0");
            }
        });

        mdialog.show();
        TextView messageTv= (TextView) mdialog.findViewById(R.id.message);
        SpannableString span = new SpannableString(message);
        // Offsets count from the first "《". In "…《服务协议》和《隐私政策》…" the first title sits at v+1 to
        // v+4 and the second at v+8 to v+11, which the exclusive ends v+5 and v+12 cover.
        int v = message.indexOf("《");
        span.setSpan(clickableSpan,v+1,v+5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(clickableTipSpan,v+8,v+12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(span);

        // Without LinkMovementMethod the TextView passes no clicks to the ClickableSpans.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            View lay = LayoutInflater.from(this).inflate(pics[i], null);
            ImageView iv = (ImageView) lay.findViewById(R.id.iv);
            try {
                // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;//同时设置才会有效
                options.inInputShareable = true;//当系统内存不够时候图片自动被回收
                InputStream is = getResources().openRawResource(drawable[i]);
                // The finally block closes the resource stream even when decoding throws; any
                // exception is only printed, and that page stays without an image.
                try {
                    bm = BitmapFactory.decodeStream(is, null, options);
                } finally {
                    is.close();
                }
                iv.setImageBitmap(bm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the last page's layout supplies btn_login, and its "enter" tag is what
            // `onClick` uses to tell it apart from the dots.
            if (i == pics.length - 1) {
                startBtn = (Button) lay.findViewById(R.id.btn_login);
                startBtn.setTag("enter");
                startBtn.setOnClickListener(this);
            }
            views.add(lay);
        }

        vp = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new PageChangeListener());

        initDots();


        // Null and empty both count as never answered, so the dialog appears on each launch until
        // a button is pressed.
        String privacyTip = SharedPreferencesUtil.getInstance(WelcomeGuideActivity.this).getString("privacyTip", null);
        if (TextUtils.isEmpty(privacyTip)){
            showTipDialog("服务协议和隐私政策请你务必审慎阅读、充分理解\"服务协议”和“隐私政策\"各条款，包括但不限于:为了向你提供即时通讯，内容分享，定位等服务，我们需要收集你的设备信息、地理位置、操作日志等个人信息。你可以在“设置\"中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击”同意\"开始接受我们的服务","同意","取消");
        }
    }

    /**
     * 设置当前的引导页
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    /**
     * 设置当前的小点的位置
     */
    private void setCurDot(int positon) {
        // A call for the already-current position returns early. Otherwise, for example moving
        // from 0 to 2, it enables dots[2], disables dots[0] and sets `currentIndex` to 2.
        if (positon < 0 || positon > pics.length || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        currentIndex = positon;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            //当滑动状态改变时调用
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            //当前页面在滑动是调用

        }

        /**
         * Swipes reach the dots only through this callback.
         */
        @Override
        public void onPageSelected(int position) {
            //此方法时新页面被选中时调用  position:当前选中的页面的位置
            setCurDot(position);
        }
    }


    @Override
    public void onClick(View v) {
        // Dots carry Integer tags, which never equal the string "enter", so dot taps fall through
        // to the jump branch.
        if (v.getTag().equals("enter")) {
            enterMainActivity();
        } else {
            int position = (Integer) v.getTag();
            setCurView(position);
            setCurDot(position);
        }

    }


    /**
     * Holds only the most recently decoded bitmap; each loop pass overwrites it.
     */
    private Bitmap bm;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 除去文本高亮色
     **/
    private void avoidHintColor(View view) {
        if(view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(
                    android.R.color.transparent ));
        }
    }

    /**
     * Linked to the first bracketed title; it opens `AgreementActivity` on top of the guide
     * without closing it.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
        //除去clickspan中的背景颜色，若calick跳转其它页面有闪动
            avoidHintColor(view);
            Intent intent = new Intent(WelcomeGuideActivity.this, AgreementActivity.class);
            startActivity(intent);
       }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1d99f1"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };
    /**
     * Linked to the second bracketed title; it opens `PrivacyProtectionActivity` the same way.
     */
    ClickableSpan clickableTipSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            //除去clickspan中的背景颜色，calick跳转其它页面有闪动
            avoidHintColor(view);
            Intent intent = new Intent(WelcomeGuideActivity.this, PrivacyProtectionActivity.class);
            startActivity(intent);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1d99f1"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };
}
