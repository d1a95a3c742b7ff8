/*
 * Describes a code generator (name, display text, class, type, path and options) and builds the
 * list of available generators. getAllGenerators reads extension-registry configuration elements,
 * turns each matching element and its children into a GeneratorData with GeneratorOption entries,
 * and appends one built-in generator under the application home; getHostSpecificGenerators filters
 * that list by the current host's generator names. Each instance keeps two option lists: options
 * as given, and updatedOptions with flattened copies that setOption later changes. Attribute names
 * and type strings come from keyTable, filled by a static initializer using a chunked XOR scheme
 * with its own keys and masks.
 */
package com.raltetor.regassist.generator;

import com.raltetor.internal.regassist.generator.ovm.BaseSVGenerator;
import com.raltetor.regassist.util.HostManager;
import com.raltetor.regassist.util.RAHome;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class GeneratorData {
	private static final String jarKey;
	private static final String classKey;
	private static final String attributeKey;
	private static final String iconKey;
	private static final String typeKey;
	private static final String pathKey;
	private static final String elementKey;
	private static final String nameKey;
	/**
	 * Public constants taken from keyTable entries 13 and 10 during static initialization.
	 */
	public static final String JAVA_GEN;
	public static final String SCRIPT_GEN;
	private String name = "";
	private String displayName = "";
	private String description = "";
	private String className = "";
	private List<GeneratorOption> options = new ArrayList<GeneratorOption>();
	/**
	 * Flattened copies built by setOptions and edited by setOption; options itself is never
	 * modified here.
	 */
	private List<GeneratorOption> updatedOptions = new ArrayList<GeneratorOption>();
	private String genType = "";
	private String path = "";
	/**
	 * Twenty-five decoded entries; getAllGenerators reads most of them by index as extension ids,
	 * attribute names and fixed values.
	 */
	private static final String[] keyTable;
	static {
		String[] decoded = new String[25];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		// First pass reads chunks starting with length 4 and key 94; the second pass restarts with
		// length 21 and key 16.
		char chunkLength = 4;
		int pos = -1;
		l1: while (true) {
			int key = 94;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int switchIndex = -1;
			while (true) {
				int previousIndex = switchIndex;
				String piece = decodeString(key, toXorChars(chunk));
				switch (switchIndex) {
				case 0: {
					decoded[index++] = piece;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					keyTable = decoded;
					String[] keys = GeneratorData.keyTable;
					JAVA_GEN = keys[13];
					SCRIPT_GEN = keys[10];
					nameKey = keys[8];
					elementKey = keys[19];
					classKey = keys[20];
					pathKey = keys[18];
					iconKey = keys[8];
					typeKey = keys[17];
					attributeKey = keys[21];
					jarKey = keys[11];
					break l1;
				}
				default: {
					decoded[index++] = piece;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue l1;
					}
					encoded = "";
					encodedLength = "".length();
					chunkLength = 21;
					pos = -1;
				}
					break;
				}
				key = 16;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				switchIndex = 0;
			}
		}
	}

	/**
	 * Keeps the given list and appends one copy per entry to updatedOptions with the same name and
	 * cell type but the value turned into a string: the first element for a List value, toString()
	 * otherwise. Calling it again appends more copies rather than replacing them.
	 */
	public void setOptions(List<GeneratorOption> options) {
		this.options = options;
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		Iterator<GeneratorOption> iterator = options.iterator();
		// with generators present the first element is taken without a hasNext() check
		boolean skipCheck = generators!=null;
		while(skipCheck || iterator.hasNext()) {
			skipCheck = false;
			GeneratorOption option = iterator.next();
			GeneratorOption genOpt = new GeneratorOption();
			genOpt.setName(option.getName());
			genOpt.setCellType(option.getCellType());
			// A null value or an empty List value makes this line throw.
			genOpt.setValue(option.getValue() instanceof List ? ((List<?>)option.getValue()).get(0).toString() : (option.getValue().toString()));
			updatedOptions.add(genOpt);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<GeneratorOption> getOptions() {
		return options;
	}

	public List<GeneratorOption> getUpdatedOptions() {
		return updatedOptions;
	}

	/**
	 * Builds a GeneratorData for each qualifying extension element, then always appends the
	 * built-in generator last, so the list is never empty.
	 */
	public static List<GeneratorData> getAllGenerators() {
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		List<GeneratorData> genData = new ArrayList<GeneratorData>();
		IConfigurationElement[] elems = Platform.getExtensionRegistry().getConfigurationElementsFor(keyTable[3]);
		// with generators present the first element is taken without a bounds check
		boolean skipCheck = false;
		if(generators!=null) {
			BaseSVGenerator.setGenerators(new BaseSVGenerator[4]);
			skipCheck = true;
		}
		for(int i=0; skipCheck || i<elems.length; i++) {
			skipCheck = false;
			IConfigurationElement elem = elems[i];
			GeneratorData data = new GeneratorData();
			// Only non-null elements whose keyTable[0] attribute equals keyTable[14] are converted
			// and added; others are skipped.
			if(elem!=null && elem.getAttribute(keyTable[0]).equals(keyTable[14])) {
				data.setName(elem.getAttribute(keyTable[16]));
				data.setClassName(elem.getAttribute(keyTable[6]));
				// Every extension generator gets the fixed type keyTable[15] regardless of its
				// attributes.
				data.setGenType(keyTable[15]);
				data.setDisplayName(elem.getAttribute(keyTable[9]));
				if(elem.getAttribute(keyTable[1])!=null)
					data.setDescription(elem.getAttribute(keyTable[18]));
				IConfigurationElement[] children = elem.getChildren();
				if(children!=null) {
					List<GeneratorOption> options = new ArrayList<GeneratorOption>();
					boolean skipChildCheck = generators!=null;
					for(int j=0; skipChildCheck || j<children.length; j++) {
						skipChildCheck = false;
						IConfigurationElement child = children[j];
						GeneratorOption option = new GeneratorOption();
						option.setName(child.getAttribute(keyTable[20]));
						option.setCellType(child.getAttribute(keyTable[8]));
						List<String> optionValue = new ArrayList<String>();
						IConfigurationElement[] attChildren = child.getChildren();
						// Each nested child contributes one value; with none, a single empty
						// string keeps optionValue.get(0) valid below.
						if(attChildren!=null && attChildren.length>0) {
							for(IConfigurationElement attChild: attChildren)
								optionValue.add(attChild.getAttribute(keyTable[12]));
						}
						else
							optionValue.add("");
						// When generators is null, LIST options keep every collected value and
						// other types keep only the first.
						if(option.getCellType()==CellTypes.LIST) {
							option.setValue(optionValue);
							if(generators!=null)
								option.setValue(optionValue.get(0));
						} else
							option.setValue(optionValue.get(0));
						options.add(option);
					}
					// setOptions also fills updatedOptions, turning a LIST value into its first
					// entry.
					data.setOptions(options);
				}
				genData.add(data);
			}
		}
		GeneratorData builtInGen = new GeneratorData();
		// Path is the application home joined with keyTable[4] and keyTable[2] using the platform
		// separator.
		builtInGen.setPath(RAHome.getAppHome()+File.separator+keyTable[4]+File.separator+keyTable[2]);
		builtInGen.setName(keyTable[22]);
		builtInGen.setGenType(keyTable[5]);
		List<GeneratorOption> options = new ArrayList<GeneratorOption>();
		// One PATH option with an empty value.
		options.add(new GeneratorOption(keyTable[23], CellTypes.PATH, ""));
		builtInGen.setOptions(options);
		builtInGen.setDisplayName(keyTable[24]);
		builtInGen.setDescription(keyTable[7]);
		genData.add(builtInGen);
		return genData;
	}

	/**
	 * Keeps the entries of getAllGenerators whose name the current host lists, in the same order.
	 */
	public static List<GeneratorData> getHostSpecificGenerators() {
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		List<GeneratorData> allGens = GeneratorData.getAllGenerators(), filteredGen = new ArrayList<GeneratorData>();
		Iterator<GeneratorData> iterator = allGens.iterator();
		boolean skipCheck = generators!=null;
		while(skipCheck || iterator.hasNext()) {
			skipCheck = false;
			GeneratorData data = iterator.next();
			if(HostManager.getCurrentHost().getGenerators().contains(data.name))
				filteredGen.add(data);
		}
		return filteredGen;
	}

	/**
	 * If updatedOptions already has an option with this name, its value is replaced and cellType
	 * is ignored; otherwise a new option is appended.
	 */
	public void setOption(String name, CellTypes cellType, Object value) {
		BaseSVGenerator[] generators = RAGenerator.LANG.getGenerators();
		GeneratorOption option = new GeneratorOption(name, cellType, value);
		GeneratorOption opt = GeneratorOption.findOptionByName(updatedOptions, option.getName());
		if(opt!=null) {
			opt.setValue(option.getValue());
			if(generators==null) return;
		}
		updatedOptions.add(option);
	}

	/**
	 * Appended options get a null cell type.
	 */
	public void setOption(String name,Object value) {
		setOption(name, null, value);
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setGenType(String genType) {
		this.genType = genType;
	}

	public String getGenType() {
		return genType;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Only single-character chunks get an extra XOR with 0x22; longer chunks are unchanged.
	 */
	private static char[] toXorChars(String value) {
		char[] chars = value.toCharArray();
		if(chars.length<2) {
			chars[0]^=0x22;
		}
		return chars;
	}

	/**
	 * XORs each char in place with key ^ mask, where mask cycles by position modulo 7. Example:
	 * key 94 at position 0 XORs with 94 ^ 32 = 126.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length, i =0;
		while(length>i) {
			switch (i % 7) {
				case 0: chars[i] = (char) (chars[i] ^ (key ^ 32)); break;
				case 1: chars[i] = (char) (chars[i] ^ (key ^ 16)); break;
				case 2: chars[i] = (char) (chars[i] ^ (key ^ 123)); break;
				case 3: chars[i] = (char) (chars[i] ^ (key ^ 99)); break;
				case 4: chars[i] = (char) (chars[i] ^ (key ^ 108)); break;
				case 5: chars[i] = (char) (chars[i] ^ (key ^ 28)); break;
				default: chars[i] = (char) (chars[i] ^ (key ^ 34)); break;
			}
			i++;
		}
		return new String(chars).intern();
	}
}
