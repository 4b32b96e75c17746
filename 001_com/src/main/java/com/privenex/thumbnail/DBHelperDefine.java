/*
 * Declares the RequestType enum, listing five usage categories for requests.
 */
package com.privenex.thumbnail;

public interface DBHelperDefine {
	// 사용 구분.
	enum RequestType
	{
		Documents, Slide, Sheet, PdfNotes, Gallery
	};
}
