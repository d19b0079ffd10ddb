// Stand-in for the JSDAI type jsdai.dictionary.AExplicit_attribute.
package jsdai.dictionary;

import jsdai.lang.AEntity;
import jsdai.lang.SdaiIterator;

public class AExplicit_attribute extends AEntity {
	public EExplicit_attribute getCurrentMember(SdaiIterator iterator) {
		return (EExplicit_attribute) getCurrentMemberObject(iterator);
	}

	/**
	 * Out-of-range index: IndexOutOfBoundsException here, SdaiException in JSDAI.
	 */
	public EExplicit_attribute getByIndex(int index) {
		return (EExplicit_attribute) getByIndexEntity(index);
	}
}
