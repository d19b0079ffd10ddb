// Stand-in for the JSDAI type jsdai.dictionary.EEntity_definition.
package jsdai.dictionary;

public class EEntity_definition extends EData_type {
	/** The direct supertypes. */
	public AEntity_definition getSupertypes(EEntity_definition definition) {
		return (AEntity_definition) definition.val("supertypes");
	}

	/** The attributes declared in this entity only, in declared order. */
	public AExplicit_attribute getExplicit_attributes(EEntity_definition definition) {
		return (AExplicit_attribute) definition.val("explicit_attributes");
	}
}
