package com.raltetor.regassist.dm;

/**
 * Visitor of the design walk started by RAProject.accept or RADefinitionObject.accept.
 */
public interface IDesignVisitor {

	void visit(RABlock block);

	void visit(RAMap map);

	void visit(RARegisterFile registerFile);

	void visit(RARegister register);

	void visit(RAMemory memory);

	void visit(RAField field, RARegister register);

	void visit(RAInstance instance);

	/**
	 * @return whether the definition of the instance is walked after the instance
	 */
	boolean visitDefinition(RAInstance instance);

	void visitObject(RAObject object);
}
