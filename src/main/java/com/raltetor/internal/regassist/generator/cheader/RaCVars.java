package com.raltetor.internal.regassist.generator.cheader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The RaCVars class provides a number of supported variables for C-Header templates that are
 * necessary for customizations, e.g., custom types.
 */
public class RaCVars {

	public static final String VAR_PROJECT_NAME;
	public static final String VAR_BLOCK_NAME;
	public static final String VAR_REGISTER_NAME;
	public static final String VAR_FIELD_NAME;
	
	
	/**
	 * THis function transforms the input variable name to the C variable name.
	 * 
	 * @param name is the input variable name.
	 * @return the C variable name of the input name.
	 */
	public static String formCVariableName(String name) {
		return new StringBuilder(decodedStrings[10])
				.append(name)
				.append("")
				.toString();
	}
	
	/**
	 * This function returns the original variable name of the given C variable name. This results
	 * in removing the first pre-fix and postfix of the given string.
	 * 
	 * @param cName is the C variable name for which the original string is required.
	 * @return the name of the variable without the C specific symbols, e.g., prefix and postfix.
	 */
	public static String deformCVariableName(String cName){
		
		String name = cName.trim();
		if ((name != null)
			&& (name.length() >= 4)) {
			String pre = decodedStrings[9];
			if (name.startsWith(pre)
				&& name.endsWith("")) {
				return name.substring(
						pre.length(),
						name.length() - 1);
			}
		}

		return "";
	}

	/**
	 * This function returns all the supported variables as strings.
	 * 
	 * @return a list with supported variable names.
	 */
	public static List<String> getSupportedVariables() {
		List<String> result = new ArrayList<String>();
		result.add(decodedStrings[6]);
		result.add(decodedStrings[1]);
		result.add(decodedStrings[3]);
		result.add(decodedStrings[5]);
		
		return result;
	}

	/**
	 * This function extracts the referenced variables in the given line.
	 * 
	 * @param line is the line to extract the referenced variables.
	 * 
	 * @return a list containing the referenced variables.
	 */
	public static List<String> getReferencedVariables(String line) {
		List<String> result = new ArrayList<String>();
		int[]bag = RaCUtils.getGuard();
		
		final Pattern p = Pattern.compile(decodedStrings[8]); // get a matcher object
		final Matcher m = p.matcher(line);
		
		
		while (m.find()) {
			if (m.groupCount() < 1)
				continue;

			result.add(deformCVariableName(m.group(1)));
		}

		return result;
	}

	/**
	 * This function checks if the given name is a supported variable or not. The check is performed
	 * case-insensitively.
	 * 
	 * @param name is the name to check for supported variable.
	 * 
	 * @return <code>true</code> if the given name is a supported variable, or <code>false</code>
	 * if not.
	 */
	public static boolean isSupportedVariable(String name) {
		int[]bag = RaCUtils.getGuard();
		
		List<String> supVars = getSupportedVariables();
		
		for(String supVar : supVars) {
			
			if ((supVar != null) &&
				(supVar.equalsIgnoreCase(name)))
				return true;
		}

		return false;
	}

    static {
		final String[] decodedStrings_ = new String[11];
		int i = 0;
		String tempObj = "";
		int tempLengthkey = "".length();
        char c = '\n' ;
        int startOffset = -1;
        // Each chunk is preceded by its length.
        while (true) {
            startOffset++;
            decodedStrings_[i++] = decodeString(47, toDecodeChars(tempObj.substring(startOffset, startOffset + c)));
            if ((startOffset += c) >= tempLengthkey) {
                break;
            }
            c = tempObj.charAt(startOffset);
        }
        tempObj = "";
        tempLengthkey = "".length();
        c = '\u0002';
        startOffset = -1;
        while (true) {
            startOffset++;
            decodedStrings_[i++] = decodeString(107, toDecodeChars(tempObj.substring(startOffset, startOffset + c)));
            if ((startOffset += c) >= tempLengthkey) {
                break;
            }
            c = tempObj.charAt(startOffset);
        }
		decodedStrings = decodedStrings_;
		VAR_BLOCK_NAME = decodedStrings_[7];
		VAR_REGISTER_NAME = decodedStrings_[2];
		VAR_FIELD_NAME = decodedStrings_[0];
		VAR_PROJECT_NAME = decodedStrings_[4];
    }

    private static char[] toDecodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5e;
        }
        return chars;
    }

    // XORs every character with the key combined with a value cycling over seven entries.
    private static String decodeString(int key, char[] refs) {
        for (int i = 0; i < refs.length; i++) {
            int tempKey;
            switch (i % 7) {
            case 0: tempKey = 89; break;
            case 1: tempKey = 20; break;
            case 2: tempKey = 30; break;
            case 3: tempKey = 54; break;
            case 4: tempKey = 120; break;
            case 5: tempKey = 79; break;
            default: tempKey = 94; break;
            }
            refs[i] = (char) (refs[i] ^ (key ^ tempKey));
        }
        return new String(refs).intern();
    }
    
    private final static String[] decodedStrings;
}
