// Stand-in for the JSDAI type jsdai.lang.SdaiModel: the instances of one schema.
package jsdai.lang;

import jsdai.dictionary.ESchema_definition;

public class SdaiModel {
	private final String name;
	private final ESchema_definition schema;
	final AEntity instances = new AEntity();

	SdaiModel(String name, ESchema_definition schema) {
		this.name = name;
		this.schema = schema;
	}

	public AEntity getInstances() {
		return instances;
	}

	public ESchema_definition getUnderlyingSchema() {
		return schema;
	}

	public String toString() {
		return name;
	}
}
