/*
 * Shows every uncaught exception, from any thread, in an error dialog that is always built on the
 * Swing event thread. Calls from other threads are queued there with invokeLater.
 */
package dalvivik;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Pops up a nice dialog box to notify the user of any unhandled exception in the software
public class LastResortHandler implements Thread.UncaughtExceptionHandler {
	@Override
	public void uncaughtException(final Thread t, final Throwable e) {
		if (SwingUtilities.isEventDispatchThread()) {
			displayException(e);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					displayException(e);
				}
			});
		}
	}

	public static void displayException(Throwable e) {
		Window focusedWindow = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		String message = "Unknown error";
		// Uses the exception's own text when it has a message, then its cause's, and otherwise a
		// fixed fallback; the stack trace goes to standard error in every case.
		if (e.getLocalizedMessage() != null) {
			message = e.toString();
		} else if (e.getCause() != null && e.getCause().getLocalizedMessage() != null) {
			message = e.getCause().toString();
		}
		e.printStackTrace(System.err);
		JOptionPane.showMessageDialog(focusedWindow, message, "Fatal error", JOptionPane.ERROR_MESSAGE);
	}
}
