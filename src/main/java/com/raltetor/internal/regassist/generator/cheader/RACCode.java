package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.util.StringUtility;

public class RACCode {

    public final static String NL = "\n";
    public final static String SPACE = " ";
    public final static String SEMI_COLON = "";
    public static final String VOLATILE, CONST, TYPEDEF, EQUALS, STRUCT, VOID, FOR, INT, DEFINE, INCLUDE;
    private static final String[] strings;

    // decodes the string table and the keyword constants
    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0016';
        int index = -1;
        outer:
        while (true) {
            int key = 56;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        strings = decoded;
                        CONST = strings[3];
                        TYPEDEF = strings[1];
                        VOLATILE = strings[17];
                        EQUALS = strings[11];
                        STRUCT = strings[5];
                        VOID = strings[7];
                        INCLUDE = strings[15];
                        FOR = strings[6];
                        DEFINE = strings[9];
                        INT = strings[8];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0004';
                        index = -1;
                        break;
                }
                key = 112;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public static String indent(int level) {
        int[] state = RaCUtils.getGuard();
        StringBuffer indent = new StringBuffer();
        int count = 0;
        // without a state the first indent is added before the count is checked
        if (state == null) {
            indent.append(strings[2]);
            count++;
        }
        for(; count < level; count++)
            indent.append(strings[2]);
        return indent.toString();
    }

    static String indentLines(int level, String text) {
        if(!StringUtility.isValidNonWhiteString(text)) {
            return text;
        } else {
            return level >= 1 ? indent(level) + text.replaceAll(NL, NL + indent(level)) : text;
        }
    }

    public static String assignmentStmt(int level, String target, String value) {
        return indent(level) + target + strings[12] + value + SEMI_COLON;
    }

    public static String functionCall(int level, String name, String args) {
        return indent(level) + name + SEMI_COLON + args + SEMI_COLON + SEMI_COLON;
    }

    public static String forLoop(int level, String init, String condition, String update, String body) {
        String code = strings[18] + init + SEMI_COLON + SPACE + condition + SEMI_COLON + SPACE + update + SEMI_COLON + NL;

        code = code + strings[19];
        code = code + indentLines(1, body) + NL;
        code = code + SEMI_COLON;

        code = indentLines(level, code);
        if(BaseSVGenerator.getState() != null)
            RaCUtils.setGuard(new int[4]);
        return code;
    }

    public static String macroDefinition(String macroName, String macroValue, boolean dontDoubleQuote, boolean noPackage, String packageName, RAProject proj) {
        boolean newStyle = !dontDoubleQuote && RaCParams.getParam(proj, strings[0]).equals(strings[14]);
        boolean skipPackage = noPackage || RaCParams.getParam(proj, strings[13]).equals(strings[4]);
        String value = macroValue;
        if(newStyle)
            value = SEMI_COLON + value + SEMI_COLON;

        String macro = strings[10] + macroName;
        String separator = SPACE;
        if(!skipPackage) {
            separator = strings[16] + packageName;
        }
        macro += separator;
        macro += value;
        return macro;
    }

    private static char[] toChars(String s) {
        char[] s1 = s.toCharArray();
        if(s1.length < 2)
            s1[0] ^= 0x1c;
        return s1;
    }

    private static String decode(int key, char[] s) {
        for (int k = 0; k < s.length; k++) {
            int mask;
            switch (k % 7) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 28;
                    break;
            }
            s[k] = (char)(s[k] ^ (key ^ mask));
        }
        return new String(s).intern();
    }

}
