// Stand-in for the JSDAI type jsdai.lang.AEntity: an aggregate of entity instances.
package jsdai.lang;

public class AEntity extends Aggregate {
	public EEntity getCurrentMemberEntity(SdaiIterator iterator) {
		return (EEntity) getCurrentMemberObject(iterator);
	}

	public EEntity getByIndexEntity(int index) {
		return (EEntity) items.get(index - 1);
	}
}
