package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

/**
 * The C header generator (issue 6 writes its body).
 */
public class CHeaderGeneratorImpl implements RAGenerator {

	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException {
		throw new UnsupportedOperationException("issue 6: C header generator");
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
}
