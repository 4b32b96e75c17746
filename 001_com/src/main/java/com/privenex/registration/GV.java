/*
 * Integer result codes for registration. RegisterNetworkConnect stores one of them in mResult
 * after a reachability probe or a server reply. Reply lines ERROR=100 through ERROR=300 map to
 * codes 3 to 14, ERROR=500 maps to 15, and an empty or unrecognised reply maps to 16.
 */
package com.privenex.registration;

public class GV {
    public static final int VALUE_SUCCESS              = 1;
    /**
     * 0 is the value mResult holds before any attempt has written an outcome.
     */
    public static final int VALUE_FAIL_ERR             = 0;
    public static final int VALUE_NETWORK_ERR          = 2;
    public static final int VALUE_NO_USERNAME_ERR      = 3;
    public static final int VALUE_OVER_USERNAME_LEN_ERR= 4;
    public static final int VALUE_NO_EMAIL_ERR         = 5;
    public static final int VALUE_OVER_EMAIL_LEN_ERR   = 6;
    public static final int VALUE_TYPE_ERR_EMAIL_ERR   = 7;
    public static final int VALUE_NO_LOCALE_ERR        = 8;
    public static final int VALUE_TYPE_ERR_LOCALE_ERR  = 9;
    public static final int VALUE_NO_KFIELD_ERR        = 10;
    public static final int VALUE_TYPE_ERR_KFIELD_ERR  = 11;
    public static final int VALUE_NO_INFO_ERR          = 12;
    public static final int VALUE_TYPE_ERR_INFO_ERR    = 13;
    public static final int VALUE_SAME_USERNAME_EMAIL_ERR    = 14;
    public static final int VALUE_NONE_ERR             = 15;
    public static final int VALUE_ETC_ERR              = 16;
    public static final int VALUE_NO_RESPONSE_SERVER_ERR     = 17;
}
