/*
 * Exercises JsonFileCache opened on a temporary folder with a byte limit. A JSON object holding a
 * date-time text reads back unchanged. The limit counts each key's file once, however often that
 * key is rewritten. Removed keys and lookups that miss take up no space, so a write past the limit
 * evicts the oldest remaining file instead of blocking.
 */
package com.garveria.jsz.safedoctor.utils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** 患者列表的缓存：存下的 JSON 原样读回，大小限制只按磁盘上的文件计。 */
@RunWith(RobolectricTestRunner.class)
public class JsonFileCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonWithADateAndTimeReadsBackWhole() throws Exception {
        JsonFileCache cache = JsonFileCache.open(folder.newFolder(), 50 * 1000 * 1000, Integer.MAX_VALUE);
        JSONObject data = new JSONObject();
        data.put("date", "2020-01-01 10:00");
        cache.putJsonObject("patients", data);

        assertEquals("2020-01-01 10:00", cache.getJsonObject("patients").getString("date"));
    }

    @Test
    public void sizeLimitCountsEachStoredFileOnce() throws Exception {
        String forty = String.format("%040d", 0);
        String sixty = String.format("%060d", 0);
        // With a 100-byte limit, "kept" (40) plus "rewritten" (40, written three times) is 80
        // bytes when counted per file, or 160 if each write counted, so "kept" survives only under
        // per-file counting.
        JsonFileCache cache = JsonFileCache.open(folder.newFolder(), 100, Integer.MAX_VALUE);
        Thread.sleep(500); // 打开时在后台扫描空目录，先让它扫完
        cache.putString("kept", forty);
        for (int i = 0; i < 3; i++) {
            cache.putString("rewritten", forty);
        }
        assertEquals(forty, cache.getString("kept"));

        // 删掉的键和读不到的键不再占位：超限时淘汰的是最早的真文件，写入不会卡住
        cache.remove("rewritten");
        cache.remove("kept");
        assertNull(cache.getString("missing"));
        Thread.sleep(5);
        // After both removals, "older" takes 60 bytes and "newer" would bring the total to 120 >
        // 100, so "older" must be evicted; the short sleeps keep their write times apart so
        // "older" is clearly the oldest.
        cache.putString("older", sixty);
        Thread.sleep(5);
        // The write past the limit runs on a daemon thread joined for at most 30 s, so a hang
        // fails the assertion instead of stalling the test run.
        Thread newer = new Thread(() -> cache.putString("newer", sixty));
        newer.setDaemon(true);
        newer.start();
        newer.join(30000);
        assertFalse("writing past the limit hangs", newer.isAlive());
        assertNull(cache.getString("older"));
        assertEquals(sixty, cache.getString("newer"));
    }
}
