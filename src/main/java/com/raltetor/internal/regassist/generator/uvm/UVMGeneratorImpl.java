package com.raltetor.internal.regassist.generator.uvm;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

/**
 * The UVM register-model generator: runs the UVM version asked for (issue 5 writes its body).
 */
public class UVMGeneratorImpl implements RAGenerator {

	public enum UVM_VERSION {
		v1_0("1.0"), v1_1("1.1");

		public final String version;

		UVM_VERSION(String version) {
			this.version = version;
		}
	}

	private static BaseSVGenerator[] generators;

	public static BaseSVGenerator[] getGenerators() {
		return generators;
	}

	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException {
		throw new UnsupportedOperationException("issue 5: SystemVerilog register models");
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}
}
