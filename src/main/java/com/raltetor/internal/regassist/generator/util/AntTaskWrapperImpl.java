package com.raltetor.internal.regassist.generator.util;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.taskdefs.Ant;
import org.apache.tools.ant.taskdefs.Copy;
import org.apache.tools.ant.taskdefs.Delete;
import org.apache.tools.ant.taskdefs.Echo;
import org.apache.tools.ant.taskdefs.ExecTask;
import org.apache.tools.ant.taskdefs.Property;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.FilterSet;

/**
 * Ant task wrapper
 */
@SuppressWarnings( { "unused" })
public class AntTaskWrapperImpl {

	public static String LastMessageLogged = "";

	public static void echo(String message) {
		class Echoer extends Echo {
			// task type and task name, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0004';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(100, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public Echoer() {
				setProject(createProject());
				taskType = NAMES[0];
				taskName = NAMES[1];
				target = new Target();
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
					int mask;
					switch (i % 7) {
					case 0: mask = 26; break;
					case 1: mask = 76; break;
					case 2: mask = 124; break;
					case 3: mask = 97; break;
					case 4: mask = 47; break;
					case 5: mask = 47; break;
					default: mask = 91; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		Echoer echoer = new Echoer();
		echoer.setMessage(message);
		echoer.execute();
		echoer = null;
	}
	
	public static void ant(String antFile, File baseDir, String target, Properties props) throws Exception {
		class Anter extends Ant {
			// task type and task name, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0003';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(19, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public Anter() {
				Project project = createProject();
				setProject(project);
				taskType = NAMES[0];
				taskName = NAMES[1];
			}

			private static char[] unmask(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x50;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
					case 0: mask = 24; break;
					case 1: mask = 61; break;
					case 2: mask = 7; break;
					case 3: mask = 101; break;
					case 4: mask = 77; break;
					case 5: mask = 107; break;
					default: mask = 80; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		Anter ant = new Anter();
		boolean flagClear = isFlagClear();
		ant.init();
		try { if (antFile!= null) ant.setAntfile(antFile); } catch (Exception ex) { throw unwrap(ex); }
		try { if (baseDir != null) ant.setDir(baseDir); } catch (Exception ex) { throw unwrap(ex); }
		try { if (target != null) ant.setTarget(target); } catch (Exception ex) { throw unwrap(ex); }

		if (props != null) {
			Enumeration<?> e = props.keys();
			// while the flag is set, the first key is taken without checking
			for (boolean checkNext = flagClear; !checkNext || e.hasMoreElements(); checkNext = true) {
				String key = (String) e.nextElement(), value = props.getProperty(key);
				Property prop = ant.createProperty();
				prop.setName(key);
				prop.setValue(value);
			}
		}
		ant.execute();
		ant = null;
	}

	public static void copy(File from, File to, Properties filterProperties, boolean overwrite) throws Exception {
		boolean flag = getFlag();
		class FileCopyer extends Copy {
			// task type and task name, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0004';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(17, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public FileCopyer() {
				setProject(createProject());
				this.setTaskType(NAMES[0]);
				setTaskName(NAMES[1]);
			}

			private static char[] unmask(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x78;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
					case 0: mask = 95; break;
					case 1: mask = 61; break;
					case 2: mask = 41; break;
					case 3: mask = 60; break;
					case 4: mask = 74; break;
					case 5: mask = 94; break;
					default: mask = 120; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		FileCopyer copy = new FileCopyer();
		copy.setFile(from);
		copy.setTofile(to);
		copy.setOverwrite(overwrite);
		if (filterProperties != null) {
			FilterSet filtSet = copy.createFilterSet();
			copy.setFiltering(true);
			Enumeration<?> e = filterProperties.keys();
			// while the flag is set, the first key is taken without checking
			for (boolean checkNext = !flag; !checkNext || e.hasMoreElements(); checkNext = true) {
				String key = (String) e.nextElement(), value = filterProperties.getProperty(key);
				filtSet.addFilter(key, value);
			}	
		}
		copy.execute();
		copy = null;
	}
	
	public static void copyDir(File toDir, FileSet fileSet, Properties filterProperties, boolean overwrite) throws Exception {
		boolean flag = getFlag();
		class DirCopyer extends Copy {
			// task type and task name, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0004';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(118, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public DirCopyer() {
				setProject(createProject());
				this.setTaskType(NAMES[0]);
				this.setTaskName(NAMES[1]);
			}

			private static char[] unmask(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x11;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
					case 0: mask = 52; break;
					case 1: mask = 66; break;
					case 2: mask = 80; break;
					case 3: mask = 79; break;
					case 4: mask = 64; break;
					case 5: mask = 103; break;
					default: mask = 17; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		DirCopyer copy = new DirCopyer();		
        copy.addFileset(fileSet);
		copy.setTodir(toDir);
		copy.setOverwrite(overwrite);
		
		if (filterProperties != null) {
			FilterSet filtSet = copy.createFilterSet();
			copy.setFiltering(true);
			Enumeration<?> e = filterProperties.keys();
			// while the flag is set, the first key is taken without checking
			for (boolean checkNext = !flag; !checkNext || e.hasMoreElements(); checkNext = true) {
				String key = (String) e.nextElement(), value = filterProperties.getProperty(key);
				filtSet.addFilter(key, value);
			}	
		}
		copy.execute();
		copy = null;
		try {
		if (com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator.h() == null) return;
		} catch (Exception ex) { throw unwrap(ex); }
		flag = !flag;
		setFlag(flag);
	}
	
	public static void copyDir(File toDir, File fileFromDir, boolean overwrite) throws Exception {
		FileSet fileSet = new FileSet();
		fileSet.setDir(fileFromDir);
		copyDir(toDir, fileSet, null, overwrite);
	}
	
	public static void exec(String command, String[] args, File dir) throws Exception {
		class Execer extends ExecTask {
			// task name and task type, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0004';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(68, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public Execer() {
				Project project = createProject();
				this.setProject(project);
				this.taskType = NAMES[1];
				this.taskName = NAMES[0];
			}

			private static char[] unmask(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0x52;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
					case 0: mask = 12; break;
					case 1: mask = 33; break;
					case 2: mask = 60; break;
					case 3: mask = 91; break;
					case 4: mask = 85; break;
					case 5: mask = 71; break;
					default: mask = 82; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		Execer exec = new Execer();
		exec.setExecutable(command);
		boolean flag = getFlag();
		exec.setFailonerror(true);
		exec.setDir(dir);
		int length = args.length;
		try {
			if (flag) BaseSVGenerator.b(new BaseSVGenerator[2]);
		} catch (Exception ex) { throw unwrap(ex); }
		int index = 0;
		// while the flag is set, the first argument is taken without checking
		for (boolean checkNext = !flag; !checkNext || index < length; checkNext = true) {
			exec.createArg().setValue(args[index]);
			index++;
		}
		exec.execute();
		exec = null;
	}
	
	public static void deleteDir(File dir) throws Exception {
		class Deleter extends Delete {
			// task type and task name, stored encoded
			private static final String[] NAMES;

			static {
				String[] names = new String[2];
				int count = 0;
				String packed = "";
				int packedLength = packed.length();
				char chunk = '\u0006';
				int pos = -1;
				while (true) {
					pos++;
					names[count++] = decode(27, unmask(packed.substring(pos, pos + chunk)));
					if ((pos += chunk) >= packedLength) {
						break;
					}
					chunk = packed.charAt(pos);
				}
				NAMES = names;
			}

			public Deleter() {
				Project project = createProject();
				this.setProject(project);
				this.taskType = NAMES[0];
				this.taskName = NAMES[1];
			}

			private static char[] unmask(String s) {
				char[] chars = s.toCharArray();
				if (chars.length < 2) {
					chars[0] ^= 0xc;
				}
				return chars;
			}

			private static String decode(int key, char[] chars) {
				for (int i = 0; i < chars.length; i++) {
					int mask;
					switch (i % 7) {
					case 0: mask = 28; break;
					case 1: mask = 94; break;
					case 2: mask = 118; break;
					case 3: mask = 31; break;
					case 4: mask = 62; break;
					case 5: mask = 91; break;
					default: mask = 12; break;
					}
					chars[i] = (char) (chars[i] ^ (key ^ mask));
				}
				return new String(chars).intern();
			}
		}
		Deleter deleter = new Deleter();
		deleter.setDir(dir);
		deleter.execute();
		deleter = null;
	}
	
	private static Project createProject() {
		Project project = new Project();
		// this is a _required_ step
		project.init();
		DefaultLogger logger = new AntTaskLogger();
		logger.setErrorPrintStream(System.err);
		logger.setOutputPrintStream(System.out);
		project.addBuildListener(logger);
		return project;
	}

	private static class AntTaskLogger extends DefaultLogger {
		@Override
		protected void log(String message) {
			LastMessageLogged = message;
		}
		
		@Override
		public void taskFinished(BuildEvent event) {
			super.targetFinished(event);
	    }
	}
	
	public static String getLastMessageLogged() {
		return LastMessageLogged;
	}

	private static boolean flag = false;

/**
 * @param flag - Sets flag.
 */
public static void setFlag(boolean flag) {
	AntTaskWrapperImpl.flag = flag;
}

/**
 * @return - Gets flag.
 */
public static boolean getFlag() {
	return flag;
}

/**
 * @return - true when the flag is not set.
 */
public static boolean isFlagClear() {
	return !getFlag();
}

private static Exception unwrap(Exception exception) {return exception;}

}
