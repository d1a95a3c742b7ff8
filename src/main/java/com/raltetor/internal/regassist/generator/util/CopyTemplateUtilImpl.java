package com.raltetor.internal.regassist.generator.util;

import com.raltetor.regassist.util.RAHome;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.util.Properties;

/**
 * Copy Template API.
 */
public class CopyTemplateUtilImpl {

	// message texts and property keys, stored encoded
	private static final String[] STRINGS;

	static {
		String[] strings = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunk = '\t';
		int pos = -1;
		while (true) {
			pos++;
			strings[count++] = decode(98, unmask(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunk = '\t';
		pos = -1;
		while (true) {
			pos++;
			strings[count++] = decode(56, unmask(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		STRINGS = strings;
	}
	
	/**
	 * Copy a template
	 * 
	 * @param from - file to copy from
	 * @param to - file to copy to
	 * @param fileProps - name value pairs to replace in copied file
	 * @param overwrite - if true - a note about overwriting is logged
	 *
	 */
	public static void copyTemplate(String from, String to, Properties fileProps, boolean overwrite) {
		try {
				File fromFile;
				File toFile;
				
				toFile = new File(to);
				
				String target = fileProps.getProperty(STRINGS[3], "");
				if (overwrite) EcLog.note(STRINGS[0] + target + ( (target.isEmpty() ) ? "" : " ") + STRINGS[6] + toFile.getAbsolutePath() + "");
				fromFile = new File(from);
				// relative template paths are resolved in the resource directory
				if (!fromFile.isAbsolute())
					fromFile = new File(RAHome.getResourcePath(STRINGS[4] + from));
				AntTaskWrapperImpl.copy(fromFile,toFile,fileProps,true);
			} catch (Exception ex) {
				EcLog.error(STRINGS[2] + to+ STRINGS[1] + ex.getMessage());
			}
		}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x71;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 55; break;
			case 1: mask = 80; break;
			case 2: mask = 66; break;
			case 3: mask = 4; break;
			case 4: mask = 18; break;
			case 5: mask = 2; break;
			default: mask = 113; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public static final String FILE_TYPE = STRINGS[5];
}
