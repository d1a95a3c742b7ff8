/*
 * Runs CHeaderGeneratorImpl as a Java-language RAGenerator, keeping UVMGenerator's static enabled
 * flag across the run. generate records the flag, delegates, and writes the flag back only if
 * BaseSVGenerator.getCurrent() is non-null afterwards. toString shows the last delegate's text
 * once generate has run, and the load-time label before that.
 */
package com.raltetor.regassist.suppliedgenerators;

import com.raltetor.internal.regassist.generator.cheader.CHeaderGeneratorImpl;
import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

public class CHeaderGenerator implements RAGenerator {
	private static final String label = decodeString(73, decodeChars(""));
	/**
	 * Stays null until the first generate and is replaced on every call; toString depends on it.
	 */
	private RAGenerator impl = null;
	
	@Override
	public int generate(RAProject proj, RAObject obj, List<String> params) throws RAGeneratorException {
		
		// The flag is read before the delegate runs, so whatever the delegate does to it can be
		// undone below.
		boolean uvm_mode = UVMGenerator.isEnabled();
		impl = new CHeaderGeneratorImpl();
        try {
			int ret = impl.generate(proj, obj,params);
			// The flag is restored only after a successful generate with a current
			// BaseSVGenerator. If an exception is thrown, the flag is left as the delegate set it.
			if (BaseSVGenerator.getCurrent() != null)
				UVMGenerator.setEnabled(uvm_mode);
			return ret;
        }
        catch (RAGeneratorException e) {
        	throw e;
        } 
	}
	
	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
	
	@Override
	public String toString() {
		return (impl != null) ? impl.toString() : label;
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x13;
		}
		return chars;
	}

	// XORs each character with the key and a position-dependent mask.
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 19;
					break;
			}
			// At index 0 the combined key is 73 ^ 29 = 84. The mask cycles with period seven.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
