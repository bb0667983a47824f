/*
 * Drives the one shared main frame through its upgrade, verify, release-read, board-info, license
 * and reboot actions. Each test then checks the status label, the recorded dialogs, the newest
 * logged command and the page files written into the simulated board directory. The frame is
 * started once for all tests, so freshBoard runs before each test to empty that directory,
 * reconnect a board and reset the form fields a test may have changed. An action is picked by its
 * index in jCB_Choose together with the board combo that action reads. Gui.press waits until the
 * run and its dialogs are finished before anything is asserted.
 */
package dalvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BoardUpgradeTest {
	/**
	 * Folder prefix of the parameter files, used to build the "-param" part expected in logged
	 * command lines.
	 */
	static final String PARAMS = AppProperties.CvParametersDir;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the program only on the first call; later test classes reuse the same frame.
		Gui.start();
	}

	@Before
	public void freshBoard() throws Exception {
		// listFiles returns null while the directory does not exist yet, hence the null check;
		// Gui.board below creates it again.
		File[] old = Gui.sim.listFiles();
		if (old != null)
			for (File f : old)
				f.delete();
		// Reconnects a board whose register F050 holds 0; a32MFlashPicksThe32MParameterFile shows
		// that 1 in this register selects the 32M parameter file instead.
		Gui.board("F050 0\n");
		// 0 is the first option of a dialog, so warnings are accepted unless a test sets another
		// answer.
		Gui.answer = 0;
		text("jT_Baseaddress", "0");
		// Undoes the settings that tests change: verify is switched back on and jRB_RF and jRB_Std
		// are selected again.
		Gui.edt(() -> {
			((AbstractButton) Gui.get("jCB_NoVer")).setSelected(false);
			((AbstractButton) Gui.get("jRB_RF")).setSelected(true);
			((AbstractButton) Gui.get("jRB_Std")).setSelected(true);
		});
	}

	static void text(String field, String value) throws Exception {
		// Runs on the event thread and waits, so the field holds the value before the next step
		// reads it.
		Gui.edt(() -> ((JTextComponent) Gui.get(field)).setText(value));
	}

	static void toggle(String button) throws Exception {
		// doClick runs the button's listeners, so a checkbox or radio button changes state the
		// same way a user click would.
		Gui.edt(() -> ((AbstractButton) Gui.get(button)).doClick());
	}

	static void browse(String button, File chosen) throws Exception {
		// The file is queued first because the watcher thread takes the next queued file as soon
		// as the chooser opens; without it the chooser would get null.
		Gui.files.add(chosen);
		Gui.press(button);
	}

	static File page(String name) {
		// Files the simulated board keeps its flash pages and other data in, such as page_standard
		// and page_backup.
		return new File(Gui.sim, name);
	}

	/**
	 * The log grows across all tests, so only the text from the last "Run:" onwards belongs to the
	 * current action.
	 */
	static String lastRun() throws Exception {
		String log = Gui.read(new File(AppProperties.LogFile));
		// If the log holds no "Run:" at all, lastIndexOf returns -1 and substring throws, which
		// fails the test.
		return log.substring(log.lastIndexOf("Run:"));
	}

	@Test
	public void upgradeFirmwareOfAVmeBoardAtItsBaseAddress() throws Exception {
		File image = Gui.file("vme.cfa", (byte) 1, (byte) 2, (byte) 0, (byte) 3);
		Gui.select(0, "jCB_Board", "V1190");
		browse("jButton2", image);
		// press clears the recorded dialogs, so index 0 is the file filter description of the
		// chooser opened by jButton2.
		assertEquals("CAEN Firmware Archive files (*.cfa)", Gui.dialogs.get(0));
		text("jT_Baseaddress", "32100000");
		Gui.press("jButton1");
		assertEquals("Firmware upgrade success. Reboot the board!", Gui.status());
		assertTrue(Gui.dialogs.contains("Firmware upgrade success. Reboot the board!"));
		// The command line must carry the chosen image, the USB link and the base address typed
		// into jT_Baseaddress.
		assertTrue(lastRun().startsWith("Run: cvUpgrade " + image + " USB -link 0 -VMEbaseaddress 32100000\n"));
		// The upgrade must have copied the image byte for byte into the standard page.
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(page("page_standard").toPath()));
	}

	@Test
	public void upgradeTheVmeFpgaOfAV1495ToTheBackupPageWithoutVerify() throws Exception {
		File image = Gui.file("v1495.rbf", (byte) 7, (byte) 1, (byte) 0, (byte) 1);
		Gui.select(0, "jCB_Board", "V1495");
		browse("jButton2", image);
		// Index 0 is the chooser's filter description and index 1 is the warning shown after a
		// .rbf file is picked.
		assertTrue(Gui.dialogs.get(1).startsWith("You've chosen a raw binary file."));
		// Closing the VME warning dialog must leave jCB_VME unselected and keep jRB_PageB
		// disabled.
		Gui.answer = javax.swing.JOptionPane.CLOSED_OPTION;
		toggle("jCB_VME");
		assertFalse(((AbstractButton) Gui.get("jCB_VME")).isSelected());
		assertFalse(((AbstractButton) Gui.get("jRB_PageB")).isEnabled());
		Gui.answer = 0;
		// The dialogs are cleared by hand because toggle, unlike press, does not clear them.
		Gui.dialogs.clear();
		// With answer back at 0 the warning is accepted, so the VME checkbox stays selected this
		// time.
		toggle("jCB_VME");
		assertTrue(Gui.dialogs.get(0).startsWith("Updating the VME flash can render the board inoperable"));
		toggle("jRB_PageB");
		toggle("jCB_NoVer");
		Gui.press("jButton1");
		assertEquals("Firmware upgrade success. Reboot the board!", Gui.status());
		// The VME FPGA uses the V1495_VME parameter file; the no-verify and backup-page choices
		// show up as flags on the same line.
		assertTrue(lastRun().contains(" -rbf -param " + PARAMS + "V1495_VME.txt -no_verify -backup\n"));
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(page("page_backup").toPath()));
		// Only the backup page may be written; the standard page, emptied by freshBoard, must
		// still be missing.
		assertFalse(page("page_standard").exists());
	}

	@Test
	public void upgradeRefusesAMissingFileAWrongExtensionAndNoBoard() throws Exception {
		// With a null model only the action is chosen and no board is set, so the checks below can
		// reach the missing-board error.
		Gui.select(0, null, null);
		// The log is read first so the last line can prove that none of the three refused attempts
		// ran a command.
		String before = Gui.read(new File(AppProperties.LogFile));
		Gui.press("jButton1");
		assertEquals("  Error: Firmware file missing!", Gui.status());
		// A .bin name passes the missing-file check but fails the extension check; the .cfa name
		// below passes both and stops at the missing board.
		text("jTF_FirmwareName", "/tmp/image.bin");
		Gui.press("jButton1");
		assertEquals("  Error: Wrong Firmware file!", Gui.status());
		text("jTF_FirmwareName", "/tmp/image.cfa");
		Gui.press("jButton1");
		assertEquals("  Error: Please select board model!", Gui.status());
		assertEquals(before, Gui.read(new File(AppProperties.LogFile)));
	}

	/**
	 * Builds a two-entry container: a six-byte marker, then for each entry its model name and two
	 * four-byte fields, then the marker again and both images back to back.
	 */
	static byte[] hvContainer(String model1, byte[] image1, String model2, byte[] image2) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.writeBytes("CAENHV".getBytes());
		// start is the offset of an image counted from the first byte after the second marker.
		int start = 0;
		for (Object[] entry : new Object[][] { { model1, image1 }, { model2, image2 } }) {
			out.writeBytes(((String) entry[0]).getBytes());
			int size = ((byte[]) entry[1]).length;
			// Start and size each take one low byte followed by three zero bytes, so only values
			// below 256 fit. For images of 5 and 7 bytes the first entry gets start 0 and size 5,
			// the second start 5 and size 7.
			out.writeBytes(new byte[] { (byte) start, 0, 0, 0, (byte) size, 0, 0, 0 });
			start += size;
		}
		out.writeBytes("CAENHV".getBytes());
		out.writeBytes(image1);
		out.writeBytes(image2);
		return out.toByteArray();
	}

	@Test
	public void hvFirmwareSendsTheBoardsImageFromTheContainer() throws Exception {
		byte[] dt5780 = { 9, 8, 7, 6, 5, 4, 3 };
		// The DT5780 image is the second entry, so picking it out tests that the offset of an
		// entry is honoured and not just the first image.
		File container = Gui.file("hv.hex", hvContainer("DT5533", new byte[] { 1, 1, 1, 1, 1 }, "DT5780", dt5780));
		Gui.select(0, "jCB_Board", "DT5780");
		toggle("jRB_HVF");
		browse("jButton2", container);
		assertEquals("CAEN Hex Format files (*.hex)", Gui.dialogs.get(0));
		Gui.press("jButton1");
		// The HV upgrade shows a warning about its duration before it runs; answer 0 lets it go
		// on.
		assertTrue(Gui.dialogs.contains("This operation may require some minutes!!"));
		assertEquals("Firmware upgrade success. Reboot the board!", Gui.status());
		assertTrue(lastRun().contains("DTHVUpgrade 0 0 0 "));
		// Only the 7 bytes of the DT5780 entry may reach the board, not the whole container.
		assertArrayEquals(dt5780, Files.readAllBytes(page("hv_firmware").toPath()));

		// This container holds no DT5780 entry, so the chosen board's image is absent and the run
		// must stop with the missing-file error.
		text("jTF_FirmwareName", Gui.file("other.hex", hvContainer("DT5533", dt5780, "DT5519", dt5780)).getPath());
		Gui.press("jButton1");
		assertEquals("  Error: Firmware file missing!", Gui.status());

		// A plain .cfa upgrade after the HV runs must still succeed and write the standard page.
		File image = Gui.file("after-hv.cfa", (byte) 1, (byte) 0, (byte) 0, (byte) 2);
		Gui.select(0, "jCB_Board", "V1724");
		text("jTF_FirmwareName", image.getPath());
		Gui.press("jButton1");
		assertEquals("Firmware upgrade success. Reboot the board!", Gui.status());
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(page("page_standard").toPath()));
	}

	@Test
	public void upgradePllSendsThePllFileWithThePllParameters() throws Exception {
		// 264 bytes is the size of a PLL page, as compileFillsTheTemplateRegistersAndA264BytePage
		// in PllDeviceTest checks.
		File pll = Gui.file("V1724_pll.rbf", new byte[264]);
		Gui.select(1, "jCB_Board", "V1724");
		text("jTF_FirmwareName", pll.getPath());
		Gui.press("jButton1");
		assertEquals("PLL upgrade success. Reboot the board!", Gui.status());
		// The PLL upgrade uses the board's PLL parameter file with the .rbf flag and the default
		// base address 0.
		assertTrue(lastRun().contains(pll + " USB -link 0 -VMEbaseaddress 0 -rbf -param " + PARAMS + "Digitizers_V1724_PLL.txt\n"));
	}

	@Test
	public void actionsWithShorterBoardListsUseThePickedBoard() throws Exception {
		// The main frame is kept so the finally block can restore it whatever this test does.
		CAENUpgraderGUI main = Gui.frame;
		// The new frame reads a settings file with only two boards, so the combo indexes differ
		// from the main frame's and each action must find V1724 by name.
		Gui.frame = Gui.other("A2791 board SY2791", "V1724 board Digitizers_V1724");
		try {
			Gui.select(1, "jCB_Board", "V1724");
			text("jTF_FirmwareName", Gui.file("pll.rbf", new byte[264]).getPath());
			Gui.press("jButton1");
			assertTrue(lastRun().contains(" USB -link 0 -VMEbaseaddress 0 -rbf -param " + PARAMS + "Digitizers_V1724_PLL.txt\n"));
			// Actions 4 and 5 read their board from jCB_Board1 and jCB_Board2; picking a board
			// there must enable the base address field.
			Gui.select(4, "jCB_Board1", "V1724");
			assertTrue(((JTextComponent) Gui.get("jT_Baseaddress")).isEnabled());
			Gui.select(5, "jCB_Board2", "V1724");
			assertTrue(((JTextComponent) Gui.get("jT_Baseaddress")).isEnabled());
			text("jTF_License", "ab12cd");
			Gui.press("jButton1");
			// Storing a license uses the board's normal parameter file, not the PLL one used
			// above.
			assertTrue(lastRun().contains(" -param " + PARAMS + "Digitizers_V1724.txt"));
		} finally {
			// Disposing the extra frame and restoring Gui.frame lets later tests reach the main
			// frame's fields again.
			Gui.frame.dispose();
			Gui.frame = main;
		}
	}

	@Test
	public void verifyPassesOnTheWrittenImageAndFailsOnAnother() throws Exception {
		File image = Gui.file("written.cfa", (byte) 1, (byte) 2, (byte) 3, (byte) 4);
		// The standard page is filled with the image beforehand, so verifying the same file must
		// pass.
		Files.copy(image.toPath(), page("page_standard").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Gui.select(2, "jCB_Board", "V1740");
		text("jTF_FirmwareName", image.getPath());
		Gui.press("jButton1");
		assertEquals("Verification passed!", Gui.status());
		// A one-byte image differs from the stored page, so the verify run must report a failure.
		text("jTF_FirmwareName", Gui.file("other.cfa", (byte) 5).getPath());
		Gui.press("jButton1");
		assertTrue(lastRun().contains(" -verify_only\n"));
		assertTrue(Gui.dialogs.get(0).startsWith("  Operation failed"));
	}

	@Test
	public void firmwareReleaseIsReadFromTheBoard() throws Exception {
		// Bytes 4 and 12 give release 4.12, and the bytes 0 and 0x12 give build 0012.
		Files.write(page("page_standard").toPath(), new byte[] { 4, 12, 0, 0x12 });
		Gui.select(3, "jCB_Board3", "V1724");
		Gui.press("jButton1");
		assertEquals("Firmware Release: 4.12 build 0012\nPage: standard", Gui.dialogs.get(0));
		// Reading the release passes -fwrel in place of a file name and uses the normal parameter
		// file.
		assertTrue(lastRun().startsWith("Run: cvUpgrade -fwrel USB -link 0 -VMEbaseaddress 0 -param " + PARAMS + "Digitizers_V1724.txt"));
	}

	@Test
	public void hvFirmwareReleaseOfADt55xxIsReadOverCaenComm() throws Exception {
		// Per the expected text, register 1238 holding 0203 gives HV release 2.3, and register
		// 80E4 holding 00120305 gives FPGA release 3.5 build 0012.
		Gui.board("1234 0301\n1238 0203\n80E4 00120305\n");
		Gui.select(3, "jCB_Board3", "DT5533");
		Gui.press("jButton1");
		assertEquals("HV Firmware Rel: 2.3\nFPGA Rel: 3.5 build 0012", Gui.dialogs.get(0));
		// The register file must afterwards hold 1234 with the value 301, not the 0301 written
		// above, so the run must have written the file back.
		assertTrue(Gui.read(new File(Gui.sim, "registers")).contains("1234 301\n"));
	}

	@Test
	public void getInformationWritesTheBoardInfoFileInTheChosenFolder() throws Exception {
		File folder = new File(System.getProperty("java.io.tmpdir"), "info");
		folder.mkdirs();
		// The serial number stored in the simulated board ends up in both the name and the content
		// of the info file.
		Files.write(page("serial").toPath(), "4711".getBytes());
		Gui.select(4, "jCB_Board1", "V1751");
		// The watcher hands the folder itself to the chooser unless that chooser accepts only
		// files.
		browse("jButton3", folder);
		Gui.press("jButton1");
		assertEquals("Board Info file created with success!", Gui.status());
		assertTrue(Gui.read(new File(folder, "BoardInfo-V1751-4711.dat")).contains("Serial: 4711"));
	}

	@Test
	public void productUnlockCodeIsStoredShownAndDeleted() throws Exception {
		Gui.select(5, "jCB_Board2", "V1724");
		text("jTF_License", "ab12cd");
		Gui.press("jButton1");
		assertEquals("Product Unlock Code stored with success!", Gui.status());
		Gui.select(6, "jCB_Board3", "V1724");
		Gui.press("jButton1");
		// The code was typed in lower case and must be read back in upper case.
		assertEquals("Product Unlock Code :  AB12CD", ((JTextComponent) Gui.get("jT_RLicense")).getText());
		Gui.select(7, "jCB_Board4", "V1724");
		Gui.press("jButton1");
		assertEquals("Product Unlock Code deleted with success!", Gui.status());
		// After the delete the same read must fail, which shows the code was really removed.
		Gui.select(6, "jCB_Board3", "V1724");
		Gui.press("jButton1");
		assertEquals("  Operation failed: no valid license found!", Gui.status());
	}

	@Test
	public void productUnlockCodeErrors() throws Exception {
		Gui.select(5, "jCB_Board2", "V1724");
		// The empty code is checked before the board model; DT5780 below is a module that needs no
		// license at all.
		text("jTF_License", "");
		Gui.press("jButton1");
		assertEquals("  Error: Product Unlock Code missing!", Gui.status());
		Gui.select(5, "jCB_Board2", "DT5780");
		text("jTF_License", "ab12cd");
		Gui.press("jButton1");
		assertEquals("  No license required for this module.", Gui.status());
		Gui.select(7, "jCB_Board4", "DT5780");
		Gui.press("jButton1");
		assertEquals("  License not required, unable to delete it", Gui.status());
		// Neither the refused store nor the refused delete may create a license file.
		assertFalse(page("license").exists());
	}

	@Test
	public void rebootRecordsTheChosenPage() throws Exception {
		Gui.select(0, "jCB_Board", "DT5533");
		// Picking a DT5533 must show the desktop reboot panel, which holds jB_Deskboot.
		assertTrue(((JPanel) Gui.get("jP_Deskboot")).isVisible());
		Gui.press("jB_Deskboot");
		assertEquals("Reboot Executed", Gui.status());
		// The reboot records the selected page name, standard by default and backup after jRB_Bkp.
		assertEquals("standard\n", Gui.read(page("reboot")));
		toggle("jRB_Bkp");
		Gui.press("jB_Deskboot");
		assertEquals("backup\n", Gui.read(page("reboot")));

		// Removing the register file disconnects the board, so the reboot must fail with a generic
		// error.
		Gui.board(null);
		Gui.press("jB_Deskboot");
		assertEquals("  Operation failed: Generic Error", Gui.status());
		// After reconnecting, a normal upgrade must still succeed, so the failed reboot does not
		// leave the frame stuck.
		Gui.board("F050 0\n");
		Gui.select(0, "jCB_Board", "V1724");
		text("jTF_FirmwareName", Gui.file("after-reboot.cfa", (byte) 1, (byte) 0, (byte) 0, (byte) 2).getPath());
		Gui.press("jButton1");
		assertEquals("Firmware upgrade success. Reboot the board!", Gui.status());
	}

	@Test
	public void a32MFlashPicksThe32MParameterFile() throws Exception {
		// Register F050 set to 1 must make a V1751 upgrade use the 32M parameter file.
		Gui.board("F050 1\n");
		Gui.select(0, "jCB_Board", "V1751");
		text("jTF_FirmwareName", Gui.file("v1751.rbf", (byte) 1, (byte) 0, (byte) 0, (byte) 0).getPath());
		Gui.press("jButton1");
		assertTrue(lastRun().contains(" -rbf -param " + PARAMS + "Digitizers_V1751_32M.txt\n"));
	}

	@Test
	public void switchingTheConnectionWithNoUpgradeBoardSelectedKeepsWorking() throws Exception {
		// Index -1 clears the upgrade board combo, so the connection listeners run with no board
		// selected there.
		Gui.edt(() -> ((JComboBox<?>) Gui.get("jCB_Board")).setSelectedIndex(-1));
		Gui.select(3, "jCB_Board3", "V1724");
		Gui.dialogs.clear();
		Gui.edt(() -> ((JComboBox<?>) Gui.get("jCB_ConnectionType")).setSelectedItem("OPTLINK"));
		// OPTLINK enables the board number spinner; switching back to USB must disable it again.
		assertTrue(((JSpinner) Gui.get("jS_BDNum")).isEnabled());
		Gui.edt(() -> ((JComboBox<?>) Gui.get("jCB_ConnectionType")).setSelectedItem("USB"));
		// waitIdle lets any dialog or task started by the switch show up before the dialog list is
		// checked.
		Gui.waitIdle();
		assertTrue(Gui.dialogs.isEmpty());
		assertFalse(((JSpinner) Gui.get("jS_BDNum")).isEnabled());
	}
}
