package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.apis2.dm.DMSizeUtil;
import com.raltetor.regassist.apis2.dm.DMUtil;
import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RADefinitionObject;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAFieldValue;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAMemory;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;
import com.raltetor.regassist.generator.CopyTemplateUtil;
import com.raltetor.regassist.util.StringUtility;
import com.raltetor.svassist.common.util.EcLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base of the SystemVerilog register-model generators: collects what a run writes
 * (from the top block down, definitions before their users), formats the pieces of
 * SystemVerilog and writes the variables of a run into a template or a plain file.
 */
public abstract class BaseSVGenerator {

	/** Index variable of the loops over array instances. */
	private static final String INDEX = "i";

	private static BaseSVGenerator[] generators;
	private static BaseSVGenerator[] current;
	private static BaseSVGenerator[] activeGenerator;
	private static BaseSVGenerator[] markers;
	private static BaseSVGenerator[] state;
	private static BaseSVGenerator[] hold;

	protected RAObject targetObject;
	protected RAObject parameterSource;
	protected List<RABlock> blocks;
	protected List<RARegisterFile> registerFiles;
	protected List<RARegister> registers;
	protected Map<String, RAMemoryElement> memoryElements;
	protected Set<Integer> bitWidths;
	protected Map<String, RAField> enumFields;
	protected Map<String, String> elementTypes;
	protected boolean usesEnumTypes;
	protected boolean producePreamble;

	private RAProject project;
	private List<String> params;
	private File outputFolder;
	private final Map<String, String> variables = new LinkedHashMap<String, String>();

	public static BaseSVGenerator[] getCurrent() {
		return current;
	}

	public static BaseSVGenerator[] getActiveGenerator() {
		return activeGenerator;
	}

	public static BaseSVGenerator[] getMarkers() {
		return markers;
	}

	public static BaseSVGenerator[] getState() {
		return state;
	}

	public static BaseSVGenerator[] h() {
		return hold;
	}

	public static void b(BaseSVGenerator[] value) {
		hold = value;
	}

	public static void setGenerators(BaseSVGenerator[] value) {
		generators = value;
	}

	/**
	 * Hands each instance of a container to the method of the processor for its kind.
	 */
	public interface InstanceProc {
		String process(RAMemoryInstance instance, Indent indent);

		String process(RARegisterInstance instance, Indent indent);

		String process(RARegisterFileInstance instance, Indent indent);

		String process(RAMemMapInstance instance, Indent indent);

		String process(RAInstance instance, Indent indent);
	}

	/**
	 * A processor that hands every kind of instance to proc.
	 */
	public static class InstanceProcImpl implements InstanceProc {
		private static int[] flags;

		public static int[] getFlags() {
			return flags;
		}

		protected String proc(RAInstance instance, Indent indent) {
			return "";
		}

		@Override
		public String process(RAMemoryInstance instance, Indent indent) {
			return proc(instance, indent);
		}

		@Override
		public String process(RARegisterInstance instance, Indent indent) {
			return proc(instance, indent);
		}

		@Override
		public String process(RARegisterFileInstance instance, Indent indent) {
			return proc(instance, indent);
		}

		@Override
		public String process(RAMemMapInstance instance, Indent indent) {
			return proc(instance, indent);
		}

		@Override
		public String process(RAInstance instance, Indent indent) {
			return proc(instance, indent);
		}
	}

	protected abstract String getVersion();

	/**
	 * Prepares a run: the top block is the target; the output folder is params[0]
	 * (relative to the project's location; empty or missing: the location).
	 * @return 0, or a negative number when there is no top block or the folder cannot be made
	 */
	protected int initialize(RAProject project, List<String> params) {
		RABlock top = project.getTopBlock();
		if (top == null) {
			EcLog.error("Project " + project.getName() + " has no top block");
			return -1;
		}
		String folder = params != null && !params.isEmpty() ? params.get(0) : null;
		outputFolder = new File(StringUtility.isValidNonWhiteString(folder) ? project.resolvePath(folder.trim()) : project.getLocation());
		if (!outputFolder.isDirectory() && !outputFolder.mkdirs()) {
			EcLog.error("Cannot make the output folder " + outputFolder);
			return -2;
		}
		this.project = project;
		this.params = params;
		targetObject = top;
		parameterSource = top.getParameters().isEmpty() ? project : top;
		blocks = new ArrayList<RABlock>();
		registerFiles = new ArrayList<RARegisterFile>();
		registers = new ArrayList<RARegister>();
		memoryElements = new LinkedHashMap<String, RAMemoryElement>();
		bitWidths = new TreeSet<Integer>();
		enumFields = new LinkedHashMap<String, RAField>();
		elementTypes = new LinkedHashMap<String, String>();
		Set<RAObject> visited = new HashSet<RAObject>();
		visited.add(top);
		collect(top, visited);
		blocks.add(top);
		producePreamble = true;
		return 0;
	}

	// walks the definitions of the instances of a container, each once, the held ones first
	private void collect(RAInstanceContainer container, Set<RAObject> visited) {
		for (RAInstance instance : container.getAllInstances()) {
			RADefinitionObject definition = instance.getDefinition();
			if (definition == null || !visited.add(definition)) {
				continue;
			}
			if (definition instanceof RARegisterFile) {
				collect((RARegisterFile) definition, visited);
				registerFiles.add((RARegisterFile) definition);
			} else if (definition instanceof RABlock) {
				collect((RABlock) definition, visited);
				blocks.add((RABlock) definition);
			} else if (definition instanceof RAMemoryElement) {
				addElement((RAMemoryElement) definition);
			}
		}
	}

	private void addElement(RAMemoryElement element) {
		String name = element.getName();
		memoryElements.put(name, element);
		if (isFieldedRegister(element)) {
			RARegister register = (RARegister) element;
			registers.add(register);
			elementTypes.put(name, getRegisterTypeDefName(register));
			for (RAField field : register.getFields()) {
				if (field != null && !field.getValues().isEmpty()) {
					enumFields.put(enumKey(name, field), field);
				}
			}
			return;
		}
		int width = element instanceof RARegister ? ((RARegister) element).getWidth() : ((RAMemory) element).getWidth();
		bitWidths.add(width);
		elementTypes.put(name, getWidthTypeName(width));
	}

	private static String enumKey(String name, RAField field) {
		return name + "_" + field.getName();
	}

	protected void setVariable(String name, String value) {
		variables.put(name, value);
	}

	/**
	 * Writes the variables into the template named by the parameters (Ant filter
	 * tokens @NAME@) or, without one, one after the other in the order they were set;
	 * the last variable, CONCRETE_MAP, is the preamble and the top block's concrete map.
	 */
	protected void writeOutput() {
		Indent top = Indent.indent(0);
		setVariable("CONCRETE_MAP", buildPreamble(top) + formatNamedBlock(targetObject.getName(), top));
		File out = new File(outputFolder, getOutputPrefix() + targetObject.getName() + getFileSuffix() + getOutputSuffix());
		String template = getTemplateName(params);
		template = StringUtility.isValidNonWhiteString(template) ? project.resolvePath(template.trim()) : null;
		if (template != null && new File(template).isFile()) {
			Properties properties = new Properties();
			properties.putAll(variables);
			CopyTemplateUtil.copyTemplate(template, out.getPath(), properties, true);
			return;
		}
		StringBuilder text = new StringBuilder();
		for (String value : variables.values()) {
			text.append(value).append('\n');
		}
		try {
			Files.writeString(out.toPath(), text);
		} catch (IOException e) {
			EcLog.error("Cannot write " + out + ": " + e.getMessage());
		}
	}

	/**
	 * Forgets the state of a run.
	 */
	protected void cleanup() {
		variables.clear();
		project = null;
		params = null;
		outputFolder = null;
		targetObject = null;
		parameterSource = null;
		blocks = null;
		registerFiles = null;
		registers = null;
		memoryElements = null;
		bitWidths = null;
		enumFields = null;
		elementTypes = null;
		usesEnumTypes = false;
		producePreamble = false;
	}

	protected String formatProjectHeader(RAProject project) {
		Indent top = Indent.indent(0);
		String header = formatComment(top, "Register model of project " + project.getName() + ", version " + getVersion());
		return header + formatDescription(project.getDescription(), top, top);
	}

	protected String getFileSuffix() {
		return "";
	}

	protected String getOutputPrefix() {
		return "";
	}

	protected String getOutputSuffix() {
		return ".sv";
	}

	protected String getTemplateName(List<String> params) {
		return null;
	}

	protected String buildPreamble(Indent indent) {
		return "";
	}

	protected String formatNamedBlock(String name, Indent indent) {
		return formatNamedBlockBody(name, indent, true);
	}

	protected String formatNamedBlockBody(String name, Indent indent, boolean withComment) {
		return (withComment ? formatComment(indent, name) : "") + indent + formatReference(name, "new()");
	}

	protected String formatSectionOpen(String id, Indent indent, boolean canonicalName) {
		String open = formatLabel(indent, "build") + indent + "virtual function void build();";
		return canonicalName ? open + "\n" + indent.next() + formatPair("name", "\"" + id + "\"").trim() : open;
	}

	protected String formatPair(String id, String value) {
		return id + " = " + value + ";\n";
	}

	protected String formatAccessType(RAAccessType access) {
		return access == null ? "" : access.getOVMString();
	}

	protected String getInstanceSuffix(RAInstance instance) {
		return "";
	}

	/**
	 * @param first the indentation of the comment
	 * @param rest the indentation added to the lines after the first, after the comment mark
	 * @return the description as comment lines, "" for none
	 */
	protected static String formatDescription(String description, Indent first, Indent rest) {
		if (!StringUtility.isValidNonWhiteString(description)) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		String[] lines = description.strip().split("\\R");
		for (int i = 0; i < lines.length; i++) {
			text.append(first).append("// ").append(i > 0 ? rest.toString() : "").append(lines[i].stripTrailing()).append('\n');
		}
		return text.toString();
	}

	/**
	 * @return the offset as an unsized hex literal ('h..); text that is no number as it is; 'h0 for none
	 */
	protected static String formatOffset(String offset) {
		if (StringUtility.isValidEngrString(offset)) {
			return StringUtility.numToUnsizedVerilog(StringUtility.convertEngrStringToLong(offset));
		}
		return StringUtility.isValidNonWhiteString(offset) ? offset.trim() : "'h0";
	}

	/**
	 * @return the backdoor path of the instance, "" for none
	 */
	protected static String getInstanceAttribute(RAInstance instance) {
		String path = instance.getBackdoorPath();
		return path == null ? "" : path;
	}

	protected String formatComment(Indent indent, String text) {
		return indent + "// " + text + "\n";
	}

	protected String formatLine(Indent indent, String text) {
		return indent + "//" + "-".repeat(60) + "\n" + formatComment(indent, text);
	}

	protected String formatLabel(Indent indent, String label) {
		return formatComment(indent, "Function: " + label);
	}

	protected String formatReference(String packageName, String name) {
		return packageName + "::" + name + ";\n";
	}

	/**
	 * @return the constraint block of a definition that has constraints, else ""
	 */
	protected String formatConstraints(RADefinitionObject definition, Indent indent) {
		String constraints = definition.getConstraints();
		if (!StringUtility.isValidNonWhiteString(constraints)) {
			return "";
		}
		StringBuilder text = new StringBuilder().append(indent).append("constraint ").append(definition.getName()).append("_c {\n");
		for (String line : constraints.split("\\R")) {
			if (StringUtility.isValidNonWhiteString(line)) {
				text.append(indent.next()).append(line.trim()).append('\n');
			}
		}
		return text.append(indent).append("}\n").toString();
	}

	/**
	 * @return the value as a hex literal of the width (width'h..), cut to the width; text
	 * that is no number as it is; 0 for none; unsized when the width is not positive
	 */
	protected String formatValue(String value, int width) {
		if (!StringUtility.isValidNonWhiteString(value)) {
			value = "0";
		}
		if (!StringUtility.isValidEngrString(value)) {
			return value.trim();
		}
		long number = StringUtility.convertEngrStringToLong(value);
		if (width > 0 && width < 64) {
			number &= (1L << width) - 1;
		}
		String hex = StringUtility.numToUnsizedVerilog(number);
		return width > 0 ? width + hex : hex;
	}

	/**
	 * @return the header of a loop over the elements of an array instance, "" for a single instance
	 */
	protected String formatLoopHeader(RAInstance instance) {
		int dimension = dimension(instance);
		if (dimension < 1) {
			return "";
		}
		return "for (int " + INDEX + " = 0; " + INDEX + " < " + dimension + "; " + INDEX + "++) begin\n";
	}

	private static int dimension(RAInstance instance) {
		return instance.getDimension() == null ? 0 : instance.getDimension();
	}

	protected String formatInstanceHeader(RAInstance instance) {
		return formatLoopHeader(instance);
	}

	/**
	 * @return the instance's name, with the loop index for an array, and its suffix
	 */
	protected String formatInstanceFooter(RAInstance instance) {
		String index = dimension(instance) < 1 ? "" : "[" + INDEX + "]";
		return getInstanceVarName(instance) + index + getInstanceSuffix(instance);
	}

	/**
	 * @return the instance's name as a string literal
	 */
	protected String getInstanceValue(RAInstance instance) {
		return "\"" + instance.getName() + "\"";
	}

	protected String getInstanceVarName(RAInstance instance) {
		return instance.getName();
	}

	/**
	 * @return the size of one element of the instance in words
	 */
	protected long getInstanceSize(RAInstance instance) {
		return DMSizeUtil.getObjectSizeInWords(instance, false);
	}

	protected String instanceBody(RAInstance instance) {
		return getInstanceVarName(instance);
	}

	protected String instanceLabel(RAInstance instance) {
		return formatLoopHeader(instance);
	}

	protected String registerFileBody(RARegisterFileInstance instance) {
		return instanceBody(instance);
	}

	/**
	 * @return what the processor gives for each instance of the container, in their order
	 */
	protected String processInstances(RAInstanceContainer container, Indent indent, InstanceProc proc) {
		return process(container.getAllInstances(), indent, proc);
	}

	/**
	 * @return what the processor gives for each instance of the container, by address offset
	 */
	protected String formatInstancesWith(RAInstanceContainer container, Indent indent, InstanceProc proc) {
		List<RAInstance> instances = container.getAllInstances();
		DMUtil.sortInstancesByAddressOffest(instances);
		return process(instances, indent, proc);
	}

	private static String process(List<RAInstance> instances, Indent indent, InstanceProc proc) {
		StringBuilder text = new StringBuilder();
		for (RAInstance instance : instances) {
			if (instance instanceof RAMemoryInstance) {
				text.append(proc.process((RAMemoryInstance) instance, indent));
			} else if (instance instanceof RARegisterInstance) {
				text.append(proc.process((RARegisterInstance) instance, indent));
			} else if (instance instanceof RARegisterFileInstance) {
				text.append(proc.process((RARegisterFileInstance) instance, indent));
			} else if (instance instanceof RAMemMapInstance) {
				text.append(proc.process((RAMemMapInstance) instance, indent));
			} else {
				text.append(proc.process(instance, indent));
			}
		}
		return text.toString();
	}

	/**
	 * @return the class body of a memory (its size) or of a register without fields (its reset value)
	 */
	protected String formatElementBody(RAMemoryElement element, Indent indent) {
		if (isMemory(element)) {
			return indent + "localparam longint unsigned SIZE = " + formatOffset(((RAMemory) element).getRange()) + ";\n";
		}
		int width = ((RARegister) element).getWidth();
		return indent + "localparam " + getWidthTypeName(width) + " RESET = " + formatValue(element.getResetValue(), width) + ";\n";
	}

	protected boolean isFieldedRegister(RAMemoryElement element) {
		return element instanceof RARegister && !((RARegister) element).getFields().isEmpty();
	}

	protected boolean isMemory(RAMemoryElement element) {
		return element instanceof RAMemory;
	}

	/**
	 * @param name the name of the field's register
	 */
	protected boolean hasEnumValues(String name, RAField field) {
		return field != null && enumFields.containsKey(enumKey(name, field));
	}

	/**
	 * @return whether the field's reset value is one of its enumerated values
	 */
	protected boolean hasFieldValue(String name, RAField field) {
		if (!hasEnumValues(name, field)) {
			return false;
		}
		String reset = getFieldDefault(field);
		for (RAFieldValue value : field.getValues()) {
			if (reset.equalsIgnoreCase(formatValue(value.getValue(), field.getBitWidth()))) {
				return true;
			}
		}
		return false;
	}

	protected String getFieldDefault(RAField field) {
		return formatValue(field.getResetValue(), field.getBitWidth());
	}

	protected String getWidthTypeName(Integer width) {
		return "bit" + width + "_t";
	}

	protected String getRegisterTypeDefName(RARegister register) {
		return register.getName() + "_t";
	}
}
