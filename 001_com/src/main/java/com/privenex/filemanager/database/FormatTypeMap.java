/*
 * Maps file extensions to integer format codes through one lazily built, shared lookup table.
 * getSingleton creates the instance and fills it once inside the lock. getFormatTypeFromExtension
 * then reads that table and returns a default for anything not listed.
 */
package com.privenex.filemanager.database;

import java.util.HashMap;

public class FormatTypeMap {
	
	private static FormatTypeMap sFormatTypeMap = null;
	/**
	 * Keys are matched exactly, so "JPG" or ".jpg" fall through to the default.
	 */
	private HashMap<String, Integer> mExtensionToFormatTypeMap;
	
	private FormatTypeMap() {
		mExtensionToFormatTypeMap = new HashMap<String, Integer>();
	}
	
	private void loadEntry(String extension, int formatType)
	{
		mExtensionToFormatTypeMap.put(extension,  Integer.valueOf(formatType));
	}
	
	/**
	 * Null, empty or unlisted extensions all return 12288; for example "png" gives 14347 while
	 * "PNG" gives 12288.
	 */
	public int getFormatTypeFromExtension(String extension)
	{
		int result = 12288;
		if(extension != null)
		{
			if (extension.length() > 0) 
			{
				if(mExtensionToFormatTypeMap.containsKey(extension))
					result = mExtensionToFormatTypeMap.get(extension).intValue();
			}
		}
		return result;
	}
	
	// Values are MTP object format codes.
	public static FormatTypeMap getSingleton() 
	{
		if(sFormatTypeMap == null)
		{
			synchronized(FormatTypeMap.class)
			{
				if(sFormatTypeMap == null)
				{
					sFormatTypeMap = new FormatTypeMap();
					
					// Several extensions share one code, such as jpg and jpeg both mapping to
					// 14337; loading mp3 a second time puts the same value again.
					sFormatTypeMap.loadEntry("mpeg", 12299);
					sFormatTypeMap.loadEntry("mpg", 12299);
					sFormatTypeMap.loadEntry("3gp", 47492);
					sFormatTypeMap.loadEntry("mp4", 47490);
					sFormatTypeMap.loadEntry("m4a", 47490);
					sFormatTypeMap.loadEntry("aac", 47363);
					sFormatTypeMap.loadEntry("flac", 47366);
					sFormatTypeMap.loadEntry("mp3", 12297);
					sFormatTypeMap.loadEntry("ogg", 47362);
					sFormatTypeMap.loadEntry("wav", 12296);
					sFormatTypeMap.loadEntry("jpg", 14337);
					sFormatTypeMap.loadEntry("jpeg", 14337);
					sFormatTypeMap.loadEntry("gif", 14343);
					sFormatTypeMap.loadEntry("png", 14347);
					sFormatTypeMap.loadEntry("bmp", 14340);
					sFormatTypeMap.loadEntry("doc", 47747);
					sFormatTypeMap.loadEntry("docx", 47747);
					sFormatTypeMap.loadEntry("xls", 47749);
					sFormatTypeMap.loadEntry("xlsx", 47749);
					sFormatTypeMap.loadEntry("ppt", 47750);
					sFormatTypeMap.loadEntry("pptx", 47750);
					sFormatTypeMap.loadEntry("asf", 12300);
					sFormatTypeMap.loadEntry("avi", 12298);
					sFormatTypeMap.loadEntry("htm", 12293);
					sFormatTypeMap.loadEntry("html", 12293);
					sFormatTypeMap.loadEntry("mp3", 12297);
					sFormatTypeMap.loadEntry("txt", 12292);
					sFormatTypeMap.loadEntry("wma", 47361);
					sFormatTypeMap.loadEntry("wmv", 47489);
					sFormatTypeMap.loadEntry("xml", 47746);
				}
			}
		}
		return sFormatTypeMap;
	}
}
