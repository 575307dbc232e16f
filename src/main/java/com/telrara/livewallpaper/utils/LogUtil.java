/*
 * Wraps android.util.Log with d, i, w and e helpers that prefix each message with the calling
 * method's name and line number, found by scanning the current thread's stack. Because C.DEBUG is
 * false, every helper is a no-op. Overloads taking an Object use its simple class name as the tag,
 * and the one-argument forms log only the caller's location. The singleton, created lazily through
 * a nested holder class, serves getMethodName as its instance.
 */
package com.telrara.livewallpaper.utils;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public final static LogUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String getMethodName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return "[" + st.getMethodName() + "] ("+st.getLineNumber()+") ";
        }

        return null;
    }

    private static String createMessage() {
        String methodName = getInstance().getMethodName();
        // Serves as the message prefix, or as the whole message in the one-argument overloads.
        return methodName == null ? "Log Message = null" : methodName;
    }
    private static class SingletonHolder {
        private static final LogUtil INSTANCE = new LogUtil();
    }

    // 调试信息
    public static void d(String tag, String info) {
        if (C.DEBUG) {
            Log.d(tag, createMessage() + info);
        }
    }

    public static void d(Object cls, String info) {
        if (C.DEBUG) {
            d(cls.getClass().getSimpleName(), info);
        }
    }

    public static void d(Object cls) {
        if (C.DEBUG) {
            d(cls.getClass().getSimpleName(), createMessage());
        }
    }

    // 信息
    public static void i(String tag, String info) {
        if (C.DEBUG) {
            Log.i(tag, createMessage() + info);
        }
    }

    public static void i(Object cls, String info) {
        if (C.DEBUG) {
            i(cls.getClass().getSimpleName(), info);
        }
    }

    public static void i(Object cls) {
        if (C.DEBUG) {
            i(cls.getClass().getSimpleName(), createMessage());
        }
    }

    // 警告信息
    public static void w(String tag, String info) {
        if (C.DEBUG) {
            Log.w(tag, createMessage() + info);
        }
    }

    public static void w(Object cls, String info) {
        if (C.DEBUG) {
            w(cls.getClass().getSimpleName(), info);
        }
    }

    public static void w(Object cls) {
        if (C.DEBUG) {
            w(cls.getClass().getSimpleName(), createMessage());
        }
    }

    // 错误信息
    public static void e(String tag, String info) {
        if (C.DEBUG) {
            Log.e(tag, createMessage() + info);
        }
    }

    public static void e(Object cls, String info) {
        if (C.DEBUG) {
            e(cls.getClass().getSimpleName(), info);
        }
    }

    public static void e(Object cls) {
        if (C.DEBUG) {
            e(cls.getClass().getSimpleName(), createMessage());
        }
    }
}
