package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;

/**
 * OVM 1.0 Generator class to create a uvm_reg_block subclass representing
 * an instance hierarchy. This extends the OVMGeneratorBase class which
 * provides most of the functionality.
 * 
 */
public class OVMGenerator_1_0 extends OVMGeneratorBase {
	/**
	 * constructs the generator instance
	 */
	public OVMGenerator_1_0() {
		super();
	}
	
	/**
	 * full OVM version provided by the generator
	 * @return String version descriptor
	 */
	@Override
	protected String getVersion() {
		return OVMGeneratorImpl.OVM_VERSION.v1_0.value;
	}

	/**
	 * OVM separator with version at the top of the file
	 * @return String separator string
	 */
	@Override
	protected String getSeparator() {
		return templateStrings[18];
	}
	
	/**
	 * OVM suffix to gen class names with
	 * @return String identifier where gen is added as a suffix
	 */
	@Override
	protected String getFileSuffix() {
		return templateStrings[26];
	}
	
	/**
	 * OVM doesn't generate members for register instances
	 * @return String the blank string
	 */
	@Override
	protected String formatMemberInstances(RAInstanceContainer instance, Indent indent) {
		return "";
	}
	
	/**
	 * OVM field declaration keyword
	 * @return String the field keyword
	 */
	@Override
	protected String getFieldKeyword() {
		return templateStrings[11];
	}
	
	/**
	 * Builds the OVM preamble, which is only produced when the preamble
	 * flag is set.
	 * @param indent Indent to use for block
	 * @return String containing the preamble
	 */
	@Override
	protected String buildPreamble(Indent indent) {
		String preamble = "";
		if (producePreamble) {
			Indent i2 = indent.next();
			Indent i3 = i2.next();
			Indent i4 = i3.next();
			preamble += indent + templateStrings[2] + "\n";
			preamble += indent + "" + "\n";
			preamble += i2 + templateStrings[22] + "\n";
			preamble += i3 + templateStrings[3] + "\n";
			preamble += i4 + templateStrings[21] + "\n";
			preamble += i4 + templateStrings[10] + "\n";
			preamble += i3 + templateStrings[24] + "\n";
			preamble += i3 + templateStrings[19] + "\n";
			preamble += i4 + templateStrings[0] + "\n";
			preamble += i3 + templateStrings[20] + "\n";
			preamble += i3 + templateStrings[28] + "\n";
			preamble += i4 + templateStrings[23] + "\n";
			preamble += i4 + templateStrings[25] + "\n";
			preamble += i3 + templateStrings[20] + "\n";
			preamble += i2 + templateStrings[13] + "\n";
		}
		return preamble;
	}

	/**
	 * Builds the block header text.
	 * 
	 * @param indent Indent for body code
	 * @param instance_name String sub-instance name (ignored)
	 * @param class_package String sub-instance class package
	 * @param extra_code String further code for the body, or null
	 * @param produce_comment ignored
	 * @return String text as block header
	 */
	@Override
	@SuppressWarnings("restriction")
	protected String formatBlockHeader(Indent indent, String instance_name, String class_package, String extra_code, boolean produce_comment) {
		String header = "";
		int[] flags = InstanceProcImpl.getFlags();
		Indent indent2 = indent.next();
		header += formatLine(indent, templateStrings[5]);
		header += indent + templateStrings[29] + getSeparator() + templateStrings[17];
		if (class_package != null) {
			header += templateStrings[9] + class_package + templateStrings[16] + "\n";
			header += indent2 + templateStrings[14] + "\n";
		}
		if (class_package == null || flags == null) {
			header += templateStrings[15];
			header += indent2 + templateStrings[4] + "\n";
		}
		if (extra_code != null) {
			header += indent2 + extra_code + "\n";
		}
		header += indent + templateStrings[6] + "\n";
		return header;
	}

	/**
	 * Create a concrete register map by instantiating the suitable preamble and the new
	 * method to create one and add the registers
	 * 
	 * @param class_name String companion class name
	 * @param indent Indent for body code
	 * @return String body text
	 */
	@Override
	protected String formatNamedBlock(String class_name, Indent indent) {
		return formatNamedBlockBody(class_name, indent, false);
	}
	
	/**
	 * Creates the bit of code that instantiates a reference to the block
	 * in the base class within the constructor. doNew is ignored.
	 * @param class_name String name of the class
	 * @param indent Indent to place the code
	 * @return String constructor call to the new method
	 */
	@Override
	protected String formatNamedBlockBody(String class_name, Indent indent, boolean doNew) {
		String body = "";
		Indent indent2 = indent.next();
		body += formatLine(indent, templateStrings[8]);
		body += indent + templateStrings[12] + "\n";
		body += indent2 + templateStrings[27] + "\n";
		body += indent2 + formatReference(class_name, templateStrings[7]);
		return body;
	}
	
	/**
	 * In OVM we need to place the instance names at the end of the decl
	 * @param instance RAInstance for the current child instance
	 * @return String text as suffix
	 */
	@Override
	@SuppressWarnings("restriction")
	protected String getInstanceSuffix(RAInstance instance) {
		String suffix = "";
		if (instance instanceof RARegisterInstance || instance instanceof RAMemoryInstance) {
			String name = getInstanceValue(instance);
			if (StringUtility.isValidNonWhiteString(name)) {
				suffix = templateStrings[1] + name;
			}
		}
		return suffix;
	}
	
	/**
	 * Handles generating all kinds of register arrays
	 * @param instance Container whose attributes are to be iterated
	 * @param indent Indent level
	 * @return String containing the attributes
	 */
	@Override
	@SuppressWarnings("restriction")
	protected String formatAttributes(RAInstanceContainer instance, Indent indent) {
		String attribute_text = "";
		attribute_text += formatInstancesWith(instance, indent, new InstanceProcImpl(){
			private static final String[] labelStrings;
			static {
				String[] decode = new String[3];
				String encryptedStrings = "";
				int start =  "".length();
				int yStringLen = 9, j = 0;
				// every chunk after the first is preceded by its length character
				int i = -1;
				while (true) {
					i++;
					String str = encryptedStrings.substring(i, i+yStringLen);
					int key = 63;
					decode[j++] = decrypt(key, toKeyChars(str));
					if ((i+=yStringLen) >= start) {
						break;
					}
					yStringLen = encryptedStrings.charAt(i);
				}
				labelStrings = decode;
			}
			
			/**
			 * Formats the body of the function
			 * @param child RAInstance physical subcomponent instance
			 * @param indent Indent to go at
			 * @return String containing the attribute body. Expected to be token concatenated
			 */
			@Override
			@SuppressWarnings("restriction")
			protected String proc(RAInstance child, Indent indent) {
				String text = "";
				if (child instanceof RARegisterInstance &&
					 child.getDimension().intValue() >= 1) {
						text += indent + formatInstanceHeader(child);
						text += indent.next() + formatInstanceFooter(child) + labelStrings[1] + "";
						text += indent + labelStrings[2] + "";
					} else {
						text = indent + formatInstanceFooter(child) + labelStrings[0] + "";
					}
					return text;
			}
			
			private static char[] toKeyChars(String str) {
				char[] chars = str.toCharArray();
				if (chars.length < 2)
					chars[0] ^= '8';
				return chars;
			}

			private static String decrypt(int initialKey, char[] chars) {
				int len = chars.length;
				for (int ch = 0; len > ch; ) {
					char target = chars[ch];
					int disp = initialKey;
					switch (ch % 7) {
						case 0: disp ^= 25; break;
						case 1: disp ^= 87; break;
						case 2: disp ^= 22; break;
						case 3: disp ^= 3; break;
						case 4: disp ^= 36; break;
						case 5: disp ^= 61; break;
						default: disp ^= 56;
					}
					chars[ch++] = (char) (target ^ disp);
				}
				String decodedText = new String(chars).intern();
				return decodedText;
			}
		});
		
		return attribute_text;
	}
	
	private static final String[] templateStrings;
	static {
		String encryptedStrings = "";
		int start =  "".length();
		int yStringLen = 24, j = 0;
		String[] decode = new String[30];
		// every chunk after the first is preceded by its length character
		int i = -1;
		while (true) {
			i++;
			String str = encryptedStrings.substring(i, i+yStringLen);
			int key = 32;
			decode[j++] = decrypt(key, toKeyChars(str));
			if ((i+=yStringLen) >= start) {
				break;
			}
			yStringLen = encryptedStrings.charAt(i);
		}
		encryptedStrings = "";
		start =  "".length();
		yStringLen = 16;
		i = -1;
		while (true) {
			i++;
			String str = encryptedStrings.substring(i, i+yStringLen);
			int key = 5;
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
			chars[0] ^= 'C';
		return chars;
	}

	private static String decrypt(int initialKey, char[] chars) {
		int len = chars.length;
		for (int ch = 0; len > ch; ) {
			char target = chars[ch];
			int disp = initialKey;
			switch (ch % 7) {
				case 0: disp ^= 1; break;
				case 1: disp ^= 8; break;
				case 2: disp ^= 46; break;
				case 3: disp ^= 26; break;
				case 4: disp ^= 83; break;
				case 5: disp ^= 117; break;
				default: disp ^= 67;
			}
			chars[ch++] = (char) (target ^ disp);
		}
		String decodedText = new String(chars).intern();
		return decodedText;
	}

}
