// Stand-in for the JSDAI type jsdai.lang.ASdaiModel: an aggregate of models.
package jsdai.lang;

public class ASdaiModel extends Aggregate {
	public SdaiModel getByIndex(int index) {
		return (SdaiModel) items.get(index - 1);
	}

	public SdaiModel getCurrentMember(SdaiIterator iterator) {
		return (SdaiModel) getCurrentMemberObject(iterator);
	}
}
