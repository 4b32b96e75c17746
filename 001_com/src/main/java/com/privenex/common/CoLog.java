/*
 * Static logging helpers that send messages to android.util.Log and append where the call came
 * from. Each public method does nothing unless DEBUG_EXTRACT is true. Source locations come from a
 * new Exception's stack trace, indexed by a stack position counted from the helper that creates
 * the exception, so each caller passes an offset matching how many CoLog frames sit between it and
 * the code being reported.
 */
package com.privenex.common;

import android.util.Log;

public class CoLog {

    protected static String     AppTag                                  = "PolarisOffice5.0";
    /**
     * Index 2 reaches the code that called a public logger: frame 0 is the helper building the
     * trace, frame 1 the public method such as v, frame 2 its caller.
     */
    protected static int        CURR_STACK_POS                          = 2;                    // offset == 2
    public static boolean       DEBUG_EXTRACT                           = false;

    /**
     * Goes through one more CoLog frame than the two-argument form, so it adds 1; called from r,
     * index 3 lands on r's caller.
     */
    protected static String GetMessage(String message) {

        if (false == DEBUG_EXTRACT)
            return "";

        return GetMessage(message, CURR_STACK_POS + 1);
    }

    /**
     * Builds message plus location, for example "x [[ at Foo.java 42, bar() ]]" for message "x". A
     * position past the end of the trace logs the sizes under a null tag and returns an empty
     * string, so the message itself is dropped too.
     */
    protected static String GetMessage(String printMsg, int stack_pos) {
        if (false == DEBUG_EXTRACT)
            return "";

        String outputMsg = "";
        Exception curr_e = new Exception();
        StackTraceElement[] curr_ts = curr_e.getStackTrace();

        if (stack_pos >= curr_ts.length) {
            Log.e(null, "-- stack_pos = " + stack_pos + "  --curr_ts.length = " + curr_ts.length);
            return outputMsg;
        }

        StackTraceElement curr_t = curr_ts[stack_pos];

        // A null message becomes empty, leaving only the location text.
        outputMsg += ((printMsg != null) ? printMsg : "");
        outputMsg += " [[ at ";
        outputMsg += curr_t.getFileName();
        outputMsg += " ";
        outputMsg += curr_t.getLineNumber();
        outputMsg += ", ";
        outputMsg += curr_t.getMethodName();
        outputMsg += "() ]]";

        return outputMsg;
    }

    /**
     * Adds 1 for its own frame, so it reports the method that called this no-argument form.
     */
    protected static String GetMessageOfFunction() {
        return GetMessageOfFunction(CURR_STACK_POS + 1);
    }

    /**
     * Produces ">>method() at File line" for the chosen frame, with the same out-of-range fallback
     * to an empty string.
     */
    protected static String GetMessageOfFunction(int stack_pos) {
        if (false == DEBUG_EXTRACT)
            return "";

        String outputMsg = "";
        Exception curr_e = new Exception();
        StackTraceElement[] curr_ts = curr_e.getStackTrace();

        if (stack_pos >= curr_ts.length) {
            Log.e(null, "-- stack_pos = " + stack_pos + "  --curr_ts.length = " + curr_ts.length);
            return outputMsg;
        }

        StackTraceElement curr_t = curr_ts[stack_pos];

        outputMsg += ">>";
        outputMsg += curr_t.getMethodName();
        outputMsg += "() at ";
        outputMsg += curr_t.getFileName();
        outputMsg += " ";
        outputMsg += curr_t.getLineNumber();

        return outputMsg;
    }

    /**
     * With logging off every tag becomes empty; with it on, a null tag falls back to AppTag and
     * any other tag is kept.
     */
    protected static String GetTag(String tag) {
        if(false == DEBUG_EXTRACT)
            tag = "";
        else if(tag == null)
            tag = AppTag;

        return tag;
    }

    /**
     * Logs the calling method's name and location, then a "calling from" line taken from a frame
     * further up the stack.
     */
    public static void f() {
        if (DEBUG_EXTRACT) {
            Log.i(GetTag(null), GetMessageOfFunction(CURR_STACK_POS));
            Log.i(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 2));
        }
    }

    public static void f(String message) {
        if (DEBUG_EXTRACT) {
            Log.i(GetTag(null), GetMessageOfFunction(CURR_STACK_POS));
            Log.i(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 2));
            Log.i(GetTag(null), message);
        }
    }

    /**
     * Only the function line and the message use the given tag; the "calling from" line always
     * uses AppTag.
     */
    public static void f(String tag, String message) {
        if (DEBUG_EXTRACT) {
            Log.i(GetTag(tag), GetMessageOfFunction(CURR_STACK_POS));
            Log.i(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 2));
            Log.i(GetTag(tag), message);
        }
    }

    /**
     * Logs at error level when bErr is true and info level otherwise; each branch writes the
     * message with r's caller location, then the frame one level above that caller.
     */
    public static void r(boolean bErr, String message) {
        if (DEBUG_EXTRACT) {
            if (bErr) {
                Log.e(GetTag(null), GetMessage(message));
                Log.e(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 1));
            } else {
                Log.i(GetTag(null), GetMessage(message));
                Log.i(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 1));
            }
        }
    }

    public static void r(String tag, boolean bErr, String message) {
        if (DEBUG_EXTRACT) {
            if (bErr) {
                Log.e(GetTag(tag), GetMessage(message));
                Log.e(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 1));
            } else {
                Log.i(GetTag(tag), GetMessage(message));
                Log.i(GetTag(null), GetMessage(".. .calling from ", CURR_STACK_POS + 1));
            }
        }
    }

    public static void v(String message) {
        if (DEBUG_EXTRACT)
            Log.v(GetTag(null), GetMessage(message, CURR_STACK_POS));
    }

    public static void v(String tag, String message) {
        if (DEBUG_EXTRACT)
            Log.v(GetTag(tag), GetMessage(message, CURR_STACK_POS));
    }

    public static void d(String message) {
        if (DEBUG_EXTRACT)
            Log.d(GetTag(null), GetMessage(message, CURR_STACK_POS));
    }

    public static void d(String tag, String message) {
        if (DEBUG_EXTRACT)
            Log.d(GetTag(tag), GetMessage(message, CURR_STACK_POS));
    }

    public static void i(String message) {
        if (DEBUG_EXTRACT)
            Log.i(GetTag(null), GetMessage(message, CURR_STACK_POS));
    }

    public static void i(String tag, String message) {
        if (DEBUG_EXTRACT)
            Log.i(GetTag(tag), GetMessage(message, CURR_STACK_POS));
    }

    public static void w(String message) {
        if (DEBUG_EXTRACT)
            Log.w(GetTag(null), GetMessage(message, CURR_STACK_POS));
    }

    public static void w(String tag, String message) {

        if (DEBUG_EXTRACT)
            Log.w(GetTag(tag), GetMessage(message, CURR_STACK_POS));
    }

    public static void e(String message) {

        if (DEBUG_EXTRACT)
            Log.e(GetTag(null), GetMessage(message, CURR_STACK_POS));
    }

    public static void e(String tag, String message) {

        if (DEBUG_EXTRACT)
            Log.e(GetTag(tag), GetMessage(message, CURR_STACK_POS));
    }

    /**
     * With index 3, frame 2 is the code that called caller() and frame 3 is its caller, so the log
     * names who invoked the method that asked.
     */
    public static void caller() {

        if (DEBUG_EXTRACT)
            Log.e(GetTag(null), GetMessage(" [[ Caller ]]", CURR_STACK_POS + 1));
    }

    public static void caller(String tag) {

        if (DEBUG_EXTRACT)
            Log.e(GetTag(tag), GetMessage(" [[ Caller ]]", CURR_STACK_POS + 1));
    }
}
