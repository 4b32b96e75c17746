package com.privenex.broadcast.util;

import com.privenex.common.util.CMLog;

/**
 * Log of the broadcast feature; the same calls as CMLog.
 */
public class BCLog extends CMLog {
}
