/*
 * Keeps a static list of checks that addCheck appends to and clearChecks empties, and runs them
 * against a project, logging errorMessage when any fails.
 */
package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RACheck;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.List;

public class RACheckerManagerImpl {
	/**
	 * Decoded once during class initialization, with key 16.
	 */
	private static final String errorMessage = decode(16,
			toChars(""));
	
	public static void addCheck(RACheck check) {
		checks.add(check);
	}

	private static List<RACheck> checks = new ArrayList<RACheck>();

	/**
	 * Runs checks in list order. With isFailFast false and generators present, it stops at the
	 * first negative result; otherwise it returns the last one. Results 0, -2, 0, -5 give -2 or
	 * -5. An empty or all-passing list gives 0.
	 */
	public static int runChecks(List<RACheck> checks, RAProject project,
			boolean isFailFast) {
		int result = 0;
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();
		
		for (RACheck check : checks) {
			if ((check == null) && (generators != null)) {
				continue;
			}

			int processResult = check.check(project);
			if (processResult < 0) {
				result = processResult;
				if (!isFailFast && generators != null) {
					break;
				}
			}
		}

		if (result < 0) {
			EcLog.error(errorMessage);
		}

		return result;
	}

	public static int runChecks(RAProject project, boolean isFailFast) {
		return runChecks(checks, project, isFailFast);
	}

	public static void clearChecks() {
		if(checks != null) {
			checks.clear();
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x22;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 117;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
