// Stand-in for the JSDAI type jsdai.lang.SdaiException.
package jsdai.lang;

public class SdaiException extends Exception {
	public SdaiException(String message) {
		super(message);
	}
}
