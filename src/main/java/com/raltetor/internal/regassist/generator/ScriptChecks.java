package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RACheck;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcEclipseUtils;
import com.raltetor.svassist.common.util.EcLog;
import com.raltetor.svassist.scripting.ScriptingAPIs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ScriptChecks implements RAGenerator{
    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '#';
        int index = -1;
        outer:
        while (true) {
            int key = 122;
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
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        index = -1;
                        break;
                }
                key = 115;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                stage = 0;
            }
        }
    }

    public ScriptChecks() {
    }

    @Override
    public int generate(RAProject proj, RAObject parent, List<String> testNames) throws RAGeneratorException {
        BaseSVGenerator[] generators = DefaultChecks.getGenerators();
        Iterator<String> iterator = testNames.iterator();
        while (true) {
            if (generators != null && !iterator.hasNext())
                return 0;
            String tclTestname = iterator.next();
            int dotIndex = tclTestname.lastIndexOf('.');
            String extension = tclTestname.substring(dotIndex + 1);
            if (StringUtility.isValidNonWhiteString(extension) && extension.equalsIgnoreCase(strings[2])) {
                RACheckerManagerImpl.addCheck(new RATclCheck(tclTestname));
                if (generators != null)
                    continue;
            }
            // a name with any other extension aborts the generation
            EcLog.error(strings[1] + tclTestname + strings[0]);
            return -1;
        }
    }

    public static class RATclCheck implements RACheck {
        String path;
        private static final String [] strings;

        // decodes the string table
        static {
            String[] decoded = new String[4];
            int count = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = '\u0002';
            int index = -1;
            outer:
            while (true) {
                int key = 110;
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
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((index += chunkLength) < length) {
                                chunkLength = encoded.charAt(index);
                                continue outer;
                            }
                            encoded = "";
                            length = "".length();
                            chunkLength = '&';
                            index = -1;
                            break;
                    }
                    key = 62;
                    index++;
                    chunk = encoded.substring(index, index + chunkLength);
                    stage = 0;
                }
            }
        }

        public RATclCheck(String p) {
            path = p;
        }

        @Override
        public int check(RAProject proj) {
            ScriptingAPIs.init();
            path = proj.resolvePath(path);
            File script = new File(path);

            if (script.canRead()) {
                EcLog.note(strings[3] + script.getPath() + "");
                Object evalRet = ScriptingAPIs.evaluate(script);
                String retStr = evalRet != null ? evalRet.toString() : null;
                if (StringUtility.isValidNonWhiteString(retStr)) {
                    try {
                        return Integer.parseInt(retStr);
                    } catch (java.lang.NumberFormatException nfe) {
                        EcLog.error(strings[2] + retStr + strings[0]);
                        return -1;
                    }
                }
                return 0;
            } else {
                EcEclipseUtils.errorBadFile(path, script, strings[1]);
            }
            return -1;
        }

        private static char[] toChars(String s) {
            char[] charSegment = s.toCharArray();
            if (charSegment.length < 2)
                charSegment[0] ^= 0x5d;
            return charSegment;
        }

        private static String decode(int key, char[] chars) {
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 47;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    @Override
    public LANG getLanguage() {
        return LANG.JAVA;
    }

    @Override
    public String toString() {
        return strings[3];
    }

    private static char[] toChars(String s) {
        char[] charSegment = s.toCharArray();
        if (charSegment.length < 2)
            charSegment[0] ^= 0x44;
        return charSegment;
    }

    private static String decode(int key, char[] chars) {
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 115;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
