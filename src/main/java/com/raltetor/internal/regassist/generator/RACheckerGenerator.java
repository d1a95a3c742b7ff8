/*
 * Runs the registered checks as a generator. generate returns -1 at once when FeatureMgrPlugin.j()
 * is false; otherwise it takes a fail-fast flag from the first option and delegates to
 * RACheckerManagerImpl.runChecks. A negative result becomes 0 plus a note when the flag is set,
 * and an RAGeneratorException otherwise. The static initializer decodes the table holding the
 * option keyword, the display name and the note.
 */
package com.raltetor.internal.regassist.generator;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.svassist.common.jlc.FeatureMgrPlugin;
import com.raltetor.svassist.common.util.EcLog;

import java.util.Iterator;
import java.util.List;

public class RACheckerGenerator implements RAGenerator {
	private static final String label;
	private static final String[] strings;

	// decodes the string table in chunks, each chunk prefixed by its length
	static {
		// Four slots, filled by the same chunk loop as in RAAutoInstanceImpl with keys 127 then
		// 85; label comes from entry 2.
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\b';
		int pos = -1;
		outer: while (true) {
			int key = 127;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						strings = decoded;
						label = RACheckerGenerator.strings[2];
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\b';
						pos = -1;
						break;
				}
				key = 85;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	@Override
	public int generate(RAProject project, RAObject ctxObject,
			List<String> options) throws RAGeneratorException {
		int result = -1;

		if(!FeatureMgrPlugin.j()) {
			return result;
		}

		boolean isFailFast = false;
		try {
			// Only the first option is compared, ignoring case; null or empty options leave the
			// flag false.
			if (options != null && options.size() > 0) {
				Iterator<String> iter = options.iterator();
				if (iter.hasNext()) {
					String cmd = iter.next();
					isFailFast = strings[0].equalsIgnoreCase(cmd);
				}
			}
			
			result = RACheckerManagerImpl.runChecks(project, isFailFast);
			if (result < 0) {
				if (isFailFast) {
					result = 0;
					EcLog.note(strings[3]);
				}
				if (result < 0) {
					throw new RAGeneratorException();
				}
			}

		} catch (Throwable exception) {
			throw new RAGeneratorException(exception.getMessage());
		}
		return result;
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}

	@Override
	public String toString() {
		return strings[1];
	}

	/**
	 * One-char chunks are first XORed with 0x1f.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1f;
		}
		return chars;
	}

	/**
	 * Same XOR scheme as RAAutoInstanceImpl, with this class's masks.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 27;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 6;
					break;
				case 4:
					mask = 117;
					break;
				case 5:
					mask = 40;
					break;
				default:
					mask = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
