/*
 * Recognizers for UTF-16 with a byte-order mark and for UTF-32 in both byte orders; each scores
 * how well a detector's raw bytes fit, from 0 to 100. The UTF-16 variants look only at the leading
 * byte-order mark. The UTF-32 base decodes every whole four-byte unit through the subclass's
 * getChar. It then scores the ratio of valid to invalid code points, with a boost when a leading
 * mark is present.
 */
package com.privenex.util.text;

/**
 * Unicode 인코딩 기반의 Charset 검출 클래스 
 */
abstract class CharsetRecog_Unicode extends CharsetRecognizer 
{
	
	/**
	 * UTF-16BE
	 */
	static class CharsetRecog_UTF_16_BE extends CharsetRecog_Unicode 
	{		
		@Override String getName() { return "UTF-16BE"; }				
		@Override int match(CharsetDetector det) 
		{
			byte[] input = det.fRawInput;
			return (input.length >= 2 && (input[0] & 0xFF) == 0xfe && (input[1] & 0xFF) == 0xff) ? 100 : 0;
		}		
	}
	
	/**
	 * UTF-16LE
	 */
	static class CharsetRecog_UTF_16_LE extends CharsetRecog_Unicode 
	{		
		@Override String getName() { return "UTF-16LE"; }
		
		@Override int match(CharsetDetector det) 
		{
			byte[] input = det.fRawInput;
			// FF FE followed by two zero bytes is the UTF-32LE mark, so that case scores 0 here.
			// FF FE 41 00 scores 100, and a two- or three-byte input needs only FF FE.
			return (input.length >= 2 && (input[0] & 0xFF) == 0xff && (input[1] & 0xFF) == 0xfe &&  (input.length < 4 || input[2] != 0 || input[3] != 0)) ? 100 : 0;
		}
	}
	
	/**
	 * UTF-32 기반 클래스 
	 */
	abstract static class CharsetRecog_UTF_32 extends CharsetRecog_Unicode 
	{		
		abstract int getChar(byte[] input, int index);
		abstract String getName();
		
		@Override
		int match(CharsetDetector det) 
		{
			byte[] input = det.fRawInput;
			
			// Trailing bytes that do not fill a unit are ignored. For example, 10 bytes give limit
			// 8 and two units, and fewer than 4 bytes return 0.
			int limit = (det.fRawLength / 4) * 4;
			int numValid = 0;
			int numInvalid = 0;
			boolean hasBOM = false;
			int confidence = 0;
			
			if (limit == 0) 
			{
				return 0;
			}
			if (getChar(input, 0) == 0x0000FEFF) 
			{
				hasBOM = true;
			}
			
			for(int i = 0; i < limit; i += 4) 
			{
				int ch = getChar(input, i);
				
				// Negative values, values from 0x10FFFF up, and the surrogate range D800–DFFF all
				// count as invalid.
				if (ch < 0 || ch >= 0x10FFFF || (ch >= 0x0000D800 && ch <= 0x0000DFFF)) 
				{
					numInvalid += 1;
				} 
				else 
				{
					numValid += 1;
				}
			}
			
			// Examples without a mark: 5 valid units score 100 and 2 valid units score 80. 22
			// valid with 2 invalid scores 25 (22 > 20), and 20 valid with 2 invalid scores 0.
			if (hasBOM && numInvalid == 0) 
			{
				confidence = 100;
			} 
			else if (hasBOM && numValid > numInvalid * 10) 
			{
				confidence = 80;
			} 
			else if (numValid > 3 && numInvalid == 0) 
			{
				confidence = 100;
			} 
			else if (numValid > 0 && numInvalid == 0) 
			{
				confidence = 80;
			} 
			else if (numValid > numInvalid * 10) 
			{
				confidence = 25;
			}
			
			return confidence;
		}
	}
	
	/**
	 * UTF-32BE
	 */
	static class CharsetRecog_UTF_32_BE extends CharsetRecog_UTF_32 
	{		
		int getChar(byte[] input, int index) 
		{
			// Big-endian: the first byte is the most significant, so 00 00 FE FF reads as 0xFEFF.
			return ((input[index + 0] & 0xFF) << 24) |
			((input[index + 1] & 0xFF) << 16) |
			((input[index + 2] & 0xFF) <<  8) |
			((input[index + 3] & 0xFF) <<  0);
		}
		
		@Override String getName() { return "UTF-32BE"; }
	}
	
	/**
	 * UTF-32LE
	 */
	static class CharsetRecog_UTF_32_LE extends CharsetRecog_UTF_32 
	{
		int getChar(byte[] input, int index) 
		{
			// Little-endian mirror of the big-endian version: FF FE 00 00 reads as 0xFEFF.
			return ((input[index + 3] & 0xFF) << 24) |
			((input[index + 2] & 0xFF) << 16) |
			((input[index + 1] & 0xFF) <<  8) |
			((input[index + 0] & 0xFF) <<  0);
		}
		
		@Override String getName() { return "UTF-32LE"; }
	}
}
