package com.raltetor.internal.regassist.generator;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.svassist.common.jlc.FeatureMgrPlugin;
import com.raltetor.svassist.common.util.EcLog;
import com.sun.phobos.script.javascript.RhinoScriptEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.mozilla.javascript.ContextFactory;

public class RAJavaScriptGenerator implements RAGenerator {
	
	private final File scriptFile;
	
	// Engine required for script processing.
	private static class JSEngine {

		private static boolean initialized = false;

		// Internal Javascript engine.
		private static RhinoScriptEngine engine = null;

		private static final String[] messages;
		
		public static void init(RAProject project) {
			// Initialize only if not already initialized.
			if (!initialized) {
				ContextFactory.getGlobal()
				.enterContext().setOptimizationLevel(-1);
				final ScriptEngineManager m = new ScriptEngineManager();
				try {
					engine = (RhinoScriptEngine) m.getEngineByName(messages[0]);
					engine.put(messages[3], project);
				} catch (NullPointerException | IllegalArgumentException e) {
					EcLog.exception(e);
				}		
			}
		}

		@SuppressWarnings("boxing")
		public static int generate(final RAProject project, final RAObject obj, List<String> args) throws RAGeneratorException {
			int result = -1;
			try {
				Object ret = null;
				ret = ((Invocable) engine).invokeFunction(messages[5], project, obj, args);
				if (ret instanceof Number) {
					result = ((Number) ret).intValue();
				}
			} catch (Throwable e) {
				EcLog.error(messages[10] + e.getMessage());
			}
			return result;
		}


		/**
		 * Evaluate the passed JavaScript file
		 */
		public static Object evaluate(RAProject project, final File scriptFile,
				List<String> args) {
			init(project);
			if (null == engine) {
				return null;
			}
			engine.put(messages[6], args);
			FileReader fr = null;
			Object ret = null;
			try {
				fr = new FileReader(scriptFile);
				ret = engine.eval(fr);
			} catch (final ScriptException exp) {
				EcLog.exception(messages[9] + scriptFile +
						messages[2], exp);
			} catch (FileNotFoundException exp) {
				EcLog.exception(messages[4] + scriptFile + messages[1], exp);
			}	catch (final Throwable exp) {
				EcLog.exception(messages[8] + scriptFile + messages[7], exp);
			} finally {
				if (null != fr) {
					try {
						fr.close();
					} catch (final IOException e) {
						// Ignore
					}
				}
			}
			return ret;
		}

		// Builds the message table from the encoded string parts.
		static {
			String[] table = new String[11];
			int count = 0;
			String encoded = "";
			int encodedLength = "".length();
			char partLength = '\u0005';
			int pos = -1;
			outer: while (true) {
				int key = 33;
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
						partLength = '\u001c';
						pos = -1;
						break;
					}
					key = 26;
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
				chars[0] ^= 0x38;
			}
			return chars;
		}

		private static String decode(int key, char[] chars) {
			for (int i = 0; i < chars.length; i++) {
				int salt;
				switch (i % 7) {
				case 0:
					salt = 50;
					break;
				case 1:
					salt = 34;
					break;
				case 2:
					salt = 120;
					break;
				case 3:
					salt = 65;
					break;
				case 4:
					salt = 113;
					break;
				case 5:
					salt = 71;
					break;
				default:
					salt = 56;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ salt));
			}
			return new String(chars).intern();
		}
	}

	/**
	 * Constructor
	 * 
	 * @param f
	 *            Javascript generator script file
	 */
	public RAJavaScriptGenerator(File f) {
		scriptFile = f;
	}

	/**
	 * Make sure that we have a readable rule file
	 */
	@Override
	public int generate(final RAProject project, final RAObject obj, 
			List<String> args) {
		// Must have the required feature
		if (!FeatureMgrPlugin.j()) {
			return -1;
		}
		
		// Must have a readable script file
		if (scriptFile == null || !scriptFile.canRead()) {
			if (scriptFile != null) {
				System.err.println(messages[0] +
						scriptFile.getPath() + "");
			}
			return -1;
		}

		EcLog.note(messages[1] + scriptFile.getPath() 
				+ "");
		
		// evaluate the script file
		JSEngine.evaluate(project, scriptFile, args);

		// see if <SCRIPT> defined a gen function
		try {
			return JSEngine.generate(project, obj, args);
		} catch (UndeclaredThrowableException utex) {
			EcLog.error(messages[6] + scriptFile.getPath()	
					+ messages[4]);
		} catch (Exception exp) {
			EcLog.error(messages[5] +
					scriptFile.getPath() + messages[3] + exp.getMessage());
		}
		return -1;
	}

	/**
	 * Get the generator language : TCL or JS
	 */
	@Override
	public LANG getLanguage() {
		return LANG.JS;
	}

	/**
	 * For debugging support
	 */
	@Override
	public String toString() {
		return(messages[2] + scriptFile + "");
	}
	
	private static final String[] messages;

	// Builds the message table from the encoded string parts.
	static {
		String[] table = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '$';
		int pos = -1;
		outer: while (true) {
			int key = 110;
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
					partLength = '7';
					pos = -1;
					break;
				}
				key = 108;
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
			chars[0] ^= 0x60;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int salt;
			switch (i % 7) {
			case 0:
				salt = 97;
				break;
			case 1:
				salt = 97;
				break;
			case 2:
				salt = 108;
				break;
			case 3:
				salt = 27;
				break;
			case 4:
				salt = 125;
				break;
			case 5:
				salt = 35;
				break;
			default:
				salt = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ salt));
		}
		return new String(chars).intern();
	}
}
