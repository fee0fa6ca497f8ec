package com.garveria.jsz.safedoctor.utils;

public class MiscUtils {

    /**
     * 将字符串转化为Unicode编码
     *
     * @param s
     */
    public static String toUnicodeEscape(String s) {
        if (s == null) s = "";
        int i;
        char c;
        String hexString;

        StringBuffer sb = new StringBuffer(1000);
        sb.setLength(0);
        for (i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            sb.append("\\u");
            hexString = Integer.toHexString((c >>> 8));

            if (hexString.length() == 1) sb.append("0");
            sb.append(hexString);

            hexString = Integer.toHexString(c & 0xFF);
            if (hexString.length() == 1) sb.append("0");
            sb.append(hexString);
        }
        return new String(sb);
    }

    //动态计算百分比
    public static int[] distributePercentages(int[] numbers, double total) {
        // A total of zero or less is replaced by the sum of the numbers.
        if (total <= 0) {
            for (int i = 0; i < numbers.length; i++) {
                total += numbers[i];
            }
        }
        //计算百分比
        double[] percentages = new double[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            percentages[i] = numbers[i] / total * 100;
        }
        //分配百分比
        int[] distributedPercentages = new int[numbers.length];
        for (int i = 0; i < percentages.length; i++) {
            distributedPercentages[i] = (int) Math.floor(percentages[i]);
        }
        //填上差值
        int sum = 0;
        for (int i = 0; i < distributedPercentages.length; i++) {
            sum += distributedPercentages[i];
        }
        double[] diffs = new double[numbers.length];
        for (int i = 0; i < distributedPercentages.length; i++) {
            diffs[i] = percentages[i] - distributedPercentages[i];
        }
        // Points are handed out one at a time to the largest remaining fraction, which is then
        // zeroed. For example, [1,1,1] gives 33.33 each and floors of 33 that sum to 99; because
        // the test is a strict >, the extra point goes to index 0, giving [34,33,33].
        while (sum < 100) {
            int maxI = 0;
            double maxDiff = 0;
            for (int i = 0; i < numbers.length; i++) {
                if (diffs[i] > maxDiff) {
                    maxI = i;
                    maxDiff = diffs[i];
                }
            }
            distributedPercentages[maxI]++;
            diffs[maxI] = 0;
            sum++;
        }
        return distributedPercentages;
    }


    /**
     * 在两次时间间距内又多次调用，则会判断两次小于间距，不会再执行，
     * 间距是相对的，interval
     */
    private static long lastCallTime;

    public static boolean isWithinInterval(int interval) {
        // lastCallTime is updated on every call, including those within the interval, so calls
        // spaced just under interval keep returning true; the first call compares against 0 and
        // returns false.
        long now = System.currentTimeMillis();
        boolean within = (now - lastCallTime < interval);
        lastCallTime = now;
        return within;
    }

}
