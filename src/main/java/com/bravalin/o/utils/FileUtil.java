/*
 * Recursively deletes or measures a file tree, treating null or missing paths as already deleted
 * or empty.
 */
package com.bravalin.o.utils;

import java.io.File;

/**
 * 文件工具：删除目录、统计目录大小（设置页清理缓存用）。
 */
public class FileUtil {

    /**
     * 删除文件或目录（连同其中所有内容）
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Results for children are ignored. The return value reports only whether the top
                // entry was deleted, which fails if anything inside it remained.
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    /**
     * 文件或目录占用的字节数
     */
    public static long calculateSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += calculateSize(child);
            }
        }
        return size;
    }
}
