package com.raltetor.internal.regassist.generator.ovm;

import com.raltetor.regassist.dm.RAAccessType;
import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RADefinitionObject;
import com.raltetor.regassist.dm.RAField;
import com.raltetor.regassist.dm.RAInstance;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMemMapInstance;
import com.raltetor.regassist.dm.RAMemoryElement;
import com.raltetor.regassist.dm.RAMemoryInstance;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;
import com.raltetor.regassist.dm.RARegister;
import com.raltetor.regassist.dm.RARegisterFile;
import com.raltetor.regassist.dm.RARegisterFileInstance;
import com.raltetor.regassist.dm.RARegisterInstance;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the SystemVerilog register-model generators (issue 5 writes its bodies).
 */
public abstract class BaseSVGenerator {

	private static final String TODO = "issue 5: SystemVerilog register models";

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

	public static class InstanceProcImpl implements InstanceProc {
		private static int[] flags;

		public static int[] getFlags() {
			return flags;
		}

		protected String proc(RAInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}

		@Override
		public String process(RAMemoryInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}

		@Override
		public String process(RARegisterInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}

		@Override
		public String process(RARegisterFileInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}

		@Override
		public String process(RAMemMapInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}

		@Override
		public String process(RAInstance instance, Indent indent) {
			throw new UnsupportedOperationException(TODO);
		}
	}

	protected abstract String getVersion();

	protected int initialize(RAProject project, List<String> params) {
		throw new UnsupportedOperationException(TODO);
	}

	protected void setVariable(String name, String value) {
		throw new UnsupportedOperationException(TODO);
	}

	protected void writeOutput() {
		throw new UnsupportedOperationException(TODO);
	}

	protected void cleanup() {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatProjectHeader(RAProject project) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getFileSuffix() {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getOutputPrefix() {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getOutputSuffix() {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getTemplateName(List<String> params) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String buildPreamble(Indent indent) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatNamedBlock(String name, Indent indent) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatNamedBlockBody(String name, Indent indent, boolean flag) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatSectionOpen(String id, Indent indent, boolean canonicalName) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatPair(String id, String value) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatAccessType(RAAccessType access) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getInstanceSuffix(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected static String formatDescription(String description, Indent first, Indent rest) {
		throw new UnsupportedOperationException(TODO);
	}

	protected static String formatOffset(String offset) {
		throw new UnsupportedOperationException(TODO);
	}

	protected static String getInstanceAttribute(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatComment(Indent indent, String text) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatLine(Indent indent, String text) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatLabel(Indent indent, String label) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatReference(String packageName, String name) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatConstraints(RADefinitionObject definition, Indent indent) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatValue(String value, int width) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatLoopHeader(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatInstanceHeader(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatInstanceFooter(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getInstanceValue(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getInstanceVarName(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected long getInstanceSize(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String instanceBody(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String instanceLabel(RAInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String registerFileBody(RARegisterFileInstance instance) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String processInstances(RAInstanceContainer container, Indent indent, InstanceProc proc) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatInstancesWith(RAInstanceContainer container, Indent indent, InstanceProc proc) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String formatElementBody(RAMemoryElement element, Indent indent) {
		throw new UnsupportedOperationException(TODO);
	}

	protected boolean isFieldedRegister(RAMemoryElement element) {
		throw new UnsupportedOperationException(TODO);
	}

	protected boolean isMemory(RAMemoryElement element) {
		throw new UnsupportedOperationException(TODO);
	}

	protected boolean hasEnumValues(String name, RAField field) {
		throw new UnsupportedOperationException(TODO);
	}

	protected boolean hasFieldValue(String name, RAField field) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getFieldDefault(RAField field) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getWidthTypeName(Integer width) {
		throw new UnsupportedOperationException(TODO);
	}

	protected String getRegisterTypeDefName(RARegister register) {
		throw new UnsupportedOperationException(TODO);
	}
}
