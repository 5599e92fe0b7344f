/*
 * Wraps android.util.Log with two static switches and joins variable argument messages into one
 * line. v and d print only when both logEnabled and logDebug are true, while i, w and e need only
 * logEnabled. All of them funnel into log, which builds the text and calls Log.println. makeLogTag
 * separately builds a prefixed tag capped at 23 characters.
 */
package com.caltario.baselibrary.log;

import android.util.Log;

/**
 * 日志辅助类
 */
public class LogHelper {

    //=================  日志权限  ================= //
    private static boolean logEnabled = true; // 是否允许日志输出
    private static boolean logDebug = true; // 是否允许debug日志输出

    //=================  日志格式  ================= //
    private static final String LOG_PREFIX = "caltario_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * With the nine-character prefix, a name keeps at most 14 characters without being cut.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * 日志输出格式(使用 {@link #LOG_PREFIX} + 自定义的 tag)
     */
    public static String makeLogTag(String str) {
        // Names longer than 14 characters are cut to their first 13. For example, a 20-character
        // name yields the prefix plus 13 characters, a 22-character tag, while a 14-character name
        // gives exactly 23. A null name throws on length().
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + str;
    }

    //=================  设置  =================//
    /**
     * 设置是否允许日志输出
     */
    public static void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    /**
     * 设置是否允许打印debug
     * 该开关只针对debug的开关
     */
    public static void setLogDebug(boolean enable) {
        logDebug = enable;
    }

    /**
     * Verbose output, like debug below it, needs both switches on.
     */
    public static void v(String tag, Object... msg) {
        if (logDebug && logEnabled)
            log(tag, Log.VERBOSE, null, msg);
    }

    public static void d(String tag, Object... msg) {
        if (logDebug && logEnabled)
            log(tag, Log.DEBUG, null, msg);
    }

    public static void i(String tag, Object... msg) {
        if (logEnabled)
            log(tag, Log.INFO, null, msg);
    }

    public static void w(String tag, Object... msg) {
        if (logEnabled)
            log(tag, Log.WARN, null, msg);
    }

    /**
     * A call whose second argument is a Throwable resolves to this overload rather than the plain
     * Object variant, so the stack trace gets appended.
     */
    public static void w(String tag, Throwable t, Object... msg) {
        if (logEnabled)
            log(tag, Log.WARN, t, msg);
    }


    public static void e(String tag, Object... msg) {
        if (logEnabled)
            log(tag, Log.ERROR, null, msg);
    }

    public static void e(String tag, Throwable t, Object... msg) {
        if (logEnabled)
            log(tag, Log.ERROR, t, msg);
    }


    /**
     * 打印日志
     */
    public static void log(String tag, int level, Throwable t, Object... msg) {
        String content;
        // A single message with no throwable goes through String.valueOf, so null prints as
        // "null". Otherwise the messages are joined with no separator, and any stack trace follows
        // on a new line.
        if (t == null && msg != null && msg.length == 1) {
            content = String.valueOf(msg[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            if (msg != null) {
                for (Object m : msg) {
                    sb.append(m);
                }
            }
            if (t != null) {
                sb.append("\n").append(Log.getStackTraceString(t));
            }
            content = sb.toString();
        }
        // log checks neither switch, so calling it directly always prints. The tag is used exactly
        // as passed and is not run through makeLogTag.
        Log.println(level, tag, content);
    }
}
