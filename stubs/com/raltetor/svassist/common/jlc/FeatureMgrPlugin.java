/*
 * Stand-in for the licence check of the maker's feature manager (not part of
 * this project). The licence server cannot be reached here: the check always
 * refuses, and no setting passes it.
 */
package com.raltetor.svassist.common.jlc;

public class FeatureMgrPlugin {

	/**
	 * @return whether the licensed feature may be used: never
	 */
	public static boolean j() {
		return false;
	}
}
