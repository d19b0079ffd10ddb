// Stand-in for the JSDAI type jsdai.lang.A_string: an aggregate of strings.
package jsdai.lang;

public class A_string extends Aggregate {
	public String getByIndex(int index) {
		return (String) items.get(index - 1);
	}
}
