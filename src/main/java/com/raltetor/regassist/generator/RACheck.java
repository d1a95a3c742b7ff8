package com.raltetor.regassist.generator;

import com.raltetor.regassist.dm.RAProject;

/**
 * A design-rule check of a project.
 */
public interface RACheck {

	/**
	 * @return 0 when the project passes, a negative number when it fails
	 */
	int check(RAProject project);
}
