// Stand-in for the JSDAI type jsdai.lang.Aggregate: an ordered collection, 1-based.
package jsdai.lang;

import java.util.ArrayList;
import java.util.List;

import jsdai.dictionary.EAggregation_type;

public class Aggregate {
	final List<Object> items = new ArrayList<>();
	EAggregation_type type;

	public EAggregation_type getAggregationType() {
		return type;
	}

	public SdaiIterator createIterator() {
		return new SdaiIterator(this);
	}

	public int getMemberCount() {
		return items.size();
	}

	public Object getCurrentMemberObject(SdaiIterator iterator) {
		return items.get(iterator.pos - 1);
	}

	/** Inserts before the current member, or at the end where the iterator has none. */
	public void addBefore(SdaiIterator iterator, Object member) {
		if (iterator.current()) items.add(iterator.pos++ - 1, member);
		else items.add(member);
	}

	/** Inserts after the current member, or at the front where the iterator has none. */
	public void addAfter(SdaiIterator iterator, Object member) {
		items.add(iterator.current() ? iterator.pos : 0, member);
	}

	public String toString() {
		return items.toString();
	}
}
