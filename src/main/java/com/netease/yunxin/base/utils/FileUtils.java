/*
 * Deletes each file in a path list. A null list or a null entry is skipped, and whether each
 * delete succeeded is ignored.
 */
package com.netease.yunxin.base.utils;

import java.io.File;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtils {

    public static void deleteFiles(List<String> paths) {
        if (paths == null) return;
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
    }
}
