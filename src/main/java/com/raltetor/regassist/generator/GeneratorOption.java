/*
 * Holds one generator option (a name, a value and a CellTypes kind), converts the kind to and from
 * text, and finds an option by name in a list. typeStrings, filled by a static initializer with a
 * two-pass chunked XOR decoding, supplies the texts. setCellType(String) matches input against
 * entries 0, 3 and 4, while getCellTypeString returns entries 2, 1 and 5, so parsing and printing
 * use different table entries.
 */
package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;

import java.util.Iterator;
import java.util.List;

public class GeneratorOption {
	private String name;
	private Object value;
	private CellTypes cellType;
	private static final String[] typeStrings;

	static {
		String[] decoded = new String[6];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		// First pass starts with chunk length 6 and key 64; the second restarts with length 4 and
		// key 108, and the six pieces fill typeStrings.
		char chunkLength = 6;
		int pos = -1;
		l1: while (true) {
			int key = 64;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int switchIndex = -1;
			while (true) {
				int previousIndex = switchIndex;
				String piece = decodeString(key, toXorChars(chunk));
				switch (switchIndex) {
					case 0: {
						decoded[index++] = piece;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						typeStrings = decoded;
						break l1;
					}
					default: {
						decoded[index++] = piece;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue l1;
						}
						encoded = "";
						encodedLength = "".length();
						chunkLength = 4;
						pos = -1;
					}
						break;
				}
				key = 108;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				switchIndex = 0;
			}
		}
	}

	/**
	 * Empty name and a plain Object as a placeholder value; cellType stays null until set.
	 */
	public GeneratorOption() {
		name = "";
		value = new Object();
	}

	public GeneratorOption(String name, CellTypes cellType, Object value) {
		this.name = name;
		this.cellType = cellType;
		this.value = value;
	}

	/**
	 * cellType stays null with this constructor.
	 */
	public GeneratorOption(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCellType(CellTypes cellType) {
		this.cellType = cellType;
	}

	/**
	 * Null or unmatched text leaves the current cell type as it was.
	 */
	public void setCellType(String type) {
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		if(type!=null && type.equals(typeStrings[0])) {
			cellType = CellTypes.STRING;
			if(generators==null) return;
		} 
		if(type!=null && type.equals(typeStrings[3])) {
			cellType = CellTypes.LIST;
			if(generators==null) return;
		}
		if(type!=null && type.equals(typeStrings[4])) {
			cellType = CellTypes.PATH;
		}
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public CellTypes getCellType() {
		return cellType;
	}

	/**
	 * A null or other cell type maps to the empty string.
	 */
	public String getCellTypeString() {
		if(cellType == CellTypes.STRING)
			return typeStrings[2];
		else if(cellType == CellTypes.LIST)
			return typeStrings[1];
		else if(cellType == CellTypes.PATH)
			return typeStrings[5];
		else return "";
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Returns the first non-null option whose name equals the given name, or null when none
	 * matches; an option with a null name throws on the comparison.
	 */
	public static GeneratorOption findOptionByName(List<GeneratorOption> options, String name) {
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		Iterator<GeneratorOption> iterator = options.iterator();
		// with generators present the first element is taken without a hasNext() check
		boolean skipCheck = generators!=null;
		while(skipCheck || iterator.hasNext()) {
			skipCheck = false;
			GeneratorOption option = iterator.next();
			if(option!=null && option.getName().equals(name))
				return option;
		}
		return null;
	}

	/**
	 * Only single-character chunks get an extra XOR with 0x46 before decoding.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if(chars.length<2) {
			chars[0]^=0x46;
		}
		return chars;
	}

	/**
	 * XORs each char in place with key ^ mask, the mask cycling by position modulo 7. Example: key
	 * 64 at position 0 XORs with 64 ^ 51 = 115.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length, i =0;
		while(length>i) {
			switch (i % 7) {
				case 0: chars[i] = (char) (chars[i] ^ (key ^ 51)); break;
				case 1: chars[i] = (char) (chars[i] ^ (key ^ 69)); break;
				case 2: chars[i] = (char) (chars[i] ^ (key ^ 124)); break;
				case 3: chars[i] = (char) (chars[i] ^ (key ^ 63)); break;
				case 4: chars[i] = (char) (chars[i] ^ (key ^ 116)); break;
				case 5: chars[i] = (char) (chars[i] ^ (key ^ 82)); break;
				default: chars[i] = (char) (chars[i] ^ (key ^ 70)); break;
			}
			i++;
		}
		return new String(chars).intern();
	}
}
