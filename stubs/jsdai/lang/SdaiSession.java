// Stand-in for the JSDAI type jsdai.lang.SdaiSession.
package jsdai.lang;

import java.io.PrintWriter;

public class SdaiSession {
	/** Holds one dictionary model per schema loaded so far. */
	static final SdaiRepository system = new SdaiRepository();
	private static PrintWriter log;

	public static void setLogWriter(PrintWriter writer) {
		log = writer;
	}

	public static SdaiSession openSession() {
		return new SdaiSession();
	}

	public SdaiRepository getSystemRepository() {
		return system;
	}

	/** The stand-in holds no mapping data. */
	public boolean testDataMapping() {
		return false;
	}

	public void getDataMapping() throws SdaiException {
		throw new SdaiException("no mapping data");
	}

	public SdaiTransaction startTransactionReadWriteAccess() {
		return new SdaiTransaction();
	}

	public SdaiRepository importClearTextEncoding(String name, String fileName, SdaiRepository repository) throws SdaiException {
		SdaiRepository imported = Parser.read(fileName);
		if (log != null) log.println("Imported " + fileName + ": " + imported.models.getByIndex(1).instances.getMemberCount() + " instances");
		return imported;
	}

	public void setSdaiContext(SdaiContext context) {
	}

	/**
	 * This does nothing in this stub, while JSDAI's closeSession ends the session and its
	 * repositories can no longer be used.
	 */
	public void closeSession() {
	}
}
