/*
 * Shows the app icon and current version, then checks the server for a newer build and, if one is
 * chosen, downloads it. initData fills the header views, creates the one MyDialog that both dialog
 * variants reuse, and starts doGetNewestVersionInfo. A click handler goes on checkNewRl only after
 * a non-null reply, so until then tapping the row does nothing here. A tap picks one of three
 * outcomes: the "latest" dialog, a toast, or the update dialog. The update dialog's button calls
 * getNewestPackage, which closes the dialog and hands the download URI to ApkUpdateTask with a
 * progress dialog.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.VersionInfo;
import com.garveria.jsz.safedoctor.utils.ApkUpdateTask;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AboutActivity extends BaseActivity {


    private static final String TAG = "AboutActivity";
    private String versionName;


    private MyDialog mMyDialog;
    private String val;
    private RelativeLayout checkNewRl;
    private TextView versionCodeTextView;
    private int versionCode;
    private ImageView iv_logo;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "关于我们";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_about;
    }

    /**
     * 请求服务端新版本号
     */
    private void doGetNewestVersionInfo(int versionCode) {

        // The request sends a fixed package name and the installed version code, which initData
        // reads before calling this method.
        JSONObject parame = new JSONObject();
        parame.put("name", "com.stwitintc.doctor");
        parame.put("versionCode", versionCode);
        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestVersionInfo", parame, null, new ServiceServletProxy.Callback<VersionInfo>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(final VersionInfo result) {
                // A null reply leaves checkNewRl without a listener, so the check row stays inert
                // for the life of the screen.
                if (result == null) {
                    return;
                }
                // The listener captures this one reply, so every later tap decides from the same
                // snapshot and makes no new request.
                checkNewRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: "N" means no new version; otherwise an equal
                        // version code means no update is needed. Equality compares strings, so
                        // the local int is turned into decimal text first. For example, local 12,
                        // server "12" and flag "Y" give the toast, while server "13" opens the
                        // update dialog.
                        if (result.getHasNewVersion().equals("N")) {
                            showDialog("N", result);
                        } else if (result.getVersionCode().equals(String.valueOf(AppVersionUtil.getVersionCode(AboutActivity.this.getApplicationContext())))) {
                            Toast.makeText(AboutActivity.this, "无需更新!", Toast.LENGTH_SHORT).show();
                        } else {
                            showDialog("Y", result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取apk包
     */
    private void getNewestPackage(String versionCode, final String forceUpdate) {

        // versionCode arrives as the server's string from VersionInfo, not the local int.
        JSONObject parame = new JSONObject();
        parame.put("name", "com.stwitintc.doctor");
        parame.put("versionCode", versionCode);
        ServiceServletProxy.getDefault().request("module=STW&action=AndroidPackage&method=getNewestPackage", parame, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // The dialog is closed on failure too, so a failed request does not leave it open.
                mMyDialog.dismiss();
            }

            @Override
            public void success(JSONObject result) {
                // The dialog is dismissed before the reply is read, so it closes whether a
                // download starts or an error is shown.
                mMyDialog.dismiss();
                if (result != null) {

                    String processResult = result.getString("processResult");
                    // Only the exact string "true" starts a download. Any other value, or a
                    // missing key, falls through to the error branch.
                    if (processResult != null && "true".equals(processResult)) {
                        //下载apk
                        String apkUri = result.getString("apkUri");
                        // The progress dialog is horizontal and determinate, starts at 0, and
                        // ignores outside touches. It is passed to ApkUpdateTask together with
                        // forceUpdate.
                        final ProgressDialog mProgressDialog = new ProgressDialog(AboutActivity.this);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setTitle("正在下载");
                        mProgressDialog.setProgress(0);
                        mProgressDialog.show();

                        // The task is only constructed here; no further method is called on it.
                        new ApkUpdateTask(AboutActivity.this, apkUri, mProgressDialog, forceUpdate);
                    } else {
                        String errorMessage = result.getString("errorMessage");
                        // A missing or empty errorMessage shows nothing, so that failure stays
                        // silent.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(AboutActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The version values must be read before doGetNewestVersionInfo below, because that call
        // sends versionCode.
        versionName = AppVersionUtil.getVersionName(this);
        versionCode = AppVersionUtil.getVersionCode(getApplicationContext());
        checkNewRl = (RelativeLayout) findViewById(R.id.checkNewRl);
        versionCodeTextView = (TextView) findViewById(R.id.versionCodeTextView);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        Drawable drawable = getAppIcon();
        // getAppIcon returns null when the lookup throws, and then the layout's own image stays in
        // place.
        if (drawable != null) {
            iv_logo.setImageDrawable(drawable);
        }
        versionCodeTextView.setText("当前版本" + versionName);
        // The dialog must exist before the request starts, because later success and click paths
        // call mMyDialog without a null check.
        mMyDialog = new MyDialog(this, R.layout.dialog, new int[]{R.id.offImageView, R.id.versionTextView, R.id.newVersionRl, R.id.newVersionTextView, R.id.updateBtn});
        //请求服务端新版本号
        doGetNewestVersionInfo(versionCode);
    }

    /**
     * Any exception from the package lookup is printed and swallowed, so callers must handle a
     * null return.
     */
    public Drawable getAppIcon() {
        Drawable drawable = null;
        try {
            PackageManager pm =getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
            drawable =ai.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * type "N" shows the up-to-date variant and any other value shows the update variant, both on
     * the shared mMyDialog. Each branch sets only the views it touches. Visibility left by one
     * variant stays until the other variant changes it.
     */
    private void showDialog(final String type, final VersionInfo result) {
        if (type.equals("N")) {
            // show is called before the child views are looked up and filled.
            mMyDialog.show();
            ((TextView) mMyDialog.findViewById(R.id.versionTextView)).setText("当前为最新版本");
            ((RelativeLayout) mMyDialog.findViewById(R.id.newVersionRl)).setVisibility(View.GONE);
            ((ImageView) mMyDialog.findViewById(R.id.offImageView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭dialog
                    mMyDialog.dismiss();
                }
            });
        } else {
            // This variant hides the plain version text and shows the new-version block with the
            // server's name and update notes.
            mMyDialog.show();
            ((TextView) mMyDialog.findViewById(R.id.versionTextView)).setVisibility(View.GONE);
            ((RelativeLayout) mMyDialog.findViewById(R.id.newVersionRl)).setVisibility(View.VISIBLE);
            TextView newVersionTextView = (TextView) mMyDialog.findViewById(R.id.newVersionTextView);
            TextView tv_update_context = (TextView) mMyDialog.findViewById(R.id.tv_update_context);

            newVersionTextView.setText("发现新版本:" + result.getVersionName());
            tv_update_context.setText(result.getVersionUpdateContent());
            ((Button) mMyDialog.findViewById(R.id.updateBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取新版本
                    getNewestPackage(result.getVersionCode(), result.getForceUpdate());
                }
            });
            ((ImageView) mMyDialog.findViewById(R.id.offImageView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭dialog
                    mMyDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void initView(View view) {

    }
}
