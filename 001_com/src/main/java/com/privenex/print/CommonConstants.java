/*
 * Constant values for cloud printing that other classes share: message codes, JSON field names,
 * service endpoints, account type and request header parts.
 */
package com.privenex.print;

/**
 *   Cloud Print URL settings and message constants.
 */
public class CommonConstants {
	
	/**
	 * Message codes run consecutively from 1000, so all five values are distinct and can be told
	 * apart in one message switch.
	 */
	public static final int MESSAGE_GET_PRINT_LIST = 1000;
	public static final int MESSAGE_GET_PRINT_CAPABILITY = 1001;
	public static final int MESSAGE_GET_PRINT_SUBMIT = 1002;
	public static final int MESSAGE_ADD_ACCOUNT = 1003;
	public static final int MESSAGE_GET_ACCOUNT_EDIT = 1004;

	public static final String CLOUD_PRINT = "cloudprint";

	/**
	 * JSON field names; JSON_ARRAY_NAME is the key of an array, and the others are keys of single
	 * fields.
	 */
	public static final String JSON_DISPLAYNAME = "displayName";
	public static final String JSON_ARRAY_NAME = "printers";
	public static final String JSON_ID = "id";
	public static final String JSON_PROXY = "proxy";

	/**
	 * Three endpoints of one print service, with paths for printer search, printer details and job
	 * submission.
	 */
	public static final String CLOUD_PRINT_URL = "https://www.google.com/cloudprint/search";
	public static final String CLOUD_PRINT_CAPABILITY_URL = "https://www.google.com/cloudprint/printer";
	public static final String CLOUD_PRINT_SUBMIT_URL = "https://www.google.com/cloudprint/submit";
	public static final String GOOGLE_ACCOUNT = "com.google";
	/**
	 * The value ends in "auth=", so whatever follows must be appended to it before it is sent
	 * under the AUTHORIZATION header name.
	 */
	public static final String HEADER_VALUE = "GoogleLogin auth=";
	public static final String AUTHORIZATION = "Authorization";
	public static final String POST_METHOD = "POST";
	public static final String GET_PRINT_LIST_TOKEN = "token";
	public static final String GET_PRINT_LIST_JSON_DATA = "jsonData";
	public static final String GET_PRINT_CAPABILITY_JSON_DATA = "capabilityJsonData";
	public static final String GET_PRINTER_ID = "Printer Id";
	public static final String AddAccount = "AddAccount";

}
