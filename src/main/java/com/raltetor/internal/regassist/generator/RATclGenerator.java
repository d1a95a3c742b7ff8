package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.svassist.common.jlc.FeatureMgrPlugin;
import com.raltetor.svassist.common.util.EcLog;
import com.raltetor.svassist.scripting.ScriptingAPIs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class RATclGenerator implements RAGenerator {
	
	private final File scriptFile;
	private static final String[] messages;
	
	/**
	 * Constructor
	 * 
	 * @param f
	 *            TCL generator script file
	 */
	public RATclGenerator(File f) {
		scriptFile = f;
	}

	/**
	 * Make sure that we have a readable rule-file.
	 */
	@Override
	public int generate(final RAProject project, final RAObject obj, 
			List<String> arguments) {
		// Must have the required feature
		if (!FeatureMgrPlugin.j()) {
			return -1;
		}
		ScriptingAPIs.init();
		if (scriptFile.canRead()) {
			// Send in some things that will become global vars under TCL
			ScriptingAPIs.setVar(messages[4], 
					joinArgs(arguments));
			ScriptingAPIs.setVar(messages[2], 
					arguments.size());
	
			EcLog.note(messages[5] + scriptFile.getPath()
					+ "");
	
			Object evalResult = ScriptingAPIs.evaluate(scriptFile);
	
			if (evalResult != null) {
				try {
					return Integer.parseInt(evalResult.toString());
				} catch (NumberFormatException exp) {
					// treat as the default exit code
					return 0;
				}
			}
			return 0;
		} else {
			System.err.println(messages[3] + scriptFile.getPath() 
					+ "");
		}
		return -1;
	}

	/**
	 * Get the generator language : TCL or JS
	 */
	@Override
	public LANG getLanguage() {
		return LANG.TCL;
	}

	/**
	 * Format the arguments string from the Arraylist of strings
	 * 
	 * @return the string of arguments
	 * @param args
	 *            Arraylist of string arguments
	 */
	private static String joinArgs(final List<String> args) {
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();
		StringBuffer buff = new StringBuffer();
		Iterator<String> iter = args.iterator();
		// Without generators the first argument is taken without checking for one
		boolean checkNext = generators != null;
		while (true) {
			if (checkNext) {
				if (!iter.hasNext()) {
					return buff.toString();
				}
				checkNext = false;
				continue;
			}
			String arg = iter.next();
			buff.append('"');
			buff.append(arg);
			buff.append(messages[0]);
			checkNext = true;
		}
	}

	/**
	 * For debugging support
	 */
	@Override
	public String toString() {
		return(messages[1] + scriptFile + "");
	}
	
	
	// Builds the message table from the encoded string parts.
	static {
		String[] table = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		outer: while (true) {
			int key = 63;
			pos++;
			String part = encoded.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String decoded = decode(key, unmask(part));
				switch (stage) {
				case 0:
					table[count++] = decoded;
					if ((pos += partLength) < encodedLength) {
						partLength = encoded.charAt(pos);
						break;
					}
					break outer;
				default:
					table[count++] = decoded;
					if ((pos += partLength) < encodedLength) {
						partLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = "".length();
					partLength = '\u0004';
					pos = -1;
					break;
				}
				key = 103;
				pos++;
				part = encoded.substring(pos, pos + partLength);
				stage = 0;
			}
		}
		messages = table;
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x5b;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int salt;
			switch (i % 7) {
			case 0:
				salt = 103;
				break;
			case 1:
				salt = 2;
				break;
			case 2:
				salt = 54;
				break;
			case 3:
				salt = 97;
				break;
			case 4:
				salt = 127;
				break;
			case 5:
				salt = 126;
				break;
			default:
				salt = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ salt));
		}
		return new String(chars).intern();
	}
}
