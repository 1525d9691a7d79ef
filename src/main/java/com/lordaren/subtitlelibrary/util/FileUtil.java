/*
 * Extracts the extension from a file name.
 */
package com.lordaren.subtitlelibrary.util;

public class FileUtil {

    public static String getFileExt(String fileName) {
        String ext = "";
        // Splits at the last dot, so "a.b.SRT" gives "srt"; with no dot, or a trailing dot, the
        // result is "".
        int i = fileName.lastIndexOf(".");

        if (i == -1) {
            return ext;
        }

        ext = fileName.substring(i + 1).toLowerCase();

        return ext;
    }

}
