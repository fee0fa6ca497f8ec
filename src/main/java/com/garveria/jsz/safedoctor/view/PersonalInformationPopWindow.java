/*
 * Builds a wrap-content popup showing follow-up content, ID number, phone and home address, all
 * passed once to the constructor. The constructor inflates the layout, looks up the four text
 * views, fills each through a helper that substitutes a placeholder for missing text, then sets
 * size and touch behavior.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

/**
 * 个人信息弹窗
 */

public class PersonalInformationPopWindow extends PopupWindow {
    private Context mContext;
    private View mContentView;
    private TextView mTvPhone;
    private TextView mTvId;
    private TextView mTvHomeAddress;
    private TextView mTvFollowUp;  //随访内容
    private String mIdText;  // 身份证
    private String mHomeAddressText;  //常驻地址
    private String mPhoneText;  //电话
    private String mFollowText;      //随访内容
    public PersonalInformationPopWindow(Context context , String followText, String idText ,String phoneText ,String homeAddressText){
        mContext=context;
        mFollowText = followText;
        mIdText=idText;
        mPhoneText=phoneText;
        mHomeAddressText=homeAddressText;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so the root's layout params are not applied;
        // the window size comes from the setWidth and setHeight calls below.
        mContentView = mLayoutInflater.inflate(R.layout.popupwindow_per_information, null);
        setContentView(mContentView);
        mTvFollowUp = (TextView) mContentView.findViewById(R.id.tv_follow_up);
        mTvId = (TextView) mContentView.findViewById(R.id.tv_id);
        mTvPhone = (TextView) mContentView.findViewById(R.id.tv_phone);
        mTvHomeAddress = (TextView) mContentView.findViewById(R.id.tv_home_address);
        setTextViewFollow(mFollowText);
        setTextViewId(mIdText);
        setTextViewPhone(mPhoneText);
        setTextViewHomeAddress(mHomeAddressText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets the popup take focus and receive touches outside
        // its bounds.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }
    private void setTextViewRdit(String data){
    }
    /**
     * Null or empty text shows the placeholder 暂未填写 (not filled in yet); the other three setters
     * follow the same rule.
     */
    private void setTextViewFollow(String data){
        if(!TextUtils.isEmpty(data)){

            mTvFollowUp.setText(data);
        }else {
            mTvFollowUp.setText("暂未填写");
        }
    }
    private void setTextViewId(String data){
        if(!TextUtils.isEmpty(data)){

            mTvId.setText(data);
        }else {
            mTvId.setText("暂未填写");
        }
    }
    private void setTextViewHomeAddress(String data){
        if(!TextUtils.isEmpty(data)){

            mTvHomeAddress.setText(data);
        }else {
            mTvHomeAddress.setText("暂未填写");
        }
    }
    private void setTextViewPhone(String data){
        if(!TextUtils.isEmpty(data)){

            mTvPhone.setText(data);
        }else {
            mTvPhone.setText("暂未填写");
        }
    }
}
