/*
 * Formats debug messages and sends them to the Android log, tagging each with the source file,
 * line and method of the code that called the logger. Each public method returns at once unless
 * DEBUG_ENGINE_EXTRACT is true, and the helpers repeat that check and return empty strings.
 * GetMessage and GetMessageOfFunction create a throwaway Exception to get the current stack trace
 * and pick one frame by index. The index passed in must therefore match how many CMLog frames sit
 * between the helper and the user's code, counting one frame per call.
 */
package com.privenex.common.util;

import android.util.Log;

/** 
 * 
 * CM Framework 범용 Log Class
 *
 */
public class CMLog {
    
	public static final String LOGCAT_TAG = "[Engine]";
	public static final String LOGCAT_IN = "[In]";
	public static final String LOGCAT_OUT = "[Out]";
	public static final String LOGCAT_RESULT = "Result:";

    /**
     * Public and not final, so callers can switch all logging on or off at run time; it starts
     * false, so by default nothing is written.
     */
    public static  boolean  		DEBUG_ENGINE_EXTRACT = false;
	/**
	 * Tag used whenever a logging method is given a null tag.
	 */
	protected static String 		AppTag = "PolarisOffice5.0";

	/**
	 * Frame index of the user's code when GetMessage(String, int) is called straight from a public
	 * logging method: index 0 is the helper itself, 1 is the logging method, 2 is its caller.
	 */
	protected static int 		    CURR_STACK_POS = 2;

	/**
	 * Adds one to CURR_STACK_POS because this overload puts an extra frame on the stack; called
	 * from r, frame 3 is r's caller.
	 */
	protected static String GetMessage( String szMsg )
	{
	    if ( false == DEBUG_ENGINE_EXTRACT )
            return "";	    
	    return GetMessage(szMsg, CURR_STACK_POS+1);
	}
	
	protected static String GetMessage( String szMsg, int nStackPos )
	{
		if ( false == DEBUG_ENGINE_EXTRACT )
			return "";
		// Create a Exception object
		Exception e = new Exception();  

		// Get Stack Trace (StackTraceElement[])
		StackTraceElement[] ts = e.getStackTrace();    

		// Validation Check
		if ( nStackPos >= ts.length )
		{
			// An index past the end of the trace would throw, so it is reported here and an empty
			// message is returned instead.
			Log.e( null, "-- stack_pos = " + nStackPos + "  --curr_ts.length = " + ts.length );
			return "";

		}	
		StackTraceElement t = ts[nStackPos];

		// A null message is treated as empty, so the output never starts with "null".
		if (szMsg == null ) 
			szMsg = "";

		String szOutputMsg = szMsg + " [[ at " + t.getFileName() + " " + t.getLineNumber() + ", " + t.getMethodName() + "() ]]";

		return szOutputMsg;
	}
	
	/**
	 * Not called by the shown code; frame 3 here is the caller of whoever called this method.
	 */
	protected static String GetMessageOfFunction( )
	{
	    return GetMessageOfFunction( CURR_STACK_POS+1 );
	}
	
	/**
	 * Same frame lookup as GetMessage, but the method name comes first, as in ">>load() at
	 * Foo.java 42".
	 */
	protected static String GetMessageOfFunction( int stack_pos )
	{
	    if ( false == DEBUG_ENGINE_EXTRACT ) return "";
        // Create a Exception object
        Exception e = new Exception();  

        // Get Stack Trace (StackTraceElement[])
        StackTraceElement[] ts = e.getStackTrace();    

        // Validation Check
        if ( stack_pos >= ts.length ) {
            Log.e( null, "-- stack_pos = " + stack_pos + "  --curr_ts.length = " + ts.length );
            return "";
            
        }   
        StackTraceElement t = ts[stack_pos];

        return ">>" + t.getMethodName() + "() at " + t.getFileName() + " " + t.getLineNumber();
	}
	
    /**
     * Returns an empty tag when logging is off and AppTag when no tag is given.
     */
    protected static String GetTag( String szTag )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return "";
        if ( szTag == null ) szTag = AppTag;
        return szTag;
    }
    
    /**
     * Logs entry into the calling function. The second line uses frame 4, which, counting
     * GetMessage, f and the calling function, is two calls above that function.
     */
    public static void f( )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.i( GetTag(null), GetMessageOfFunction(CURR_STACK_POS) );
        Log.i( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+2 ) );
    }
    
    public static void f( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.i( GetTag(null), GetMessageOfFunction(CURR_STACK_POS) );
        Log.i( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+2 ) );
        Log.i( GetTag(null), szMsg );
    }
    
    public static void f( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.i( GetTag(szTag), GetMessageOfFunction(CURR_STACK_POS) );
        Log.i( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+2 ) );
        Log.i( GetTag(szTag), szMsg );
    }
    
    /**
     * Logs a result at error level when bErr is true and at info level otherwise. The first line
     * uses the one-argument GetMessage to point at r's caller, and the second uses frame 3 to
     * point one call above that.
     */
    public static void r( boolean bErr, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        if ( bErr == true ) {
            Log.e( GetTag(null), GetMessage( szMsg ) );
            Log.e( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+1  ) );
        } else {
            Log.i( GetTag(null), GetMessage( szMsg ) );
            Log.i( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+1 ) );
        }
    }
    
    public static void r( String szTag, boolean bErr, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        if ( bErr == true ){
            Log.e( GetTag(szTag), GetMessage( szMsg ) );
            Log.e( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+1 ) );
        } else {
            Log.i( GetTag(szTag), GetMessage( szMsg ) );
            Log.i( GetTag(null), GetMessage( ".. .calling from ", CURR_STACK_POS+1 ) );
        }
    }
    
    /**
     * The one-letter methods below pass CURR_STACK_POS, so the location shown is the line that
     * called them; they differ only in the Android log level used.
     */
    public static void v( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.v( GetTag(null), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void v( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.v( GetTag(szTag), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void d( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.d( GetTag(null), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void d( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.d( GetTag(szTag), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void i( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.i( GetTag(null), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void i( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.i( GetTag(szTag), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void w( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.w( GetTag(null), GetMessage( szMsg, CURR_STACK_POS ) );
    }   
    
    public static void w( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.w( GetTag(szTag), GetMessage( szMsg, CURR_STACK_POS ) );
    }  
    
    public static void e( String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.e( GetTag(null), GetMessage( szMsg, CURR_STACK_POS ) ); 
    }
    
    public static void e( String szTag, String szMsg )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.e( GetTag(szTag), GetMessage( szMsg, CURR_STACK_POS ) );
    }
    
    /**
     * Frame 3 is one above the method that called caller(), so this reports, at error level, who
     * called that method.
     */
    public static void caller( )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.e( GetTag(null), GetMessage( " [[ Caller ]]", CURR_STACK_POS+1 ) ); 
    }
    
    public static void caller( String szTag )
    {
        if ( false == DEBUG_ENGINE_EXTRACT ) return;
        Log.e( GetTag(szTag), GetMessage( " [[ Caller ]]", CURR_STACK_POS+1 ) );
    }
}
