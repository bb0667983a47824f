/*
 * Holds process-wide paths and platform constants, all fixed once when the class initializes. The
 * OS is detected from os.name, which chooses between relative Windows names and absolute paths
 * under /etc for the settings file, template and parameter folders, and helper programs. The log
 * and firmware-revision files always go in the system temp directory.
 */
package dalvivik;

import java.io.File;

import javax.swing.JFileChooser;

public class AppProperties {

	public static final String OS = System.getProperty("os.name").toLowerCase();
	/**
	 * Any os.name containing "win" counts as Windows; every other system gets the non-Windows
	 * paths.
	 */
	public static final boolean WindowsOS = OS.indexOf("win") >= 0;
	public static final boolean LinuxOS = !WindowsOS;
	public static final String Newline = System.getProperty("line.separator");
	public static final String FileSep = File.separator;
	
	public static String BridgeUpgraderProgram;
	public static String CvUpgradeProgram;
	public static String PllTemplatesDir;
	public static String CvParametersDir;
	public static final String LogFile;
	public static final String FwRevFile;
	public static String GuiSettingsFile;
	public static final String DefaultSaveDir;
	public static final String SupportEmail = "helpdesk@devices.example";
	
	static {
		if (WindowsOS) {
			GuiSettingsFile = "CAENUpgraderGUI.ini";
			PllTemplatesDir = "templates\\" + FileSep;
			CvParametersDir = "params\\" + FileSep;
			BridgeUpgraderProgram = "CAENBridgeUpgrade.exe";
			CvUpgradeProgram = "cvUpgrade.exe";
		} else {
			GuiSettingsFile = "/etc/CAENUpgrader/CAENUpgraderGUI.ini";
			PllTemplatesDir = "/etc/CAENUpgrader/templates/" + FileSep;
			CvParametersDir = "/etc/CAENUpgrader/params/" + FileSep;			
			BridgeUpgraderProgram = "CAENBridgeUpgrade";
			CvUpgradeProgram = "cvUpgrade";
		}
		String tempPath = System.getProperty("java.io.tmpdir"); // System temp directory
		if (tempPath == null)
			throw new RuntimeException("Cannot find a suitable location for temp files");
		// The trailing separator lets a file name be appended directly, so /tmp becomes /tmp/
		// before the log name is added.
		if (!tempPath.endsWith(FileSep)) // ensure a File.separator at the end		
			tempPath += FileSep;
		LogFile = tempPath + "CAENUpgrader_log.txt";
		FwRevFile = tempPath + "CAENUpgrader_fwrev.txt";
		// A Swing file chooser is built during class initialization only to read the file system
		// view's default directory.
		DefaultSaveDir = new JFileChooser().getFileSystemView().getDefaultDirectory().getPath() + FileSep;
	}
}
