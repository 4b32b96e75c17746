// Part of the document engine stand-in: reads and writes the little of each file format that the stand-in keeps (text, cells, slide texts and notes, PDF notes and outline), so what it saves reopens the same.
package com.privenex.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class DocumentFiles
{
	private DocumentFiles()
	{
	}

	static byte[] readAll(InputStream a_oIn) throws IOException
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		byte[] aBuf = new byte[8192];
		int n;
		while ((n = a_oIn.read(aBuf)) > 0)
			oOut.write(aBuf, 0, n);
		return oOut.toByteArray();
	}

	/** The package's entries in their order; a damaged package yields the entries read so far. */
	static Map<String, byte[]> zipEntries(byte[] a_aData)
	{
		Map<String, byte[]> oEntries = new LinkedHashMap<String, byte[]>();
		try
		{
			ZipInputStream oZip = new ZipInputStream(new ByteArrayInputStream(a_aData));
			ZipEntry oEntry;
			while ((oEntry = oZip.getNextEntry()) != null)
				oEntries.put(oEntry.getName(), readAll(oZip));
		}
		catch (IOException e)
		{
			// keep what was read
		}
		return oEntries;
	}

	static byte[] zip(Map<String, byte[]> a_oEntries) throws IOException
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		ZipOutputStream oZip = new ZipOutputStream(oOut);
		for (Map.Entry<String, byte[]> oEntry : a_oEntries.entrySet())
		{
			oZip.putNextEntry(new ZipEntry(oEntry.getKey()));
			oZip.write(oEntry.getValue());
		}
		oZip.close();
		return oOut.toByteArray();
	}

	static String utf8(byte[] a_aData)
	{
		return a_aData == null ? "" : new String(a_aData, StandardCharsets.UTF_8);
	}

	/** The text of XML: each paragraph (w:p, a:p) ends a line, tags go, entities are decoded. */
	static String xmlText(String a_szXml)
	{
		return unescape(a_szXml.replaceAll("</(w|a):p>", "\n").replaceAll("<[^>]*>", ""));
	}

	static String escape(String a_szText)
	{
		return a_szText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String unescape(String a_szText)
	{
		return a_szText.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** word/document.xml holding each line of the text as a paragraph. */
	static byte[] wordXml(String a_szText)
	{
		StringBuilder oXml = new StringBuilder("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>");
		for (String szLine : a_szText.split("\n", -1))
			oXml.append("<w:p><w:r><w:t xml:space=\"preserve\">").append(escape(szLine)).append("</w:t></w:r></w:p>");
		return oXml.append("</w:body></w:document>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The text of a slide part: its paragraphs a line each. */
	static String slideText(byte[] a_aXml)
	{
		String szText = xmlText(utf8(a_aXml));
		return szText.endsWith("\n") ? szText.substring(0, szText.length() - 1) : szText;
	}

	/** ppt/slides/slideN.xml holding each line of the text as a paragraph of one text box. */
	static byte[] slideXml(String a_szText)
	{
		StringBuilder oXml = new StringBuilder("<p:sld xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:cSld><p:spTree><p:sp><p:txBody>");
		for (String szLine : a_szText.split("\n", -1))
			oXml.append("<a:p><a:r><a:t>").append(escape(szLine)).append("</a:t></a:r></a:p>");
		return oXml.append("</p:txBody></p:sp></p:spTree></p:cSld></p:sld>").toString().getBytes(StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ sheets: cells keyed row:col, a formula kept with its "="

	/** "B3" as { row 2, column 1 }. */
	static int[] cellRef(String a_szRef)
	{
		Matcher m = Pattern.compile("([A-Z]+)(\\d+)").matcher(a_szRef);
		if (!m.matches())
			return null;
		int nCol = 0;
		for (char c : m.group(1).toCharArray())
			nCol = nCol * 26 + (c - 'A' + 1);
		return new int[] { Integer.parseInt(m.group(2)) - 1, nCol - 1 };
	}

	static String cellName(int a_nRow, int a_nCol)
	{
		String szCol = "";
		for (int n = a_nCol + 1; n > 0; n = (n - 1) / 26)
			szCol = (char)('A' + (n - 1) % 26) + szCol;
		return szCol + (a_nRow + 1);
	}

	/** The sheet names of a workbook package in order, "Sheet1"… where the workbook names none. */
	static List<String> sheetNames(Map<String, byte[]> a_oPackage, int a_nSheets)
	{
		List<String> oNames = new ArrayList<String>();
		Matcher m = Pattern.compile("<sheet [^>]*name=\"([^\"]*)\"").matcher(utf8(a_oPackage.get("xl/workbook.xml")));
		while (m.find())
			oNames.add(unescape(m.group(1)));
		while (oNames.size() < a_nSheets)
			oNames.add("Sheet" + (oNames.size() + 1));
		return oNames;
	}

	/** The cells of xl/worksheets/sheetN.xml: inline or shared strings, values, formulas. */
	static Map<String, String> sheetCells(Map<String, byte[]> a_oPackage, int a_nSheet)
	{
		List<String> oShared = new ArrayList<String>();
		Matcher s = Pattern.compile("<si>(.*?)</si>", Pattern.DOTALL).matcher(utf8(a_oPackage.get("xl/sharedStrings.xml")));
		while (s.find())
			oShared.add(xmlText(s.group(1)));
		Map<String, String> oCells = new LinkedHashMap<String, String>();
		Matcher m = Pattern.compile("<c r=\"([A-Z]+\\d+)\"([^>]*?)(?:/>|>(.*?)</c>)", Pattern.DOTALL)
				.matcher(utf8(a_oPackage.get("xl/worksheets/sheet" + a_nSheet + ".xml")));
		while (m.find())
		{
			int[] aCell = cellRef(m.group(1));
			String szBody = m.group(3) == null ? "" : m.group(3);
			Matcher f = Pattern.compile("<f>(.*?)</f>", Pattern.DOTALL).matcher(szBody);
			Matcher v = Pattern.compile("<v>(.*?)</v>", Pattern.DOTALL).matcher(szBody);
			String szValue;
			if (f.find())
				szValue = "=" + unescape(f.group(1));
			else if (m.group(2).contains("t=\"s\"") && v.find())
				szValue = oShared.get(Integer.parseInt(v.group(1).trim()));
			else if (v.find())
				szValue = unescape(v.group(1));
			else
				szValue = xmlText(szBody);
			if (szValue.length() > 0)
				oCells.put(aCell[0] + ":" + aCell[1], szValue);
		}
		return oCells;
	}

	/** A worksheet holding the cells ("row:col" to text) row by row: numbers as values, formulas as formulas, the rest inline. */
	static byte[] sheetXml(Map<String, String> a_oCells)
	{
		TreeMap<Integer, TreeMap<Integer, String>> oRows = new TreeMap<Integer, TreeMap<Integer, String>>();
		for (Map.Entry<String, String> oCell : a_oCells.entrySet())
		{
			String[] aPart = oCell.getKey().split(":");
			int nRow = Integer.parseInt(aPart[0]);
			if (!oRows.containsKey(nRow))
				oRows.put(nRow, new TreeMap<Integer, String>());
			oRows.get(nRow).put(Integer.parseInt(aPart[1]), oCell.getValue());
		}
		StringBuilder oXml = new StringBuilder("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
		for (Map.Entry<Integer, TreeMap<Integer, String>> oRow : oRows.entrySet())
		{
			oXml.append("<row r=\"").append(oRow.getKey() + 1).append("\">");
			for (Map.Entry<Integer, String> oCell : oRow.getValue().entrySet())
			{
				String szRef = cellName(oRow.getKey(), oCell.getKey()), szValue = oCell.getValue();
				if (szValue.startsWith("="))
					oXml.append("<c r=\"").append(szRef).append("\"><f>").append(escape(szValue.substring(1))).append("</f></c>");
				else if (szValue.matches("-?\\d+(\\.\\d+)?"))
					oXml.append("<c r=\"").append(szRef).append("\"><v>").append(szValue).append("</v></c>");
				else
					oXml.append("<c r=\"").append(szRef).append("\" t=\"inlineStr\"><is><t>").append(escape(szValue)).append("</t></is></c>");
			}
			oXml.append("</row>");
		}
		return oXml.append("</sheetData></worksheet>").toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] workbookXml(List<String> a_oNames)
	{
		StringBuilder oXml = new StringBuilder("<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheets>");
		for (int i = 0; i < a_oNames.size(); i++)
			oXml.append("<sheet name=\"").append(escape(a_oNames.get(i))).append("\" sheetId=\"").append(i + 1).append("\"/>");
		return oXml.append("</sheets></workbook>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** The cells of CSV text: one row a line, cells split at commas, quotes taken off. */
	static Map<String, String> csvCells(String a_szText)
	{
		Map<String, String> oCells = new LinkedHashMap<String, String>();
		String[] aLines = a_szText.split("\r?\n");
		for (int r = 0; r < aLines.length; r++)
		{
			String[] aCells = aLines[r].split(",", -1);
			for (int c = 0; c < aCells.length; c++)
			{
				String szCell = aCells[c].trim().replaceAll("^\"(.*)\"$", "$1");
				if (szCell.length() > 0)
					oCells.put(r + ":" + c, szCell);
			}
		}
		return oCells;
	}

	static String csv(Map<String, String> a_oCells)
	{
		int nRows = 0, nCols = 0;
		for (String szKey : a_oCells.keySet())
		{
			nRows = Math.max(nRows, Integer.parseInt(szKey.split(":")[0]) + 1);
			nCols = Math.max(nCols, Integer.parseInt(szKey.split(":")[1]) + 1);
		}
		StringBuilder oText = new StringBuilder();
		for (int r = 0; r < nRows; r++)
		{
			for (int c = 0; c < nCols; c++)
			{
				String szCell = a_oCells.get(r + ":" + c);
				oText.append(c > 0 ? "," : "").append(szCell == null ? "" : szCell.contains(",") ? "\"" + szCell + "\"" : szCell);
			}
			oText.append('\n');
		}
		return oText.toString();
	}

	// ------------------------------------------------------------------ pdf: objects, outline, notes

	/** The PDF's objects by number. */
	static Map<Long, String> pdfObjects(String a_szPdf)
	{
		Map<Long, String> oObjects = new TreeMap<Long, String>();
		Matcher m = Pattern.compile("(\\d+)\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL).matcher(a_szPdf);
		while (m.find())
			oObjects.put(Long.parseLong(m.group(1)), m.group(2));
		return oObjects;
	}

	static long pdfRef(String a_szObject, String a_szKey)
	{
		Matcher m = Pattern.compile("/" + a_szKey + "\\s*\\[?\\s*(\\d+)\\s+0\\s+R").matcher(a_szObject == null ? "" : a_szObject);
		return m.find() ? Long.parseLong(m.group(1)) : 0;
	}

	/** The outline items under an item (0: the top level), by object number. */
	static List<Long> pdfOutlineChildren(Map<Long, String> a_oObjects, long a_nItem)
	{
		long nParent = a_nItem;
		if (nParent == 0)
			for (String szObject : a_oObjects.values())
				if (szObject.matches("(?s).*/Outlines\\s+\\d+\\s+0\\s+R.*"))
					nParent = pdfRef(szObject, "Outlines");
		List<Long> oItems = new ArrayList<Long>();
		for (long n = nParent == 0 ? 0 : pdfRef(a_oObjects.get(nParent), "First"); n != 0 && !oItems.contains(n); n = pdfRef(a_oObjects.get(n), "Next"))
			oItems.add(n);
		return oItems;
	}

	static String pdfTitle(String a_szObject)
	{
		Matcher m = Pattern.compile("/Title\\s*\\((.*?)\\)").matcher(a_szObject);
		return m.find() ? m.group(1) : "";
	}

	/** The 1-based page an outline item points to (its /Dest page object among the pages), 0 when none. */
	static int pdfDestPage(Map<Long, String> a_oObjects, long a_nItem)
	{
		long nPage = pdfRef(a_oObjects.get(a_nItem), "Dest");
		int nIndex = 0;
		for (Map.Entry<Long, String> oObject : a_oObjects.entrySet())
			if (oObject.getValue().matches("(?s).*/Type\\s*/Page(?![a-zA-Z]).*"))
			{
				nIndex++;
				if (oObject.getKey() == nPage)
					return nIndex;
			}
		return 0;
	}

	/** The sticky notes (page, left, top, right, bottom) a saved PDF holds; their texts (/Contents, UTF-16 in hex) go into a_oTexts by note number, from 1. */
	static List<float[]> pdfNotes(String a_szPdf, Map<Integer, String> a_oTexts)
	{
		List<float[]> oNotes = new ArrayList<float[]>();
		Matcher m = Pattern.compile("/Subtype\\s*/Text\\s*/Page\\s+(\\d+)\\s*/Rect\\s*\\[([-\\d. ]+)\\](?:\\s*/Contents\\s*<([0-9A-Fa-f]*)>)?").matcher(a_szPdf);
		while (m.find())
		{
			String[] a = m.group(2).trim().split("\\s+");
			oNotes.add(new float[] { Float.parseFloat(m.group(1)), Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]) });
			byte[] aText = new byte[m.group(3) == null ? 0 : m.group(3).length() / 2];
			for (int i = 0; i < aText.length; i++)
				aText[i] = (byte)Integer.parseInt(m.group(3).substring(i * 2, i * 2 + 2), 16);
			a_oTexts.put(oNotes.size(), new String(aText, StandardCharsets.UTF_16));
		}
		return oNotes;
	}

	/** The PDF with the notes and their texts (by note number, from 1) as annotation objects added before its end. */
	static String pdfWithNotes(String a_szPdf, List<float[]> a_oNotes, Map<Integer, String> a_oTexts)
	{
		String szBody = a_szPdf.replaceAll("(?s)\\d+ 0 obj\\s*<</Type /Annot /Subtype /Text.*?endobj\\n", "");
		long nNext = 1;
		for (long n : pdfObjects(szBody).keySet())
			nNext = Math.max(nNext, n + 1);
		StringBuilder oNotes = new StringBuilder();
		for (int i = 0; i < a_oNotes.size(); i++)
		{
			float[] a = a_oNotes.get(i);
			oNotes.append(nNext++).append(" 0 obj <</Type /Annot /Subtype /Text /Page ").append((int)a[0]).append(" /Rect [")
					.append(a[1]).append(' ').append(a[2]).append(' ').append(a[3]).append(' ').append(a[4]).append("] /Contents <FEFF");
			for (byte b : a_oTexts.getOrDefault(i + 1, "").getBytes(StandardCharsets.UTF_16BE))
				oNotes.append(String.format("%02X", b & 0xFF));
			oNotes.append(">>> endobj\n");
		}
		int nEnd = szBody.lastIndexOf("%%EOF");
		return nEnd < 0 ? szBody + oNotes : szBody.substring(0, nEnd) + oNotes + szBody.substring(nEnd);
	}

	/** A PDF of blank pages, the text written into the first as a comment. */
	static String pdf(int a_nPages, String a_szText)
	{
		StringBuilder oPdf = new StringBuilder("%PDF-1.4\n");
		for (String szLine : a_szText.split("\n"))
			oPdf.append("% ").append(szLine).append('\n');
		oPdf.append("1 0 obj <</Type /Pages /Count ").append(a_nPages).append(">> endobj\n");
		for (int i = 0; i < a_nPages; i++)
			oPdf.append(i + 2).append(" 0 obj <</Type /Page /Parent 1 0 R>> endobj\n");
		return oPdf.append("%%EOF\n").toString();
	}
}
