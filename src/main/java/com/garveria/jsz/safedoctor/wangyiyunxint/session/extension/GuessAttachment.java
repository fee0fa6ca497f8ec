/*
 * Custom attachment carrying one rock-paper-scissors move, stored in the message JSON as the
 * integer "value" 1, 2 or 3.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 猜拳消息：一次出拳（石头/剪刀/布）。
 */
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        static Guess enumOfValue(int value) {
            for (Guess g : values()) {
                if (g.value == value) {
                    return g;
                }
            }
            // Any unknown number maps to Shitou. This includes the 0 that getIntValue gives for a
            // missing key.
            return Shitou;
        }

        public String getDesc() {
            return desc;
        }
    }

    private Guess value;

    public GuessAttachment() {
        super(CustomAttachmentType.Guess);
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected void parseData(JSONObject data) {
        value = Guess.enumOfValue(data.getIntValue("value"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // An unset move is written as 0, and parseData reads 0 back as Shitou, so the round trip
        // does not preserve "unset".
        data.put("value", value == null ? 0 : value.value);
        return data;
    }
}
