/*
 * Turns server JSON into peer-to-peer custom messages addressed to the id passed as jsonArr.
 * myAction02 wraps an article record in a FghGuessAttachment. myAction03 wraps a medicine
 * suggestion in a BuyGuessAttachment. myAction01 has an empty body. Both builders copy selected
 * fields into a new JSONObject, load it into the attachment with fromJson, and return the message
 * without sending it.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;

public class OpenAvChatAction extends BaseMyaction {

    @Override
    public IMMessage myAction02(JSONObject ret, String jJson, String jsonArr) {
        String authorName = ret.getString("authorName");
        String title = ret.getString("title");
        String articleId = ret.getString("articleId");
        String recommendType = ret.getString("recommendType");
        String newsUri = ret.getString("newsUri");
        String titleImageUri = ret.getString("titleImageUri");
        String publishTime = ret.getString("publishTime");
        CustomAttachment attachment = new FghGuessAttachment();
        JSONObject transaction2 = new JSONObject();
        transaction2.put("post_content", "");
        transaction2.put("post_topic", title);
        // The link is formed as jJson + "?" + newsUri. For example, a base of "page.html" and a
        // newsUri of "id=7" give "page.html?id=7".
        transaction2.put("post_helathUrl", jJson + "?" + newsUri);
        transaction2.put("post_img", titleImageUri);
        transaction2.put("articleId", articleId);
        transaction2.put("recommendType", recommendType);
        attachment.fromJson(transaction2);
        // jsonArr is used as the session id of the peer-to-peer message.
        return MessageBuilder.createCustomMessage(jsonArr, SessionTypeEnum.P2P, attachment);
    }

    @Override
    public IMMessage myAction03(JSONObject ret, String jsonArr) {

        //拼接自定义消息
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("diagnosisStr", ret.getString("diagnosisNames"));
        JSONArray medicineList = ret.getJSONArray("medicineList");
        JSONArray jsonObjects = new JSONArray();
        // Only the first entry of medicineList is kept. A missing or empty list gives an empty
        // drugArr.
        if (medicineList != null && medicineList.size() > 0) {
            jsonObjects.add(medicineList.getJSONObject(0));
        }
        jsonObj.put("drugArr", jsonObjects);
        jsonObj.put("suggestionId", ret.getString("suggestionId"));
        // isMore is always set to "1".
        jsonObj.put("isMore", "1");

        CustomAttachment attachment = new BuyGuessAttachment();
        attachment.fromJson(jsonObj);
        return MessageBuilder.createCustomMessage(jsonArr, SessionTypeEnum.P2P, attachment);
    }

    @Override
    public void myAction01(Context scanContext) {
    }
}
