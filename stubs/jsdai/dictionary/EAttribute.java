// Stand-in for the JSDAI type jsdai.dictionary.EAttribute.
package jsdai.dictionary;

import jsdai.lang.EEntity;

public class EAttribute extends EEntity {
	public String getName(EAttribute attribute) {
		return (String) attribute.val("name");
	}
}
