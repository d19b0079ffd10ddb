// Stand-in for the JSDAI type jsdai.dictionary.AEntity_definition.
package jsdai.dictionary;

import jsdai.lang.AEntity;
import jsdai.lang.SdaiIterator;

public class AEntity_definition extends AEntity {
	/**
	 * Unlike JSDAI, declares no SdaiException.
	 */
	public EEntity_definition getCurrentMember(SdaiIterator iterator) {
		return (EEntity_definition) getCurrentMemberObject(iterator);
	}
}
