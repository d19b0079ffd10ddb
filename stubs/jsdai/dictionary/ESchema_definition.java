// Stand-in for the JSDAI type jsdai.dictionary.ESchema_definition: its values hold its named types by name.
package jsdai.dictionary;

import jsdai.lang.EEntity;

public class ESchema_definition extends EEntity {
	public EDefined_type getDefinedType(String name) {
		return (EDefined_type) val(name);
	}
}
