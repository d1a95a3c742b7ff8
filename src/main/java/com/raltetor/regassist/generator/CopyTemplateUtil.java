/*
 * Copies a template directory into a target while substituting property values, and fills a
 * standard set of template properties. A static initializer builds keyTable by cutting an encoded
 * string into length-prefixed chunks and passing each through toXorChars and decodeString. The
 * named key fields and fillDefaultProperties read entries of that table by index, so the table is
 * complete before either public method can run. copyTemplate turns the caller's map into
 * Properties and hands the work to CopyTemplateUtilImpl.
 */
package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.util.CopyTemplateUtilImpl;
import com.raltetor.regassist.util.RAVersion;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

public class CopyTemplateUtil {
	private static final String firstKey;
	private static final String secondKey;
	private static final String sixthKey;
	private static final String seventhKey;
	private static final String ninthKey;
	private static final String twelfthKey;
	private static final String fourteenthKey;
	/**
	 * Decoded strings read by position; fillDefaultProperties uses indices 2, 3, 4, 7, 9, 10, 12
	 * and 14 as property keys or names.
	 */
	private static final String[] keyTable;

	static {
		// Room for at most fifteen pieces across both passes; any slot left unfilled stays null
		// for the readers below.
		String[] decoded = new String[15];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Each later chunk's length is the char just before it: the first chunk is 15 chars at
		// positions 0..14, its successor's length sits at 15 and that chunk starts at 16, which is
		// why pos starts at -1 and is incremented before each substring.
		char chunkLength = 15;
		int pos = -1;
		l1: while (true) {
			int key = 0x38;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int switchIndex = -1;
			while (true) {
				int previousIndex = switchIndex;
				// The first pass decodes with key 0x38; once switchIndex becomes 0 the second pass
				// decodes with key 65.
				String piece = decodeString(key, toXorChars(chunk));
				// switchIndex -1 selects the default branch for the first pass; 0 selects the
				// second pass, which publishes the table when its string runs out.
				switch (switchIndex) {
				case 0: {
					decoded[index++] = piece;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					keyTable = decoded;
					String[] keys = CopyTemplateUtil.keyTable;
					ninthKey = keys[8];
					fourteenthKey = keys[13];
					secondKey = keys[1];
					seventhKey = keys[6];
					twelfthKey = keys[11];
					firstKey = keys[0];
					sixthKey = keys[5];
					break l1;
				}
				default: {
					decoded[index++] = piece;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue l1;
					}
					// First string exhausted: switch to the second encoded string with a first
					// chunk length of 12, then fall through to the second-pass setup below.
					encoded = "";
					encodedLength = "".length();
					chunkLength = 12;
					pos = -1;
				}
					break;
				}
				key = 65;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				switchIndex = 0;
			}
		}
	}

	/**
	 * Copies files from template directory to destination directory updating
	 * the strings with properties values
	 *
	 * @param source source directory name.
	 * @param target target directory name.
	 * @param properties properties map.
	 * @param doOverride flag indicating if files in target directory should be
	 * overridden.
	 */
	public static void copyTemplate(String source, String target, Map<Object, Object> properties, boolean doOverride) {
		// Properties is a Hashtable, so a null key or value in the map makes putAll throw
		// NullPointerException.
		Properties props = new Properties();
		props.putAll(properties);
		CopyTemplateUtilImpl.copyTemplate(source, target, props, doOverride);
	}

	/**
	 * Fills default properties
	 *
	 * @param properties properties map to fill.
	 * @param packageName name of the package.
	 * @param userSpecifiedName name given by user.
	 * @param parentSeqName name of the parent sequence.
	 */
	public static void fillDefaultProperties(Map<Object, Object> properties, String packageName, String userSpecifiedName,
			String parentSeqName) {
		// packageName is stored under two keys (14 and 2), and the system property named by
		// keyTable[12] yields null when unset.
		properties.put(keyTable[9], RAVersion.VERSION);
		properties.put(keyTable[14], packageName);
		properties.put(keyTable[10], userSpecifiedName);
		properties.put(keyTable[2], packageName);
		properties.put(keyTable[7], System.getProperty(keyTable[12]));
		// DateFormat.getInstance() uses the default locale's short date and time style, so this
		// text varies by locale.
		properties.put(keyTable[4], DateFormat.getInstance().format(Calendar.getInstance().getTime()));
		properties.put(keyTable[3], parentSeqName);
	}

	/**
	 * Only single-character chunks get an extra XOR with 4 before decoding; longer chunks pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 4;
		}
		return chars;
	}

	/**
	 * XORs each char in place with key ^ mask, where mask cycles by position modulo 7, then
	 * interns the result. Example: key 0x38 (56) at position 0 uses mask 110, so that char is
	 * XORed with 56 ^ 110 = 86.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		char[] charsCopy = chars;
		int keyCopy = key;
		int position = 0;
		while (true) {
			int lengthCopy = length;
			char[] charsCopy2 = charsCopy;
			int keyCopy2 = keyCopy;
			length = lengthCopy;
			if (lengthCopy <= position) {
				return new String(charsCopy).intern();
			}
			char[] charsCopy3 = charsCopy;
			int keyCopy3 = keyCopy;
			int index = position;
			char c = charsCopy3[index];
			int mask;
			switch (position % 7) {
			case 0: {
				mask = 110;
				break;
			}
			case 1: {
				mask = 88;
				break;
			}
			case 2: {
				mask = 5;
				break;
			}
			case 3: {
				mask = 90;
				break;
			}
			case 4: {
				mask = 14;
				break;
			}
			case 5: {
				mask = 39;
				break;
			}
			default: {
				mask = 4;
				break;
			}
			}
			charsCopy3[index] = (char)(c ^ (keyCopy3 ^ mask));
			position++;
		}
	}
}
