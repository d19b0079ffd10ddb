// Stand-in for the JSDAI type jsdai.lang.EEntity: an entity instance, of a file or of a dictionary, and its values.
package jsdai.lang;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jsdai.dictionary.EAttribute;
import jsdai.dictionary.EDefined_type;
import jsdai.dictionary.EEntity_definition;

public class EEntity {
	EEntity_definition type;
	String label;
	/** The set values by attribute name, in attribute order. */
	final Map<String, Value> vals = new LinkedHashMap<>();

	protected Object val(String attribute) {
		Value v = vals.get(attribute);
		return v == null ? null : v.val;
	}

	/** The explicit attributes of entity definition d, those of its supertypes first. */
	static List<EAttribute> attributes(EEntity d) {
		List<EAttribute> all = new ArrayList<>();
		for (Object s : ((Aggregate) d.val("supertypes")).items)
			for (EAttribute a : attributes((EEntity) s)) if (!all.contains(a)) all.add(a);
		for (Object a : ((Aggregate) d.val("explicit_attributes")).items) all.add((EAttribute) a);
		return all;
	}

	public EEntity_definition getInstanceType() {
		return type;
	}

	public String getPersistentLabel() {
		return label;
	}

	public EAttribute getAttributeDefinition(String name) throws SdaiException {
		for (EAttribute a : attributes(type)) if (name.equals(a.val("name"))) return a;
		throw new SdaiException(name + " is no attribute of " + type);
	}

	public Value get(EAttribute attribute) {
		Value v = vals.get(attribute.val("name"));
		return v != null ? v : new Value(null, null);
	}

	public Object get_object(EAttribute attribute) {
		return get(attribute).val;
	}

	/**
	 * Here an unset attribute makes the unboxing throw NullPointerException, whereas JSDAI throws
	 * SdaiException for an unset value.
	 */
	public int get_int(EAttribute attribute) {
		return (Integer) get_object(attribute);
	}

	public double get_double(EAttribute attribute) {
		return (Double) get_object(attribute);
	}

	public boolean get_boolean(EAttribute attribute) {
		return (Boolean) get_object(attribute);
	}

	/** 0 unset, 1 entity, aggregate or string, 2 integer, enumeration or logical, 3 real, 4 boolean. */
	public int testAttribute(EAttribute attribute, EDefined_type[] select) {
		Object v = get_object(attribute);
		return v == null ? 0 : v instanceof Integer ? 2 : v instanceof Double ? 3 : v instanceof Boolean ? 4 : 1;
	}

	public AEntity getAllReferences() {
		AEntity references = new AEntity();
		for (Value v : vals.values()) references(v.val, references.items);
		return references;
	}

	private static void references(Object v, List<Object> into) {
		if (v instanceof EEntity) into.add(v);
		else if (v instanceof Aggregate) for (Object member : ((Aggregate) v).items) references(member, into);
	}

	public void findEntityInstanceUsers(ASdaiModel models, AEntity result) {
		for (Object model : models.items) result.items.addAll(((SdaiModel) model).users(this));
	}

	public String toString() {
		return label != null ? label + "=" + type : String.valueOf(val("name"));
	}
}
