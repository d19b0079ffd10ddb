// Stand-in for the JSDAI type jsdai.lang.SdaiTransaction; the stand-in writes nothing back.
package jsdai.lang;

public class SdaiTransaction {
	public void endTransactionAccessAbort() {
	}
}
