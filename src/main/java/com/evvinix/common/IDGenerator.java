package com.evvinix.common;

import java.util.UUID;

/**
 * 【ID生成器】
 *
 * ID 生成器类是一个静态工具类，包含了自定义的 ID 生成方法及 UUID。<br><br>
 *
 * 64 位的 ID 结构：<br>
 * - 第一部分：毫秒时间戳<br>
 * - 第二部分：时间戳精确部分<br>
 * - 第三部分：自增值末位值
 *
 */

public class IDGenerator {


    /**
     * 步增值
     */
    private static long number;


    /**
     * 生成序列号（int64 整型）
     *
     * @return 返回序列号
     */
    public synchronized static long generateSN() {

        // Millis fill bits 22 and up, nanoTime % 14 starts at bit 10, and the counter % 8 fills
        // bits 0-2. Example: millis 1, nano 5, counter 3 gives 4194304 + 5120 + 3 = 4199427.
        return (System.currentTimeMillis() << 22) | (System.nanoTime() % 14 << 10) | ((++number) % 8);
    }

    /**
     * 生成序列号字符串
     *
     * @return 返回序列号字符串
     */
    public static String generateSNString() {

        return String.valueOf(generateSN());
    }


    /**
     * 生成唯一标识
     *
     * @return 返回唯一标识
     */
    public static String generateUUID() {

        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    private IDGenerator() {

    }
}
