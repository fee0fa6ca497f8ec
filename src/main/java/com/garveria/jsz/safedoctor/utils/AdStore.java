/*
 * Writes an ad as fastjson text into a file named after its id under save/ad_cache. Any exception
 * is only printed, so save never throws.
 */
package com.garveria.jsz.safedoctor.utils;

import com.alibaba.fastjson.JSON;
import com.evvinix.common.FileUtil;
import com.garveria.jsz.safedoctor.entity.Ad;

import java.io.File;

/**
 * 广告记录存放在广告图片缓存目录下，文件名为 广告id.json
 */
public class AdStore {

    public static void save(Ad ad) {
        try {
            FileUtil.writeText(new File(AdUtils.getSdAppDir() + "save/ad_cache/", ad.getId() + ".json"), JSON.toJSONString(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
