package com.raltetor.regassist.suppliedgenerators;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.internal.regassist.generator.uvm.UVMGeneratorImpl;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

public class UVMGenerator implements RAGenerator {
	private static final String[] strings;
	static {
		String[] outString = new String[4];
		int count = 0;
	    String inString = "";
		int inStringSize = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
        setEnabled(true);

		// first block of encoded strings, decoded with key 9
		while (true) {
			pos++;
			outString[count++] = decodeString(9, decodeChars(inString.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= inStringSize) {
				break;
			}
			chunkLength = inString.charAt(pos);
		}

		// second block of encoded strings, decoded with key 66
		inString = "";
		inStringSize = "".length();
		chunkLength = '\u0014';
		pos = -1;
		while (true) {
			pos++;
			outString[count++] = decodeString(66, decodeChars(inString.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= inStringSize) {
				break;
			}
			chunkLength = inString.charAt(pos);
		}
	    
	    strings = outString;
	    PARAM_EXTRA_IMPORTS = strings[2];
	    PARAM_ALT_PARENT    = strings[3];
	    PARAM_N_BYTES       = strings[0];
	    ovmCompatibility = false;
	}
	public static final String PARAM_N_BYTES;
	public static final String PARAM_EXTRA_IMPORTS;
	public static final String PARAM_ALT_PARENT;
	
	
    private RAGenerator impl = null;
    private static boolean ovmCompatibility;
    private static boolean enabled;
	
	@Override
	public int generate(RAProject proj, RAObject obj, List<String> params) throws RAGeneratorException {
        boolean bDisabled = isDisabled();
		impl = new UVMGeneratorImpl();
        try {
			int ret =  impl.generate(proj, obj,params);
			if (bDisabled)
				BaseSVGenerator.setGenerators(new BaseSVGenerator[3]);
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
		return (impl == null) ? strings[1] : impl.toString();
	}
	
	public static void setOVMCompatibility() {
		ovmCompatibility = true;
	}
	public static boolean getOVMCompatibility() {
		return ovmCompatibility;
	}
	public static void setEnabled(boolean en) {
	    enabled = en;
	}
	public static boolean isEnabled() {
	    return enabled;
	}
	public static boolean isDisabled() {
	    return !isEnabled();
	}

	// First step of decoding an obfuscated string constant.
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}

	// XORs each character with the key and a position-dependent mask.
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 11;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 39;
					break;
				default:
					mask = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
