/*
 * Wraps ScriptChecks as a Java-language RAGenerator. Each generate call forwards the project,
 * object and the list of checks to a new ScriptChecks and returns its result. toString gives a
 * fixed label, computed once when the class loads.
 */
package com.raltetor.regassist.suppliedgenerators;

import com.raltetor.internal.regassist.generator.ScriptChecks;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

public class AddScriptChecks implements RAGenerator {
	private static final String label = decodeString(100, decodeChars(""));
	
	@Override
	public int generate(RAProject proj, RAObject obj, List<String> checks) throws RAGeneratorException {
		// Each call gets its own ScriptChecks, and any RAGeneratorException it raises propagates
		// unchanged.
		ScriptChecks impl = new ScriptChecks();
		return impl.generate(proj, obj, checks);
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
			chars[0] ^= 0x68;
		}
		return chars;
	}

	// XORs each character with the key and a position-dependent mask.
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 109;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 104;
					break;
			}
			// The key and the mask for this slot are combined first. For example, index 0 uses 100
			// ^ 19 = 119, and indices 0 and 7 share a mask because of i % 7.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
