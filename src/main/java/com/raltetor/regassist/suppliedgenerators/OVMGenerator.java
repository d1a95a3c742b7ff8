/*
 * Delegates generation to OVMGeneratorImpl as a Java-language RAGenerator. It keeps the last
 * delegate so that toString can report its text. Before any generate call, toString falls back to
 * a label decoded at class load.
 */
package com.raltetor.regassist.suppliedgenerators;

import com.raltetor.internal.regassist.generator.ovm.OVMGeneratorImpl;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

public class OVMGenerator implements RAGenerator {
	private static final String label = decodeString(71, decodeChars(""));
    /**
     * This is null until generate first runs, and each later call replaces it with a new
     * OVMGeneratorImpl.
     */
    private RAGenerator impl = null;

	@Override
	public int generate(RAProject proj, RAObject obj, List<String> params) throws RAGeneratorException {
		impl = new OVMGeneratorImpl();
		// The delegate's return value and any RAGeneratorException pass straight through.
		return impl.generate(proj, obj,params);
	}
	
	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
	
	@Override
	public String toString() {
		// Until a generate call has set impl, the static label is returned.
		return (impl == null) ? label : impl.toString();
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6a;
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
					mask = 44;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 85;
					break;
				default:
					mask = 106;
					break;
			}
			// For example, index 0 uses 71 ^ 19 = 84. The same mask returns at index 7, and index
			// 6 takes the default 106.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
