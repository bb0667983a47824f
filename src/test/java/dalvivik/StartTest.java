/*
 * JUnit tests that start the upgrader GUI once and then drive it through the Gui helper. They
 * check the frame's tabs and model lists, the handling of a missing or sparse settings file, the
 * About dialog, and the log written for a run. All tests share the started frame and the static
 * AppProperties paths, so a test that changes a path must restore it.
 */
package dalvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the whole class, so the tests below share the frame it opens.
		Gui.start();
	}

	@Test
	public void mainOpensTheFrameWithTheInstalledBoardsAndBridges() throws Exception {
		assertTrue(Gui.frame.isShowing());
		assertEquals("com.jtattoo.plaf.acryl.AcrylLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof LastResortHandler);
		JTabbedPane tabs = Gui.find(Gui.frame.getContentPane(), JTabbedPane.class);
		assertEquals("Board Upgrade", tabs.getTitleAt(0));
		assertEquals("Bridge Upgrade", tabs.getTitleAt(1));
		assertArrayEquals(new String[] { "V1724", "V1740", "V1751", "DT5780", "DT5533", "V1495", "V1190", "A2791" },
				Gui.<String[]>get("boardModels"));
		DefaultComboBoxModel<?> bridges = Gui.get("bridgeModels");
		assertEquals(3, bridges.getSize());
		assertEquals(BridgeDevice.BridgeType.PCI_SLAVE, ((BridgeDevice) bridges.getElementAt(2)).type);
		// HTML tags are stripped from the label text before it is compared with the plain log
		// path.
		assertEquals(AppProperties.LogFile, ((javax.swing.JLabel) Gui.get("logFileLocationLabel")).getText().replaceAll("<[^>]*>", ""));
	}

	@Test
	public void aMissingSettingsFileShowsAnErrorAndStillOpens() throws Exception {
		String settings = AppProperties.GuiSettingsFile;
		// The static path is swapped so that the second GUI built here fails to read its settings;
		// the finally block restores it for the later tests.
		AppProperties.GuiSettingsFile = "/nonexistent/settings.ini";
		AtomicReference<CAENUpgraderGUI> other = new AtomicReference<>();
		try {
			// Cleared first so that index 0 holds the message from this construction.
			Gui.dialogs.clear();
			Gui.edt(() -> other.set(new CAENUpgraderGUI()));
			assertTrue(Gui.dialogs.get(0).contains("FileNotFoundException"));
			assertTrue(other.get().getContentPane().getComponentCount() > 0);
		} finally {
			AppProperties.GuiSettingsFile = settings;
			// The reference stays null if construction threw, so dispose runs only when a window
			// exists.
			if (other.get() != null)
				other.get().dispose();
		}
	}

	@Test
	public void settingsLinesThatHoldNoBoardOrBridgeAreSkipped() throws Exception {
		// Of these five lines only "V1724 board Digitizers_V1724" yields a board: the comment, the
		// blank line and the bare "V1740" are skipped, and the V1718 line is a bridge.
		CAENUpgraderGUI other = Gui.other("# boards", "V1724 board Digitizers_V1724", "   ", "V1740", "V1718 bridge USB 1A 2");
		try {
			// Reflection reads boardModels from this second instance rather than from the shared
			// frame.
			java.lang.reflect.Field models = CAENUpgraderGUI.class.getDeclaredField("boardModels");
			models.setAccessible(true);
			assertArrayEquals(new String[] { "V1724" }, (String[]) models.get(other));
		} finally {
			other.dispose();
		}
	}

	@Test
	public void aboutShowsVersionSupportAndLogAndCloseHidesIt() throws Exception {
		Gui.click("aboutButton");
		Gui.waitShowing("AboutDlg", true);
		assertEquals("Version 1.5", ((javax.swing.JLabel) Gui.get("jLabel7")).getText());
		assertTrue(((javax.swing.JLabel) Gui.get("supportEmailLabel")).getText().contains(AppProperties.SupportEmail));
		assertTrue(((javax.swing.JLabel) Gui.get("logFileLocationLabel")).getText().contains(AppProperties.LogFile));
		Gui.click("jButton4");
		Gui.waitShowing("AboutDlg", false);
		assertTrue(!((javax.swing.JDialog) Gui.get("AboutDlg")).isShowing());
	}

	@Test
	public void theLogListsEachCommandAndItsOutput() throws Exception {
		Gui.board("F050 0\n");
		// The content of this license file is expected as an output line in the log.
		java.nio.file.Files.write(new java.io.File(Gui.sim, "license").toPath(), "C0DE".getBytes());
		// Choosing V1740 names the parameter file Digitizers_V1740.txt in the logged command.
		Gui.select(6, "jCB_Board3", "V1740");
		Gui.press("jButton1");
		String log = Gui.read(new java.io.File(AppProperties.LogFile));
		assertTrue(log, log.contains("Run: cvUpgrade -License USB -link 0 -VMEbaseaddress 0 -param " + AppProperties.CvParametersDir
				+ "Digitizers_V1740.txt\nOutput: Board on USB\nOutput: C0DE\nOutput: Done\n"));
	}
}
