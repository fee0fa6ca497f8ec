package com.netease.nrtc.c.report;

/**
 * 上报事件的基类：记录发送失败的次数，超过重传次数后不再保留
 */
public abstract class ReportEvent implements ReportItem {
    private int sentCount = 0;

    /**
     * 允许重传的最大次数
     */
    protected int getRetryLimit() {
        return 3;
    }

    /**
     * 第 count 次失败后的重传等待（毫秒），从 30 秒起每次加倍，最多 8 分钟
     */
    int computeRetryInterval(int count) {
        // Multiplication binds before the shift. Count 0 gives 30000 ms, 2 gives 120000, and 4 or
        // more caps at 480000.
        return 30 * 1000 << Math.min(count, 4);
    }

    @Override
    public boolean isDone() {
        // With the default limit of 3, the event is done after the fourth markSent.
        return sentCount > getRetryLimit();
    }

    @Override
    public int getRetryInterval() {
        return computeRetryInterval(sentCount);
    }

    @Override
    public void markSent() {
        sentCount++;
    }
}
