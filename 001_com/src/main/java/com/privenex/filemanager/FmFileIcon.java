/*
 * Maps file extensions to drawable resource IDs so a file list can show an icon for each file
 * type, and also supplies the two folder icons. A static initializer fills one shared map once,
 * when the class loads. After that, getFileResID only reads the map: it lowercases its argument
 * before the lookup and falls back to the generic ico_file_etc icon for null, empty or unlisted
 * extensions. The private constructor means the class is used only through its static methods, and
 * those methods need no particular call order.
 */
package com.privenex.filemanager;

import java.util.HashMap;

import com.privenex.uiframeworks.R;

public class FmFileIcon {

	/**
	 * Keys are lowercase extensions with no leading dot, and values are R.drawable IDs. Many keys
	 * share one ID, so an icon cannot be traced back to a single extension.
	 */
	private static HashMap<String, Integer>	m_hashmapResIconMap	= new HashMap<String, Integer>();

	/////////////////////////////////////////////////////////////////////////////
	///// Constructor
	/////////////////////////////////////////////////////////////////////////////
	private FmFileIcon() {};

	/**
	 * Runs once during class initialization, before any static method can read the map, so a
	 * lookup never sees a partly filled table. A later put with a key already present would
	 * replace the earlier icon, so each extension should be listed only once.
	 */
	static
	{
		// audio
		m_hashmapResIconMap.put("aac", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("amr", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("mp3", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("wma", R.drawable.ico_file_sound);			// wma(windows media)
		m_hashmapResIconMap.put("wav", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("ogg", R.drawable.ico_file_sound);			// ogg
		m_hashmapResIconMap.put("mid", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("midi", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("m4a", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("mmf", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("flac", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("rtx", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("imy", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("3ga", R.drawable.ico_file_sound);

		// document
		m_hashmapResIconMap.put("doc", R.drawable.ico_file_doc);				// word document
		// The newer docx and dotx formats get their own icon, separate from doc and dot. The
		// presentation and spreadsheet groups below use the same split.
		m_hashmapResIconMap.put("docx", R.drawable.ico_file_docx);
		m_hashmapResIconMap.put("dot", R.drawable.ico_file_doc);
		m_hashmapResIconMap.put("dotx", R.drawable.ico_file_docx);
		m_hashmapResIconMap.put("drm", R.drawable.ico_file_drm);

		// hwp
		m_hashmapResIconMap.put("hwp", R.drawable.ico_file_hwp);

		// image
		m_hashmapResIconMap.put("ico", R.drawable.ico_file_photo);			// windows ico file
		m_hashmapResIconMap.put("img", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("tga", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("jpeg", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("jpg", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("bmp", R.drawable.ico_file_photo);			// bmp
		m_hashmapResIconMap.put("gif", R.drawable.ico_file_photo);			// gif
		m_hashmapResIconMap.put("png", R.drawable.ico_file_photo);			// png
		m_hashmapResIconMap.put("wbmp", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("pcx", R.drawable.ico_file_photo);			// pcx

		// video
		m_hashmapResIconMap.put("avi", R.drawable.ico_file_movie);			// avi
		m_hashmapResIconMap.put("mp4", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mpg", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mkv", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("divx", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3gp", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3gpp", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("asf", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("wmv", R.drawable.ico_file_movie);			// windows media video
		m_hashmapResIconMap.put("m4v", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("k3g", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("skm", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mp2", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("flv", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3g2", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("webm", R.drawable.ico_file_movie);

		// EXE
		m_hashmapResIconMap.put("exe", R.drawable.ico_file_apk);			// windows execute file
		m_hashmapResIconMap.put("com", R.drawable.ico_file_apk);
		m_hashmapResIconMap.put("apk", R.drawable.ico_file_apk);
		m_hashmapResIconMap.put("pkg", R.drawable.ico_file_apk);

		// HTML
		m_hashmapResIconMap.put("htm", R.drawable.ico_file_html);			// htm/html/mht/mhtml/xml
		m_hashmapResIconMap.put("html", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("mht", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("mhtml", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("xml", R.drawable.ico_file_html);
		// The single key webarchivexml has an icon of its own, separate from the shared HTML icon
		// used for htm, html, mht, mhtml and xml.
		m_hashmapResIconMap.put("webarchivexml", R.drawable.ico_file_webarchivexml);

		// PDF
		m_hashmapResIconMap.put("pdf", R.drawable.ico_file_pdf);

		// Presentation
		m_hashmapResIconMap.put("ppt", R.drawable.ico_file_ppt);			// ppt/pptx/pot/potx/pps/ppsx
		m_hashmapResIconMap.put("pptx", R.drawable.ico_file_pptx);
		m_hashmapResIconMap.put("pot", R.drawable.ico_file_ppt);
		m_hashmapResIconMap.put("potx", R.drawable.ico_file_pptx);
		// pps and ppsx each get an icon distinct from both the ppt and the pptx icons, while pot
		// and potx reuse those two.
		m_hashmapResIconMap.put("pps", R.drawable.ico_file_pps);
		m_hashmapResIconMap.put("ppsx", R.drawable.ico_file_ppsx);

		// TEXT
		m_hashmapResIconMap.put("txt", R.drawable.ico_file_txt);			// txt/gul/asc
		m_hashmapResIconMap.put("gul", R.drawable.ico_file_txt);

		// VNT
		m_hashmapResIconMap.put("vnt", R.drawable.ico_file_vnt);

		// EPUB
		m_hashmapResIconMap.put("epub", R.drawable.ico_file_epub);

		// Spread sheet
		m_hashmapResIconMap.put("xls", R.drawable.ico_file_xls);			// xls/xlsx/xlt/xltx
		m_hashmapResIconMap.put("xlsx", R.drawable.ico_file_xlsx);
		m_hashmapResIconMap.put("xlt", R.drawable.ico_file_xls);
		m_hashmapResIconMap.put("xltx", R.drawable.ico_file_xlsx);

		// zip
		m_hashmapResIconMap.put("zip", R.drawable.ico_file_zip);			// window standard compression file

		// csv
		m_hashmapResIconMap.put("csv", R.drawable.ico_file_csv);

		// rtf,vcs,ics,vcf
		m_hashmapResIconMap.put("rtf", R.drawable.ico_file_rtf);
		// vcs shares the calendar icon with ics, while vcf is given the contact icon.
		m_hashmapResIconMap.put("vcs", R.drawable.ico_file_ics);
		m_hashmapResIconMap.put("ics", R.drawable.ico_file_ics);
		m_hashmapResIconMap.put("vcf", R.drawable.ico_file_contact);

		// snb
		m_hashmapResIconMap.put("snb", R.drawable.ico_file_snb);

		// asc
		m_hashmapResIconMap.put("asc", R.drawable.ico_file_txt);
	}

	//////////////////////////////////////////////////////////////////////////////
	///// Public Method
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Returns the icon resource for a file extension, or the generic icon if unknown.
	 */
	public static int getFileResID(String a_strFileExt)
	{
		// Null and empty input both return the generic icon here, so toLowerCase below is never
		// called on null.
		if ( ( a_strFileExt == null ) || ( a_strFileExt.length() == 0 ) || m_hashmapResIconMap == null )
			return R.drawable.ico_file_etc;

		// Lowering the case lets "JPG" or "Jpg" match the "jpg" key. The argument must be the bare
		// extension: ".jpg" or "photo.jpg" matches no key and yields ico_file_etc. The lowercase
		// conversion happens twice, once for the test and once for the get, and both must give the
		// same key.
		if ( m_hashmapResIconMap.containsKey(a_strFileExt.toLowerCase()) )
			return m_hashmapResIconMap.get(a_strFileExt.toLowerCase());
		else
			return R.drawable.ico_file_etc;
	}

	/**
	 * Returns the icon resource for a folder entry, or for the parent-folder entry.
	 */
	public static int getFolderResID(boolean a_bUpperFolder)
	{
		// true selects the up-folder icon for the parent-folder entry. false returns
		// ico_file_folder_nosub for every other folder, without checking whether that folder has
		// subfolders.
		return ( a_bUpperFolder == true ) ? R.drawable.ico_file_folder_upfolder : R.drawable.ico_file_folder_nosub;
	}
}
