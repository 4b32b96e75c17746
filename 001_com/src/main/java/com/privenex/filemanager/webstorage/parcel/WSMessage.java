/*
 * Defines the shared vocabulary for messages exchanged with the web storage service: request
 * codes, response codes, and the string keys under which values travel. Each nested class only
 * holds constants, grouped by number range so a code's table is plain from its value: requests run
 * from 1000 to 3000 and responses from 4000 to 6015, with no overlap. Every member is a
 * compile-time constant, so its value is copied into each class that uses it. A changed number or
 * key therefore takes effect only in code recompiled against this class.
 */
package com.privenex.filemanager.webstorage.parcel;

/**
 * <pre>
 * Service와 Messager간의 통신 규격
 * </pre>
 */
public class WSMessage {
    
    /**
     * Non-static inner classes may still declare these because each is a String or int constant;
     * they are read as WSMessage.Data.PERMISSION with no instance of any class.
     */
    public class Data {
        public static final String PERMISSION  = "com.privenex.filemanager.webstorage.PERMISSION";
        public static final String CONNECTION  = "com.privenex.filemanager.webstorage.CONNECTION";
    }
    
    /**
     * Web storage requests are numbered consecutively from 1000 to 1015, sync requests from 2000
     * to 2008, and sign-up alone takes 3000; adding a code at the end of its block leaves every
     * existing number unchanged.
     */
    public class Request {
        // 웹스토리지 관련
        public static final int LOGIN               = 1000;
        public static final int LOGOUT              = 1001;
        public static final int GET_FILE_LIST       = 1002;
        public static final int CREATE_FOLDER       = 1003;
        public static final int DELETE              = 1004;
        public static final int DOWNLOAD            = 1005;
        public static final int UPLOAD              = 1006;
        public static final int RENAME              = 1007;
        public static final int SEARCH              = 1008;
        public static final int IS_EMPTY            = 1009;
        public static final int GET_PROPERTY        = 1010;
        public static final int IS_ALIVE            = 1011;
        public static final int CANCEL_ACTION       = 1012;
        public static final int GET_FILE_PATH_ID    = 1013;
        public static final int COPY                = 1014;
        public static final int MOVE                = 1015;
        
        // 동기화 관련
        public static final int SYNC_INIT           = 2000;
        public static final int SYNC_START          = 2001;
        public static final int SYNC_CANCEL         = 2002;
        public static final int SYNC_SET_CONFIG     = 2003;
        public static final int SYNC_GET_CONFIG     = 2004;
        public static final int SYNC_ADD_ACCOUNT    = 2005;
        public static final int SYNC_REMOVE_ACCOUNT = 2006;
        public static final int SYNC_GET_STATUS     = 2007;
        /**
         * DataName also has a SYNC_STATUS, but that one is a String key while this is an int code,
         * so the two must be told apart by their enclosing class.
         */
        public static final int SYNC_STATUS         = 2008;
        
        // 회원가입
        public static final int REGISTER_ACCOUNT    = 3000;
    }
    
    /**
     * Responses fall in three blocks: 4000 to 4011 for general outcomes, 5000 to 5009 for sync
     * failures, and 6000 to 6015 for errors, fourteen of which are named after an HTTP status.
     */
    public class Response {
        public static final int SUCCESS                     = 4000;
        public static final int FAILURE                     = 4001;
        public static final int UPLOADING                   = 4002;
        public static final int AUTHORIZATION_EXPIRE        = 4003;
        public static final int TIMEOUT                     = 4004;
        public static final int BAD_REQUEST                 = 4005;
        public static final int UPLOAD_LIMIT                = 4006;
        public static final int METHOD_NOT_ALLOWED          = 4007;
        public static final int UNAUTHORIZED                = 4008;
        /**
         * NOT_FOUND (4009) and _404_NOT_FOUND (6004) are different numbers. So are BAD_REQUEST
         * 4005 and _400_BAD_REQUEST 6001, UNAUTHORIZED 4008 and _401_UNAUTHORIZED 6002, and
         * METHOD_NOT_ALLOWED 4007 and _405_METHOD_NOT_ALLOWED 6005. A check for one does not match
         * the other.
         */
        public static final int NOT_FOUND                   = 4009;
        public static final int BYTE_PROGRESS               = 4010;
        public static final int CANCEL                      = 4011;
        
        /**
         * SYNC_FAIL opens a contiguous block whose specific reasons run up to 5009, so a range
         * test from 5000 to 5009 covers every sync failure listed here.
         */
        public static final int SYNC_FAIL                   = 5000;
        public static final int SYNC_FAIL_UNKNOWN           = 5001;
        public static final int SYNC_FAIL_INSUFFICIENT_SERVER_STORAGE   = 5002;
        public static final int SYNC_FAIL_INSUFFICIENT_LOCAL_STORAGE   = 5003;
        public static final int SYNC_FAIL_INSUFFICIENT_FOLDER = 5004;
        public static final int SYNC_FAIL_CONNECT = 5005;
        public static final int SYNC_FAIL_CONNECT_NOT_RESPONSE = 5006;
        public static final int SYNC_FAIL_ONGOING = 5007;
        public static final int SYNC_FAIL_TOO_LONG_FOLDER_NAME = 5008;
        public static final int SYNC_FAIL_TOO_LONG_FILE_NAME = 5009;
        
        /**
         * ERROR is the base of the error block, and the numbers after it follow list order, not
         * the status: _404_NOT_FOUND is the fourth entry and so 6004, while
         * _500_INTERNAL_SERVER_ERROR is the eleventh, 6011.
         */
        public static final int ERROR                       = 6000;
        public static final int _400_BAD_REQUEST            = 6001;
        public static final int _401_UNAUTHORIZED           = 6002;
        public static final int _403_FORBIDDEN              = 6003;
        public static final int _404_NOT_FOUND              = 6004;
        public static final int _405_METHOD_NOT_ALLOWED     = 6005;
        public static final int _409_CONFLICT               = 6006;
        public static final int _411_LENGTH_REQUIRED        = 6007;
        public static final int _412_PRECONDITION_FAILED    = 6008;
        public static final int _415_UNSUPPORTED_MEDIA_TYPE = 6009;
        public static final int _423_LOCKED                 = 6010;
        public static final int _500_INTERNAL_SERVER_ERROR  = 6011;
        public static final int _502_BAD_GATEWAY            = 6012;
        public static final int _503_SERVICE_UNAVAILABLE    = 6013;
        public static final int _507_INSUFFICIENT_STORAGE   = 6014;
        /**
         * Closes the error block at 6015 and, unlike the codes before it, carries no HTTP status
         * in its name.
         */
        public static final int ACCESS_REFUSED              = 6015;
    }
    
    /**
     * Each string is a key naming one value that travels with a request or response; no two keys
     * here share the same text, and sender and receiver must use the same constant for a value to
     * be found.
     */
    public class DataName {
        public static final String WS_ACTION                = "com.privenex.filemanager.webstorage.WS_ACTION";
        public static final String FM_PACKAGE               = "com.privenex.filemanager.webstorage.FM_PACKAGE";
        public static final String FM_ACTION                = "com.privenex.filemanager.webstorage.FM_ACTION"; 
        
        public static final String WS_NAME                  = "com.privenex.filemanager.webstorage.WS_NAME";       //리스트에 표시될 웹스토리지이름
        public static final String WS_ICON1                 = "com.privenex.filemanager.webstorage.WS_ICON1";       //리스트에 표시될 웹스토리지아이콘
        public static final String WS_ICON2                 = "com.privenex.filemanager.webstorage.WS_ICON2";       //리스트에 표시될 웹스토리지아이콘
        public static final String WS_ICON3                 = "com.privenex.filemanager.webstorage.WS_ICON3";       //리스트에 표시될 웹스토리지아이콘
        public static final String WS_ICON4                 = "com.privenex.filemanager.webstorage.WS_ICON4";       //리스트에 표시될 웹스토리지아이콘
        public static final String WS_ICON5                 = "com.privenex.filemanager.webstorage.WS_ICON5";       //리스트에 표시될 웹스토리지아이콘
        public static final String AUTHTOKEN1               = "com.privenex.filemanager.webstorage.AUTHTOKEN1";
        public static final String AUTHTOKEN2               = "com.privenex.filemanager.webstorage.AUTHTOKEN2";
        public static final String API_VERSION              = "com.privenex.filemanager.webstorage.API_VERSION";
        public static final String API_KEY                  = "com.privenex.filemanager.webstorage.API_KEY";
        
        public static final String LOGINID                  = "com.privenex.filemanager.webstorage.LOGINID";
        public static final String PASSWORD                 = "com.privenex.filemanager.webstorage.PASSWORD";
        
        public static final String RESPONSE                 = "com.privenex.filemanager.webstorage.RESPONSE";
        
        public static final String PATH                     = "com.privenex.filemanager.webstorage.PATH";
        public static final String PATH2                    = "com.privenex.filemanager.webstorage.PATH2";
        public static final String ENTRY_NO                 = "com.privenex.filemanager.webstorage.ENTRY_NO";
        public static final String ISFOLDER                 = "com.privenex.filemanager.webstorage.ISFOLDER";
        public static final String EXT1                     = "com.privenex.filemanager.webstorage.EXT";
        public static final String EXT2                     = "com.privenex.filemanager.webstorage.EXT2";
        public static final String SIZE                     = "com.privenex.filemanager.webstorage.SIZE";
        public static final String SEARCH_TEXT              = "com.privenex.filemanager.webstorage.SEARCH_TEXT";
        public static final String FILE_PATH                = "com.privenex.filemanager.webstorage.FILE_PATH";
        public static final String FILEID                   = "com.privenex.filemanager.webstorage.FILEID";
        public static final String CONTENT_SOURCE           = "com.privenex.filemanager.webstorage.CONTENT_SOURCE";
        public static final String TARGETID                 = "com.privenex.filemanager.webstorage.TARGETID";
        
        public static final String FILE_LIST                = "com.privenex.filemanager.webstorage.FILE_LIST";
        
        public static final String WS_PUT_PROGRESS          = "com.privenex.filemanager.webstorage.WS_PUT_PROGRESS";
        public static final String WS_GET_PROGRESS          = "com.privenex.filemanager.webstorage.WS_GET_PROGRESS";
        
        public static final String ISDELETE                 = "com.privenex.filemanager.webstorage.ISDELETE";
        
        public static final String FILE_COUNT               = "com.privenex.filemanager.webstorage.FILE_COUNT";
        public static final String FOLDER_COUNT             = "com.privenex.filemanager.webstorage.FOLDER_COUNT";
        
        public static final String WS_USE_OAUTH             = "com.privenex.filemanager.webstorage.WS_USE_OAUTH";
        public static final String WS_URL_SIGNUP            = "com.privenex.filemanager.webstorage.WS_URL_SIGNUP";
        public static final String WS_URL_TERMS             = "com.privenex.filemanager.webstorage.WS_URL_TERMS";
        
        public static final String LIMIT_SIZE               = "com.privenex.filemanager.webstorage.LIMIT_SIZE";
        
        public static final String WS_IS_WEBDAV             = "com.privenex.filemanager.webstorage.WS_IS_WEBDAV";
        public static final String USE_WEBDAV               = "com.privenex.filemanager.webstorage.USE_WEBDAV";
        
        // 동기화 관련
        public static final String SERVICE                  = "com.privenex.filemanager.webstorage.SERVICE";
        /**
         * A String key that shares its name with the nested Request class of int codes; the
         * enclosing class tells the key and the code table apart.
         */
        public static final String REQUEST                  = "com.privenex.filemanager.webstorage.REQUEST";
        public static final String WS_VERSION               = "com.privenex.filemanager.webstorage.WS_VERSION";
        public static final String SYNC_ACTION              = "com.privenex.filemanager.webstorage.SYNC_ACTION";
        public static final String SYNC_STATUS              = "com.privenex.filemanager.webstorage.SYNC_STATUS";
        public static final String SYNC_INDEX               = "com.privenex.filemanager.webstorage.SYNC_INDEX";
        public static final String SYNC_TOTAL               = "com.privenex.filemanager.webstorage.SYNC_TOTAL";
        public static final String SYNC_FILENAME            = "com.privenex.filemanager.webstorage.SYNC_FILENAME";
        public static final String SYNC_NETWORK             = "com.privenex.filemanager.webstorage.SYNC_NETWORK";
        public static final String SYNC_PERIOD              = "com.privenex.filemanager.webstorage.SYNC_PERIOD";
        public static final String SYNC_PATH                = "com.privenex.filemanager.webstorage.SYNC_PATH";
        public static final String SYNC_ID                  = "com.privenex.filemanager.webstorage.SYNC_ID";
        public static final String SYNC_TOKEN1              = "com.privenex.filemanager.webstorage.SYNC_TOKEN1";
        public static final String SYNC_TOKEN2              = "com.privenex.filemanager.webstorage.SYNC_TOKEN2";
        public static final String SYNC_MAXSIZE             = "com.privenex.filemanager.webstorage.SYNC_MAXSIZE";
        
        public static final String WS_NO_SIZE               = "com.privenex.filemanager.webstorage.WS_NO_SIZE";
        public static final String WS_NO_OVERWRITE          = "com.privenex.filemanager.webstorage.WS_NO_OVERWRITE";
    
        public static final String FILE_INFO                = "com.privenex.filemanager.webstroage.FILE_INFO";
    }
}
