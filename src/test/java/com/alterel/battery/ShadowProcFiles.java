package com.alterel.battery;

import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowProcess;

/**
 * The device's /proc files for Process.readProcFile, a native method that Robolectric leaves
 * answering false. A test writes a file's text ({@link Device#cpuTime}); readProcFile parses it by
 * the given format as the platform does: fields end at the format's terminator, a parenthesised
 * field runs to its ')', and the fields marked for output fill the out arrays in turn.
 */
@Implements(Process.class)
public class ShadowProcFiles extends ShadowProcess {
    private static final int TERM_MASK = 0xff;
    private static final int COMBINE = 0x100;
    private static final int PARENS = 0x200;
    private static final int OUT_STRING = 0x1000;
    private static final int OUT_LONG = 0x2000;
    private static final int OUT_FLOAT = 0x4000;
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();

    public static void put(String path, String text) {
        FILES.put(path, text);
    }

    @Resetter
    public static void reset() {
        FILES.clear();
        ShadowProcess.reset();
    }

    @Implementation
    protected static boolean readProcFile(String file, int[] format, String[] outStrings, long[] outLongs, float[] outFloats) {
        String text = FILES.get(file);
        if (text == null) {
            return false;
        }
        int i = 0;
        int out = 0;
        for (int mode : format) {
            if (i >= text.length()) {
                return false;
            }
            char term = (char) (mode & TERM_MASK);
            int start = i;
            int end = -1;
            if ((mode & PARENS) != 0) {
                i = text.indexOf(')', i);
                end = i++;
            }
            while (i < text.length() && text.charAt(i) != term) {
                i++;
            }
            end = end < 0 ? i : end;
            for (i++; (mode & COMBINE) != 0 && i < text.length() && text.charAt(i) == term; i++) {
            }
            if ((mode & (OUT_STRING | OUT_LONG | OUT_FLOAT)) != 0) {
                String field = text.substring(start, end);
                if ((mode & OUT_LONG) != 0 && outLongs != null && out < outLongs.length) {
                    outLongs[out] = Long.parseLong(field.trim());
                }
                if ((mode & OUT_FLOAT) != 0 && outFloats != null && out < outFloats.length) {
                    outFloats[out] = Float.parseFloat(field.trim());
                }
                if ((mode & OUT_STRING) != 0 && outStrings != null && out < outStrings.length) {
                    outStrings[out] = field;
                }
                out++;
            }
        }
        return true;
    }
}
