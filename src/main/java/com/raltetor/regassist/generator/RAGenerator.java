package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

import java.util.List;

/**
 * A generator: runs on a project with a list of parameters.
 */
public interface RAGenerator {

	/**
	 * The language a generator is written in.
	 */
	enum LANG {
		JAVA, JS, TCL;

		private static BaseSVGenerator[] generators;

		public static BaseSVGenerator[] getGenerators() {
			return generators;
		}

		public static void setGenerators(BaseSVGenerator[] value) {
			generators = value;
		}
	}

	/**
	 * @return 0 on success, a negative number on failure
	 */
	int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException;

	LANG getLanguage();
}
