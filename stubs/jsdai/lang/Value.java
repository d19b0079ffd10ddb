// Stand-in for the JSDAI type jsdai.lang.Value: an attribute value with the type it was given.
package jsdai.lang;

import jsdai.dictionary.EData_type;

public class Value {
	Object val;
	private final EData_type type;

	Value(Object val, EData_type type) {
		this.val = val;
		this.type = type;
	}

	public String getString() {
		return (String) val;
	}

	public EData_type getActualType() {
		return val == null ? null : type;
	}

	public String toString() {
		return String.valueOf(val);
	}
}
