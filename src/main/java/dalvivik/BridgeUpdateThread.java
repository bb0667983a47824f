package dalvivik;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the bridge upgrader as a child process, logs its combined output and reports the exit code.
 */
class BridgeUpdateThread extends Thread {
	
	public interface FinishListener extends EventListener {
		public void finished(int returnValue);
	}
	
	final String filename = AppProperties.BridgeUpgraderProgram; // Name of the executable
	List<String> parms = new ArrayList<String>();
	Process proc = null;
	Writer procOS = null;
	BufferedReader procIS = null;
	SimpleLogger logger = null;
	/**
	 * Stays at this value if the process can't be started or waiting for it is interrupted, so
	 * listeners still get called.
	 */
	int retval = -1318387531; // error state until the process has finished
	FinishListener finishListener = null;
	/** Set when run has finished, so waitFor returns whenever it is called. */
	boolean finished = false;
	
	/**
	 * parms always starts with the executable name, as ProcessBuilder expects the command first.
	 */
	BridgeUpdateThread() {
		parms.add(filename);
	}

	@Override
	public synchronized void run() {
		try {
			if (logger != null) {
				String line = "Run:";
				for (String s : parms)
					line += " " + s;
				logger.println(line);
			}
			// stderr is merged into stdout, so one reader drains both and the child can't block on
			// a full error pipe.
			proc = new ProcessBuilder(parms).redirectErrorStream(true).start();
			procOS = new OutputStreamWriter(proc.getOutputStream());
			procIS = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line;
			// Output is always read, so a child that writes a lot can't block; it is logged when a
			// logger is set.
			while ((line = procIS.readLine()) != null) // grab all the output for now
				if (logger != null)
					logger.println("Output: " + line);
			retval = proc.waitFor();
			procIS.close();
			procOS.close();
		} catch (Exception ex) {
			Logger.getLogger(BridgeUpdateThread.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Wakes a thread blocked in waitFor; one that starts after this point sees finished set.
		finished = true;
		notify();
		if (finishListener != null)
			finishListener.finished(retval);
	}
	
	/**
	 * Can be called only once per instance, because Thread.start throws if the thread was already
	 * started.
	 */
	public void startWithParms(String... parms) {
		this.parms.clear();
		this.parms.add(filename);
		this.parms.addAll(Arrays.asList(parms));
		this.start();
	}
	
	public void startWithParms(List<String> parms) {
		this.parms.clear();
		this.parms.add(filename);
		this.parms.addAll(parms);
		this.start();
	}
	
	/**
	 * Returns once run has finished, whether it began waiting before or after.
	 */
	public synchronized int waitFor() throws InterruptedException {
		while (!finished)
			wait();
		return retval;
	}

	public void setFinishListener(FinishListener fl) {
		finishListener = fl;
	}
	
	public void setLogger(SimpleLogger logger) {
		this.logger = logger;
	}
}
