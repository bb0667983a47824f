/*
 * Drives the bridge section of the shared frame: it picks an action and a bridge model, sets a
 * firmware file and presses the action button. The upgrade is checked through the page files it
 * writes for each bridge, named by bridge model and page number. Before each test only the earlier
 * bridge page files are deleted, so the board files of the other test classes stay in place. The
 * release read and a failed upgrade are checked through the texts of the status label and of the
 * dialogs.
 */
package dalvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BridgeTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start();
	}

	@Before
	public void noBridgeFirmware() {
		// Only files starting with bridge_ are removed, so board pages and registers used by other
		// tests stay in place.
		File[] old = Gui.sim.listFiles((dir, name) -> name.startsWith("bridge_"));
		if (old != null)
			for (File f : old)
				f.delete();
	}

	static void select(int action, String bridge) throws Exception {
		Gui.edt(() -> ((JComboBox<?>) Gui.get("bridgeUpgradeSelector")).setSelectedIndex(action));
		// The list must follow the item order of bridgeModelSelector; a name not in it gives -1
		// and clears the selection.
		int index = java.util.Arrays.asList("V1718", "A2818", "V2718").indexOf(bridge);
		Gui.edt(() -> ((JComboBox<?>) Gui.get("bridgeModelSelector")).setSelectedIndex(index));
	}

	static File page(String bridge, int page) {
		// A page file name combines the bridge model with the page number, such as
		// bridge_V1718_page_1.
		return new File(Gui.sim, "bridge_" + bridge + "_page_" + page);
	}

	static byte[] upgrade(String bridge, File image) throws Exception {
		Gui.edt(() -> ((JTextComponent) Gui.get("bridgeFwFileField")).setText(image.getPath()));
		Gui.press("bridgeActionButton");
		assertEquals("Firmware upgrade success. Power cycle the bridge!", Gui.status());
		// The image bytes are returned so the caller can compare them with the page written by
		// this upgrade.
		return Files.readAllBytes(image.toPath());
	}

	@Test
	public void upgradeWritesTheImageToThePageOfEachBridgeType() throws Exception {
		File image = Gui.file("bridge.rbf", (byte) 3, (byte) 9);
		select(0, "V1718");
		Gui.files.add(image);
		Gui.press("bridgeFwFileBrowseButton");
		// Index 0 is the chooser's filter description, and index 1 the warning shown after a raw
		// binary file is picked.
		assertTrue(Gui.dialogs.get(1).startsWith("You have chosen to use a raw binary file."));
		assertArrayEquals(upgrade("V1718", image), Files.readAllBytes(page("V1718", 0).toPath()));
		// With the backup toggle on, the same upgrade must write page 1 instead of page 0.
		Gui.edt(() -> ((AbstractButton) Gui.get("bridgeBackupToggle")).doClick());
		assertArrayEquals(upgrade("V1718", image), Files.readAllBytes(page("V1718", 1).toPath()));

		select(0, "A2818");
		// For the A2818 the board number spinner is disabled, and the flash page comes from
		// flashPageIdField, here 3.
		assertFalse(((JSpinner) Gui.get("boardNumberField")).isEnabled());
		Gui.edt(() -> ((JSpinner) Gui.get("flashPageIdField")).setValue(3));
		assertArrayEquals(upgrade("A2818", image), Files.readAllBytes(page("A2818", 3).toPath()));

		select(0, "V2718");
		Gui.edt(() -> ((AbstractButton) Gui.get("bridgeStandardToggle")).doClick());
		// For the V2718 the board number is enabled, and the logged command carries the model, 0,
		// the board number 2, the file, the page name and -rbf.
		assertTrue(((JSpinner) Gui.get("boardNumberField")).isEnabled());
		Gui.edt(() -> ((JSpinner) Gui.get("boardNumberField")).setValue(2));
		assertArrayEquals(upgrade("V2718", image), Files.readAllBytes(page("V2718", 0).toPath()));
		assertTrue(Gui.read(new File(AppProperties.LogFile)).contains("Run: CAENBridgeUpgrade V2718 0 2 " + image + " standard -rbf\n"));
	}

	@Test
	public void aFailedUpgradeShowsTheDecodedError() throws Exception {
		select(0, "V1718");
		Gui.edt(() -> ((JTextComponent) Gui.get("bridgeFwFileField")).setText("/nonexistent/bridge.bin"));
		Gui.press("bridgeActionButton");
		// The missing file must be reported by the decoded error text, not by a bare error code.
		assertEquals("  Operation failed: Unable to open firmware file", Gui.status());
	}

	@Test
	public void firmwareReleaseShowsTheRevisionOfTheStandardPage() throws Exception {
		select(1, "V1718");
		Gui.press("bridgeActionButton");
		// No standard page exists yet, so reading the release must fail with a communication
		// error.
		assertTrue(Gui.dialogs.get(0).startsWith("Operation failed: communication error"));
		// Per the expected text, the bytes 2 and 14 of the standard page are shown as revision
		// 2.14.
		Files.write(page("V1718", 0).toPath(), new byte[] { 2, 14, 0 });
		Gui.press("bridgeActionButton");
		assertEquals("2.14", Gui.dialogs.get(0));
	}
}
