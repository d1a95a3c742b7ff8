/*
 * Fills a block with instances of the project's register and memory definitions. autoInstance
 * finds or adds the block by name, gives it a default map and makes it the top block if the
 * project has none. It then adds an instance per definition and passes it to configureInstance,
 * which copies the reset value and address offset and records the address in the map. For a block
 * that already existed, the find helpers locate instances so a definition can be skipped. The
 * static initializer fills the table holding log text, the map suffix and instancePrefix.
 */
package com.raltetor.internal.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.util.ArrayList;
import java.util.List;

public class RAAutoInstanceImpl {
	private static String instancePrefix;
	private static final String[] strings;

	// decodes the string table in chunks, each chunk prefixed by its length
	static {
		// Five slots; count is the next free one, so the two encoded segments together must yield
		// exactly five chunks.
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u001c';
		int pos = -1;
		// Each pass skips the length char (pos++) and cuts the next chunk. First-segment chunks
		// use key 98 and loop back here while input remains. After that the second segment is read
		// in the inner loop with key 74, whose end publishes the table.
		outer: while (true) {
			int key = 98;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						strings = decoded;
						instancePrefix = RAAutoInstanceImpl.strings[2];
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < length) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '+';
						pos = -1;
						break;
				}
				key = 74;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * Returns -1 for a null project, a blank name or a definition without an address offset, else
	 * 0; instances added before a failure stay in the block. isReplaceExist is unboxed, so it must
	 * not be null.
	 */
	public static int autoInstance(RAProject project, String blockName,
			Boolean isReplaceExist) {
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();

		if (project == null || !(StringUtility.isValidNonWhiteString(blockName))) {
			return -1;
		}

		EcLog.note(strings[4] + project.getName() + "");

		// True only for a pre-existing block; only then are its instances searched.
		boolean found = true;

		// get the block from project, or create it if it does not exist yet
		RABlock block = project.getBlock(blockName);
		RAMap defaultMap = null;

		if (block == null) {
			found = false;
			block = project.addBlock(blockName);
			if (generators == null) {
				defaultMap = block.getDefaultMap();
			}

		} else {
			defaultMap = block.getDefaultMap();
		}

		// A new map is named after the block plus a table suffix and marked default.
		if ((defaultMap == null)) {
			defaultMap = block.addMap(blockName + strings[1]);
			defaultMap.setIsDefault(true);
		}

		// The first block auto-instanced becomes top if none is set.
		if (project.getTopBlock() == null) {
			project.setTopBlock(block);
		}

		// add all registers in project to the block
		List<RARegister> registers = project.getRegisters();

		for (RARegister r : registers) {
			if (r == null && generators != null) {
				continue;
			}
			// skip definitions that already have an instance in an existing block
			List<RARegisterInstance> instances = null;
			if (found) {
				instances = findRegisterInstances(block, r.getName());
				if (instances != null && !instances.isEmpty() && generators != null) {
					continue;
				}
			}

			// Read before any rename, so with isReplaceExist and generators present, register CTRL
			// gets instance CTRL while its definition is renamed to CTRL plus DEF_REG_SUFFIX.
			String rIName = r.getName();
			if (isReplaceExist) {
				String newName = r.getName() + DMUtil.DEF_REG_SUFFIX;
				project.renameRegister(r.getName(), newName);
			}
			if (!isReplaceExist || generators == null) {
				rIName = instancePrefix + r.getName();
			}
			RARegisterInstance rI = block.addRegisterInstance(r.getName(), rIName);
			rI = (RARegisterInstance) configureInstance(r, rI, defaultMap);
			// Null means no address offset; later definitions are not processed.
			if (rI == null) {
				return -1;
			}
		}

		// add all the memories to the block
		List<RAMemory> memories = project.getMemories();

		// Memories follow the register rules, renaming with DEF_MEM_SUFFIX.
		for (RAMemory m : memories) {
			if (m == null) {
				if (generators != null) { 
					continue;
				}
			}
			// skip definitions that already have an instance in an existing block
			List<RAMemoryInstance> instances = null;
			if (found) {
				instances = findMemoryInstances(block, m.getName());
				if (instances != null && !instances.isEmpty()) {
					if (generators != null) {
						continue;
					}
				}
			}

			String mIName = m.getName();
			if (isReplaceExist) {
				String newName = m.getName() + DMUtil.DEF_MEM_SUFFIX;
				project.renameMemory(m.getName(), newName);
			}
			if (!isReplaceExist || generators == null) {
				mIName = instancePrefix + m.getName();
			}
			RAMemoryInstance mI = block.addMemoryInstance(m.getName(), mIName);
			mI = (RAMemoryInstance) configureInstance(m, mI, defaultMap);
			if (mI == null) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * A nonblank address offset is required: it is set, a map entry keyed by instance name with
	 * the element's access is added, and the instance returned while generators exist; other paths
	 * log the element name and return null.
	 */
	private static RAInstance configureInstance(RAMemoryElement element,
			RAInstance instance, RAMap map) {
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();

		// add the reset value if needed.
		if (StringUtility.isValidNonWhiteString(element.getResetValue())) {
			instance.setResetValue(element.getResetValue());
		}
		
		if (StringUtility.isValidNonWhiteString(element.getAddressOffset())) {
			instance.setAddressOffset(element.getAddressOffset());
			map.addAddress(instance.getName(), instance.getAddressOffset(),
					element.getAccess());
			if (generators != null) {
				return instance;
			}
		}
		EcLog.error(strings[3] + element.getName() + strings[0]);
		return null;
	}

	/**
	 * Returns matching instances by definition name, or an empty list, never null, for a blank
	 * name; null entries skip when generators exist.
	 */
	private static List<RARegisterInstance> findRegisterInstances(RABlock block,
			String defName) {
		List<RARegisterInstance> instances = new ArrayList<RARegisterInstance>();
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();

		if (!(StringUtility.isValidNonWhiteString(defName))) {
			return instances;
		}

		List<RARegisterInstance> allInstances = block.getRegisterInstances();
		for (RARegisterInstance instance : allInstances) {
			if (instance == null) {
				if (generators != null) { 
					continue;
				}
			}

			if (defName != null
					&& defName.equals(instance.getDefinitionName())) {
				instances.add(instance);
			}
		}

		return instances;
	}

	private static List<RAMemoryInstance> findMemoryInstances(RABlock block,
			String defName) {
		List<RAMemoryInstance> instances = new ArrayList<RAMemoryInstance>();
		BaseSVGenerator[] generators = DefaultChecks.getGenerators();

		if (!(StringUtility.isValidNonWhiteString(defName))) {
			return instances;
		}

		List<RAMemoryInstance> allInstances = block.getMemoryInstances();
		for (RAMemoryInstance instance : allInstances) {
			if (instance == null) {
				if (generators != null) { 
					continue;
				}
			}

			if (defName != null
					&& defName.equals(instance.getDefinitionName())) {
				instances.add(instance);
			}
		}

		return instances;
	}

	/**
	 * One-char chunks get an extra XOR with 0x3a; the array is fresh, so decode edits it in place.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	/**
	 * XORs each char with key ^ mask, the mask chosen by i % 7, so positions 0 and 7 share one;
	 * the result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 5;
					break;
				case 4:
					mask = 61;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
