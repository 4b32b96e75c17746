/*
 * Checked exception for web storage failures whose four constructors pass an optional message and
 * cause straight to Exception.
 */
package com.privenex.filemanager.webstorage;

/**
 * 
 * @brief WEB Storage Exception Class define
 * 
 */

public final class WebStorageException extends Exception {
	private static final long serialVersionUID = 1935450415319167758L;

	public WebStorageException() {
		super();
	}

	public WebStorageException(Throwable e) {
		super(e);
	}

	public WebStorageException(String s) {
		super(s);
	}

	public WebStorageException(String s, Throwable e) {
		super(s, e);
	}

}
