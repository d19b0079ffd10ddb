// Stand-in for the JSDAI type jsdai.lang.SdaiContext; the stand-in needs none of it.
package jsdai.lang;

import jsdai.dictionary.ESchema_definition;

public class SdaiContext {
	public SdaiContext(ESchema_definition schema, ASdaiModel domain, SdaiModel workingModel) {
	}
}
