package com.privenex.filemanager.webstorage.define;

public class FMDefine {

	/**
	 * 각 Type 을 구분하기 위한 define class
	 */
	public class Type {
		/**
		 * Plain int tags compared by value. Every tag must keep a distinct number.
		 */
		public final static int ROOT =0;
		public final static int LOCAL = 1;
		public final static int WEBSTORAGE = 2;
		public final static int SELECT = 5;		
	}
	
}
