/*
 * Writes one C header for a project's top block and, when a parameter asks for it, utils files
 * from templates. generate runs the C checks, gathers the blocks with nested ones ahead of their
 * users, then appends text to a shared buffer through line and define: the file header from its
 * template, an include guard, includes, the offset, field and struct sections of each block, the
 * base address, a struct pointer and read/write macros. The buffer is then written to a file named
 * after the top block with .h. The helpers read every setting through param, which needs the
 * project field that generate sets first.
 */
package com.raltetor.internal.regassist.generator.cheader;

import com.raltetor.regassist.apis2.dm.DMSizeUtil;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.generator.CopyTemplateUtil;
import com.raltetor.regassist.generator.RAGenerator;
import com.raltetor.regassist.generator.RAGeneratorException;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The C header generator: after the C header checks pass, writes the header of the top block
 * (file header from its template, includes, register offsets, field macros, block structs,
 * base address, struct pointer and read/write macros) and, when asked, the utils files.
 */
public class CHeaderGeneratorImpl implements RAGenerator {

	/**
	 * Column width that macro names are fitted to, so that their values line up.
	 */
	private static final int NAME_WIDTH = 40;

	private RAProject project;
	/**
	 * Largest instance size among the collected blocks; every C type chosen for a member or a
	 * padding is picked against it.
	 */
	private Integer maxSize;
	private final StringBuilder out = new StringBuilder();
	/**
	 * Shared across blocks, so a register definition instanced in several blocks, or several times
	 * in one, gets its field macros only under the first block that reaches it.
	 */
	private final Set<RARegister> registersDone = new HashSet<RARegister>();

	@Override
	public int generate(RAProject project, RAObject obj, List<String> params) throws RAGeneratorException {
		RABlock top = project.getTopBlock();
		if (top == null) {
			EcLog.error("C header: project " + project.getName() + " has no top block");
			return -1;
		}
		// The parameter database is set up before the checks run and before any param lookup
		// below.
		RaCParams.initParamsDataBase();
		int ret = new RaCChecks().generate(project, obj, params);
		if (ret < 0) {
			return ret;
		}
		this.project = project;
		List<RABlock> blocks = new ArrayList<RABlock>();
		collectBlocks(top, blocks);
		maxSize = RaCUtils.getMaximumInstanceSize(blocks);

		// params may be null or empty, and a blank first entry also falls back to the project
		// location.
		String dirParam = (params == null || params.isEmpty()) ? null : params.get(0);
		File dir = new File(StringUtility.isValidNonWhiteString(dirParam) ? project.resolvePath(dirParam) : project.getLocation());
		dir.mkdirs();
		Properties topVars = vars(top, null, null);
		// Include guard built from the top block name, cased like every other define.
		String guard = defineName(top.getName() + "_H");

		// The file header template is filled with the top scope's variables, so it can refer to
		// the project and block names.
		out.append(fromTemplate(template(RaCParams.PARAM_FILE_HEADER_TEMPLATE_PATH), topVars));
		line("#ifndef " + guard);
		line(RACCode.DEFINE + RACCode.SPACE + guard);
		line("");
		for (String inc : RaCUtils.extractIncludes(param(RaCParams.PARAM_EXTRA_INCLUDES))) {
			line(RACCode.INCLUDE + RACCode.SPACE + "\"" + inc + "\"");
		}
		line(RACCode.INCLUDE + RACCode.SPACE + "<stdint.h>");
		for (String inc : RaCUtils.extractIncludes(param(RaCParams.PARAM_EXTRA_STANDARD_INCLUDES))) {
			line(RACCode.INCLUDE + RACCode.SPACE + "<" + inc + ">");
		}
		// Nested blocks come before the blocks that contain them, so each struct is declared
		// before any struct that embeds it.
		for (RABlock block : blocks) {
			writeBlock(block);
		}

		line("");
		String base = defineName(top.getName() + "_BASE_ADDRESS");
		// The base address parameter is parsed to a number and printed again, so any accepted
		// notation comes out in one form.
		define(base, StringUtility.convertLongToEngrString(
				StringUtility.convertEngrStringToLong(param(RaCParams.PARAM_TOP_BLOCK_BASE_ADDRESS))), true);
		// The pointer macro casts the base address to the top block's struct type, giving register
		// access through struct members.
		define(defineName(fill(RaCParams.getParam(top, RaCParams.PARAM_BLOCK_STRUCT_POINTER_NAME), topVars)),
				"((" + structName(top) + " *) " + base + ")", false);
		line("");
		define(defineName(fill(param(RaCParams.PARAM_READ_MACRO_NAME), topVars)) + "(reg)", "(reg)", false);
		define(defineName(fill(param(RaCParams.PARAM_WRITE_MACRO_NAME), topVars)) + "(reg, value)", "((reg) = (value))", false);
		line("");
		line("#endif" + RACCode.SPACE + comment(guard));

		File header = new File(dir, top.getName() + ".h");
		try {
			// The whole header is written at once; a write failure becomes a RAGeneratorException,
			// and the utils files are then not written.
			Files.writeString(header.toPath(), out.toString());
		} catch (IOException e) {
			throw new RAGeneratorException("C header: cannot write " + header.getPath() + ": " + e.getMessage());
		}
		EcLog.note("C header: wrote " + header.getPath());

		if (isTrue(RaCParams.PARAM_UTILS_GENERATION)) {
			writeUtils(RaCParams.PARAM_UTILS_H_TEMPLATE_PATH, new File(dir, top.getName() + "_utils.h"), topVars);
			writeUtils(RaCParams.PARAM_UTILS_C_TEMPLATE_PATH, new File(dir, top.getName() + "_utils.c"), topVars);
		}
		return 0;
	}

	@Override
	public LANG getLanguage() {
		return LANG.JAVA;
	}

	@Override
	public String toString() {
		return "C Header Generator";
	}

	// blocks under the given one first, each block once
	private static void collectBlocks(RABlock block, List<RABlock> blocks) {
		// Recursing before adding puts each nested block ahead of its container; the contains
		// check keeps a block instanced in several places at its first position.
		for (RAInstance instance : block.getAllInstances()) {
			if (instance.getDefinition() instanceof RABlock) {
				collectBlocks((RABlock) instance.getDefinition(), blocks);
			}
		}
		if (!blocks.contains(block)) {
			blocks.add(block);
		}
	}

	// register offsets, field macros of registers not yet written, and the struct of a block
	private void writeBlock(RABlock block) {
		List<RAInstance> instances = block.getAllInstances();
		// Sorting by offset matters for the struct: position only moves forward, so an instance
		// out of order would get no padding before it and the layout would shift.
		DMUtil.sortInstancesByAddressOffest(instances);
		line("");
		line(comment(describe(block.getName(), block.getDescription())));
		for (RAInstance instance : instances) {
			if (instance.getDefinition() instanceof RARegister) {
				define(defineName(block.getName() + "_" + instance.getName() + "_OFFSET"),
						StringUtility.convertLongToEngrString(offset(instance)), true);
			}
		}
		for (RAInstance instance : instances) {
			// add returns false for a register already written, so its macros are skipped here.
			if (instance.getDefinition() instanceof RARegister && registersDone.add((RARegister) instance.getDefinition())) {
				writeFields(block, (RARegister) instance.getDefinition());
			}
		}

		line("");
		line(RACCode.TYPEDEF + RACCode.SPACE + RACCode.STRUCT + RACCode.SPACE + "{");
		long position = 0;
		int paddings = 0;
		for (RAInstance instance : instances) {
			// Offsets are byte addresses, scaled into the units of position, which advances by
			// sizes in bits.
			long start = offset(instance) * RaCUtils.ONE_BYTE;
			if (start > position) {
				// A gap is filled with reserved members of the type chosen for its size; a 64-bit
				// gap with a 32-bit type gives two elements in one reserved array.
				RaCUtils.Pair<Integer, String> pad = RaCUtils.getInstanceVariableTypeForSize(start - position, maxSize, project);
				member(pad.second, "reserved" + paddings++, (start - position) / pad.first);
			}
			RAObject def = instance.getDefinition();
			// A missing, zero or negative dimension gives a single member.
			long count = Math.max(1, instance.getDimension() == null ? 1 : instance.getDimension());
			if (def instanceof RABlock) {
				member(structName((RABlock) def), instance.getName(), count);
			} else if (def instanceof RARegister) {
				member(RACCode.VOLATILE + RACCode.SPACE + typeFor(((RARegister) def).getWidth()).second, instance.getName(), count);
			} else if (def instanceof RAMemory) {
				RAMemory memory = (RAMemory) def;
				RaCUtils.Pair<Integer, String> type = typeFor(memory.getWidth());
				member(RACCode.VOLATILE + RACCode.SPACE + type.second, instance.getName(),
						count * StringUtility.convertEngrStringToLong(memory.getRange(), false) * memory.getWidth() / type.first);
			}
			position = start + DMSizeUtil.getObjectSizeInBits(instance, true);
		}
		line("} " + structName(block) + ";");
	}

	// mask, offset, get and set macros of each field (or of the default field of a register without fields)
	private void writeFields(RABlock block, RARegister register) {
		line("");
		line(comment(describe(register.getName(), register.getDescription())));
		List<RAField> fields = register.getFields();
		if (fields.isEmpty()) {
			// A register without fields gets one field named by the default field parameter, from
			// bit 0 over its whole width.
			writeField(block, register, RaCParams.getParam(block, RaCParams.PARAM_DEFAULT_FIELD_NAME), 0, register.getWidth());
		}
		for (RAField field : fields) {
			if (StringUtility.isValidNonWhiteString(field.getDescription())) {
				line(comment(describe(field.getName(), field.getDescription())));
			}
			writeField(block, register, field.getName(), field.getBitOffset(), field.getBitWidth());
		}
	}

	private void writeField(RABlock block, RARegister register, String field, int bitOffset, int bitWidth) {
		// The field naming pattern is filled with the block, register and field names; the mask,
		// offset, get and set names each add their postfix to it.
		String name = fill(param(RaCParams.PARAM_FIELD_NAMING), vars(block, register, field));
		String mask = defineName(name + param(RaCParams.PARAM_FIELD_MASK_POSTFIX));
		String offset = defineName(name + param(RaCParams.PARAM_FIELD_OFFSET_POSTFIX));
		String maskValue = StringUtility.convertLongToEngrString(fieldMask(bitOffset, bitWidth));
		String type64 = RaCParams.getParam(block, RaCParams.PARAM_FIELD_MASK_TYPE64);
		// Registers wider than four bytes get their mask cast to the configured 64-bit type, when
		// one is set.
		if (register.getWidth() > RaCUtils.FOUR_BYTES && StringUtility.isValidNonWhiteString(type64)) {
			maskValue = "((" + type64 + ") " + maskValue + ")";
		}
		define(mask, maskValue, true);
		define(offset, String.valueOf(bitOffset), true);
		// get masks and then shifts down; set clears the field bits and ORs in the shifted value
		// cut by the mask, so it cannot spill into other bits.
		define(defineName(name + param(RaCParams.PARAM_FIELD_GET_POSTFIX)) + "(reg)",
				"(((reg) & " + mask + ") >> " + offset + ")", false);
		define(defineName(name + param(RaCParams.PARAM_FIELD_SET_POSTFIX)) + "(reg, value)",
				"(((reg) & ~" + mask + ") | (((value) << " + offset + ") & " + mask + "))", false);
	}

	/**
	 * @return the mask of the bits from offset on, width of them
	 */
	static long fieldMask(int offset, int width) {
		// Width 64 is handled apart because Java takes a long shift count mod 64, so 1L << 64
		// would be 1 and the mask 0. Offset 4, width 3: 0b111 << 4 gives 0x70.
		return (width >= 64 ? -1L : (1L << width) - 1) << offset;
	}

	// a plain value is parenthesised as the full-parenthesis parameter says; an expression comes in parentheses,
	// and the body of a function-like macro goes on its own line unless the single-line parameter is set
	private void define(String name, String value, boolean plain) {
		// A name holding a parenthesis is a function-like macro.
		if (name.contains("(") && !isTrue(RaCParams.PARAM_MACRO_SINGLE_LINE)) {
			value = "\\" + RACCode.NL + RACCode.indent(1) + value;
		}
		boolean parenthesise = plain && isTrue(RaCParams.PARAM_MACRO_FULL_PARENTHESIS);
		line(RACCode.macroDefinition(RaCUtils.fitString(name, NAME_WIDTH), value, !parenthesise, true, "", project));
	}

	private void member(String type, String name, long count) {
		// A count of 1 or less gives a scalar member.
		line(RACCode.indent(1) + type + RACCode.SPACE + name + (count > 1 ? "[" + count + "]" : "") + ";");
	}

	private RaCUtils.Pair<Integer, String> typeFor(int width) {
		return RaCUtils.getInstanceVariableTypeForSize(width, maxSize, project);
	}

	private String structName(RABlock block) {
		return RaCUtils.caseString(fill(RaCParams.getParam(block, RaCParams.PARAM_BLOCK_STRUCT_NAME), vars(block, null, null)),
				param(RaCParams.PARAM_STRUCT_NAMES_CASE));
	}

	private String defineName(String name) {
		return RaCUtils.caseString(name, param(RaCParams.PARAM_DEFINE_NAMES_CASE));
	}

	private String comment(String text) {
		if (param(RaCParams.PARAM_COMMENT_STYLE).equalsIgnoreCase(RaCParams.PARAM_COMMENT_STYLE_SINGLE_LINE)) {
			// Each line of a multi-line text gets its own // mark; the block style wraps the whole
			// text once.
			return "// " + text.replace(RACCode.NL, RACCode.NL + "// ");
		}
		return "/* " + text + " */";
	}

	private static String describe(String name, String description) {
		// Without a non-blank description only the name is used.
		return StringUtility.isValidNonWhiteString(description) ? name + ": " + description.trim() : name;
	}

	private void line(String text) {
		out.append(text).append(RACCode.NL);
	}

	private String param(String name) {
		return RaCParams.getParam(project, name);
	}

	private boolean isTrue(String name) {
		// The comparison ignores case; any other value, blank included, counts as false.
		return param(name).equalsIgnoreCase(RaCParams.PARAM_BOOL_VALUE_TRUE);
	}

	private static long offset(RAInstance instance) {
		return StringUtility.convertEngrStringToLong(instance.getAddressOffset(), false);
	}

	// the template variables of a scope; names not given are left out
	private Properties vars(RABlock block, RARegister register, String field) {
		Properties vars = new Properties();
		vars.setProperty(RaCVars.VAR_PROJECT_NAME, project.getName());
		// Only the scopes given get a variable, so a pattern naming a missing scope keeps that
		// reference unreplaced, as fill replaces only matching keys.
		if (block != null) {
			vars.setProperty(RaCVars.VAR_BLOCK_NAME, block.getName());
		}
		if (register != null) {
			vars.setProperty(RaCVars.VAR_REGISTER_NAME, register.getName());
		}
		if (field != null) {
			vars.setProperty(RaCVars.VAR_FIELD_NAME, field);
		}
		return vars;
	}

	// replaces the variables referenced in a name pattern by their values
	private static String fill(String pattern, Properties vars) {
		String result = pattern;
		// Names match keys ignoring case, and each referenced variable is replaced where it
		// appears in its C variable form.
		for (String var : RaCVars.getReferencedVariables(pattern)) {
			for (String key : vars.stringPropertyNames()) {
				if (key.equalsIgnoreCase(var)) {
					result = result.replace(RaCVars.formCVariableName(var), vars.getProperty(key));
				}
			}
		}
		return result;
	}

	// a template path parameter, taken in the template folder unless absolute
	private String template(String pathParam) {
		String path = param(pathParam);
		String folder = param(RaCParams.PARAM_TEMPLATE_PATH);
		// An absolute path, or a blank template folder, leaves the path as given.
		if (new File(path).isAbsolute() || !StringUtility.isValidNonWhiteString(folder)) {
			return path;
		}
		return new File(folder, path).getPath();
	}

	private static String fromTemplate(String template, Properties vars) throws RAGeneratorException {
		try {
			// The template is expanded into a temp file and read back; finally deletes the temp
			// file whether the copy or the read succeeds or fails.
			File tmp = File.createTempFile("cheader", ".h");
			try {
				CopyTemplateUtil.copyTemplate(template, tmp.getPath(), vars, false);
				return Files.readString(tmp.toPath());
			} finally {
				tmp.delete();
			}
		} catch (IOException e) {
			throw new RAGeneratorException("C header: cannot read template " + template + ": " + e.getMessage());
		}
	}

	private void writeUtils(String templateParam, File file, Properties vars) {
		CopyTemplateUtil.copyTemplate(template(templateParam), file.getPath(), vars, true);
		// A note is logged only when the copy left a file there.
		if (file.isFile()) {
			EcLog.note("C header: wrote " + file.getPath());
		}
	}
}
