package com.netease.nrtc.c.report;

/**
 * 通用上报事件的类别（各事件的 getCategory 返回它）
 */
public final class ReportCategory {
    private ReportCategory() {
    }
}
