/*
 * Picks an OVM version from the second parameter and hands the whole call to that version's
 * generator. versionOf trims params[1] and matches it against each constant's value, so " 2.0 "
 * selects v2_0. A null list, a list of one entry, a null entry or an unknown string all fall to
 * v2_2. The chosen generator is kept so that toString can report it.
 */
package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;

import java.util.List;
import java.util.Objects;

/**
 * The OVM register-model generator: runs the OVM version named by params[1]
 * ("1.0", "2.0" or "2.1"), the newest for any other or no value.
 */
public class OVMGeneratorImpl implements RAGenerator {

	public enum OVM_VERSION {
		v1_0("1.0"), v2_0("2.0"), v2_2("2.1");

		public final String value;

		OVM_VERSION(String value) {
			this.value = value;
		}
	}

	// the version generator of the last run
	private RAGenerator generator;

	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException {
		// Only v1_0 and v2_0 get their own generators; v2_2 and any other constant land on
		// OVMGenerator_2_1.
		switch (versionOf(params)) {
		case v1_0:
			generator = new OVMGenerator_1_0();
			break;
		case v2_0:
			generator = new OVMGenerator_2_0();
			break;
		default:
			generator = new OVMGenerator_2_1();
		}
		return generator.generate(project, obj, params);
	}

	static OVM_VERSION versionOf(List<String> params) {
		String asked = params != null && params.size() > 1 ? Objects.toString(params.get(1), "").trim() : "";
		for (OVM_VERSION v : OVM_VERSION.values()) {
			if (v.value.equals(asked)) {
				return v;
			}
		}
		return OVM_VERSION.v2_2;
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
