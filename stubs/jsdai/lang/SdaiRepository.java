// Stand-in for the JSDAI type jsdai.lang.SdaiRepository: models held in memory.
package jsdai.lang;

public class SdaiRepository {
	final ASdaiModel models = new ASdaiModel();

	public ASdaiModel getModels() {
		return models;
	}

	public void closeRepository() {
	}

	public void deleteRepository() {
		models.items.clear();
	}
}
