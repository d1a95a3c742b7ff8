package com.raltetor.internal.regassist.generator;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;

import java.util.List;

/**
 * The auto-instance generator: instances every register and memory of the
 * project in a block (RAAutoInstanceImpl.autoInstance).
 */
public class RAAutoInstanceGenerator implements RAGenerator {

	/**
	 * @param params the block name, then the replace flag ("true" renames the definitions
	 * so that the instances take their names)
	 */
	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) {
		String blockName = params.isEmpty() ? null : params.get(0);
		boolean isReplaceExist = params.size() > 1 && Boolean.parseBoolean(params.get(1).trim());
		return RAAutoInstanceImpl.autoInstance(project, blockName, isReplaceExist);
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
}
