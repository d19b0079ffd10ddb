// Stand-in for the JSDAI type jsdai.lang.SdaiIterator.
package jsdai.lang;

public class SdaiIterator {
	private final Aggregate aggregate;
	/** The current member's 1-based index; 0 before the first, beyond the last after it. */
	int pos;

	SdaiIterator(Aggregate aggregate) {
		this.aggregate = aggregate;
	}

	boolean current() {
		return pos > 0 && pos <= aggregate.items.size();
	}

	public boolean next() {
		if (pos <= aggregate.items.size()) pos++;
		return current();
	}

	public boolean previous() {
		if (pos > 0) pos--;
		return current();
	}

	public void beginning() {
		pos = 0;
	}

	public void end() {
		pos = aggregate.items.size() + 1;
	}
}
