package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This is a utility class. This class provides some constants and some utility functions for the
 * C-Header Generator.
 * 
 */
public class RaCUtils {

	/**
	 * This is a utility class to represent a tuple of two elements.
	 * 
	 */
	public static class Pair<T1, T2> {

		/**
		 * The first element.
		 */
		public final T1 first;

		/**
		 * The second element.
		 */
		public final T2 second;

		/**
		 * Default constructor.
		 */
		public Pair() {
			first = null;
			second = null;
		}

		/**
		 * Constructor.
		 * 
		 * @param first   is the first element.
		 * @param second  is the second element.
		 */
		public Pair(T1 first, T2 second) {
			this.first = first;
			this.second = second;
		}
	}

	/**
	 * This class provides an entry for an instance and its offset.
	 * 
	 */
	public static class AddressEntry {

		/**
		 * The offset long value.
		 */
		public final long offset;

		/**
		 * The size long value.
		 */
		public final long size;

		/**
		 * The object
		 */
		public final RAObject obj;

		/**
		 * Default constructor.
		 */
		AddressEntry() {
			offset = 0;
			size = 0;
			obj = null;
		}

		/**
		 * Constructor.
		 * 
		 * @param offset is offset as a string.
		 * @param size is the size as a long.
		 * @param obj is the register or a register flag.
		 */
		AddressEntry(String offset, long size, RAObject obj) {
			this.offset = StringUtility.convertEngrStringToLong(offset);
			this.size = size;
			this.obj = obj;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return new StringBuilder(decodedStrings[0])
					.append(StringUtility.convertLongToEngrString(offset))
					.append(decodedStrings[2])
					.append(size)
					.append(decodedStrings[1])
					.append(obj)
					.append("").toString(); //$NON-NLS-1$
		}
		
		private static final String[] decodedStrings;
		static {
			String[] decodedStrings_ = new String[3];
			int i = 0;
			String temp = "";
			int length = "".length();
			char seed = '\u000e';
			int start = -1;
			// Each chunk is preceded by its length.
			while (true) {
				start++;
				decodedStrings_[i++] = decodeString(8, toDecodeChars(temp.substring(start, start + seed)));
				if ((start += seed) >= length) {
					break;
				}
				seed = temp.charAt(start);
			}
			decodedStrings = decodedStrings_;
		}

		private static char[] toDecodeChars(String str) {
			char[] values = str.toCharArray();
			if (values.length < 2) {
				values[0] ^= 0x15;
			}
			return values;
		}

		// XORs every character with the key combined with a value cycling over seven entries.
		private static String decodeString(int key, char[] ch) {
			for (int j = 0; j < ch.length; j++) {
				int mask;
				switch (j % 7) {
				case 0: mask = 42; break;
				case 1: mask = 29; break;
				case 2: mask = 87; break;
				case 3: mask = 94; break;
				case 4: mask = 23; break;
				case 5: mask = 120; break;
				default: mask = 21; break;
				}
				ch[j] = (char) (ch[j] ^ (key ^ mask));
			}
			return new String(ch).intern();
		}
	}

	/**
	 * The static attribute for the uint8_t type.
	 */
	public static final String UINT8_T;

	/**
	 * The static attribute for the uint16_t type.
	 */
	public static final String UINT16_T;
	
	/**
	 * The static attribute for the uint32_t type.
	 */
	public static final String UINT32_T;
	
	/**
	 * The static attribute for the uint64_t type.
	 */
	public static final String UINT64_T;
	
	/**
	 * The static attribute for the one byte.
	 */
	public static final Integer ONE_BYTE = 8;
	
	/**
	 * The static attribute for the two bytes.
	 */
	public static final Integer TWO_BYTES = 16;
	
	/**
	 * The static attribute for the four bytes.
	 */
	public static final Integer FOUR_BYTES = 32;
	
	
	/**
	 * The static attribute for the eight bytes.
	 */
	public static final Integer EIGHT_BYTES = 64;
	
	private static int[]decodedArray;
	private static final String[] decodedStrings;
	static {
		String[] decodedStrings_ = new String[11];
		int i = 0;
		setGuard(new int[5]);
		String temp_ = "";
		int len = "".length();
		char seed = '\u0017';
		int start = -1;
		// Each chunk is preceded by its length.
		while (true) {
			start++;
			decodedStrings_[i++] = decodeString(47, toDecodeChars(temp_.substring(start, start + seed)));
			if ((start += seed) >= len) {
				break;
			}
			seed = temp_.charAt(start);
		}
		temp_ = "";
		len = "".length();
		seed = '\u0005';
		start = -1;
		while (true) {
			start++;
			decodedStrings_[i++] = decodeString(62, toDecodeChars(temp_.substring(start, start + seed)));
			if ((start += seed) >= len) {
				break;
			}
			seed = temp_.charAt(start);
		}
		decodedStrings = decodedStrings_;
		UINT64_T = decodedStrings_[3];
		UINT8_T = decodedStrings_[10];
		UINT32_T = decodedStrings_[5];
		UINT16_T = decodedStrings_[7];
	}

	/**
	 * This function returns the entry of the given list whose object equals the given object.
	 * 
	 * @param object is the object to look for.
	 * @param entries is the list with the address entries.
	 * @return the matching entry, or <code>null</code> if there is none.
	 */
	public static AddressEntry getAddressEntry(RAObject object, List<AddressEntry> entries) {
		int[]saved = getGuard();
		if (object == null)
			return null;

		for (AddressEntry entry : entries) {
			if (entry != null && entry.obj.equals(object))
				return entry;
		}

		return null;
	}

	/**
	 * This function extracts the include files from the given string.
	 * 
	 * Note: This function removes any duplicate files in the returned list.
	 * 
	 *  @param includeFiles are the include files as a string.
	 * 
	 * @return a list with strings, each identifying a different include file.
	 */
	public static List<String> extractIncludes(String includeFiles) {
		List<String> result = new ArrayList<String>();
		int[]saved = getGuard();
		if (!StringUtility.isValidNonWhiteString(includeFiles))
			return result;

		StringTokenizer st = new StringTokenizer(
			includeFiles,
			"");

		for( ; st.hasMoreTokens(); ) {

			String curr = st.nextToken().trim();

			if (!StringUtility.isValidNonWhiteString(curr))
				continue;

			if (result.contains(curr))
				continue;

			result.add(curr);
		}
		
		return result;
	}

	/**
	 * This function returns a map that maps sizes to types.
	 * Each entry of the string contains a size followed by a type. The size is converted to a
	 * number with <code> com.raltetor.regassist.util.StringUtility </code>.
	 * 
	 * @param typeString is a string containing the types along with the sizes.
	 * @return a map that maps sizes to types.
	 */
	public static Map<Integer, String> extractInstanceVariableTypes(String typeString) {
		Map<Integer, String> result = new HashMap<Integer, String>();

		int[]saved1 = getGuard();
		
		if (!StringUtility.isValidNonWhiteString(typeString))
			return result;
	
		StringTokenizer st1 = new StringTokenizer(
			typeString,
			"");

		for( ; st1.hasMoreTokens(); ) {
			String curr = st1.nextToken();
			if (!StringUtility.isValidNonWhiteString(curr))
				continue;

			String sizeStr = "";
			String typeStr = "";

			StringTokenizer st2 = new StringTokenizer(
				curr,
				"");

			if (st2.hasMoreTokens())
				sizeStr = st2.nextToken().trim();
			if (st2.hasMoreTokens())
				typeStr = st2.nextToken().trim();

			if (!StringUtility.isValidNonWhiteString(sizeStr))
				continue;
			if (!StringUtility.isValidNonWhiteString(typeStr))
				continue;
			
			result.put(
				(int)StringUtility.convertEngrStringToLong(sizeStr, false),
				typeStr);
		}
		
		return result;
	}

	/**
	 * This function returns a pair that contains the built in supported variable type for the
	 * given size. If the returned type is a built-in one, i.e., uint8_t, uint16_t, uint32_t,
	 * uint64_t the returned width will be consistent, i.e. a 8 bit value will be returned for
	 * uint8_t type.
	 * 
	 * @param size is the size as a long
	 * @param maxSize is the maximum size on the bus as a long
	 * @return a pair with first being the maximum possible size and second string representing the
	 * default custom supported type.
	 */
	private static Pair<Integer, String> findBuiltInWidthType(long size, Integer maxSize) {
		Map<Integer, String> builtInTypes = new HashMap<Integer, String>();
		int[]saved2= getGuard();
		builtInTypes.put(RaCUtils.ONE_BYTE, decodedStrings[8]);
		builtInTypes.put(RaCUtils.TWO_BYTES, decodedStrings[6]);
		builtInTypes.put(RaCUtils.FOUR_BYTES, decodedStrings[2]);
		builtInTypes.put(RaCUtils.EIGHT_BYTES, decodedStrings[1]);

		int largestSuppSize = 0;
		String type = "";

		for(Integer posSize : getBuiltInSupportedWidths()) {

			if (posSize.intValue() != size)
				continue;

			if ((maxSize.intValue() > -1) && (posSize.intValue() > maxSize.intValue()))
				continue;

			largestSuppSize = posSize.intValue();
			type = builtInTypes.get(posSize);
		}

		if (type != null && type.isEmpty() && maxSize.intValue() > -1) {
			
			/* There is a maximum size specified, but the given size does not equal the maximum
			 * size. Take the first (largest) width that the given size is a multiple of.
			 */
			for(Integer posSize : getBuiltInSupportedWidths()) {

				if (size <= posSize.intValue())
					continue;

				if (0 != (size % posSize.intValue()))
					continue;

				if (posSize.intValue() > maxSize.intValue())
					continue;

				largestSuppSize = posSize.intValue();
				type = builtInTypes.get(posSize);
				break;
			}
		}
		
		//No supported type found, return the built-in type
		return new Pair<Integer, String>(largestSuppSize, type);
	}	

	/**
	 * This function returns a pair that contains the custom supported variable type for the given
	 * size. A function argument indicates the maximum possible size of the type, e.g., for a C
	 * compiler that can directly support up to 32-bits, the maximum size should be 32. If no
	 * maximum size is set, <code> -1 </code>should be specified.
	 * 
	 * @param size is the size as a long
	 * @return a pair with first being the maximum possible size and second string representing the
	 * supported type.
	 */
	public static Pair<Integer, String> getInstanceVariableTypeForSize(
			long size,
			Integer maxSize,
			RAProject project) {

		int[]saved3=getGuard();
		
		Integer largestSuppSize = 0;
		String type = "";

		//get extended types from parameters.
		final String param = RaCParams.getParam(
				project,
				decodedStrings[0]);

		Map<Integer, String> extTypes = extractInstanceVariableTypes(param);

		for(Integer posSize : extTypes.keySet()) {

			if (posSize.intValue() != size)
				continue;

			if ((maxSize > -1) && (posSize.intValue() > maxSize))
				continue;

			largestSuppSize = posSize.intValue();
			type = extTypes.get(posSize);
		}

		if (type != null && type.isEmpty() && maxSize.intValue() > -1) {
			
			/* There is a maximum size specified, but the given size does not equal the maximum
			 * size. Try to find the largest size that the given size is a multiple of from the
			 * extended types.
			 */
			for(Integer posSize : extTypes.keySet()) {

				if (size <= posSize.intValue())
					continue;

				if (0 != (size % posSize.intValue()))
					continue;

				if (posSize.intValue() > maxSize.intValue())
					continue;
					
				if (posSize.intValue() <= largestSuppSize)
					continue;

				largestSuppSize = posSize.intValue();
				type = extTypes.get(posSize);
			}
		}
		
		if (type != null && type.isEmpty()) {			
			//No supported type found in the extended types, check the built-in types.
			Pair<Integer, String> result = findBuiltInWidthType(size, maxSize);
			largestSuppSize = result.first;
			type = result.second;
		}
		return new Pair<Integer, String>(largestSuppSize, type);
	}

	/**
	 * This function returns a list with the built-in supported widths required by the
	 * RegAssist type conventions.
	 * 
	 * @return a list with Integer instances, which represent longs.
	 */
	public static List<Integer> getBuiltInSupportedWidths() {
		List<Integer> result = new ArrayList<Integer>();

		result.add(EIGHT_BYTES);
		result.add(FOUR_BYTES);
		result.add(TWO_BYTES);
		result.add(ONE_BYTE);

		return result;
	}

	/**
	 * This function finds the maximum instance size in the given blocks.
	 * 
	 * @param allBlocks is the list with all the blocks in the bus.
	 * @return an Integer representing the maximum instance size.
	 */
	public static Integer getMaximumInstanceSize(List<RABlock> allBlocks) {

		int max = -1;
		int[]saved = getGuard();
		int size = -1;
		for (RABlock block : allBlocks) {
			for (RAInstance instance : block.getAllInstances()) {
				if (instance instanceof RARegisterInstance) {
					RARegister register = (RARegister)instance.getDefinition();
					if (register != null) {
						size = register.getSize();
					}
				} else if (instance instanceof RAMemoryInstance) {
					RAMemory memory = (RAMemory)instance.getDefinition();
					if (memory != null) {
						size = memory.getWidth();
					}
				}
				if (size > max) {
					max = size;
				}
			}
		}
		return max;
	}

	/**
	 * This function transforms the given string to the specific case.
	 * 
	 * @param inString is any string to be transformed.
	 * @param caseToFit represents the transformation to be applied on the string. It is compared
	 * case-insensitively to the names of the lower and the upper case.
	 * 
	 * @return the transformed string.
	 */
	public static String caseString(String inString, String caseToFit) {

		if ((caseToFit != null) &&
			caseToFit.equalsIgnoreCase(decodedStrings[4]))
			return inString.toLowerCase();
		else if ((caseToFit != null) &&
				caseToFit.equalsIgnoreCase(decodedStrings[9]))
			return inString.toUpperCase();

		return inString;
	}

	/**
	 * This function expands a string to the given width. If the initial width is greater than the
	 * given width, then the string is not changed and returned.
	 * 
	 * @param inString is any string as an input string.
	 * @param width is the integer value specifying the width.
	 * @return a string whereby the given string is expanded to the given width.
	 */
	public static String fitString(String inString, Integer width) {

		int[]bag = getGuard();
		if ((inString == null)
				|| (inString.length() > width))
			return inString;

		StringBuffer result = new StringBuffer();
		result.append(inString);
		int gap = width - inString.length();
		int i = 0;
		
		for( i = 0; i < gap; ++i) {
			result.append(' ');
		}
		
		return result.toString();
	}

	public static int getGuard()[] {
		return decodedArray;
	}
	
	public static void setGuard(int[]bag)/* setter */{
		decodedArray = bag;
	}
	
	private static char[] toDecodeChars(String str){
		char[]values = str.toCharArray();
		if (values.length < 2) {
			values[0] ^= 0x60;
		}
		return values;
	}

	// XORs every character with the key combined with a value cycling over seven entries.
	private static String decodeString(int key, char[] ch) {
		for (int j = 0; j < ch.length; j++) {
			int mask;
			switch (j % 7) {
			case 0: mask = 9; break;
			case 1: mask = 56; break;
			case 2: mask = 121; break;
			case 3: mask = 86; break;
			case 4: mask = 5; break;
			case 5: mask = 119; break;
			default: mask = 96; break;
			}
			ch[j] = (char) (ch[j] ^ (key ^ mask));
		}
		return new String(ch).intern();
	}
}
