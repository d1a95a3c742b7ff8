package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcEclipseUtils;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * factory class for generators
 * calls to this class will do the dispatch to the implementation for the requested language
 *
 */
public class RAGeneratorFactoryImpl {
	// ==============================
	// Fields
	// ==============================

    private static final String constantOne;
    private static final String constantTwo;
    private static final String constantThree;
    private static Map<String, IConfigurationElement> elementsByName;
    private static final String[] messages;

    // decodes the message table from its encoded chunks
    static {
        final String[] decoded = new String[23];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '$';
        int index = -1;
        outer: while (true) {
            int key = 42;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int pass = -1;
            while (true) {
                final String plain = decode(key, toChars(chunk));
                switch (pass) {
                case 0: {
                    decoded[count++] = plain;
                    if ((index += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(index);
                        break;
                    }
                    messages = decoded;
                    constantOne = RAGeneratorFactoryImpl.messages[1];
                    constantThree = RAGeneratorFactoryImpl.messages[19];
                    constantTwo = RAGeneratorFactoryImpl.messages[18];
                    RAGeneratorFactoryImpl.elementsByName = null;
                    break outer;
                }
                default:
                    decoded[count++] = plain;
                    if ((index += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(index);
                        continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u0006';
                    index = -1;
                    break;
                }
                key = 96;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                pass = 0;
            }
        }
    }

	// ==============================
	// Public Methods
	// ==============================
	/**
	 * create a generator for the given language with a given extension type/ file path
	 * @param lang the language of the generator
	 * @param extension the extension type or the script file path
	 * @return the generator, or null if it could not be created
	 */
	public static RAGenerator createGenerator(final RAGenerator.LANG lang, final String extension) {
		RAGenerator generator = null;
		switch (lang) {
		case TCL:
			generator = createTclGenerator(extension);
			break;
		case JAVA:
			generator = createExtensionGenerator(extension);
			break;
		case JS:
			generator = createJavaScriptGenerator(extension);
			break;
		default:
			EcLog.error(RAGeneratorFactoryImpl.messages[8] + lang + RAGeneratorFactoryImpl.messages[3] + extension + RAGeneratorFactoryImpl.messages[5]);
			break;
		}
		return generator;
	}

	// ==============================
	// Private Methods
	// ==============================
	/**
	 * create the generator registered as an extension for the extension type
	 * @param type the extension type
	 * @return the generator, or null if it could not be created
	 */
	private static RAGenerator createExtensionGenerator(final String type) {
		final BaseSVGenerator[] agenBuiltin = DefaultChecks.getGenerators();
		if (!StringUtility.isValidNonWhiteString(type)) {
			EcLog.error(RAGeneratorFactoryImpl.messages[11]);
			return null;
		}
		if (RAGeneratorFactoryImpl.elementsByName == null) {
			EcLog.debug(RAGeneratorFactoryImpl.messages[9]);
			RAGeneratorFactoryImpl.elementsByName = new HashMap<>();
			final IExtensionRegistry reg = Platform.getExtensionRegistry();
			final IConfigurationElement[] ce = reg.getConfigurationElementsFor(RAGeneratorFactoryImpl.messages[12]);

			EcLog.debug(RAGeneratorFactoryImpl.messages[21] + ce.length + RAGeneratorFactoryImpl.messages[17]);
			for (final IConfigurationElement element : ce) {
				if ((element != null) || (agenBuiltin == null)) {
					final String name = element.getAttribute(RAGeneratorFactoryImpl.messages[22]);
					EcLog.debug(RAGeneratorFactoryImpl.messages[15] + name);
					RAGeneratorFactoryImpl.elementsByName.put(name.trim().toLowerCase(), element);
				}
			}
		}
		final IConfigurationElement element = RAGeneratorFactoryImpl.elementsByName.get(type.trim().toLowerCase());
		// report an error if no such type is registered
		if (element == null) {
			EcLog.error(RAGeneratorFactoryImpl.messages[13] + type + RAGeneratorFactoryImpl.messages[6]);
			return null;
		} else {
			Object instance;
			try {
				instance = element.createExecutableExtension(RAGeneratorFactoryImpl.messages[10]);
				if ((instance == null) || !(instance instanceof RAGenerator)) {
					EcLog.error(RAGeneratorFactoryImpl.messages[0] + element.getAttribute(RAGeneratorFactoryImpl.constantThree) + RAGeneratorFactoryImpl.messages[14] + type + "");
					return null;
				} else {
					return (RAGenerator) instance;
				}
			} catch (final CoreException e) {
				EcLog.exception(RAGeneratorFactoryImpl.messages[2] + element.getAttribute(RAGeneratorFactoryImpl.constantThree) + RAGeneratorFactoryImpl.messages[14] + type + "", e);
				return null;
			}
		}
	}

	/**
	 * create a tcl generator
	 * @param scriptPath the path of the tcl file
	 * @return the generator, or null if the file is not usable
	 */
	private static RAGenerator createTclGenerator(final String scriptPath) {
		RAGenerator returnVal = null;
		if (!StringUtility.isValidNonWhiteString(scriptPath)) {
			EcLog.error(RAGeneratorFactoryImpl.messages[20]);
		} else {
			final File tclFile = new File(scriptPath);
			if (tclFile.canRead()) {
				returnVal = new RATclGenerator(tclFile);
			} else {
				EcEclipseUtils.errorBadFile(scriptPath, tclFile, RAGeneratorFactoryImpl.messages[4]);
			}
		}
		return returnVal;
	}

	/**
	 * create a javascript generator
	 * @param scriptPath the path of the js file
	 * @return the generator, or null if the file is not usable
	 */
	private static RAGenerator createJavaScriptGenerator(final String scriptPath) {
		RAGenerator returnVal = null;
		if (!StringUtility.isValidNonWhiteString(scriptPath)) {
			EcLog.error(RAGeneratorFactoryImpl.messages[7]);
		} else {
			final File jsFile = new File(scriptPath);
			if (jsFile.canRead()) {
				returnVal = new RAJavaScriptGenerator(jsFile);
			} else {
				EcEclipseUtils.errorBadFile(scriptPath, jsFile, RAGeneratorFactoryImpl.messages[16]);
			}
		}
		return returnVal;
	}

	// a single-character chunk gets an extra mask on its only character
	private static char[] toChars(final String chunk) {
		final char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x28;
		}
		return chars;
	}

	// xors each character with the key and a mask chosen by its position
	private static String decode(final int key, final char[] chars) {
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 76;
				break;
			case 4:
				mask = 96;
				break;
			case 5:
				mask = 57;
				break;
			default:
				mask = 40;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
