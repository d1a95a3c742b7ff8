/*
 * Exposes RAAutoInstanceGenerator through the RAGenerator interface as a Java-language generator.
 * generate creates one per call and returns its result. This generate declares no checked
 * exception, unlike the other wrappers. The toString label is fixed at class load.
 */
package com.raltetor.regassist.suppliedgenerators;

import com.raltetor.internal.regassist.generator.RAAutoInstanceGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;

import java.util.List;

public class AutoInstanceGenerator implements RAGenerator {
	private static final String label = decodeString(48, decodeChars(""));
	
	@Override
	public int generate(RAProject proj, RAObject obj, List<String> params) {
		// A new instance per call means nothing is shared between runs through this wrapper.
		RAAutoInstanceGenerator gen = new RAAutoInstanceGenerator();
		return gen.generate(proj, obj, params);
	}
	
	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
	
	@Override
	public String toString() {
		return label;
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x2c;
		}
		return chars;
	}

	// XORs each character with the key and a position-dependent mask.
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 14;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 44;
					break;
			}
			// The combined key for index 0 is 48 ^ 63 = 15. Positions repeat their mask every
			// seven chars, and index 6 takes the default 44.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
