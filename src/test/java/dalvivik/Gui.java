package dalvivik;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Test helper: starts the program through main once, reaches the frame's components by name, and
 * answers its message and file dialogs from a watcher thread, recording what they say.
 */
final class Gui {
	/**
	 * Every get reads from this frame, so a test may swap in another one and must put the main one
	 * back.
	 */
	static CAENUpgraderGUI frame;
	/**
	 * BOARD_SIM_DIR must be set: new File(null) throws NullPointerException.
	 */
	static File sim;
	/** Messages of the option dialogs and descriptions of the file choosers, in order. */
	static final List<String> dialogs = Collections.synchronizedList(new ArrayList<String>());
	/** Files handed to the next file choosers. */
	static final ConcurrentLinkedDeque<File> files = new ConcurrentLinkedDeque<File>();
	/** Value given to the next option dialogs (0 = OK / Yes, 1 = No). */
	static volatile int answer = JOptionPane.YES_OPTION;
	/**
	 * Option panes and choosers stay on screen across several scans, so each one is answered only
	 * the first time it is seen.
	 */
	private static final Map<Object, Boolean> handled = Collections.synchronizedMap(new IdentityHashMap<Object, Boolean>());

	/**
	 * Synchronized and run only once, so every test class in the JVM shares one frame.
	 */
	static synchronized CAENUpgraderGUI start() throws Exception {
		if (frame != null)
			return frame;
		new File(System.getProperty("java.io.tmpdir")).mkdirs();
		sim = new File(System.getenv("BOARD_SIM_DIR"));
		// The watcher starts before main, so dialogs opened during startup are already answered.
		Thread watcher = new Thread(Gui::watch);
		watcher.setDaemon(true);
		watcher.start();
		CAENUpgraderGUI.main(new String[0]);
		// Waits up to 200 × 100 ms = 20 s for the frame to show, and returns null if it never
		// does.
		for (int i = 0; i < 200 && frame == null; i++) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f instanceof CAENUpgraderGUI && f.isShowing())
					frame = (CAENUpgraderGUI) f;
		}
		return frame;
	}

	private static void watch() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				JOptionPane pane = find(w, JOptionPane.class);
				JFileChooser chooser = find(w, JFileChooser.class);
				if (pane != null && handled.put(pane, true) == null) {
					dialogs.add(String.valueOf(pane.getMessage()));
					// The pane is closed on the event thread. answer is read when this runs, so it
					// must be set before the dialog appears.
					EventQueue.invokeLater(() -> pane.setValue(answer));
				} else if (chooser != null && handled.put(chooser, true) == null) {
					dialogs.add(chooser.getFileFilter().getDescription());
					// If no file is queued, chosen is null and the lambda below throws on the
					// event thread.
					File chosen = files.poll();
					EventQueue.invokeLater(() -> {
						// A folder given to a file chooser keeps the file name the program proposed.
						boolean keepName = chosen.isDirectory() && chooser.getFileSelectionMode() == JFileChooser.FILES_ONLY;
						chooser.setSelectedFile(keepName ? new File(chosen, chooser.getSelectedFile().getName()) : chosen);
						chooser.approveSelection();
					});
				}
			}
			sleep(50);
		}
	}

	/**
	 * Depth first, and returns the first match or null.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(String name) {
		try {
			Field f = CAENUpgraderGUI.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(frame);
		} catch (ReflectiveOperationException e) {
			// A misspelt field name fails the test instead of ending it with an error.
			throw new AssertionError(e);
		}
	}

	/** Builds another frame from a settings file of the given lines. */
	static CAENUpgraderGUI other(String... lines) throws Exception {
		String settings = AppProperties.GuiSettingsFile;
		// The constructor reads the settings path from this static field, so it is swapped only
		// while the frame is built and restored in finally.
		AppProperties.GuiSettingsFile = file("other.ini", String.join("\n", lines).getBytes(StandardCharsets.US_ASCII)).getPath();
		CAENUpgraderGUI[] other = new CAENUpgraderGUI[1];
		try {
			edt(() -> other[0] = new CAENUpgraderGUI());
		} finally {
			AppProperties.GuiSettingsFile = settings;
		}
		return other[0];
	}

	static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Picks an action of jCB_Choose and a board of the given combo. */
	static void select(int action, String combo, String model) throws Exception {
		edt(() -> ((JComboBox<?>) get("jCB_Choose")).setSelectedIndex(action));
		if (model != null)
			edt(() -> ((JComboBox<?>) get(combo)).setSelectedItem(model));
	}

	/** Clicks a button without waiting, since it may open a modal dialog. */
	static void click(String button) {
		EventQueue.invokeLater(() -> ((AbstractButton) get(button)).doClick());
	}

	/** Clicks a button and waits until what it started has finished and its dialogs are answered. */
	static void press(String button) throws Exception {
		// Cleared first, so index 0 holds the first dialog of this press.
		dialogs.clear();
		click(button);
		waitIdle();
	}

	/** Waits until a window of the frame is showing or hidden. */
	static void waitShowing(String window, boolean showing) {
		for (int i = 0; i < 100 && ((Window) get(window)).isShowing() != showing; i++)
			sleep(50);
	}

	static void waitIdle() throws Exception {
		// Gives the click queued by click time to start before the checks below.
		sleep(200);
		// Idle means three polls in a row with nothing busy. After 300 polls it returns anyway,
		// without failing.
		for (int quiet = 0, i = 0; quiet < 3 && i < 300; i++) {
			// Runs only after the event queue has worked through everything queued earlier.
			edt(() -> { });
			SwingWorker<?, ?> task = get("task");
			Thread bridge = get("bridgeThread");
			boolean busy = (Boolean) get("StillRunning") || (task != null && !task.isDone()) || bridge.isAlive()
					|| !frame.isEnabled() || openDialog();
			quiet = busy ? 0 : quiet + 1;
			sleep(100);
		}
	}

	/**
	 * A dialog that the watcher has not yet answered also counts as busy.
	 */
	private static boolean openDialog() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && (find(w, JOptionPane.class) != null || find(w, JFileChooser.class) != null))
				return true;
		return false;
	}

	static String status() {
		return ((javax.swing.JLabel) get("jL_Status")).getText();
	}

	/** Connects the simulated board with the given registers ("ADDR VALUE" lines), or removes it. */
	static void board(String registers) throws IOException {
		sim.mkdirs();
		File f = new File(sim, "registers");
		if (registers == null)
			f.delete();
		else
			Files.write(f.toPath(), registers.getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * Files go to the temp folder under fixed names, so a later call with the same name overwrites
	 * the earlier one.
	 */
	static File file(String name, byte... content) throws IOException {
		File f = new File(System.getProperty("java.io.tmpdir"), name);
		Files.write(f.toPath(), content);
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Keeps the interrupt for the caller, and the wait just ends early.
			Thread.currentThread().interrupt();
		}
	}
}
