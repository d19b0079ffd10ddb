// Stand-in for the JSDAI type jsdai.lang.SdaiModel: the instances of one schema.
package jsdai.lang;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jsdai.dictionary.ESchema_definition;

public class SdaiModel {
	private final String name;
	private final ESchema_definition schema;
	final AEntity instances = new AEntity();
	private Map<EEntity, Set<Object>> users;

	SdaiModel(String name, ESchema_definition schema) {
		this.name = name;
		this.schema = schema;
	}

	/** The instances of this model that reference e, in model order; all references are indexed on the first call. */
	Set<Object> users(EEntity e) {
		if (users == null) {
			users = new HashMap<>();
			for (Object user : instances.items)
				for (Object referenced : ((EEntity) user).getAllReferences().items)
					users.computeIfAbsent((EEntity) referenced, r -> new LinkedHashSet<>()).add(user);
		}
		return users.getOrDefault(e, Set.of());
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
