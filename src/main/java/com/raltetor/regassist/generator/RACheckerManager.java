package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.RACheckerManagerImpl;
import com.raltetor.regassist.dm.RAProject;

import java.util.List;

/**
 * Runs design-rule checks.
 */
public class RACheckerManager {

	/**
	 * @return 0 when every check passes, else the result of a failed check
	 */
	public static int runChecks(List<RACheck> checks, RAProject project, boolean isFailFast) {
		return RACheckerManagerImpl.runChecks(checks, project, isFailFast);
	}
}
