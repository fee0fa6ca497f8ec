/*
 * Builds a four-digit code with SecureRandom: nextInt(9999) yields 0 to 9998, and values below
 * 1000 gain 1000, so 42 becomes 1042.
 */
package com.garveria.jsz.safedoctor.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成四位随机数字码
 */

public class RandomCodeUtils {

    public static String randomFourDigitCode() {
        Random random = new SecureRandom();
        int index = random.nextInt(9999);
        String code = "" + ((index < 1000) ? index + 1000 : index);
        return code;
    }
}
