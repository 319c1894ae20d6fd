/*
 * Static logging facade: v, d, i, w and e collect a message or a Throwable, and log filters it by
 * the configured LogMode, prefixes the caller's method name and line number found on the current
 * stack, takes a tag from the caller's class, and hands the result to the configured LogReceiver.
 * configure replaces mode and receiver for all later calls; by default only e-level messages reach
 * android.util.Log through DEFAULT_LOG_RECEIVER. LogReceiverArray fans one call out to several
 * receivers.
 */
package ru.syvovio.client.utils;

import android.util.Log;

public class L {

    /**
     * A null receiver falls back to DEFAULT_LOG_RECEIVER. A call with exactly one receiver
     * argument binds to this overload rather than the varargs one.
     */
    public static void configure(final LogMode lm, final LogReceiver lr) {
        logMode = lm;
        logReceiver = lr != null ? lr : DEFAULT_LOG_RECEIVER;
    }

    /**
     * Several receivers are wrapped in a LogReceiverArray whose null entries are skipped at log
     * time, while a null array restores DEFAULT_LOG_RECEIVER.
     */
    public static void configure(final LogMode lm, final LogReceiver... lr) {
        logMode = lm;
        logReceiver = lr != null ? new LogReceiverArray(lr) : DEFAULT_LOG_RECEIVER;
    }

    public static void v(final Throwable t) {
        log(LogType.v, t);
    }

    public static void v(final Object... o) {
        log(LogType.v, o);
    }

    public static void d(final Throwable t) {
        log(LogType.d, t);
    }

    public static void d(final Object... o) {
        log(LogType.d, o);
    }

    public static void i(final Throwable t) {
        log(LogType.i, t);
    }

    public static void i(final Object... o) {
        log(LogType.i, o);
    }

    public static void w(final Throwable t) {
        log(LogType.w, t);
    }

    public static void w(final Object... o) {
        log(LogType.w, o);
    }

    public static void e(final Throwable t) {
        log(LogType.e, t);
    }

    public static void e(final Object... o) {
        log(LogType.e, o);
    }

    /**
     * A Throwable passed on its own is logged with the fixed message "ERROR".
     */
    private static void log(final LogType logType,
                            final Throwable t) {
        if (logMode == LogMode.OFF) return;
        log(logType, "ERROR", t);
    }

    /**
     * Every argument is followed by one space; e.g. d("load", 3, ex) gives the message "load 3 "
     * with ex passed on as the throwable, while a Throwable in any other position is appended as
     * text.
     */
    private static void log(final LogType logType,
                            final Object... o) {
        if (logMode == LogMode.OFF) return;

        StringBuilder b = new StringBuilder();
        Throwable t = null;
        for (int i = 0; i < o.length; ++i) {
            Object oo = o[i];
            // a trailing Throwable is passed on separately instead of being appended
            if (i == (o.length - 1) && oo instanceof Throwable) {
                t = (Throwable) oo;
            } else {
                b.append(oo).append(" ");
            }
        }
        log(logType, b.toString(), t);
    }

    /**
     * ERROR_ONLY lets only LogType.e through, so under the default mode v, d, i and w calls end
     * here after the arguments have already been joined.
     */
    private static void  log(final LogType logType,
                             final String message,
                             final Throwable log) {

        if (logMode == LogMode.OFF) return;
        if (logMode == LogMode.ERROR_ONLY && logType != LogType.e) return;

        // Walks the stack on every message that passes the filter; the returned frame supplies the
        // method name, line number and class used as tag.
        StackTraceElement el = trace();

        StringBuilder b = new StringBuilder();
        String tag;
        if (el != null) {
            b.append(el.getMethodName()).append(" ").append(el.getLineNumber()).append(" ").append(message);
            tag = el.getClassName();
        } else {
            tag = L.class.getName();
        }
        if (tag.startsWith("ru.syvovio.client")) tag = tag.substring(13);
        // The four-argument receiver call is used only when a Throwable exists, so receivers never
        // get a null throwable through it.
        if (log == null)
            logReceiver.log(logType, tag, b.toString());
        else
            logReceiver.log(logType, tag, b.toString(), log);
    }

    // first stack frame outside of L after the L frames, i.e. the caller
    private static StackTraceElement trace() {
        boolean r = false;
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Frames before the first L frame, such as getStackTrace itself, are passed over while r
        // is still false; null comes back only if no L frame is on the stack.
        for (StackTraceElement el : trace) {
            if (el.getClassName().equals(L.class.getName())) {
                r = true;
            }
            if (r && !(el.getClassName().equals(L.class.getName()))) {
                return el;
            }
        }
        return null;
    }

    public enum LogType {
        v, d, i, w, e
    }

    /**
     * Forwards each call to every non-null receiver in array order.
     */
    private static class LogReceiverArray implements LogReceiver {

        public LogReceiverArray(LogReceiver... logReceivers) {
            this.logReceivers = logReceivers;
        }

        @Override
        public void log(LogType logType, String tag, String message) {
            for (LogReceiver logReceiver : logReceivers) {
                if (logReceiver != null) {
                    logReceiver.log(logType, tag, message);
                }
            }
        }

        @Override
        public void log(LogType logType, String tag, String message, Throwable t) {
            for (LogReceiver logReceiver : logReceivers) {
                if (logReceiver != null) {
                    logReceiver.log(logType, tag, message, t);
                }
            }
        }

        private final LogReceiver[] logReceivers;

    }

    public interface LogReceiver {
        void log(LogType logType, String tag, String message);
        void log(LogType logType, String tag, String message, Throwable t);
    }

    public enum LogMode {
        OFF, ERROR_ONLY, FULL
    }

    /**
     * Maps each LogType to the android.util.Log method of the same letter, with or without the
     * throwable.
     */
    public static final LogReceiver DEFAULT_LOG_RECEIVER = new LogReceiver() {
        @Override
        public void log(LogType logType, String tag, String message) {
            switch (logType) {
                case v:
                    Log.v(tag, message);
                    break;
                case d:
                    Log.d(tag, message);
                    break;
                case i:
                    Log.i(tag, message);
                    break;
                case w:
                    Log.w(tag, message);
                    break;
                case e:
                    Log.e(tag, message);
                    break;
            }
        }
        @Override
        public void log(LogType logType, String tag, String message, Throwable t) {
            switch (logType) {
                case v:
                    Log.v(tag, message, t);
                    break;
                case d:
                    Log.d(tag, message, t);
                    break;
                case i:
                    Log.i(tag, message, t);
                    break;
                case w:
                    Log.w(tag, message, t);
                    break;
                case e:
                    Log.e(tag, message, t);
                    break;
            }
        }
    };

    /**
     * Default until configure is called: only errors are logged.
     */
    private static LogMode logMode = LogMode.ERROR_ONLY;

    private static LogReceiver logReceiver = DEFAULT_LOG_RECEIVER;

}
