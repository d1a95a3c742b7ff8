/*
 * Picks a UVM version from the second parameter and passes the call, with its arguments unchanged,
 * to that version's generator. versionOf trims params[1] and compares it with each constant's
 * version, so "1.0" gives v1_0, while "", "1.2", a null entry or a list shorter than two entries
 * give v1_1. The generator field keeps the last choice for toString, which reads "null" before the
 * first run.
 */
package com.raltetor.internal.regassist.generator.uvm;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;
import java.util.Objects;

/**
 * The UVM register-model generator: runs the UVM version named by params[1]
 * ("1.0" or "1.1"), the newest for any other or no value.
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

	// the version generator of the last run
	private RAGenerator generator;

	public static BaseSVGenerator[] getGenerators() {
		return generators;
	}

	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException {
		// Any version but v1_0 runs UVMGenerator_1_1, and a new generator is made on every call.
		generator = versionOf(params) == UVM_VERSION.v1_0 ? new UVMGenerator_1_0() : new UVMGenerator_1_1();
		return generator.generate(project, obj, params);
	}

	static UVM_VERSION versionOf(List<String> params) {
		String asked = params != null && params.size() > 1 ? Objects.toString(params.get(1), "").trim() : "";
		for (UVM_VERSION v : UVM_VERSION.values()) {
			if (v.version.equals(asked)) {
				return v;
			}
		}
		return UVM_VERSION.v1_1;
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}

	@Override
	public String toString() {
		return String.valueOf(generator);
	}
}
