/*
 * Writes each message as a line to a text file that is truncated when opened, flushing after every
 * write so the file stays current. Write errors are logged, not thrown, and the file is closed
 * only when the object is finalized.
 */
package dalvivik;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimpleLogger {
	private FileWriter bw = null;
	private String newline = System.getProperty("line.separator");
	
	public SimpleLogger(String logFileName) throws IOException {
		bw = new FileWriter(new File(logFileName));
	}
	
	public void println(String message) {
		// A null writer turns every call into a no-op.
		if (bw == null)
			return;
		try {
			bw.write(message + newline);
			bw.flush();
		} catch (IOException ex) {
			Logger.getLogger(SimpleLogger.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	@Override
	public void finalize() throws Throwable {
		if (bw != null)
			bw.close();
		super.finalize();
	}
	
}
