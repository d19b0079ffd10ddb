/*
 * Runs the converter's main while a daemon thread plays the user, approving examples/sample.ifc in
 * an open file chooser and then a temporary file in a save chooser. It then checks that the saved
 * lines hold the expected facts and no has_description fact, and that Experiment_Log.txt in the
 * working directory holds the label line.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZE_BIM_FOL_ConverterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Waits for a showing file chooser of the dialog type, picks the file and approves it, as a user does. */
	private static void choose(int dialogType, File file) throws Exception {
		// Polls every 50 ms without limit, so only the test's 120 second timeout ends a wait for a
		// chooser that never shows.
		while (true) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
					JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
					if (chooser.getDialogType() == dialogType) {
						// Swing requires these calls on the event thread, and approveSelection
						// closes the dialog so the blocked show call returns.
						SwingUtilities.invokeAndWait(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						return;
					}
				}
			Thread.sleep(50);
		}
	}

	@Test(timeout = 120000)
	public void convertsTheSampleIntoFacts() throws Exception {
		File facts = folder.newFile("sample.pl");
		Thread user = new Thread(() -> {
			try {
				choose(JFileChooser.OPEN_DIALOG, new File("examples/sample.ifc").getAbsoluteFile());
				choose(JFileChooser.SAVE_DIALOG, facts);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// As a daemon, a user thread that is still waiting cannot keep the JVM running after the
		// test.
		user.setDaemon(true);
		user.start();

		ZE_BIM_FOL_Converter.main(new String[0]);

		List<String> lines = Files.readAllLines(facts.toPath());
		for (String fact : new String[] {"cartesianpoint(cartesianpoint1).", "has_coordinates2(cartesianpoint1,0.0).",
				"has_location(axis2placement3d2,cartesianpoint1).", "has_compositiontype(buildingstorey4,element).",
				"has_elevation(buildingstorey4,3.5).", "has_name(wallstandardcase5,wall_1).",
				"has_nominalvalue(propertysinglevalue6,basic_wall).", "boolean_nominalvalue(propertysinglevalue7,true).",
				"has_nominalvalue(propertysinglevalue8,2)."})
			assertTrue(fact + " missing from " + lines, lines.contains(fact));
		assertTrue("an unset value gives no fact", lines.stream().noneMatch(l -> l.startsWith("has_description(")));
		assertTrue("the trace stays in Experiment_Log.txt",
				Files.readAllLines(new File("Experiment_Log.txt").toPath()).contains("persistent label is: #5"));
	}
}
