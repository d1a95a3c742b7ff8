/*
 * Defines the parameters that tune C header generation, with their default values and the object
 * types each may be set on, and reads, scopes and validates values for them. A static string table
 * built at class load supplies every parameter name, default and message fragment, and the public
 * constants index into it. initParamsDataBase fills the shared paramDefinitions map once;
 * getParam, isParam and isParamValidScope call it first, while validateParam reads the map without
 * doing so. getParam takes a value from the object, then its project, then the registered default.
 */
package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.regassist.dm.RACustomDataDefinition;
import com.raltetor.regassist.dm.RACustomDataFactory;
import com.raltetor.regassist.dm.RACustomDataFactory.RACustomDataType;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAObject.RAObjectType;
import com.raltetor.regassist.dm.RAParameter;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides information about parameters that can
 * be set for C Header related data model objects.
 *
 */

public class RaCParams {

	/**
	 * Holds 110 entries filled once in the static block below; every constant initializer after it
	 * reads from this array, and Java runs static initializers in textual order, so the block must
	 * stay above those fields or they would read a null array.
	 */
	private static final String[]		stringTable;

	static {
		// The string table is stored XOR-encoded in two packed chunks
		String[] strings = new String[110];
		// The char argument is the length of the first string in the chunk, not a string itself;
		// the returned count tells the second call where to continue.
		int count = unpackStrings("", '9', 3, strings, 0);
		// Appends after the first chunk with a different key; between them the two calls must fill
		// indices 0 to 109, since the constants read up to stringTable[109].
		unpackStrings("", '\u0016', 53, strings, count);
		stringTable = strings;
	}

	/**
	 * deformCParameterName compares incoming names against this prefix, ignoring case.
	 */
	public static final String			PARAM_NAME_PREFIX						= stringTable[56];
	
	public static final String			SEPARATOR								= "";
	public static final String			WIDTH_TYPE_SEP							= "";

	public static final String			PARAM_CASE_VALUE_UPPER					= stringTable[7];
	public static final String			PARAM_CASE_VALUE_LOWER					= stringTable[30];
	public static final String			PARAM_CASE_VALUE_AS_IS					= stringTable[103];

	public static final String			PARAM_BOOL_VALUE_TRUE					= stringTable[77];
	public static final String			PARAM_BOOL_VALUE_FALSE					= stringTable[37];

	public static final String			PARAM_DEFAULT_FIELD_NAME				= stringTable[99];

	public static final String			PARAM_DEFAULT_FIELD_NAME_DEFAULT		= stringTable[42];

	public static final String			PARAM_TEMPLATE_PATH						= stringTable[58];
	public static final String			PARAM_TEMPLATE_PATH_DEFAULT				= stringTable[109];
	public static final String			PARAM_FILE_HEADER_TEMPLATE_PATH			= stringTable[79];
	public static final String			PARAM_FILE_HEADER_TEMPLATE_PATH_DEFAULT	= stringTable[107];

	public static final String			PARAM_BLOCK_STRUCT_NAME					= stringTable[11];
	/**
	 * Evaluated once during class initialization, by passing a table entry through
	 * RaCVars.formCVariableName and appending a fixed suffix.
	 */
	public static final String			PARAM_BLOCK_STRUCT_NAME_DEFAULT			= RaCVars.formCVariableName(stringTable[91]) + stringTable[41];
	public static final String			PARAM_BLOCK_STRUCT_POINTER_NAME			= stringTable[29];
	public static final String			PARAM_BLOCK_STRUCT_POINTER_NAME_DEFAULT	= RaCVars.formCVariableName(stringTable[91]) + stringTable[43];

	public static final String			PARAM_EXTRA_INCLUDES					= stringTable[23];
	public static final String			PARAM_EXTRA_INCLUDES_DEFAULT			= "";

	public static final String			PARAM_EXTRA_STANDARD_INCLUDES			= stringTable[26];
	public static final String			PARAM_EXTRA_STANDARD_INCLUDES_DEFAULT	= "";

	public static final String			PARAM_FIELD_NAMING						= stringTable[34];
	public static final String			PARAM_FIELD_NAMING_DEFAULT				= RaCVars.formCVariableName(stringTable[60]) + stringTable[32] + RaCVars.formCVariableName(stringTable[104]);

	public static final String			PARAM_READ_MACRO_NAME					= stringTable[53];
	public static final String			PARAM_READ_MACRO_NAME_DEFAULT			= RaCVars.formCVariableName(stringTable[71]) + stringTable[81];
	public static final String			PARAM_WRITE_MACRO_NAME					= stringTable[76];
	public static final String			PARAM_WRITE_MACRO_NAME_DEFAULT			= RaCVars.formCVariableName(stringTable[18]) + stringTable[64];

	public static final String			PARAM_FIELD_MASK_POSTFIX				= stringTable[33];
	public static final String			PARAM_FIELD_MASK_POSTFIX_DEFAULT		= stringTable[68];

	public static final String			PARAM_FIELD_OFFSET_POSTFIX				= stringTable[97];
	public static final String			PARAM_FIELD_OFFSET_POSTFIX_DEFAULT		= stringTable[35];
	
	public static final String			PARAM_FIELD_GET_POSTFIX					= stringTable[46];
	public static final String			PARAM_FIELD_GET_POSTFIX_DEFAULT			= stringTable[80];
	public static final String			PARAM_FIELD_SET_POSTFIX					= stringTable[83];	
	public static final String			PARAM_FIELD_SET_POSTFIX_DEFAULT			= stringTable[40];
		
	public static final String			PARAM_TOP_BLOCK_BASE_ADDRESS			= stringTable[8];
	public static final String			PARAM_TOP_BLOCK_BASE_ADDRESS_DEFAULT	= stringTable[39];

	public static final String			PARAM_INSTANCE_VARIABLE_TYPES			= stringTable[63];
	public static final String			PARAM_INSTANCE_VARIABLE_TYPES_DEFAULT	= "";

	public static final String			PARAM_DEFINE_NAMES_CASE					= stringTable[90];

	public static final String			PARAM_FIELD_MASK_TYPE64					= stringTable[44];
	public static final String			PARAM_FIELD_MASK_TYPE64_DEFAULT			= "";

	public static final String			PARAM_UTILS_GENERATION					= stringTable[88];

	public static final String			PARAM_UTILS_H_TEMPLATE_PATH				= stringTable[52];
	public static final String			PARAM_UTILS_H_TEMPLATE_PATH_DEFAULT		= stringTable[45];
	public static final String			PARAM_UTILS_C_TEMPLATE_PATH				= stringTable[21];
	public static final String			PARAM_UTILS_C_TEMPLATE_PATH_DEFAULT		= stringTable[78];

	public static final String			PARAM_MACRO_FULL_PARENTHESIS			= stringTable[108];
	public static final String			PARAM_MACRO_SINGLE_LINE					= stringTable[22];

	public static final String			PARAM_STRUCT_NAMES_CASE					= stringTable[10];
	
	public static final String			PARAM_COMMENT_STYLE						= stringTable[6];
	public static final String			PARAM_COMMENT_STYLE_SINGLE_LINE			= stringTable[69];
	public static final String			PARAM_COMMENT_STYLE_MULTI_LINE			= stringTable[92];
	
	/**
	 * Keys are the unprefixed parameter names; the map is created in the static block further down
	 * and filled by initParamsDataBase.
	 */
	private static Map<String, RACustomDataDefinition>
										paramDefinitions;

	/**
	 * Registers a parameter definition under the given name.
	 */
	public static void addParam(String paramName, RACustomDataFactory.RACustomDataType paramType, RAObjectType[] applicableTypes, String[] defvals) {
		// put replaces any earlier definition of the same name; the name serves as both arguments
		// that identify the definition. getParam treats defvals[0] as the default, and for LIST
		// parameters validateParam also treats the whole array as the allowed set.
		paramDefinitions.put(paramName, RACustomDataFactory.defineCustomData(applicableTypes, paramType,
				paramName, paramName, defvals, false));

	}

	public static void initParamsDataBase() {
		// Registration runs only while the map is empty, so after the first call every later call
		// returns at once.
		if (paramDefinitions.isEmpty() == false) {
			return;
		}

		// Parameters registered with this array may be set on register blocks or the project;
		// isParamValidScope checks against exactly these types.
		RAObjectType[] projectBlockApplicableTypes = new RAObjectType[] { RAObjectType.REGISTER_BLOCK,
				RAObjectType.PROJECT };


		addParam(stringTable[67], RACustomDataType.STRING, projectBlockApplicableTypes, new String[] { stringTable[19] });

		RAObjectType projectObjectTypes[] = new RAObjectType[] { RAObjectType.PROJECT };

		addParam(stringTable[101], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[55] });
		addParam(stringTable[49], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[27] });
		// An empty default means getParam yields "" when no object or project sets a value.
		addParam(stringTable[15], RACustomDataType.STRING, projectObjectTypes, new String[] { "" });
		addParam(stringTable[74], RACustomDataType.STRING, projectObjectTypes, new String[] { "" });

		addParam(stringTable[94], RACustomDataType.STRING, projectBlockApplicableTypes, new String[] { PARAM_BLOCK_STRUCT_NAME_DEFAULT });
		addParam(stringTable[61], RACustomDataType.STRING, projectBlockApplicableTypes, new String[] { PARAM_BLOCK_STRUCT_POINTER_NAME_DEFAULT });

		RAObjectType[] registerBlockTypes = new RAObjectType[] { RAObjectType.REGISTER_BLOCK };
		RAObjectType[] registerTypes = new RAObjectType[] { RAObjectType.REGISTER };
		RAObjectType[] fieldTypes = new RAObjectType[] { RAObjectType.FIELD };

		// Uses the same table entry as PARAM_FIELD_NAMING, so lookups made with that constant find
		// this definition.
		addParam(stringTable[34], RACustomDataType.STRING, projectObjectTypes, new String[] { PARAM_FIELD_NAMING_DEFAULT });
		addParam(stringTable[84], RACustomDataType.STRING, projectObjectTypes, new String[] { PARAM_READ_MACRO_NAME_DEFAULT });
		addParam(stringTable[4], RACustomDataType.STRING, projectObjectTypes, new String[] { PARAM_WRITE_MACRO_NAME_DEFAULT });

		addParam(stringTable[33], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[65] });
		addParam(stringTable[97], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[66] });
		addParam(stringTable[46], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[31] });
		addParam(stringTable[83], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[20] });

		addParam(stringTable[106], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[102] });

		addParam(stringTable[63], RACustomDataType.STRING, projectBlockApplicableTypes, new String[] { PARAM_INSTANCE_VARIABLE_TYPES_DEFAULT });
		addParam(stringTable[86], RACustomDataType.STRING, projectBlockApplicableTypes, new String[] { PARAM_FIELD_MASK_TYPE64_DEFAULT });

		// For a LIST the array lists every allowed choice, and its first entry is also the default
		// getParam returns.
		addParam(stringTable[75], RACustomDataType.LIST, projectObjectTypes, new String[] { stringTable[105], stringTable[54], stringTable[85] });

		// The default is the same entry as PARAM_BOOL_VALUE_FALSE.
		addParam(stringTable[73], RACustomDataType.BOOLEAN, projectObjectTypes, new String[] { stringTable[37] });

		addParam(stringTable[70], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[89] });

		addParam(stringTable[50], RACustomDataType.STRING, projectObjectTypes, new String[] { stringTable[14] });

		addParam(stringTable[98], RACustomDataType.BOOLEAN, projectObjectTypes, new String[] { stringTable[37] });


		addParam(stringTable[28], RACustomDataType.BOOLEAN, projectObjectTypes, new String[] { stringTable[37] });

		// Reuses the entries of PARAM_CASE_VALUE_AS_IS, _LOWER and _UPPER, with AS_IS first so it
		// is the default.
		addParam(stringTable[47], RACustomDataType.LIST, projectObjectTypes, new String[] { stringTable[103], stringTable[30], stringTable[7] });

		addParam(stringTable[17], RACustomDataType.LIST, projectObjectTypes, new String[] { stringTable[96], stringTable[62] });
	}

	static {
		// Runs during class initialization, before any static method can be called from outside,
		// so paramDefinitions is non-null whenever addParam or a lookup runs.
		paramDefinitions = new HashMap<String, RACustomDataDefinition>();
	}

	/**
	 * @param paramName
	 * @return C Header specific name of the parameter
	 */
	public static String formCParameterName(String paramName) {
		// The prefixed form is the name under which values are stored on objects and projects.
		return stringTable[2] +
				paramName;
	}

	/**
	 * @param paramName
	 * @return the parameter name without its C Header prefix, or an empty string if it has none
	 */
	public static String deformCParameterName(String paramName) {
		String probableParamName = paramName.trim();
		// The trimmed name must be strictly longer than the prefix, so a name that is only the
		// prefix yields "".
		if (probableParamName == null || probableParamName.length() <= PARAM_NAME_PREFIX.length()) {
			return "";
		}
		// Case-insensitive, so the prefix in any letter case is accepted; the result is the rest
		// of the trimmed name.
		if (probableParamName.substring(0, PARAM_NAME_PREFIX.length()).equalsIgnoreCase(PARAM_NAME_PREFIX) == false) {
			return "";
		}
		return probableParamName.substring(PARAM_NAME_PREFIX.length());
	}

	/**
	 * @param object to get parameter for,
	 * if equals to null considered to get default parameter values without linking with specific object.
	 * @param param
	 * @return parameter value for specified object
	 */
	public static String getParam(RAObject object, String param) {
		// Makes sure defaults are registered before the map is read below.
		initParamsDataBase();
		if (object != null) {
			// The object's own setting wins, then the project's; the object is expected to belong
			// to a project, since getProject() is dereferenced.
			RAParameter theParam = object.getParameter(formCParameterName(param));
			if (theParam == null) {
				theParam = object.getProject().getParameter(formCParameterName(param));
			}
			if (theParam != null) {
				return theParam.getValue();
			}
		}
		// Falls back to the registered definition, keyed by the unprefixed name, and returns its
		// first supported value.
		RACustomDataDefinition paramDef = paramDefinitions.get(param);
		if (paramDef != null) {
			String[] paramSupportedValues = paramDef.getSupportedValues();
			if (paramSupportedValues != null && paramSupportedValues[0] != null) {
				return paramSupportedValues[0];
			}
		}
		// An unknown parameter with no stored value gives "".
		return "";
	}

	public static boolean isParam(String param) {
		initParamsDataBase();
		// Exact, case-sensitive key match against the names registered in initParamsDataBase.
		RACustomDataDefinition paramDef = paramDefinitions.get(param);
		if (paramDef != null) {
			return true;
		}
		return false;
	}

	/**
	 * True only when objectType is among the definition's applicable types; for example a
	 * parameter registered with projectObjectTypes gives false for REGISTER_BLOCK, and unknown
	 * names give false.
	 */
	public static boolean isParamValidScope(String param, RAObjectType objectType) {
		initParamsDataBase();
		RACustomDataDefinition paramDef = paramDefinitions.get(param);
		if (paramDef != null) {
			RAObjectType[] applicableTypes = paramDef.getApplicableTypes();
			for (RAObjectType oType : applicableTypes) {
				if (oType != null && oType.equals(objectType)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only one parameter, matched ignoring case, has a mandatory variable, and only at PROJECT
	 * scope; every other combination returns an empty new list.
	 */
	public static List<String> getParamMandatoryVariables(String param, RAObjectType objectType) {
		List<String> mandatoryVariables = new ArrayList<String>();
		if (param != null && param.equalsIgnoreCase(stringTable[5])) {
			if (objectType != null) {
				if (objectType.equals(RAObjectType.PROJECT)) {
					mandatoryVariables.add(stringTable[36]);
					return mandatoryVariables;
				}
				return mandatoryVariables;
			}
			return mandatoryVariables;
		}
		return mandatoryVariables;
	}

	public static List<String> getParamDisallowedVariables(String param, RAObjectType objectType) {
		List<String> disallowedVariables = new ArrayList<String>();
		// param must be non-null here since equalsIgnoreCase is called on it; five names, matched
		// ignoring case, get one disallowed variable, and only at PROJECT scope.
		if (param.equalsIgnoreCase(PARAM_FIELD_NAMING) ||
				param.equalsIgnoreCase(stringTable[48]) ||
				param.equalsIgnoreCase(stringTable[57]) ||
				param.equalsIgnoreCase(stringTable[93]) ||
				param.equalsIgnoreCase(stringTable[72])) {
			if (objectType != null) {
				if (objectType.equals(RAObjectType.PROJECT)) {
					disallowedVariables.add(stringTable[38]);
					return disallowedVariables;
				}
				return disallowedVariables;
			}
			return disallowedVariables;
		}
		return disallowedVariables;
	}

	/**
	 * Returns "" for a valid value or an unknown name, otherwise a message built from table
	 * fragments. It does not fill the map itself, so until initParamsDataBase has run every name
	 * counts as unknown and is accepted.
	 */
	public static String validateParam(String param, String value) {
		RACustomDataDefinition paramDef = paramDefinitions.get(param);
		if (paramDef == null) {
			return "";
		}
		RACustomDataType paramDataType = paramDef.getDataType();
		switch (paramDataType) {
			case BOOLEAN:
			{
				// A null value, or anything but the two accepted entries compared ignoring case,
				// is rejected; the message then lists the true and false constants.
				if (value == null || !(
					    value.equalsIgnoreCase(stringTable[59]) ||
						value.equalsIgnoreCase(stringTable[100]))) {
					return stringTable[51] + formCParameterName(param) +
							stringTable[9] + value + stringTable[3] + PARAM_BOOL_VALUE_TRUE + stringTable[82] + PARAM_BOOL_VALUE_FALSE;
				}
				return "";
			}
			case STRING:
			{
				return "";
			}
			case ENG_NUMBER:
			{
				try {
					// Only used to test parsing: any exception marks the value invalid and the
					// converted number is discarded.
					StringUtility.doConvertEngrStringToLong(value, true);
				} catch(Exception ex) {
					return stringTable[51] + formCParameterName(param) +
							stringTable[95] + value + stringTable[16];
				}
				return "";
			}
			case INTEGER_POSITIVE:
			{
				try {
					// Only negatives are rejected, so "-1" fails and "0" passes; text that is not
					// a number is logged and then accepted with "".
					if (Integer.valueOf(value).intValue() < 0) {
						return stringTable[51] + formCParameterName(param) +
								stringTable[95] + value + stringTable[87];
					}
				} catch (NumberFormatException nfe) {
					EcLog.exception(nfe);
				}
				return "";
			}
			case INTEGER:
			{
				return "";
			}
			case LIST:
			{
				// With no supported values any value is accepted.
				String[] paramSupportedValues = paramDef.getSupportedValues();
				if (paramSupportedValues == null) {
					return "";
				}
				StringBuffer sb = new StringBuffer();
				for (String supportedValue : paramSupportedValues) {
					if (sb.length() > 0) {
						sb.append(stringTable[1]);
					}
					sb.append("" + supportedValue + "");
					// Matching ignores case and returns as soon as one choice matches; for choices
					// {A, B, C} the value "b" returns "" at B. With no match, sb holds every
					// choice for the message.
					if (supportedValue != null && supportedValue.equalsIgnoreCase(value)) {
						return "";
					}
				}
				return stringTable[51] + formCParameterName(param) +
						stringTable[95] + value + stringTable[13] + sb.toString();
			}
		}
		// Reached for data types without a case above, which accept any value.
		return "";
	}

	public static String checkParamValue(String param, String multilineValue) {
		if (StringUtility.isValidNonWhiteString(param) == false ||
				StringUtility.isValidNonWhiteString(multilineValue) == false) {
			return "";
		}
		// Only one parameter, matched exactly, gets this format check; blank names or values were
		// already accepted above.
		if (param == null || param.equals(stringTable[25]) == false) {
			return "";
		}
		// The value must alternate non-empty parts separated by ':' and ';', ending after a ':' part
		boolean finished = false;
		boolean invalid = false;
		boolean afterColon = false;
		boolean afterSemicolon = false;
		Integer partLength = 0;
		int stringSize = multilineValue.length();
		for (int index = 0; finished == false && index < stringSize; index++) {
			// afterColon stays set across ordinary characters until the next ';', so any second
			// ':' before a ';' is invalid, as in "a:b:c".
			if (afterColon && multilineValue.charAt(index) == ':') {
				invalid = true;
				finished = true;
				break;
			}
			if (afterSemicolon && multilineValue.charAt(index) == ';') {
				invalid = true;
				finished = true;
				break;
			}
			if (multilineValue.charAt(index) == ':') {
				afterColon = true;
				afterSemicolon = false;
				// A delimiter with no characters before it is invalid, as in ":a" or "a:;b".
				if (partLength == 0) {
					invalid = true;
					finished = true;
					break;
				}
				partLength = 0;
				continue;
			}
			if (multilineValue.charAt(index) == ';') {
				afterSemicolon = true;
				afterColon = false;
				if (partLength == 0) {
					invalid = true;
					finished = true;
					break;
				}
				partLength = 0;
				continue;
			}

			partLength++;
		}
		// The value must end in a non-empty part after a ':'; "a:b" and "a:b;c:d" pass, while
		// "a:b;", "ab" and "a:" fail.
		if (invalid == false &&
			(afterSemicolon == true ||
				afterColon == false ||
				partLength == 0)) {
			invalid = true;
		}
		if (invalid) {
			// The message quotes the whole value under the prefixed name of
			// PARAM_INSTANCE_VARIABLE_TYPES's entry.
			return stringTable[12] +
					formCParameterName(stringTable[63]) + stringTable[24] + multilineValue + stringTable[0];
		}
		return "";
	}

	/**
	 * Decodes a packed chunk of strings into the target array, starting at the given position.
	 * Each string is followed by a character holding the length of the next one.
	 *
	 * @return the position after the last decoded string
	 */
	private static int unpackStrings(String packed, char firstLength, int key, String[] target, int count) {
		// Loops until the chunk ends; target must have room for every part or the store throws
		// ArrayIndexOutOfBoundsException.
		int length = packed.length();
		char partLength = firstLength;
		int index = -1;
		while (true) {
			index++;
			String part = packed.substring(index, index + partLength);
			target[count++] = decodeString(key, toChars(part));
			// index moves to the character after the part; reaching the chunk end finishes it,
			// otherwise that character holds the next length.
			if ((index += partLength) >= length) {
				return count;
			}
			partLength = packed.charAt(index);
		}
	}

	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			// Single-character parts get one extra XOR before the shared decoding.
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles through seven values by position, so the character at i = 8 uses the
			// i % 7 = 1 mask, 25.
			switch (i % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 58;
					break;
			}
			// XORs each character with key ^ mask; with key 3 at i = 8 that is 3 ^ 25 = 26. XOR
			// undoes itself, so the same step both encodes and decodes.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// intern() returns the canonical instance, so equal table strings share one String object.
		return new String(chars).intern();
	}
}
