package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAInstanceContainer;

/**
 * OVM 2.0 Generator class to create a uvm_reg_block subclass representing
 * an instance hierarchy. This extends the OVMGeneratorBase class which
 * provides most of the functionality. The key difference from 1_0 is
 * that there are no format attributes.
 * 
 */
public class OVMGenerator_2_0 extends OVMGeneratorBase {
	/**
	 * constructs the generator instance
	 */
	public OVMGenerator_2_0() {
		super();
	}	

	/**
	 * full OVM version provided by the generator
	 * @return String version descriptor
	 */
	@Override
	protected String getVersion() {
		return OVMGeneratorImpl.OVM_VERSION.v2_0.value;
	}
	
	/**
	 * OVM suffix to gen class names with
	 * @return String identifier where gen is added as a suffix
	 */
	@Override
	protected String getFileSuffix() {
		return templateStrings[5];
	}

	/**
	 * Creates the code that instantiates a reference to the named block,
	 * optionally preceded by a comment header.
	 * @param class_name String the class name
	 * @param indent Indent to place the code
	 * @param produce_comment whether to emit the header lines
	 * @return String constructor call to the new method
	 */
	@Override
	protected String formatNamedBlockBody(String class_name, Indent indent, boolean produce_comment) {
		String body = "";
		Indent indent2 = indent.next();
		String cname = produce_comment ? templateStrings[0] : templateStrings[3];
		if (produce_comment) {
			body += formatLine(indent, cname);
			body += indent + templateStrings[2] + cname + templateStrings[4] + "\n";
		}
		body += indent2 + formatReference(class_name, cname);
		return body;
	}

	/**
	 * OVM 2.0 has no methods to format attributes so this subroutine is not implemented.
	 * 
	 * @param instance RAInstanceContainer to iterate over
	 * @param indent Indent level
	 * @return String containing the attributes
	 */
	@Override
	protected String formatAttributes(RAInstanceContainer instance, Indent indent) {
		return "";
	}
	
	/**
	 * Builds the reference to the named block
	 * @param class_name String name of the class
	 * @param indent Indent to place the code
	 * @return String constructor call to the new method
	 */
	@Override
	protected String formatNamedBlock(String class_name, Indent indent) {
		return indent + formatReference(class_name, templateStrings[1]);
	}
	
	private static final String[] templateStrings;
	static {
		String encryptedStrings = "";
		int start =  "".length();
		int yStringLen = 10, j = 0;
		String[] decode = new String[6];
		// every chunk after the first is preceded by its length character
		int i = -1;
		while (true) {
			i++;
			String str = encryptedStrings.substring(i, i+yStringLen);
			int key = 120;
			decode[j++] = decrypt(key, toKeyChars(str));
			if ((i+=yStringLen) >= start) {
				break;
			}
			yStringLen = encryptedStrings.charAt(i);
		}
		encryptedStrings = "";
		start =  "".length();
		yStringLen = 3;
		i = -1;
		while (true) {
			i++;
			String str = encryptedStrings.substring(i, i+yStringLen);
			int key = 101;
			decode[j++] = decrypt(key, toKeyChars(str));
			if ((i+=yStringLen) >= start) {
				break;
			}
			yStringLen = encryptedStrings.charAt(i);
		}
		templateStrings = decode;
	}
	
    private static char[] toKeyChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 'c';
		return chars;
	}

	private static String decrypt(int initialKey, char[] chars) {
		int len = chars.length;
		for (int ch = 0; len > ch; ) {
			char target = chars[ch];
			int disp = initialKey;
			switch (ch % 7) {
				case 0: disp ^= 119; break;
				case 1: disp ^= 96; break;
				case 2: disp ^= 67; break;
				case 3: disp ^= 60; break;
				case 4: disp ^= 108; break;
				case 5: disp ^= 27; break;
				default: disp ^= 99;
			}
			chars[ch++] = (char) (target ^ disp);
		}
		String decodedText = new String(chars).intern();
		return decodedText;
	}

}
