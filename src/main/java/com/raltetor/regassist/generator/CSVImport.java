package com.raltetor.regassist.generator;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RADefinitionObject;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMap;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAObject.RAObjectType;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imports register descriptions from CSV files into a project.
 */
public class CSVImport {

	/**
	 * The kinds of column a CSV heading maps to.
	 */
	public enum COLUMNS {
		regAddress, regWidth, fOffset, fWidth, fCover, memMapComp, memMapInst, memMapInstOffsetAdd,
		memMapInstResetVal, memMapInstDim, memMapInstDesc, regName, regAccess, regResetValue, fName,
		fAccess, fResetValue, memName, memAddress, memRange, memWidth, memAccess, blockName, blockComp,
		blockInst, blockMapName, blockMapInst, blockMapInstAddress, regFileComp, regFileInst,
		regFileInstOffsetAdd, regFileInstResetVal, regDescription, regHwAccess, regConstraints,
		regIsExternal, regParamName, regParamValue, regParamDescription, fDescription, fReserved,
		fVolatile, fHwAccess, fCondition, fAction, fLogicComment, fDefaultReadValue, fSrCondition,
		fSrAction, fSrLogicComment, fConstraints, fBackdoor, fParamName, fParamValue, fParamDescription,
		memDescription, memConstraints, memIsExternal, memParamName, memParamValue, memParamDescription,
		blockDescription, blockCoverage, blockBackdoor, blockReplicationOffset, blockInstType,
		blockInstDescription, blockInstDimension, blockInstBackdoor, blockParamName, blockParamValue,
		blockParamDescription, blockInstParamName, blockInstParamValue, blockInstParamDescription,
		blockInterfaceSignalName, blockInterfaceSignalDescription, blockInterfaceSignalType,
		blockInterfaceSignalPackedDimensionLeft, blockInterfaceSignalPackedDimensionRight,
		blockInterfaceSignalUnPackedDimensionLeft, blockInterfaceSignalUnPackedDimensionRight,
		blockInterfaceSignalDirection, blockMapDescription, blockMapIsDefault, blockMapAddressOffset,
		blockMapWordBytes, blockMapAddressMode, blockMapEndian, blockMapInstAccess, blockMapParamName,
		blockMapParamValue, blockMapParamDescription, regFileInstDesc, regFileInstDim, regFileParamName,
		regFileParamValue, regFileParamDescription, regFileInstParamName, regFileInstParamValue,
		regFileInstParamDescription, projectParamName, projectParamValue, projectParamDescription
	}

	/**
	 * Turns the access string of a CSV cell into an access type.
	 */
	public interface RAAccessMatcher {
		/**
		 * @param params {@link CSVImport#LOCATION}: "file:line: ", to put before the matcher's error message
		 * @return the access type, or null when the string names none (the matcher reports it)
		 */
		RAAccessType getAccess(String access, String objectName, Map<String, Object> params);
	}

	/** Key of the matcher's params: the place of the access string, "file:line: ". */
	public static final String LOCATION = "location";

	/**
	 * Reads the CSV files into the project. The first row of a file holds the headings (looked up in
	 * headingToColumn, blanks trimmed); each later row names objects or adds to the ones named before:
	 * <ul>
	 * <li>a name column (regName, fName, memName, blockName, regFileComp, blockMapName, blockInst,
	 * regFileInst, memMapInst, blockInterfaceSignalName) selects the object of that name in its parent,
	 * added when there is none; the other columns of its kind set that object, or on a row without the name
	 * the one selected last. A field belongs to the last register (a memory or block ends it); maps,
	 * instances and interface signals to the last block; map addresses (blockMapInst) to its last map;
	 * regFileInst instances the last register file. A register or memory on a row that names a register
	 * file is also instanced in it. A new instance's definition (blockComp: register, memory, register file
	 * or block; memMapComp: block) must be in the project. An instance of a register or memory takes the
	 * address and reset value of its definition; an instance placed in a map takes the map address when it has no offset.</li>
	 * <li>values land in the data-model members; a column no member holds is kept as a parameter of its
	 * object under its heading, or under the name objectMap gives that heading for the object's type; an
	 * interface signal keeps its cells as block parameters "signal.heading". A heading of no column is kept
	 * the same way on the last object of each type whose objectMap names it.</li>
	 * <li>access strings go through the matcher; widths, offsets and dimensions are parsed as engineering
	 * numbers, a non-number is warned about and kept for the checks as -1 (a register width as 0); other
	 * numbers stay strings.</li>
	 * </ul>
	 * An unreadable file, a row whose object cannot be placed or a rejected access is reported with its file
	 * and line and ends the reading of the file; the rows before it stay in the project.
	 * @param continueAfterError true: the files after a file with an error are still read
	 * @return 0 when every file was read, -1 after an error
	 */
	public static int importAllRegistersFromCSV(RAProject project, Map<String, COLUMNS> headingToColumn,
			List<String> files, boolean continueAfterError, RAAccessMatcher matcher,
			Map<RAObjectType, Map<String, String>> objectMap) {
		int result = 0;
		for (String file : files) {
			if (!new FileImport(project, matcher, objectMap, file).read(headingToColumn)) {
				result = -1;
				if (!continueAfterError) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * @return the rows of the CSV text; a quoted cell may hold commas, line breaks and doubled quotes;
	 * lines receives the line each row starts on
	 */
	private static List<List<String>> parse(String text, List<Integer> lines) {
		List<List<String>> rows = new ArrayList<List<String>>();
		List<String> row = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		int line = 1;
		lines.add(1);
		text = text.replace("\r\n", "\n").replace('\r', '\n');
		for (int i = text.startsWith("\uFEFF") ? 1 : 0; i < text.length(); i++) {
			char c = text.charAt(i);
			line += c == '\n' ? 1 : 0;
			if (quoted && c == '"') {
				quoted = i + 1 < text.length() && text.charAt(i + 1) == '"';
				if (quoted) {
					cell.append(c);
					i++;
				}
			} else if (quoted || c != ',' && c != '\n' && (c != '"' || cell.length() > 0)) {
				cell.append(c);
			} else if (c == '"') {
				quoted = true;
			} else {
				row.add(cell.toString());
				cell.setLength(0);
				if (c == '\n') {
					rows.add(row);
					row = new ArrayList<String>();
					lines.add(line);
				}
			}
		}
		if (cell.length() > 0 || !row.isEmpty()) {
			row.add(cell.toString());
			rows.add(row);
		}
		return rows;
	}

	// the objects the columns describe, in the order a row is read, with the column naming each
	private enum Kind {
		PROJECT(null), BLOCK(COLUMNS.blockName), SIGNAL(COLUMNS.blockInterfaceSignalName),
		REG_FILE(COLUMNS.regFileComp), REG_FILE_INST(COLUMNS.regFileInst), MEM_MAP_INST(COLUMNS.memMapInst),
		REG(COLUMNS.regName), FIELD(COLUMNS.fName), MEM(COLUMNS.memName), BLOCK_INST(COLUMNS.blockInst),
		MAP(COLUMNS.blockMapName), MAP_INST(COLUMNS.blockMapInst);

		final COLUMNS nameColumn;

		Kind(COLUMNS nameColumn) {
			this.nameColumn = nameColumn;
		}
	}

	// a column's kind is that of the first prefix of its name here
	private static final String[] PREFIXES = { "project", "blockInterfaceSignal", "blockMapInst", "blockMap",
			"blockInst", "blockComp", "block", "regFileInst", "regFile", "reg", "memMap", "mem", "f" };
	private static final Kind[] PREFIX_KINDS = { Kind.PROJECT, Kind.SIGNAL, Kind.MAP_INST, Kind.MAP,
			Kind.BLOCK_INST, Kind.BLOCK_INST, Kind.BLOCK, Kind.REG_FILE_INST, Kind.REG_FILE, Kind.REG,
			Kind.MEM_MAP_INST, Kind.MEM, Kind.FIELD };

	private static Kind kindOf(COLUMNS column) {
		int i = 0;
		while (!column.name().startsWith(PREFIXES[i])) {
			i++;
		}
		return PREFIX_KINDS[i];
	}

	// an error of a row; a null message: the matcher has reported it
	private static class RowError extends Exception {
		RowError(String message) {
			super(message);
		}
	}

	// the reading of one file
	private static class FileImport {
		private final RAProject project;
		private final RAAccessMatcher matcher;
		private final Map<RAObjectType, Map<String, String>> objectMap;
		private final String file;
		private final Map<COLUMNS, String> headings = new EnumMap<COLUMNS, String>(COLUMNS.class);
		// the object of each kind that a row without its name adds to
		private final Map<Kind, RAObject> current = new EnumMap<Kind, RAObject>(Kind.class);
		private String signal;
		private String location;

		FileImport(RAProject project, RAAccessMatcher matcher, Map<RAObjectType, Map<String, String>> objectMap,
				String file) {
			this.project = project;
			this.matcher = matcher;
			this.objectMap = objectMap;
			this.file = file;
			current.put(Kind.PROJECT, project);
		}

		boolean read(Map<String, COLUMNS> headingToColumn) {
			List<Integer> lines = new ArrayList<Integer>();
			List<List<String>> rows;
			try {
				rows = parse(new String(Files.readAllBytes(Paths.get(project.resolvePath(file))),
						StandardCharsets.UTF_8), lines);
			} catch (IOException | InvalidPathException e) {
				EcLog.error(file + ": cannot be read: " + e);
				return false;
			}
			List<String> head = new ArrayList<String>();
			List<COLUMNS> columns = new ArrayList<COLUMNS>();
			for (String cell : rows.isEmpty() ? head : rows.get(0)) {
				String heading = cell.trim();
				COLUMNS column = headingToColumn.get(heading);
				head.add(heading);
				columns.add(column);
				if (column != null) {
					headings.put(column, heading);
				}
			}
			for (int r = 1; r < rows.size(); r++) {
				location = file + ":" + lines.get(r) + ": ";
				try {
					row(head, columns, rows.get(r));
				} catch (RowError e) {
					if (e.getMessage() != null) {
						EcLog.error(location + e.getMessage());
					}
					return false;
				}
			}
			return true;
		}

		private void row(List<String> head, List<COLUMNS> columns, List<String> cells) throws RowError {
			Map<Kind, Map<COLUMNS, String>> kinds = new EnumMap<Kind, Map<COLUMNS, String>>(Kind.class);
			Map<String, String> others = new LinkedHashMap<String, String>();
			for (int i = 0; i < cells.size() && i < columns.size(); i++) {
				String value = cells.get(i).trim();
				if (value.isEmpty()) {
					continue;
				}
				if (columns.get(i) == null) {
					others.put(head.get(i), value);
				} else {
					kinds.computeIfAbsent(kindOf(columns.get(i)), k -> new LinkedHashMap<COLUMNS, String>())
							.put(columns.get(i), value);
				}
			}
			boolean inRegFile = kinds.containsKey(Kind.REG_FILE) && kinds.get(Kind.REG_FILE).containsKey(COLUMNS.regFileComp);
			for (Map.Entry<Kind, Map<COLUMNS, String>> entry : kinds.entrySet()) {
				apply(entry.getKey(), entry.getValue(), inRegFile);
			}
			for (Map.Entry<String, String> other : others.entrySet()) {
				for (RAObject obj : current.values()) {
					Map<String, String> names = objectMap.get(obj.getType());
					if (names != null && names.containsKey(other.getKey())) {
						obj.addParameter(names.get(other.getKey()), other.getValue(), null);
					}
				}
			}
		}

		private void apply(Kind kind, Map<COLUMNS, String> cells, boolean inRegFile) throws RowError {
			String name = kind.nameColumn == null ? null : cells.remove(kind.nameColumn);
			String definition = kind == Kind.BLOCK_INST ? cells.remove(COLUMNS.blockComp)
					: kind == Kind.MEM_MAP_INST ? cells.remove(COLUMNS.memMapComp) : null;
			if (name != null) {
				current.put(kind, select(kind, name, definition));
			}
			RAObject obj = current.get(kind);
			if (obj == null || name == null && (definition != null || kind == Kind.MAP_INST)) {
				throw new RowError("no " + kind.name().toLowerCase().replace('_', ' ') + " for "
						+ (definition != null ? definition : cells.values()));
			}
			if (kind == Kind.SIGNAL) {
				obj.addParameter(signal + "." + headings.get(kind.nameColumn), signal, null);
				for (Map.Entry<COLUMNS, String> cell : cells.entrySet()) {
					obj.addParameter(signal + "." + headings.get(cell.getKey()), cell.getValue(), null);
				}
				return;
			}
			if (kind == Kind.MAP_INST) {
				String access = cells.get(COLUMNS.blockMapInstAccess);
				String address = cells.get(COLUMNS.blockMapInstAddress);
				((RAMap) obj).addAddress(name, address, access == null ? null : access(access, name));
				RAInstance instance = ((RABlock) obj.getParent()).getInstance(name);
				if (instance != null && instance.getAddressOffset() == null) {
					instance.setAddressOffset(address);
				}
				return;
			}
			String[] param = new String[3];
			for (Map.Entry<COLUMNS, String> cell : cells.entrySet()) {
				set(obj, cell.getKey(), cell.getValue(), param);
			}
			if (param[0] != null) {
				obj.addParameter(param[0], param[1], param[2]);
			} else if (param[1] != null || param[2] != null) {
				throw new RowError("parameter with no name: " + param[1]);
			}
			if (name != null && inRegFile && (kind == Kind.REG || kind == Kind.MEM)) {
				instance((RAInstanceContainer) current.get(Kind.REG_FILE), name, name, kind);
			}
		}

		// the object of that name in its parent, added when there is none
		private RAObject select(Kind kind, String name, String definition) throws RowError {
			switch (kind) {
			case BLOCK:
				current.keySet().removeAll(EnumSet.range(Kind.SIGNAL, Kind.MAP_INST));
				return project.getBlock(name) != null ? project.getBlock(name) : project.addBlock(name);
			case REG_FILE:
				current.remove(Kind.REG_FILE_INST);
				return project.getRegisterFile(name) != null ? project.getRegisterFile(name) : project.addRegisterFile(name);
			case REG:
				current.remove(Kind.FIELD);
				return project.getRegister(name) != null ? project.getRegister(name) : project.addRegister(name);
			case MEM:
				current.keySet().removeAll(EnumSet.of(Kind.REG, Kind.FIELD));
				return project.getMemory(name) != null ? project.getMemory(name) : project.addMemory(name);
			case FIELD:
				RARegister register = (RARegister) need(Kind.REG, "field " + name + " has no register before it");
				for (RAField field : register.getFields()) {
					if (name.equals(field.getName())) {
						return field;
					}
				}
				return register.addField(name);
			case MAP_INST:
				return need(Kind.MAP, "no map for " + name);
			default:
			}
			RABlock block = (RABlock) need(Kind.BLOCK, name + " has no block before it");
			switch (kind) {
			case SIGNAL:
				signal = name;
				return block;
			case MAP:
				current.remove(Kind.MAP_INST);
				return block.getMap(name) != null ? block.getMap(name) : block.addMap(name);
			case REG_FILE_INST:
				return instance(block, need(Kind.REG_FILE, name + " has no register file").getName(), name, kind);
			default:
				return instance(block, definition, name, kind);
			}
		}

		private RAObject need(Kind kind, String error) throws RowError {
			if (current.get(kind) == null) {
				throw new RowError(error);
			}
			return current.get(kind);
		}

		// the instance of that name in the container, else a new one of the definition, which must be known
		private RAInstance instance(RAInstanceContainer container, String definition, String name, Kind kind)
				throws RowError {
			RAInstance instance = container.getInstance(name);
			boolean any = kind == Kind.BLOCK_INST;
			if (instance != null) {
				return instance;
			} else if (definition == null) {
				throw new RowError("no definition for instance " + name);
			} else if (kind == Kind.MEM_MAP_INST && project.getBlock(definition) != null) {
				return container.addMemMapInstance(definition, name);
			} else if ((any || kind == Kind.REG) && project.getRegister(definition) != null) {
				instance = container.addRegisterInstance(definition, name);
			} else if ((any || kind == Kind.MEM) && project.getMemory(definition) != null) {
				instance = container.addMemoryInstance(definition, name);
			} else if ((any || kind == Kind.REG_FILE_INST) && project.getRegisterFile(definition) != null) {
				return container.addRegisterFileInstance(definition, name);
			} else if (any && project.getBlock(definition) != null) {
				return container.addBlockInstance(definition, name);
			} else {
				throw new RowError("instance " + name + " of an unknown definition: " + definition);
			}
			RAMemoryElement element = (RAMemoryElement) instance.getDefinition();
			instance.setAddressOffset(element.getAddressOffset());
			instance.setResetValue(element.getResetValue());
			return instance;
		}

		// sets the member the column holds, else keeps the value as a parameter; param collects name, value, description
		private void set(RAObject obj, COLUMNS column, String value, String[] param) throws RowError {
			String columnName = column.name();
			int part = columnName.endsWith("ParamName") ? 0 : columnName.endsWith("ParamValue") ? 1
					: columnName.endsWith("ParamDescription") ? 2 : -1;
			if (part >= 0) {
				param[part] = value;
				return;
			}
			switch (column) {
			case regAddress:
			case memAddress:
				((RAMemoryElement) obj).setAddressOffset(value);
				break;
			case regFileInstOffsetAdd:
			case memMapInstOffsetAdd:
				((RAInstance) obj).setAddressOffset(value);
				break;
			case regResetValue:
			case fResetValue:
				((RAMemoryElement) obj).setResetValue(value);
				break;
			case regFileInstResetVal:
			case memMapInstResetVal:
				((RAInstance) obj).setResetValue(value);
				break;
			case regDescription:
			case fDescription:
			case memDescription:
			case blockDescription:
			case blockInstDescription:
			case blockMapDescription:
			case regFileInstDesc:
			case memMapInstDesc:
				obj.setDescription(value);
				break;
			case regAccess:
			case fAccess:
			case memAccess:
				((RAMemoryElement) obj).setAccess(access(value, obj.getName()));
				break;
			case regHwAccess:
				((RARegister) obj).setHwAccess(access(value, obj.getName()));
				break;
			case fHwAccess:
				((RAField) obj).setHwAccess(access(value, obj.getName()));
				break;
			case regWidth:
				((RARegister) obj).setWidth(number(value, 0));
				break;
			case memWidth:
				((RAMemory) obj).setWidth(number(value, -1));
				break;
			case fWidth:
				((RAField) obj).setBitWidth(number(value, -1));
				break;
			case fOffset:
				((RAField) obj).setBitOffset(number(value, -1));
				break;
			case blockInstDimension:
			case regFileInstDim:
			case memMapInstDim:
				((RAInstance) obj).setDimension(number(value, -1));
				break;
			case fReserved:
				((RAField) obj).setReserved(bool(value));
				break;
			case fCover:
				((RAField) obj).setCover(bool(value));
				break;
			case blockMapIsDefault:
				((RAMap) obj).setIsDefault(bool(value));
				break;
			case fBackdoor:
				((RAField) obj).setBackdoorPath(value);
				break;
			case memRange:
				((RAMemory) obj).setRange(value);
				break;
			case blockReplicationOffset:
				((RABlock) obj).setReplicationOffset(value);
				break;
			case blockInstBackdoor:
				((RAInstance) obj).setBackdoorPath(value);
				break;
			case regConstraints:
			case memConstraints:
				((RADefinitionObject) obj).setConstraints(value);
				break;
			default:
				String heading = headings.get(column);
				Map<String, String> names = objectMap.get(obj.getType());
				obj.addParameter(names != null && names.containsKey(heading) ? names.get(heading) : heading, value, null);
			}
		}

		private RAAccessType access(String value, String objectName) throws RowError {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put(LOCATION, location);
			RAAccessType access = matcher.getAccess(value, objectName, params);
			if (access == null) {
				throw new RowError(null);
			}
			return access;
		}

		// an engineering number; none (for the checks to report) when it is no number or too large for an int
		private int number(String value, int none) {
			try {
				long number = StringUtility.convertEngrStringToLong(value);
				if (number == (int) number) {
					return (int) number;
				}
			} catch (NumberFormatException e) {
				// warned below
			}
			EcLog.warn(location + value + " is not a number; " + none + " kept");
			return none;
		}

		private static boolean bool(String value) {
			return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1");
		}
	}
}
