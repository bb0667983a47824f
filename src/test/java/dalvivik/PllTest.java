/*
 * Checks the PLL settings dialog of the shared frame: defaults and enabled choices per board, the
 * custom input frequency dialog, reading the VCXO from the board, and saving a configuration that
 * then gets uploaded. Each change made through the widgets is checked on the PllDevice held in
 * currentPll. Dialogs that block are opened with Gui.click or invokeLater and then awaited with
 * waitShowing, because waiting on the event thread would block until they close. After each test
 * the settings dialog is hidden, so the next test can open it again.
 */
package dalvivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class PllTest {

	@BeforeClass
	public static void start() throws Exception {
		Gui.start();
	}

	static PllDevice open(String model) throws Exception {
		// Action 1 is the PLL upgrade; the board model sets the defaults the dialog opens with.
		Gui.select(1, "jCB_Board", model);
		// The settings dialog blocks, so the click is queued without waiting and the test then
		// polls until the dialog is shown.
		Gui.click("newPllFileButton");
		Gui.waitShowing("pllConfigDialog", true);
		// The empty task lets events still queued run first, so currentPll is read after the
		// dialog has been filled.
		Gui.edt(() -> { });
		return Gui.get("currentPll");
	}

	@After
	public void close() throws Exception {
		// Runs after every test, even a failed one, so the next test does not find the dialog
		// still open.
		Gui.edt(() -> ((JDialog) Gui.get("pllConfigDialog")).setVisible(false));
		Gui.waitShowing("pllConfigDialog", false);
	}

	static JComboBox<?> combo(String name) {
		return Gui.get(name);
	}

	static boolean enabled(String button) {
		return ((AbstractButton) Gui.get(button)).isEnabled();
	}

	static void toggle(String button) throws Exception {
		Gui.edt(() -> ((AbstractButton) Gui.get(button)).doClick());
	}

	@Test
	public void theDialogOpensWithTheBoardDefaultsAndFollowsEachChoice() throws Exception {
		PllDevice pll = open("V1724");
		// V1724 defaults are PLL mode, a 50 MHz input, a 500 MHz VCXO, a 100 MHz ADC and the
		// output clock switched off.
		assertTrue(((AbstractButton) Gui.get("clockModePllToggle")).isSelected());
		assertEquals("50.0000 MHz", combo("inputClockFreqSelector").getSelectedItem());
		assertTrue(((AbstractButton) Gui.get("vcxoFreq500Toggle")).isSelected());
		assertEquals("100.0000 MHz", combo("adcFreqSelector").getSelectedItem());
		assertFalse(((AbstractButton) Gui.get("outputClockToggle")).isSelected());
		assertFalse(combo("outputClockFreqSelector").isEnabled());

		toggle("clockModeBypassToggle");
		assertTrue(pll.isBypassModeEnabled());
		// In bypass the ADC combo is disabled and lists the 50 MHz input clock first.
		assertFalse(combo("adcFreqSelector").isEnabled());
		assertEquals("50.0000 MHz", combo("adcFreqSelector").getItemAt(0));
		toggle("clockModePllToggle");
		assertFalse(pll.isBypassModeEnabled());

		// Index 3 of the input combo must set the actual input frequency to 100 MHz.
		Gui.edt(() -> combo("inputClockFreqSelector").setSelectedIndex(3));
		assertEquals(100.0, pll.getActualInputFreq(), 1e-9);
		toggle("vcxoFreq1000Toggle");
		assertEquals(1000.0, pll.getCurrentVcxoFreq(), 1e-9);
		// After the switch to a 1000 MHz VCXO the output clock list starts at that frequency.
		assertEquals("1000.0000 MHz", combo("outputClockFreqSelector").getItemAt(0));

		toggle("outputClockToggle");
		assertTrue(pll.isOutputClockEnabled() && combo("outputClockFreqSelector").isEnabled());
		// Index 3 of the output list is 250 MHz; delay choice 2 turns the delay on at 870.
		Gui.edt(() -> combo("outputClockFreqSelector").setSelectedIndex(3));
		assertEquals(250.0, pll.getCurrentOutputClockFreq(), 1e-9);
		Gui.edt(() -> combo("outputClockDelaySelector").setSelectedIndex(2));
		assertTrue(pll.isOutputClockDelayEnabled());
		assertEquals(870.0, pll.getCurrentOutputClockDelay(), 1e-9);
	}

	@Test
	public void boardsWithoutBypassOrWithOneVcxoDisableThoseChoices() throws Exception {
		// The V1740 has no bypass mode.
		open("V1740");
		assertFalse(enabled("clockModeBypassToggle"));
		close();
		open("V1751");
		assertTrue(enabled("clockModeBypassToggle"));
		// The V1751 has only the 1000 MHz VCXO, so the 500 MHz choice and the VCXO read button are
		// disabled.
		assertFalse(enabled("vcxoFreq500Toggle"));
		assertTrue(((AbstractButton) Gui.get("vcxoFreq1000Toggle")).isSelected());
		assertFalse(enabled("readVcxoFreqButton"));
		PllDevice pll = Gui.get("currentPll");
		double preset = pll.getActualInputFreq();
		custom(62.5);
		Gui.click("customFreqCancelButton");
		Gui.waitShowing("customFreqDialog", false);
		Gui.edt(() -> { });
		// Cancelling the custom dialog must leave the input frequency at the board's preset.
		assertEquals(preset, pll.getActualInputFreq(), 1e-9);
	}

	static void custom(double freq) throws Exception {
		JComboBox<?> input = combo("inputClockFreqSelector");
		// The last item of the input combo opens the blocking custom frequency dialog, so it is
		// selected through invokeLater.
		java.awt.EventQueue.invokeLater(() -> input.setSelectedIndex(input.getItemCount() - 1));
		Gui.waitShowing("customFreqDialog", true);
		Gui.edt(() -> ((JSpinner) Gui.get("desiredFreqSpinner")).setValue(freq));
	}

	@Test
	public void aCustomInputFrequencyIsKeptOnOkAndDroppedOnCancelOrClose() throws Exception {
		PllDevice pll = open("V1724");
		custom(62.5);
		// The label shows the frequency the dividers reach for the value in the spinner, here
		// exactly 62.5.
		assertEquals("62.5000", ((JLabel) Gui.get("actualFreqValueLabel")).getText());
		Gui.click("customFreqOkButton");
		Gui.waitShowing("customFreqDialog", false);
		assertEquals(62.5, pll.getActualInputFreq(), 1e-9);
		assertEquals("Custom...", combo("inputClockFreqSelector").getSelectedItem());

		custom(100);
		Gui.click("customFreqCancelButton");
		Gui.waitShowing("customFreqDialog", false);
		// Cancel goes back to the 50 MHz item, not to the 62.5 MHz custom value kept before.
		assertEquals("50.0000 MHz", combo("inputClockFreqSelector").getSelectedItem());
		assertEquals(50.0, pll.getActualInputFreq(), 1e-9);

		custom(100);
		JDialog dialog = Gui.get("customFreqDialog");
		// A window closing event, as from the title bar, must act like Cancel.
		java.awt.EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Gui.waitShowing("customFreqDialog", false);
		Gui.edt(() -> { });
		assertEquals("50.0000 MHz", combo("inputClockFreqSelector").getSelectedItem());
		assertEquals(50.0, pll.getActualInputFreq(), 1e-9);
	}

	/**
	 * Opens the connection dialog, confirms it, waits for the read to finish and returns the first
	 * dialog message it showed.
	 */
	static String readVcxo() throws Exception {
		Gui.dialogs.clear();
		Gui.click("readVcxoFreqButton");
		Gui.waitShowing("vcxoConnDialog", true);
		Gui.click("vcxoConnDialogOkButton");
		Gui.waitShowing("vcxoConnDialog", false);
		Gui.waitIdle();
		return Gui.dialogs.get(0);
	}

	@Test
	public void theVcxoIsReadFromTheBoard() throws Exception {
		PllDevice pll = open("V1724");
		// Register F088 holding 0 reads as a 1000 MHz VCXO, and 1 as 500 MHz.
		Gui.board("F088 0\n");
		assertEquals("Board VCXO frequency is: 1000 MHz", readVcxo());
		assertEquals(1000.0, pll.getCurrentVcxoFreq(), 1e-9);
		Gui.board("F088 1\n");
		assertEquals("Board VCXO frequency is: 500 MHz", readVcxo());
		assertTrue(((AbstractButton) Gui.get("vcxoFreq500Toggle")).isSelected());
		Gui.board(null);
		// With no register file the board cannot be reached, so the read must report a failure.
		assertTrue(readVcxo().startsWith("Operation failed: can't connect to the board."));
	}

	@Test
	public void saveWritesThePageAndTheTextAndUpgradeSendsIt() throws Exception {
		open("V1724");
		toggle("outputClockToggle");
		// Saving to a folder that does not exist must show an error at dialog index 1 and leave
		// the settings dialog open.
		Gui.files.add(new File("/nonexistent/pll.rbf"));
		Gui.press("pllConfigSaveButton");
		assertTrue(Gui.dialogs.get(1).startsWith("Can't save the PLL config file"));
		assertTrue(((JDialog) Gui.get("pllConfigDialog")).isShowing());
		File folder = new File(System.getProperty("java.io.tmpdir"), "pll");
		folder.mkdirs();
		// The watcher keeps the file name the program proposed, so the files land in this folder
		// under that name.
		Gui.files.add(folder);
		Gui.press("pllConfigSaveButton");
		assertEquals("PLL config file saved successfully", Gui.status());
		// The proposed name holds the board, the VCXO, the input clock and the output clock
		// frequencies.
		File rbf = new File(folder, "V1724_pll_vcxo500_ref50.0_out50.0.rbf");
		// After saving, the .rbf path is put into the firmware field, so jButton1 below uploads it
		// directly.
		assertEquals(rbf.getPath(), ((JTextComponent) Gui.get("jTF_FirmwareName")).getText());
		assertEquals(264, rbf.length());
		String text = Gui.read(new File(folder, "V1724_pll_vcxo500_ref50.0_out50.0.txt"));
		assertTrue(text.contains("\"42\",\"00000100\",\"04\""));
		assertTrue(text.contains("\"CLKInp2:\",500.000000"));

		// Puts back register F050 at 0, which upgrades read to pick their parameter file.
		Gui.board("F050 0\n");
		Gui.press("jButton1");
		assertEquals("PLL upgrade success. Reboot the board!", Gui.status());
		assertArrayEquals(java.nio.file.Files.readAllBytes(rbf.toPath()),
				java.nio.file.Files.readAllBytes(new File(Gui.sim, "page_standard").toPath()));
	}
}
