package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;

/**
 * The OVM register-model generator: runs the OVM version asked for (issue 5 writes its body).
 */
public class OVMGeneratorImpl implements RAGenerator {

	public enum OVM_VERSION {
		v1_0("1.0"), v2_0("2.0"), v2_2("2.1");

		public final String value;

		OVM_VERSION(String value) {
			this.value = value;
		}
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
