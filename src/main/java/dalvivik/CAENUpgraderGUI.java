/*
 * Runs firmware and configuration operations on front-end boards and bridges from a Swing window,
 * by building command lines for external tools, by calling the native communication library
 * directly, and through BridgeUpdateThread. A board action is checked and turned into
 * cvUpgradeParameters on the event thread, then run by an ExecvUpgrade or ExecDeskboot thread. A
 * Task worker watches the run by polling StillRunning under Mutex, then reports ExitCode in the
 * status bar and, through propertyChange, in a dialog. Bridge upgrades reuse the same flag and
 * Task, with the finish callback folding the bridge result into ExitCode. A PLL dialog edits a
 * PllDevice and keeps its widgets in step with it, muting some of them while they are rebuilt. The
 * dialog saves the compiled result as an .rbf file, whose path goes back into the board firmware
 * field, and the board and bridge lists come from the settings file read once in the constructor.
 */
package dalvivik;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import java.io.InputStream;
import java.io.InputStreamReader;
import javax.swing.JSpinner;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import java.awt.event.ItemEvent;
import java.util.HashSet;
import java.util.Set;
import javax.swing.SpinnerNumberModel;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.net.URI;
import javax.swing.ButtonGroup;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Main window of the upgrader. initComponents builds a "Board Upgrade" and a "Bridge Upgrade" tab
 * above a status bar. It also builds the About, PLL configuration, custom frequency and VCXO
 * connection dialogs. Almost all placement uses fixed pixel coordinates.
 * <p>
 * boardModels and boardFiles are parallel arrays: index i of one always goes
 * with index i of the other, and model names are tested by prefix while file names are tested by
 * substring.
 * <p>
 * The window listens for property changes from the background Task started for board actions,
 * bridge upgrades and the Deskboot action.
 */
public class CAENUpgraderGUI extends JFrame implements PropertyChangeListener {

	/**
	 * Bridge actions in the same order as the BridgeAction constants after NO_ACTION, so index 0
	 * maps to UPGRADE_FW and index 1 to GET_FW_REV.
	 */
	private JComboBox bridgeUpgradeSelector;
	/**
	 * Card panel beside the action panel on the board tab. Handlers switch it between the
	 * connection card named "jPanel2" and the blank "emptyCard1" by those names.
	 */
	private JPanel cardPanel1;
	/**
	 * Options card panel of the board tab, shown as "jPanel1" (page and verify options), "jP_Text"
	 * (board info note) or "emptyCard2"; the names must match the add calls in initComponents.
	 */
	private JPanel cardPanel2;
	/**
	 * Toolkit-modal dialog owned by the PLL dialog. The constructor routes its title-bar close to
	 * customFreqCanceled, so closing it counts as Cancel.
	 */
	private JDialog customFreqDialog;
	private JButton jButton2;
	/**
	 * Board combo of the upgrade panel. For Upgrade Firmware and Verify it holds all of
	 * boardModels in file order, so its index is also an index into boardFiles; for Upgrade PLL it
	 * holds only digitizer models, and code must go through boardIndex.
	 */
	private JComboBox jCB_Board;
	/**
	 * Action combo. Its eight entries, in order, are the cases 0 to 7 of jButton1ActionPerformed,
	 * of jCB_ChooseActionPerformed and of the success messages in the Task report, so reordering
	 * them means changing all three.
	 */
	private JComboBox jCB_Choose;
	/**
	 * Adds -no_verify to the command. It is detached from the options card by StartGuiSettings and
	 * for Verify, and attached again for the two upgrade actions.
	 */
	private JCheckBox jCB_NoVer;
	private JLabel jL_Link2;
	/**
	 * Status bar text. The Task report writes the outcome here, and propertyChange copies this
	 * text into the result dialog.
	 */
	private JLabel jL_Status;
	/**
	 * Busy bar whose maximum, 16, matches the wrap of the Task counter. It is added to the toolbar
	 * when an operation starts and removed by the Task report.
	 */
	private JProgressBar jPB_busy;
	private JPanel jP_BoardInfo;
	private JPanel jP_DLicense;
	private JPanel jP_Deskboot;
	private JPanel jP_GLicense;
	private JPanel jP_StoreInfo;
	/**
	 * Panel shared by the upgrade, PLL and verify actions. jCB_BoardActionPerformed removes its
	 * children and adds them back at new positions for each board.
	 */
	private JPanel jP_Upgrade;
	private JPanel jPanel1;
	private JPanel jPanel3;
	/**
	 * Picks the HV firmware path: jButton1ActionPerformed then reads the chosen file as an HV
	 * container instead of handing it to the upgrade tool, and PageB is disabled while this is
	 * selected.
	 */
	private JRadioButton jRB_HVF;
	/**
	 * Backup page; adds -backup to the command. The two page radios are in no ButtonGroup, so
	 * their action handlers clear each other to keep a single one selected.
	 */
	private JRadioButton jRB_PageB;
	private JRadioButton jRB_PageS;
	private JRadioButton jRB_RF;
	/**
	 * Path of the firmware or PLL file for actions 0 to 2. The PLL save handler also writes the
	 * saved .rbf path here.
	 */
	private JTextField jTF_FirmwareName;
	private JToolBar jToolBar1;
	private JLabel logFileLocationLabel;
	private JLabel supportEmailLabel;

	/**
	 * Space-separated command line built on the event thread and split by ExecvUpgrade. It is
	 * written before the thread is started, and Thread.start makes that write visible to the new
	 * thread.
	 */
	private String cvUpgradeParameters = ""; // CVUpgrades parameters
	/**
	 * Read and written only inside synchronized(Mutex): raised before a worker starts, cleared
	 * when it ends, and polled by the Task until it turns false.
	 */
	private Boolean StillRunning = false; // CVUpgrades and Task thread sinchronization
	/**
	 * 1 makes ExecvUpgrade keep the final output lines and act on them, and stops propertyChange
	 * from showing the plain success dialog; 0 only logs the output. Each board action sets it,
	 * except Delete.
	 */
	private int InspectOutputLevel = 0; //To Change the default Output Window to be used to Read the ConsoleOutPut
	/**
	 * Outcome of the last operation: the child's exit status, 99 when it could not be started or
	 * waited for, -20 when the output reports no valid license, or -100 minus a bridge return
	 * value. Each writer sets it before clearing StillRunning under Mutex, so the Task, reading
	 * the flag under the same lock, then sees the final value.
	 */
	private int ExitCode = 0;
	/**
	 * Set by the Reboot button so the Task report shows the reboot message instead of the
	 * per-action one; the report clears it afterwards.
	 */
	private boolean reboot = false;
	/**
	 * Filtered list of model names last built by jCB_ChooseActionPerformed for the combo of the
	 * chosen action.
	 */
	private String[] ComboString;
	/**
	 * The VME and USER checkboxes are created in the constructor and attached to the upgrade panel
	 * only for V1495 entries. jCB_VME alone decides between the _VME and _USER parameter files.
	 */
	private JCheckBox jCB_VME;
	private JCheckBox jCB_USER;
	private JPanel jPanelEmpty = new JPanel();

	/**
	 * Worker for the running operation. A new one is made for each start, because a SwingWorker
	 * can be executed only once.
	 */
	private Task task;
	/**
	 * Last folder chosen for board info output; the next folder chooser starts there.
	 */
	private String GetInfoPath = ".";
	/**
	 * Parent folder of the last board firmware file chosen. The bridge file chooser also starts
	 * there but does not update it.
	 */
	private String UPgradeFolderPath = ".";
	
	// Holds details of the bridges supported, as loaded from the configuration file
	private DefaultComboBoxModel bridgeModels = new DefaultComboBoxModel();
	
	/**
	 * Set from bridgeUpgradeSelector and read by the bridge button and bridge model handlers;
	 * NO_ACTION while no action is selected.
	 */
	private BridgeAction currentBridgeAction = BridgeAction.NO_ACTION;

	/**
	 * Set by the connection dialog's two buttons just before they hide it. doReadVcxoFreq reads it
	 * once the modal dialog returns control.
	 */
	private boolean vcxoConnDialogCanceled;

	/**
	 * Folder offered by the PLL save dialog. A file name is joined to it directly, so the save
	 * handler keeps a trailing separator when it stores a new folder.
	 */
	private String lastSaveDir = AppProperties.DefaultSaveDir;

    /**
     * Centres the window using its current size, so it is called after pack. For a 1920x1080
     * screen and a 575x330 window, x = (1920-575)/2 = 672 and y = (1080-330)/2 = 375.
     */
    private void center() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension us = getSize();

        int x = (screen.width - us.width)/2;
        int y = (screen.height - us.height)/2;

        setLocation(x,y);
    }

    /**
     * Watches one running operation. doInBackground animates the busy bar until StillRunning turns
     * false, then writes the outcome and sets the worker progress to 1 for success or 2 for
     * failure, which reaches propertyChange as a "progress" event.
     */
    class Task extends SwingWorker<Void, Void> {

		@Override
        public Void doInBackground() throws Exception {
        	// Local copy of StillRunning, refreshed under Mutex on each pass, so the lock is never
        	// held during the sleep.
        	Boolean flag = true;
            Random random = new Random();
            // Bar position, counting 1 to 16 and back to 0. This is not the SwingWorker progress
            // property, which carries only the final result.
            int progress = 0;

            // Swing components and the reboot flag are only touched on the event thread.
            EventQueue.invokeLater(() -> {
            jL_Status.setText("Operation in progress ...");

            jPB_busy.setValue(0);
            });
            while (flag) {
   	 		 	 // Taking the same lock as the worker also makes the ExitCode written before the
   	 		 	 // worker cleared the flag visible to this thread.
   	 		 	 synchronized(Mutex)
 		 	     {
            		flag = StillRunning;
 		 	     }
            
                // Sleep for up to half a second and advance the busy bar.
                progress++;
                // Wraps past 16, the bar's maximum, giving the sequence 1, 2, ..., 16, 0, 1 and so
                // on.
                if ( progress> 16) progress = 0;
                // The lambda needs an effectively final copy, because progress keeps changing on
                // this thread.
                final int shown = progress;
                EventQueue.invokeLater(() -> jPB_busy.setValue(shown));
				
                try {
                	// Pause of 0 to 499 ms between polls. An interrupt only cuts one pause short;
                	// the loop still runs until the flag clears.
                	Thread.sleep(random.nextInt(500));
                } catch (InterruptedException ignore) {
                }
            }
            // The report is made on the event thread; this task is done only once it is made.
            EventQueue.invokeAndWait(() -> {
            // Removing the bar here pairs with the add made when the operation started; the pack
            // at the end resizes the window without it.
            jToolBar1.remove(jPB_busy);
            // Exit code 0 is success. The message is chosen by the board action index, or is the
            // reboot message when the Reboot button started the run.
            if (ExitCode == 0){
            	if(reboot){
            		jL_Status.setText("Reboot Executed");
            	}else
            		switch (jCB_Choose.getSelectedIndex()){
            			case 0: jL_Status.setText("Firmware upgrade success. Reboot the board!");  break;
            			case 1: jL_Status.setText("PLL upgrade success. Reboot the board!"); break;
            			case 2: jL_Status.setText("Verification passed!");  break;
            			case 3: jL_Status.setText("Board firmware release retrieved with success!");  break;
            			case 4: jL_Status.setText("Board Info file created with success!");  break;
            			case 5: jL_Status.setText("Product Unlock Code stored with success!");  break;
            			case 6: jL_Status.setText("Product Unlock Code retrieved with success!");  break;
            			case 7: jL_Status.setText("Product Unlock Code deleted with success!");  break;
            			default: break;
            	}
            	// Progress 1 tells propertyChange to show the status text as a success dialog,
            	// unless the output is being inspected.
            	setProgress(1);
            }else if (ExitCode == -100){
            	jL_Status.setText("Firmware upgrade success. Power cycle the bridge!");
            	setProgress(1);
            }else if (ExitCode <= -100){
            	jL_Status.setText(DecodeError(ExitCode + 100));
            	setProgress(2);
            }else{
            	 // Board tool failures are decoded directly; codes absent from the table, such as
            	 // 99 for a tool that could not be started, give the generic message.
            	 jL_Status.setText(DecodeError(ExitCode));
            	setProgress(2);
            }
            // Cleared so the next operation, if not a reboot, gets its own message.
            reboot = false;
            jToolBar1.repaint();
            pack();
            });
            return null;
		}

		/**
		 * Runs on the event thread after doInBackground returns or throws, so the beep marks the
		 * end of each watched operation.
		 */
		@Override
        public void done() {
            Toolkit.getDefaultToolkit().beep();
        }

		/**
		 * Turns an exit code into the text shown in the status bar. Any code not listed, positive
		 * ones included, gives the generic error text.
		 */
		private String DecodeError(int ExitCode){
			String out = "";
    		switch (ExitCode){
    			case 0: out = "  Success"; break;
    			case -1: out = "  Operation failed: Generic Error"; break;
    			case -2: out = "  Operation failed: Communication Error"; break;
    			case -3: out = "  Operation failed: Internal Error"; break;
    			case -4: out = "  Operation failed: Unable to open firmware file"; break;
    			case -20: out = "  Operation failed: no valid license found!"; break;
    			case -98: out = "  Operation failed: the file is bigger that the available digitizer memory"; break;
    			case -99: out = "  Operation failed: no compatible firmware found in the CFA file"; break;
				default: out = "  Operation failed: Generic Error"; break; 
			}
			return out;
		}

    }
     
    /**
     * Makes a label look like a link by wrapping its current text in underline HTML, colouring it
     * blue and giving it a hand cursor. It reads getText, so the final text must be set before the
     * call.
     */
    private void toHyperlink(JLabel label) {
    	String html = String.format("<html><u>%s</u><html>", label.getText());
        label.setForeground(Color.blue);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.setText(html);
    }

	/** Creates new form CAENUpgraderGUI */
    public CAENUpgraderGUI() {
        // Delays construction by two seconds on the calling thread; main builds the window inside
        // invokeLater, so that thread is the event thread.
        try {
        	Thread.sleep(2000);
		} catch (InterruptedException ex) {
			Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
		}

        // Detect a Windows host
        String os = System.getProperty("os.name").toLowerCase();
        // Set before initComponents, which reads Windows to choose the HTML of the delete-license
        // note.
        if(os.indexOf("win") >= 0) Windows = true;
    	
        // Makes US the default for every locale category, so formatting such as the %.4f frequency
        // labels uses a decimal point.
        Locale.setDefault(Locale.US);

        // Every component used below, the dialogs and labels included, is created here.
        initComponents();
        
        // Closing the custom frequency dialog from its title bar counts as Cancel, which restores
        // the previous input clock choice.
        customFreqDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { customFreqCanceled(); }
        });
        
    	// INIT Log file;
    	try {
			// If the log file cannot be opened, a warning dialog is shown and the label keeps its
			// placeholder text.
			logger = new SimpleLogger(AppProperties.LogFile);
			logFileLocationLabel.setText(AppProperties.LogFile);
			// The label becomes a link only when the platform can open a file for editing, which
			// is what logFileLocationLabelMouseClicked needs.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
				toHyperlink(logFileLocationLabel);
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Can't open log file: " + AppProperties.LogFile + ". Logging disabled.", "Error", JOptionPane.ERROR_MESSAGE);
			Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Replaces the built-in address text with the configured one, and makes it a link only
		// when the desktop can compose mail.
		supportEmailLabel.setText(AppProperties.SupportEmail);
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
			toHyperlink(supportEmailLabel);
		}
		
        // The reboot panel starts hidden; the board and connection handlers show it when it
        // applies.
        jP_Deskboot.setVisible(false);
        
        jCB_VME = new JCheckBox();
        jCB_USER = new JCheckBox();

        jCB_VME.setFont(new Font("FreeUniversal", 0, 12));

        jCB_USER.setFont(new Font("FreeUniversal", 0, 12));


        jCB_VME.setText("VME FPGA");

        // USER starts selected, so a V1495 upgrade uses the _USER parameter file unless VME is
        // confirmed.
        jCB_USER.setSelected(true);
        jCB_USER.setText("USER FPGA");
        
        // VME and USER are exclusive. Choosing VME clears USER, then asks for confirmation.
        // Any answer but Yes, closing the dialog too, restores USER and disables page B again.
        jCB_VME.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_VMEActionPerformed(evt);
            }

            private void jCB_VMEActionPerformed(ActionEvent evt) {
                // Unticking VME does nothing more, so both boxes can end up clear; the parameter
                // file then follows jCB_VME alone and is the _USER one.
                if (jCB_VME.isSelected()) {
                    jCB_USER.setSelected(false);
                    int ret = JOptionPane.showConfirmDialog(null,
                            "Updating the VME flash can render the board inoperable\nand should only be done under strict Northwind guidance.\nAre you sure you still want to proceed?",
                            "Dangerous operation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (ret != JOptionPane.YES_OPTION) {
                        jCB_USER.setSelected(true);
                        jCB_VME.setSelected(false);
                        jRB_PageB.setEnabled(false);
                    } else {
                        jRB_PageB.setEnabled(true);
                    }
                }
            }
        });

        jCB_USER.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_USERActionPerformed(evt);
            }

            private void jCB_USERActionPerformed(ActionEvent evt) {
                // Choosing USER clears VME, disables the backup page and forces the standard page;
                // unticking USER changes nothing else.
                if (jCB_USER.isSelected()) {
                    jCB_VME.setSelected(false);
                    jRB_PageB.setEnabled(false);
                    jRB_PageS.setSelected(true);
                }
            }
        });
        
        // The settings file is read twice: once to size the board arrays, then again to fill them
        // and the bridge model.
        File file = new File(AppProperties.GuiSettingsFile);
        
		String text = null;	
		
		int i = 0;
	    BufferedReader reader = null;
	    try {
	    	reader = new BufferedReader(new FileReader(file));
	    	
	    	// Counts every non-blank line whose text does not contain the lowercase word bridge.
	    	// That is an upper bound on the board lines, since comments and short lines are
	    	// counted too and trimmed away after the second pass.
	    	while (( text = reader.readLine()) != null) {
	    		if(!text.equals("")) {
	    			if(!text.contains("bridge"))
	    				i++; // used to define the vector dimension
	    		}
	    	}
    		// With no countable line the arrays stay null and the second pass is skipped, so no
    		// bridge is loaded either.
    		if(i!=0){
	    		boardModels = new String[i];
	    		boardFiles = new String[i];
	    		i = 0;

	    		// A BufferedReader cannot rewind, so the file is closed and opened again for the
	    		// second pass.
	    		reader.close();
	    		reader = new BufferedReader(new FileReader(file));
	    	
	    		while (( text = reader.readLine()) != null) {
	    			if(!text.equals("")) {
	    				// Splits on runs of whitespace after trimming. "X board Y" gives three
	    				// fields and stores model X with parameter name Y; "B bridge USB 1A 2"
	    				// gives a USB bridge with revision address 0x1A (26) and two flash pages.
	    				String[] tmp = text.trim().split("\\s+");
	    				// The keyword test ignores case, and fields past the third are ignored for
	    				// boards.
	    				if (tmp.length > 2 && "board".equalsIgnoreCase(tmp[1]))
	    				{
	    					boardModels[i] = tmp[0];
	    					boardFiles[i] = tmp[2];
	    					i++;
	    				}
	    				else if (tmp.length > 4 && "bridge".equalsIgnoreCase(tmp[1]))
	    				{
	    					BridgeDevice bd;

	    					bd = new BridgeDevice();
	    					bd.modelString = tmp[0];	    				
	    					// The type must be an exact BridgeType constant name. Any other name
	    					// throws IllegalArgumentException, which the handler below reports.
	    					bd.type = BridgeDevice.BridgeType.valueOf(tmp[2].trim());
	    					// The address field is read as hexadecimal and the page count as
	    					// decimal. A malformed number throws NumberFormatException, a kind of
	    					// IllegalArgumentException, so the handler below reports it.
	    					bd.fwRevAddress = Integer.parseInt(tmp[3], 16);
	    					bd.numFlashPages = Integer.parseInt(tmp[4]);
	    					// Added to the model that bridgeModelSelector shows, so the bridge
	    					// combo lists the devices in file order.
	    					bridgeModels.addElement(bd);
	    				}
	    			}
	    		}
	    	}
    	} catch (IOException | IllegalArgumentException e) {
    		// A failure stops loading; the boards and bridges read before the failing line are
    		// kept.
    		e.printStackTrace();
    		LastResortHandler.displayException(e);
	    }finally{
	   		try {
				if (reader != null) {
					reader.close();
				}
	     	} catch (IOException e) {
				e.printStackTrace();
			}
	   	}
	    // Counted lines that hold no board (blank, a single field, a comment) leave no empty places.
	    if (boardModels != null) {
	    	// Trims both arrays to the i boards actually stored, keeping their indexes paired. For
	    	// example, 5 counted lines of which 3 are boards leave arrays of length 3.
	    	boardModels = Arrays.copyOf(boardModels, i);
	    	boardFiles = Arrays.copyOf(boardFiles, i);
	    }
	    
	    // Runs after the arrays exist, because clearing the combos fires their handlers, and those
	    // handlers look models up.
	    StartGuiSettings();
        // The bar was added by initComponents; it stays off the toolbar until an operation starts.
        jToolBar1.remove(jPB_busy);
        repaint();
        pack();
    }


	/**
	 * Receives each Task's property events on the event thread; only the final progress value, 1
	 * or 2, is acted on.
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		if ("progress".equals(evt.getPropertyName())) {
			// Enables the frame again after a board operation, which disabled it when it started.
			setEnabled(true);
			// Success dialog, skipped when InspectOutputLevel is 1, because those actions show
			// their result in their own dialog or in the license field.
			if (Integer.parseInt(String.valueOf(evt.getNewValue())) == 1 && InspectOutputLevel != 1){
				JOptionPane.showMessageDialog(this, jL_Status.getText());
				repaint();
			}
			// Failures always get a dialog, which also names the log file.
			if (Integer.parseInt(String.valueOf(evt.getNewValue())) == 2)
				JOptionPane.showMessageDialog( this, jL_Status.getText() + "\n" + "  Log file: " + AppProperties.LogFile);
		}
	}

	/**
	 * Puts both tabs into their no-action state: clears the file field and options, detaches every
	 * action panel and the optional upgrade widgets, shows the blank cards and clears both action
	 * combos. Clearing jCB_Choose runs its handler with index -1, which only detaches panels.
	 */
	private void StartGuiSettings() {
        
        jTF_FirmwareName.setText("");
        jRB_PageB.setSelected(false);
        jCB_NoVer.setSelected(false);
        jPanel1.remove(jCB_NoVer);
        jPanelEmpty.setBorder(BorderFactory.createBevelBorder(0));
        jPanelEmpty.setDoubleBuffered(false);
        jPanelEmpty.setEnabled(false);
        jPanelEmpty.setLayout(null);
        // Index -1 makes jCB_BoardActionPerformed return at once, since boardIndex gives -1.
        jCB_Board.setSelectedIndex(-1);
        jCB_Choose.setSelectedIndex(-1);
        jPanel3.remove(jP_Upgrade);
        jPanel3.remove(jP_BoardInfo);
        jPanel3.remove(jP_StoreInfo);
        jPanel3.remove(jP_GLicense);
        jPanel3.remove(jP_DLicense);
        jP_Upgrade.remove(jButton2);
        jP_Upgrade.remove(jL_Link2);
        jP_Upgrade.remove(jTF_FirmwareName);
        jP_Upgrade.remove(jRB_HVF);
        jP_Upgrade.remove(jRB_RF);
        ((CardLayout) cardPanel1.getLayout()).show(cardPanel1,"emptyCard1");
        ((CardLayout) cardPanel2.getLayout()).show(cardPanel2,"emptyCard2");
        jPanel3.repaint();

        // Runs bridgeUpgradeSelectorActionPerformed with index -1, which gives
        // BridgeAction.values()[0], NO_ACTION, and hides the bridge model panel.
        bridgeUpgradeSelector.setSelectedIndex(-1);
	}

    

    // Internal, non-GUI members
    private boolean Windows = false;
    // Variables declaration - do not modify
    private javax.swing.JDialog AboutDlg;
    /**
     * Makes the Readout and HV firmware radios exclusive.
     */
    private javax.swing.ButtonGroup DTHVbuttonGroup;
    private javax.swing.JButton aboutButton;
    private javax.swing.JLabel actualFreqTextLabel;
    private javax.swing.JLabel actualFreqUnitLabel;
    private javax.swing.JLabel actualFreqValueLabel;
    private javax.swing.JComboBox adcFreqSelector;
    /**
     * Bridge board number, sent only for PCI_SLAVE bridges and enabled only for them.
     */
    private javax.swing.JSpinner boardNumberField;
    private javax.swing.JLabel boardNumberLabel;
    private javax.swing.JPanel boardTab;
    private javax.swing.JButton bridgeActionButton;
    private javax.swing.JRadioButton bridgeBackupToggle;
    private javax.swing.ButtonGroup bridgeConfigButtonGroup;
    private javax.swing.JButton bridgeFwFileBrowseButton;
    private javax.swing.JTextField bridgeFwFileField;
    private javax.swing.JPanel bridgeFwPanel;
    private javax.swing.JPanel bridgeModelPanel;
    /**
     * Its model is bridgeModels, so bridgeModels.getSelectedItem returns the BridgeDevice picked
     * in this combo.
     */
    private javax.swing.JComboBox bridgeModelSelector;
    private javax.swing.JRadioButton bridgeStandardToggle;
    private javax.swing.JPanel bridgeTab;
    private javax.swing.ButtonGroup buttonGroup_Deskboot;
    private javax.swing.JPanel cardPanel3;
    private javax.swing.JPanel cardPanel4;
    /**
     * Groups the PLL and BYPASS radios; only the PLL radio has a listener.
     */
    private javax.swing.ButtonGroup clockModeButtons;
    private javax.swing.JRadioButton clockModeBypassToggle;
    private javax.swing.JRadioButton clockModePllToggle;
    private javax.swing.JPanel confCard;
    private javax.swing.JPanel confCardManyFlash;
    private javax.swing.JPanel connCard;
    private javax.swing.JLabel connTypeLabel;
    private javax.swing.JButton customFreqCancelButton;
    private javax.swing.JButton customFreqOkButton;
    private javax.swing.JSpinner desiredFreqSpinner;
    private javax.swing.JPanel emptyCard3;
    private javax.swing.JPanel emptyCard4;
    /**
     * Flash page for bridges that do not have exactly two pages; its range is set per device by
     * the bridge model handler.
     */
    private javax.swing.JSpinner flashPageIdField;
    private javax.swing.JComboBox inputClockFreqSelector;
    private javax.swing.JButton jB_Deskboot;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JComboBox jCB_Board1;
    private javax.swing.JComboBox jCB_Board2;
    private javax.swing.JComboBox jCB_Board3;
    private javax.swing.JComboBox jCB_Board4;
    private javax.swing.JComboBox jCB_ConnectionType;
    private javax.swing.JComboBox jCB_ConnectionType1;
    private javax.swing.JEditorPane jEditorPane2;
    private javax.swing.JEditorPane jEditorPane3;
    private javax.swing.JEditorPane jEditorPaneLicense;
    private javax.swing.JEditorPane jEditorPaneLicense1;
    private javax.swing.JLabel jL_BDNum;
    private javax.swing.JLabel jL_BDNum1;
    private javax.swing.JLabel jL_Link;
    private javax.swing.JLabel jL_Link1;
    private javax.swing.JLabel jL_Link10;
    private javax.swing.JLabel jL_Link11;
    private javax.swing.JLabel jL_Link12;
    private javax.swing.JLabel jL_Link13;
    private javax.swing.JLabel jL_Link3;
    private javax.swing.JLabel jL_Link4;
    private javax.swing.JLabel jL_Link5;
    private javax.swing.JLabel jL_Link6;
    private javax.swing.JLabel jL_Link7;
    private javax.swing.JLabel jL_Link8;
    private javax.swing.JLabel jL_Link9;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jP_Text;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        // Collects the auto-bindings made below; they take effect only when bind() runs at the end
        // of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Each dialog is owned by the frame or by the PLL dialog, so it stays above its owner.
        AboutDlg = new javax.swing.JDialog(this);
        jLabel6 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        supportEmailLabel = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        logFileLocationLabel = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jLabel28 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        bridgeConfigButtonGroup = new javax.swing.ButtonGroup();
        pllConfigDialog = new javax.swing.JDialog(this);
        jLabel14 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        vcxoFreq500Toggle = new javax.swing.JRadioButton();
        vcxoFreq1000Toggle = new javax.swing.JRadioButton();
        readVcxoFreqButton = new javax.swing.JButton();
        clockModeBypassToggle = new javax.swing.JRadioButton();
        clockModePllToggle = new javax.swing.JRadioButton();
        jLabel15 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel26 = new javax.swing.JLabel();
        inputClockFreqSelector = new javax.swing.JComboBox();
        jPanel8 = new javax.swing.JPanel();
        pllBoardModelLabel = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        adcFreqSelector = new javax.swing.JComboBox();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        outputClockToggle = new javax.swing.JCheckBox();
        jLabel18 = new javax.swing.JLabel();
        outputClockFreqSelector = new javax.swing.JComboBox();
        jLabel25 = new javax.swing.JLabel();
        outputClockDelaySelector = new javax.swing.JComboBox();
        jPanel11 = new javax.swing.JPanel();
        pllConfigSaveButton = new javax.swing.JButton();
        pllConfigCancelButton = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        pllSavePlainTextToggle = new javax.swing.JCheckBox();
        clockModeButtons = new javax.swing.ButtonGroup();
        vcxoFreqButtons = new javax.swing.ButtonGroup();
        // Owned by the PLL dialog, which opens it from the input clock combo.
        customFreqDialog = new javax.swing.JDialog(pllConfigDialog);
        jLabel20 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        desiredFreqSpinner = new javax.swing.JSpinner();
        jLabel29 = new javax.swing.JLabel();
        jLabel30 = new javax.swing.JLabel();
        actualFreqTextLabel = new javax.swing.JLabel();
        actualFreqValueLabel = new javax.swing.JLabel();
        actualFreqUnitLabel = new javax.swing.JLabel();
        customFreqOkButton = new javax.swing.JButton();
        customFreqCancelButton = new javax.swing.JButton();
        // Owned by the PLL dialog, which opens it from the Read from Board button.
        vcxoConnDialog = new javax.swing.JDialog(pllConfigDialog);
        jPanel15 = new javax.swing.JPanel();
        jT_Baseaddress1 = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        jLabel32 = new javax.swing.JLabel();
        jL_BDNum1 = new javax.swing.JLabel();
        jS_BDNum1 = new javax.swing.JSpinner();
        jL_Link11 = new javax.swing.JLabel();
        jS_Link1 = new javax.swing.JSpinner();
        jCB_ConnectionType1 = new javax.swing.JComboBox();
        jL_Link13 = new javax.swing.JLabel();
        jPanel16 = new javax.swing.JPanel();
        vcxoConnDialogCancelButton = new javax.swing.JButton();
        vcxoConnDialogOkButton = new javax.swing.JButton();
        jLabel33 = new javax.swing.JLabel();
        DTHVbuttonGroup = new javax.swing.ButtonGroup();
        buttonGroup_Deskboot = new javax.swing.ButtonGroup();
        jPanelStatusBar = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jL_Status = new javax.swing.JLabel();
        jPB_busy = new javax.swing.JProgressBar();
        jPanelMain = new javax.swing.JPanel();
        mainTabs = new javax.swing.JTabbedPane();
        boardTab = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jCB_Choose = new javax.swing.JComboBox();
        jP_StoreInfo = new javax.swing.JPanel();
        jL_Link5 = new javax.swing.JLabel();
        jCB_Board2 = new javax.swing.JComboBox();
        jTF_License = new javax.swing.JTextField();
        jL_Link6 = new javax.swing.JLabel();
        jP_Upgrade = new javax.swing.JPanel();
        jTF_FirmwareName = new javax.swing.JTextField();
        jButton2 = new javax.swing.JButton();
        jL_Link1 = new javax.swing.JLabel();
        jCB_Board = new javax.swing.JComboBox();
        jL_Link2 = new javax.swing.JLabel();
        newPllFileButton = new javax.swing.JButton();
        jRB_RF = new javax.swing.JRadioButton();
        jRB_HVF = new javax.swing.JRadioButton();
        jP_DLicense = new javax.swing.JPanel();
        jL_Link8 = new javax.swing.JLabel();
        jEditorPaneLicense1 = new javax.swing.JEditorPane();
        jCB_Board4 = new javax.swing.JComboBox();
        jP_GLicense = new javax.swing.JPanel();
        jL_Link7 = new javax.swing.JLabel();
        jEditorPaneLicense = new javax.swing.JEditorPane();
        jT_RLicense = new javax.swing.JTextField();
        jCB_Board3 = new javax.swing.JComboBox();
        jP_BoardInfo = new javax.swing.JPanel();
        jL_Link3 = new javax.swing.JLabel();
        jCB_Board1 = new javax.swing.JComboBox();
        jTF_FirmwareName1 = new javax.swing.JTextField();
        jL_Link4 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        cardPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jT_Baseaddress = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jL_BDNum = new javax.swing.JLabel();
        jS_BDNum = new javax.swing.JSpinner();
        jL_Link = new javax.swing.JLabel();
        jP_Deskboot = new javax.swing.JPanel();
        jB_Deskboot = new javax.swing.JButton();
        jRB_Std = new javax.swing.JRadioButton();
        jRB_Bkp = new javax.swing.JRadioButton();
        jS_Link = new javax.swing.JSpinner();
        jCB_ConnectionType = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        cardPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jCB_NoVer = new javax.swing.JCheckBox();
        jRB_PageS = new javax.swing.JRadioButton();
        jRB_PageB = new javax.swing.JRadioButton();
        jP_Text = new javax.swing.JPanel();
        jEditorPane2 = new javax.swing.JEditorPane();
        jPanel7 = new javax.swing.JPanel();
        bridgeTab = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        bridgeUpgradeSelector = new javax.swing.JComboBox();
        bridgeModelPanel = new javax.swing.JPanel();
        jL_Link9 = new javax.swing.JLabel();
        bridgeModelSelector = new javax.swing.JComboBox();
        bridgeFwPanel = new javax.swing.JPanel();
        bridgeFwFileField = new javax.swing.JTextField();
        bridgeFwFileBrowseButton = new javax.swing.JButton();
        jL_Link12 = new javax.swing.JLabel();
        cardPanel3 = new javax.swing.JPanel();
        connCard = new javax.swing.JPanel();
        boardNumberLabel = new javax.swing.JLabel();
        boardNumberField = new javax.swing.JSpinner();
        jL_Link10 = new javax.swing.JLabel();
        linkNumberField = new javax.swing.JSpinner();
        jLabel16 = new javax.swing.JLabel();
        connTypeLabel = new javax.swing.JLabel();
        emptyCard3 = new javax.swing.JPanel();
        cardPanel4 = new javax.swing.JPanel();
        confCard = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        bridgeStandardToggle = new javax.swing.JRadioButton();
        bridgeBackupToggle = new javax.swing.JRadioButton();
        textCard = new javax.swing.JPanel();
        jEditorPane3 = new javax.swing.JEditorPane();
        emptyCard4 = new javax.swing.JPanel();
        confCardManyFlash = new javax.swing.JPanel();
        jLabel34 = new javax.swing.JLabel();
        flashPageIdField = new javax.swing.JSpinner();
        jLabel35 = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        bridgeActionButton = new javax.swing.JButton();
        jPanel18 = new javax.swing.JPanel();
        aboutButton = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();

        AboutDlg.setTitle("About");
        // APPLICATION_MODAL, but the main frame sets APPLICATION_EXCLUDE, so the frame itself
        // stays usable while About is open.
        AboutDlg.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        AboutDlg.setResizable(false);
        AboutDlg.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent evt) {
                AboutDlgWindowClosed(evt);
            }
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                AboutDlgWindowClosing(evt);
            }
        });
        AboutDlg.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // getResource returns null when /dalvivik/banner2.png is not on the classpath, and
        // ImageIcon then throws NullPointerException. The form cannot be built without that
        // resource, and every banner below loads the same image.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel6.setOpaque(true);
        AboutDlg.getContentPane().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 310, 20));

        jPanel10.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jPanel10.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel7.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Version 1.5");
        jLabel7.setVerifyInputWhenFocusTarget(false);
        jPanel10.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 10, 130, -1));

        jLabel9.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jLabel9.setText("Copyright C.A.E.N. SpA");
        jLabel9.setVerifyInputWhenFocusTarget(false);
        jPanel10.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 210, -1));

        jLabel10.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jLabel10.setText("CAEN Computing Division");
        jLabel10.setVerifyInputWhenFocusTarget(false);
        jPanel10.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 220, -1));

        supportEmailLabel.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        // Built-in text; the constructor replaces it with the configured address.
        supportEmailLabel.setText("<html><u>helpdesk@upgrader.example</u></html>");
        supportEmailLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        supportEmailLabel.setVerifyInputWhenFocusTarget(false);
        supportEmailLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                supportEmailLabelMouseClicked(evt);
            }
        });
        jPanel10.add(supportEmailLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(84, 100, 150, -1));

        jButton4.setFont(new java.awt.Font("FreeUniversal", 1, 10));
        jButton4.setText("Close");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel10.add(jButton4, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, 65, -1));

        logFileLocationLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        // Stays on screen when the log file cannot be opened.
        logFileLocationLabel.setText("<logging disabled>");
        logFileLocationLabel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        logFileLocationLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                logFileLocationLabelMouseClicked(evt);
            }
        });
        jPanel10.add(logFileLocationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(54, 114, 250, -1));

        jLabel27.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel27.setText("Log file:");
        jPanel10.add(jLabel27, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 114, -1, -1));

        jLabel28.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        jLabel28.setText("Info & support:");
        jLabel28.setVerifyInputWhenFocusTarget(false);
        jPanel10.add(jLabel28, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        jLabel11.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        jLabel11.setText("CAENUpgrader GUI");
        jLabel11.setVerifyInputWhenFocusTarget(false);
        jPanel10.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 150, -1));

        AboutDlg.getContentPane().add(jPanel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 310, 130));

        pllConfigDialog.setTitle("PLL Configuration");
        pllConfigDialog.setLocationByPlatform(true);
        pllConfigDialog.setModal(true);
        pllConfigDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
        jLabel14.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        pllConfigDialog.getContentPane().add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 520, 20));

        jPanel6.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel6.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel21.setText("VCXO Freq.:");
        jPanel6.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, -1, 30));

        // The two VCXO radios share a group, and only the 500 MHz one has a listener; choosing
        // 1000 MHz reaches that listener as a DESELECTED event.
        vcxoFreqButtons.add(vcxoFreq500Toggle);
        vcxoFreq500Toggle.setSelected(true);
        vcxoFreq500Toggle.setText("500 MHz");
        vcxoFreq500Toggle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                vcxoFreq500ToggleItemStateChanged(evt);
            }
        });
        jPanel6.add(vcxoFreq500Toggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 170, -1, 30));

        vcxoFreqButtons.add(vcxoFreq1000Toggle);
        vcxoFreq1000Toggle.setText("1000 MHz");
        jPanel6.add(vcxoFreq1000Toggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 200, -1, -1));

        readVcxoFreqButton.setText("Read from Board");
        readVcxoFreqButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                readVcxoFreqButtonActionPerformed(evt);
            }
        });
        jPanel6.add(readVcxoFreqButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 230, 120, -1));

        // Choosing BYPASS deselects PLL, and only that reaches clockModePllToggleItemStateChanged,
        // as a DESELECTED event.
        clockModeButtons.add(clockModeBypassToggle);
        clockModeBypassToggle.setText("BYPASS");
        jPanel6.add(clockModeBypassToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, -1, 30));

        clockModeButtons.add(clockModePllToggle);
        clockModePllToggle.setSelected(true);
        clockModePllToggle.setText("PLL");
        clockModePllToggle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                clockModePllToggleItemStateChanged(evt);
            }
        });
        jPanel6.add(clockModePllToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, -1, 20));

        jLabel15.setText("Clock Mode:");
        jPanel6.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, 20));

        jLabel19.setText("Input Clock:");
        jPanel6.add(jLabel19, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, 20));

        jLabel26.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel26.setText("Input");
        jPanel6.add(jLabel26, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, -1, -1));

        // Fires on every fill and selection change, which is why updateInputClockFreqs mutes this
        // combo while rebuilding it.
        inputClockFreqSelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputClockFreqSelectorActionPerformed(evt);
            }
        });
        jPanel6.add(inputClockFreqSelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 130, 120, -1));

        pllConfigDialog.getContentPane().add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 260, 270));

        jPanel8.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel8.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pllBoardModelLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        pllBoardModelLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        pllBoardModelLabel.setText("BOARDMODEL PLL");
        jPanel8.add(pllBoardModelLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 10, 130, 20));

        pllConfigDialog.getContentPane().add(jPanel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 520, 40));

        jPanel13.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel13.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel22.setFont(new java.awt.Font("Dialog", 1, 14));
        jLabel22.setText("Output");
        jPanel13.add(jLabel22, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, -1, -1));

        // Not muted; its handler ignores only index -1, so a rebuild also reaches the PllDevice.
        adcFreqSelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adcFreqSelectorActionPerformed(evt);
            }
        });
        jPanel13.add(adcFreqSelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 80, 120, -1));

        jLabel23.setText("ADC Sampling Frequency:");
        jPanel13.add(jLabel23, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 210, 20));

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Output Clock:");
        jPanel13.add(jLabel24, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, 20));

        // Starts selected; setupPllConfigDialog then sets it from the PllDevice.
        outputClockToggle.setSelected(true);
        outputClockToggle.setText("Enabled");
        outputClockToggle.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                outputClockToggleItemStateChanged(evt);
            }
        });
        jPanel13.add(outputClockToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 130, 120, -1));

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Frequency:");
        jPanel13.add(jLabel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 70, 20));

        outputClockFreqSelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputClockFreqSelectorActionPerformed(evt);
            }
        });
        jPanel13.add(outputClockFreqSelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 170, 120, -1));

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("Delay:");
        jPanel13.add(jLabel25, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 70, -1));

        outputClockDelaySelector.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                outputClockDelaySelectorActionPerformed(evt);
            }
        });
        jPanel13.add(outputClockDelaySelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 200, 120, -1));

        pllConfigDialog.getContentPane().add(jPanel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 60, 260, 270));

        jPanel11.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        pllConfigSaveButton.setText("Save");
        pllConfigSaveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pllConfigSaveButtonActionPerformed(evt);
            }
        });
        jPanel11.add(pllConfigSaveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 10, 110, -1));

        pllConfigCancelButton.setText("Cancel");
        pllConfigCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pllConfigCancelButtonActionPerformed(evt);
            }
        });
        jPanel11.add(pllConfigCancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 110, -1));

        pllConfigDialog.getContentPane().add(jPanel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 330, 260, 40));

        jPanel17.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel17.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // When selected, the save handler also writes a .txt file next to the .rbf.
        pllSavePlainTextToggle.setSelected(true);
        pllSavePlainTextToggle.setText("Also save a plain text version");
        jPanel17.add(pllSavePlainTextToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 240, 20));

        pllConfigDialog.getContentPane().add(jPanel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 330, 260, 40));

        customFreqDialog.setTitle("Custom Frequency");
        customFreqDialog.setLocationByPlatform(true);
        customFreqDialog.setModal(true);
        // Toolkit modal, so while it is open it blocks every window of the toolkit, the main frame
        // included, since APPLICATION_EXCLUDE does not cover this kind.
        customFreqDialog.setModalityType(java.awt.Dialog.ModalityType.TOOLKIT_MODAL);
        customFreqDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
        jLabel20.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        customFreqDialog.getContentPane().add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 290, 20));

        jPanel14.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel14.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Minimum 0, no maximum, step 1 MHz. The Double arguments make getValue return a Double,
        // which desiredFreqSpinnerStateChanged casts.
        desiredFreqSpinner.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), null, Double.valueOf(1.0d)));
        desiredFreqSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                desiredFreqSpinnerStateChanged(evt);
            }
        });
        jPanel14.add(desiredFreqSpinner, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 20, 110, -1));

        jLabel29.setText("Desired Frequency:");
        jPanel14.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 110, 20));

        jLabel30.setText("MHz");
        jPanel14.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 20, 30, 20));

        actualFreqTextLabel.setText("Actual Frequency:");
        jPanel14.add(actualFreqTextLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 110, 20));

        actualFreqValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        actualFreqValueLabel.setText("0.00");
        jPanel14.add(actualFreqValueLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 60, 110, 20));

        actualFreqUnitLabel.setText("MHz");
        jPanel14.add(actualFreqUnitLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 60, 30, 20));

        customFreqOkButton.setText("OK");
        customFreqOkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFreqOkButtonActionPerformed(evt);
            }
        });
        jPanel14.add(customFreqOkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 110, 60, -1));

        customFreqCancelButton.setText("Cancel");
        customFreqCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFreqCancelButtonActionPerformed(evt);
            }
        });
        jPanel14.add(customFreqCancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 110, 60, -1));

        customFreqDialog.getContentPane().add(jPanel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 290, 140));

        vcxoConnDialog.setTitle("Connection");
        // Kept above other windows, so it is not lost behind the PLL dialog.
        vcxoConnDialog.setAlwaysOnTop(true);
        vcxoConnDialog.setModal(true);
        vcxoConnDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel15.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel15.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jT_Baseaddress1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jT_Baseaddress1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jT_Baseaddress1.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // READ_WRITE: text typed in either base address field appears in the other. doReadVcxoFreq
        // reads only the board tab fields, so this binding is how the dialog's input reaches it.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jT_Baseaddress, org.jdesktop.beansbinding.ELProperty.create("${text}"), jT_Baseaddress1, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jT_Baseaddress1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 110, 90, -1));

        jLabel31.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel31.setText("0x");
        jPanel15.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 110, -1, 20));

        jLabel32.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jLabel32.setText("VME Base Address");
        jPanel15.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, -1, 20));

        jL_BDNum1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_BDNum1.setText("Board number");
        // The dialog's board number label and spinner follow the enabled state of the board tab
        // ones, which the connection type handler sets.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jL_BDNum, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), jL_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jL_BDNum1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, 20));

        jS_BDNum1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        // Same 0 to 20 range as the bound jS_BDNum, so any value copied either way stays in range.
        jS_BDNum1.setModel(new javax.swing.SpinnerNumberModel(0, 0, 20, 1));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_BDNum, org.jdesktop.beansbinding.ELProperty.create("${value}"), jS_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_BDNum, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), jS_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jS_BDNum1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 40, -1));

        jL_Link11.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link11.setText("Connection type:");
        jPanel15.add(jL_Link11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        jS_Link1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        // Same 0 to 5 range as the bound jS_Link.
        jS_Link1.setModel(new javax.swing.SpinnerNumberModel(0, 0, 5, 1));
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_Link, org.jdesktop.beansbinding.ELProperty.create("${value}"), jS_Link1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jS_Link1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 40, -1));

        jCB_ConnectionType1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jCB_ConnectionType1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "USB", "OPTLINK" }));
        // Picking a type in the dialog selects the same type on the board tab, which fires that
        // combo's item handler.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jCB_ConnectionType, org.jdesktop.beansbinding.ELProperty.create("${selectedItem}"), jCB_ConnectionType1, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        jCB_ConnectionType1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCB_ConnectionType1ItemStateChanged(evt);
            }
        });
        jCB_ConnectionType1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_ConnectionType1ActionPerformed(evt);
            }
        });
        jPanel15.add(jCB_ConnectionType1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 20, 130, -1));

        jL_Link13.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link13.setText("LINK number");
        jPanel15.add(jL_Link13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, -1, 20));

        vcxoConnDialog.getContentPane().add(jPanel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 20, 270, 150));

        jPanel16.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel16.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        vcxoConnDialogCancelButton.setText("Cancel");
        vcxoConnDialogCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vcxoConnDialogCancelButtonActionPerformed(evt);
            }
        });
        jPanel16.add(vcxoConnDialogCancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, -1));

        vcxoConnDialogOkButton.setText("Read from Board");
        vcxoConnDialogOkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vcxoConnDialogOkButtonActionPerformed(evt);
            }
        });
        jPanel16.add(vcxoConnDialogOkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 10, 120, -1));

        vcxoConnDialog.getContentPane().add(jPanel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 170, 270, 40));

        jLabel33.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
        jLabel33.setText("jLabel33");
        jLabel33.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        vcxoConnDialog.getContentPane().add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 270, 20));

        // Closing the main window ends the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("CAEN Upgrader GUI - Upgrade CAEN Front-End Hardware");
        // Keeps the main frame usable under application-modal dialogs such as About and the PLL
        // dialog.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);

        jPanelStatusBar.setPreferredSize(new java.awt.Dimension(550, 25));
        jPanelStatusBar.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMargin(new java.awt.Insets(0, 5, 0, 0));

        jL_Status.setFont(new java.awt.Font("FreeUniversal", 1, 12));
        // Initial status text; jCB_ChooseActionPerformed resets it when the action changes.
        jL_Status.setText("  cvUpgrade ready...");
        jL_Status.setPreferredSize(new java.awt.Dimension(465, 14));
        jL_Status.setRequestFocusEnabled(false);
        jToolBar1.add(jL_Status);

        // Matches the wrap of the counter in Task.doInBackground.
        jPB_busy.setMaximum(16);
        jToolBar1.add(jPB_busy);

        jPanelStatusBar.add(jToolBar1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelStatusBar, java.awt.BorderLayout.PAGE_END);

        jPanelMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainTabs.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        mainTabs.setFont(new java.awt.Font("FreeUniversal", 0, 10));

        boardTab.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        jLabel3.setText("Available actions");
        jPanel3.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        jCB_Choose.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        // Entry order defines the action indexes 0 to 7 used by the handlers.
        jCB_Choose.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Upgrade Firmware", "Upgrade PLL", "Verify Firmware", "Get Firmware Release", "Get Information", "Store Product Unlock Code", "Get Product Unlock Code", "Delete Product Unlock Code" }));
        jCB_Choose.setName(""); // NOI18N
        jCB_Choose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_ChooseActionPerformed(evt);
            }
        });
        jPanel3.add(jCB_Choose, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 250, -1));

        jP_StoreInfo.setName(""); // NOI18N
        jP_StoreInfo.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jL_Link5.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link5.setText("Board Model");
        jL_Link5.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_StoreInfo.add(jL_Link5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 100, -1));

        jCB_Board2.setFont(new java.awt.Font("FreeUniversal", 1, 12));
        jCB_Board2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_Board2ActionPerformed(evt);
            }
        });
        jP_StoreInfo.add(jCB_Board2, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

        jTF_License.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jP_StoreInfo.add(jTF_License, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 170, -1));

        jL_Link6.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link6.setText("Product Unlock Code value");
        jL_Link6.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_StoreInfo.add(jL_Link6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        // All five action panels sit at the same spot in jPanel3; the handlers keep only the one
        // for the current action attached.
        jPanel3.add(jP_StoreInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));

        jP_Upgrade.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jTF_FirmwareName.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jP_Upgrade.add(jTF_FirmwareName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));

        jButton2.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jButton2.setText("Browse");
        jButton2.setMargin(new java.awt.Insets(2, 10, 2, 10));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jP_Upgrade.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 70, -1));

        jL_Link1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link1.setText("Board Model");
        jL_Link1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_Upgrade.add(jL_Link1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));

        jCB_Board.setFont(new java.awt.Font("FreeUniversal", 1, 12));
        jCB_Board.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_BoardActionPerformed(evt);
            }
        });
        jP_Upgrade.add(jCB_Board, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

        jL_Link2.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link2.setText("Firmware binary file");
        jL_Link2.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_Upgrade.add(jL_Link2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        newPllFileButton.setText("New");
        newPllFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newPllFileButtonActionPerformed(evt);
            }
        });
        jP_Upgrade.add(newPllFileButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 90, 70, -1));

        // Readout is selected by default, so the HV path needs an explicit choice.
        DTHVbuttonGroup.add(jRB_RF);
        jRB_RF.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        jRB_RF.setSelected(true);
        jRB_RF.setText("Readout Firmware");
        jP_Upgrade.add(jRB_RF, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 43, -1, -1));

        DTHVbuttonGroup.add(jRB_HVF);
        jRB_HVF.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        jRB_HVF.setText("HV Firmware");
        jRB_HVF.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRB_HVFItemStateChanged(evt);
            }
        });
        jP_Upgrade.add(jRB_HVF, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 43, -1, -1));

        jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));

        jP_DLicense.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jL_Link8.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link8.setText("Board Model");
        jL_Link8.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_DLicense.add(jL_Link8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));

        jEditorPaneLicense1.setBackground(new java.awt.Color(244, 244, 244));
        jEditorPaneLicense1.setBorder(null);
        jEditorPaneLicense1.setContentType("text/html");
        jEditorPaneLicense1.setEditable(false);
        jEditorPaneLicense1.setFocusable(false);
        // Windows has been set by the constructor before this runs.
        if( Windows )
            jEditorPaneLicense1.setText("<html>\r\n" +
                "  <head>\r\n" +
                "\r\n" +
                "  </head>\r\n" +
                "  <body>\r\n" +
                "    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:09px;\">Press 'Delete PUC' button to delete the Product Unlock Code from the connected board.\n" +
                "    </p>\r\n" +
                "  </body>\r\n" +
                "</html>\r\n");
        else
            jEditorPaneLicense1.setText("<html>\r\n" +
                "  <head>\r\n" +
                "\r\n" +
                "  </head>\r\n" +
                "  <body style=\"background-color:#EEEEEE\";>\r\n" +
                "    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:09px;\">Press 'Delete PUC' button to delete the Product Unlock Code from the connected board.\n" +
                "    </p>\r\n" +
                "  </body>\r\n" +
                "</html>\r\n");
        jP_DLicense.add(jEditorPaneLicense1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 37, 240, -1));

        jCB_Board4.setFont(new java.awt.Font("FreeUniversal", 1, 12));
        jCB_Board4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCB_Board4ActionPerformed(evt);
            }
        });
        jP_DLicense.add(jCB_Board4, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

        jPanel3.add(jP_DLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 110));

        jP_GLicense.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jL_Link7.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link7.setText("Board Model");
        jL_Link7.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        jP_GLicense.add(jL_Link7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));

        jEditorPaneLicense.setBackground(new java.awt.Color(244, 244, 244));
        jEditorPaneLicense.setBorder(null);
        jEditorPaneLicense.setContentType("text/html");
        jEditorPaneLicense.setText("<html>\r\n" +
            "  <head>\r\n" +
            "  </head>\r\n" +
            "  <body style=\"backgroud-color:#ECE9D8\";>\r\n" +
            "    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:10px;\">Press 'Get PUC' button to retieve the Product Unlock Code.\n" +
            "    </p>\r\n" +
            "  </body>\r\n" +
            "</html>\r\n");
            jEditorPaneLicense.setFocusable(false);
            jP_GLicense.add(jEditorPaneLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 37, 240, 70));

            jT_RLicense.setEditable(false);
            jT_RLicense.setFont(new java.awt.Font("FreeUniversal", 1, 12));
            jT_RLicense.setForeground(new java.awt.Color(255, 0, 0));
            jT_RLicense.setBorder(null);
            jP_GLicense.add(jT_RLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 84, 270, 30));

            jCB_Board3.setFont(new java.awt.Font("FreeUniversal", 1, 12));
            jCB_Board3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jCB_Board3ActionPerformed(evt);
                }
            });
            jP_GLicense.add(jCB_Board3, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

            jPanel3.add(jP_GLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 110));

            jP_BoardInfo.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jL_Link3.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jL_Link3.setText("Board Model");
            jL_Link3.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
            jP_BoardInfo.add(jL_Link3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));

            jCB_Board1.setFont(new java.awt.Font("FreeUniversal", 1, 12));
            jCB_Board1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jCB_Board1ActionPerformed(evt);
                }
            });
            jP_BoardInfo.add(jCB_Board1, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

            jTF_FirmwareName1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jTF_FirmwareName1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jTF_FirmwareName1ActionPerformed(evt);
                }
            });
            jP_BoardInfo.add(jTF_FirmwareName1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 170, -1));

            jL_Link4.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jL_Link4.setText("Board Info output folder");
            jL_Link4.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
            jP_BoardInfo.add(jL_Link4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

            jButton3.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jButton3.setText("Browse");
            jButton3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton3ActionPerformed(evt);
                }
            });
            jP_BoardInfo.add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 80, -1, -1));

            jPanel3.add(jP_BoardInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 110));

            boardTab.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 290, 190));

            jPanel4.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jButton1.setFont(new java.awt.Font("FreeUniversal", 0, 14));
            jButton1.setText("Upgrade");
            jButton1.setMargin(new java.awt.Insets(2, 5, 2, 5));
            jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton1ActionPerformed(evt);
                }
            });
            jPanel4.add(jButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 108, -1));

            boardTab.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 120, 130, 70));

            cardPanel1.setLayout(new java.awt.CardLayout());

            jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jT_Baseaddress.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jT_Baseaddress.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            jT_Baseaddress.setText("0");
            jT_Baseaddress.setMargin(new java.awt.Insets(2, 0, 2, 2));
            // Checks the length of the typed base address when the field loses focus.
            jT_Baseaddress.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    jT_BaseaddressFocusLost(evt);
                }
            });
            jPanel2.add(jT_Baseaddress, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 160, 90, -1));

            jLabel5.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            jLabel5.setText("0x");
            jPanel2.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, -1, -1));
            jLabel5.getAccessibleContext().setAccessibleName(null);

            jLabel4.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jLabel4.setText("VME Base Address");
            jPanel2.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

            jL_BDNum.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jL_BDNum.setText("Board number");
            // Disabled at start because USB, the default type, needs no board number.
            jL_BDNum.setEnabled(false);
            jPanel2.add(jL_BDNum, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, -1, -1));

            jS_BDNum.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            // Board number range 0 to 20, sent as -bdnum for optical links.
            jS_BDNum.setModel(new javax.swing.SpinnerNumberModel(0, 0, 20, 1));
            jS_BDNum.setEnabled(false);
            jPanel2.add(jS_BDNum, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 110, 40, -1));

            jL_Link.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jL_Link.setText("LINK number");
            jPanel2.add(jL_Link, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

            jP_Deskboot.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jB_Deskboot.setText("Reboot");
            jB_Deskboot.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jB_DeskbootActionPerformed(evt);
                }
            });
            jP_Deskboot.add(jB_Deskboot, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 11, -1, -1));

            buttonGroup_Deskboot.add(jRB_Std);
            jRB_Std.setSelected(true);
            jRB_Std.setText("Std");
            jRB_Std.setMargin(new java.awt.Insets(2, 0, 2, 0));
            jP_Deskboot.add(jRB_Std, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 0, -1, -1));

            buttonGroup_Deskboot.add(jRB_Bkp);
            jRB_Bkp.setText("Bkp");
            jRB_Bkp.setMargin(new java.awt.Insets(2, 0, 2, 0));
            jRB_Bkp.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jRB_BkpActionPerformed(evt);
                }
            });
            jP_Deskboot.add(jRB_Bkp, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, -1, -1));

            jPanel2.add(jP_Deskboot, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 130, 45));

            jS_Link.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            // Link range 0 to 5, sent as -link.
            jS_Link.setModel(new javax.swing.SpinnerNumberModel(0, 0, 5, 1));
            jS_Link.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    jS_LinkStateChanged(evt);
                }
            });
            jS_Link.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    jS_LinkPropertyChange(evt);
                }
            });
            jPanel2.add(jS_Link, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 75, 40, -1));

            jCB_ConnectionType.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            // Index 0 is USB and 1 is OPTLINK; jButton1ActionPerformed passes the index as the
            // connection type code to the native open and to the HV upgrade command.
            jCB_ConnectionType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "USB", "OPTLINK" }));
            jCB_ConnectionType.addItemListener(new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent evt) {
                    jCB_ConnectionTypeItemStateChanged(evt);
                }
            });
            jCB_ConnectionType.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jCB_ConnectionTypeActionPerformed(evt);
                }
            });
            jPanel2.add(jCB_ConnectionType, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 130, -1));

            jLabel1.setFont(new java.awt.Font("FreeUniversal", 1, 14));
            jLabel1.setText("Connection Type");
            jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

            // Card names "jPanel2" and "emptyCard1" are the ones the handlers show.
            cardPanel1.add(jPanel2, "jPanel2");

            jPanel5.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
            cardPanel1.add(jPanel5, "emptyCard1");

            boardTab.add(cardPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 0, 150, 190));

            cardPanel2.setLayout(new java.awt.CardLayout());

            jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel1.setDoubleBuffered(false);
            jPanel1.setEnabled(false);
            jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jLabel2.setFont(new java.awt.Font("FreeUniversal", 1, 14));
            jLabel2.setText("Config Options");
            jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, -1));

            jCB_NoVer.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jCB_NoVer.setSelected(true);
            jCB_NoVer.setText("Skip Verify");
            jPanel1.add(jCB_NoVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 23));

            jRB_PageS.setFont(new java.awt.Font("FreeUniversal", 0, 10));
            jRB_PageS.setSelected(true);
            jRB_PageS.setText("Standard Page");
            jRB_PageS.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jRB_PageSActionPerformed(evt);
                }
            });
            jPanel1.add(jRB_PageS, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 110, -1));

            jRB_PageB.setFont(new java.awt.Font("FreeUniversal", 0, 10));
            jRB_PageB.setText("Backup Page");
            jRB_PageB.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jRB_PageBActionPerformed(evt);
                }
            });
            jPanel1.add(jRB_PageB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

            // Options card "jPanel1": page radios and the Skip Verify box.
            cardPanel2.add(jPanel1, "jPanel1");

            jP_Text.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jP_Text.setDoubleBuffered(false);
            jP_Text.setEnabled(false);
            jP_Text.setLayout(null);

            jEditorPane2.setBackground(new java.awt.Color(244, 244, 244));
            jEditorPane2.setBorder(null);
            jEditorPane2.setContentType("text/html");
            jEditorPane2.setText("<html>\r\n" +
                "  <head>\r\n" +
                "\r\n" +
                "  </head>\r\n" +
                "  <body>\r\n" +
                "    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:8px;\">The<B> BoardInfo-MN-SN.dat</B><br>file (<B>SN</B> is the board serial number) that contains the board's information will be created in the specified folder.\n" +
                "    </p>\r\n" +
                "  </body>\r\n" +
                "</html>\r\n");
                jP_Text.add(jEditorPane2);
                jEditorPane2.setBounds(2, 2, 130, 115);

                // Board info note card "jP_Text", whose text jCB_Board1ActionPerformed rewrites.
                cardPanel2.add(jP_Text, "jP_Text");

                jPanel7.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
                cardPanel2.add(jPanel7, "emptyCard2");

                boardTab.add(cardPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 0, 130, 120));

                mainTabs.addTab("Board Upgrade", boardTab);

                bridgeTab.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jPanel9.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                jPanel9.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jLabel13.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                jLabel13.setText("Available actions");
                jPanel9.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

                bridgeUpgradeSelector.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                // Entry order must match BridgeAction after NO_ACTION.
                bridgeUpgradeSelector.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Upgrade Firmware", "Get Firmware Release" }));
                bridgeUpgradeSelector.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        bridgeUpgradeSelectorActionPerformed(evt);
                    }
                });
                jPanel9.add(bridgeUpgradeSelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 250, -1));

                bridgeModelPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jL_Link9.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                jL_Link9.setText("Bridge Model");
                jL_Link9.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
                bridgeModelPanel.add(jL_Link9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));

                bridgeModelSelector.setFont(new java.awt.Font("FreeUniversal", 1, 12));
                // Uses the model filled by the constructor, so the bridges loaded later appear
                // here.
                bridgeModelSelector.setModel(bridgeModels);
                bridgeModelSelector.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        bridgeModelSelectorActionPerformed(evt);
                    }
                });
                bridgeModelPanel.add(bridgeModelSelector, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 10, 100, -1));

                jPanel9.add(bridgeModelPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 40));

                bridgeFwPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                bridgeFwFileField.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                bridgeFwPanel.add(bridgeFwFileField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 170, -1));

                bridgeFwFileBrowseButton.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                bridgeFwFileBrowseButton.setText("Browse");
                bridgeFwFileBrowseButton.setMargin(new java.awt.Insets(2, 10, 2, 10));
                bridgeFwFileBrowseButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        bridgeFwFileBrowseButtonActionPerformed(evt);
                    }
                });
                bridgeFwPanel.add(bridgeFwFileBrowseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 40, 70, -1));

                jL_Link12.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                jL_Link12.setText("Firmware binary file");
                jL_Link12.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
                bridgeFwPanel.add(jL_Link12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

                jPanel9.add(bridgeFwPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 270, 70));

                bridgeTab.add(jPanel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 290, 190));

                cardPanel3.setLayout(new java.awt.CardLayout());

                connCard.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                connCard.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                boardNumberLabel.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                boardNumberLabel.setText("Board number");
                boardNumberLabel.setEnabled(false);
                connCard.add(boardNumberLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, -1, -1));

                boardNumberField.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                boardNumberField.setModel(new javax.swing.SpinnerNumberModel(0, 0, 20, 1));
                boardNumberField.setEnabled(false);
                connCard.add(boardNumberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 110, 40, -1));

                jL_Link10.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                jL_Link10.setText("LINK number");
                connCard.add(jL_Link10, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

                linkNumberField.setFont(new java.awt.Font("FreeUniversal", 0, 12));
                // Bridge link range 0 to 7, wider than the board tab's 0 to 5.
                linkNumberField.setModel(new javax.swing.SpinnerNumberModel(0, 0, 7, 1));
                linkNumberField.addChangeListener(new javax.swing.event.ChangeListener() {
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        linkNumberFieldStateChanged(evt);
                    }
                });
                linkNumberField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent evt) {
                        linkNumberFieldPropertyChange(evt);
                    }
                });
                connCard.add(linkNumberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 75, 40, -1));

                jLabel16.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                jLabel16.setText("Connection Type");
                connCard.add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

                // Shows the connection type of the selected bridge; it is a label, since the type
                // comes from the settings file.
                connTypeLabel.setText("USB");
                connTypeLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
                connCard.add(connTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 130, -1));

                // Card names "connCard" and "emptyCard3" are the ones the bridge model handler
                // shows.
                cardPanel3.add(connCard, "connCard");

                emptyCard3.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                emptyCard3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
                cardPanel3.add(emptyCard3, "emptyCard3");

                bridgeTab.add(cardPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 0, 150, 190));

                cardPanel4.setLayout(new java.awt.CardLayout());

                confCard.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                confCard.setDoubleBuffered(false);
                confCard.setEnabled(false);
                confCard.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                jLabel17.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                jLabel17.setText("Config Options");
                confCard.add(jLabel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, -1));

                bridgeConfigButtonGroup.add(bridgeStandardToggle);
                bridgeStandardToggle.setFont(new java.awt.Font("Dialog", 0, 11));
                bridgeStandardToggle.setSelected(true);
                bridgeStandardToggle.setText("Standard Page");
                bridgeStandardToggle.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        bridgeStandardToggleActionPerformed(evt);
                    }
                });
                confCard.add(bridgeStandardToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 110, -1));

                bridgeConfigButtonGroup.add(bridgeBackupToggle);
                bridgeBackupToggle.setFont(new java.awt.Font("Dialog", 0, 11));
                bridgeBackupToggle.setText("Backup Page");
                bridgeBackupToggle.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        bridgeBackupToggleActionPerformed(evt);
                    }
                });
                confCard.add(bridgeBackupToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

                // Options card for two-page bridges, with standard and backup radios.
                cardPanel4.add(confCard, "confCard");

                textCard.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                textCard.setDoubleBuffered(false);
                textCard.setEnabled(false);
                textCard.setLayout(null);

                jEditorPane3.setBackground(new java.awt.Color(244, 244, 244));
                jEditorPane3.setBorder(null);
                jEditorPane3.setContentType("text/html");
                jEditorPane3.setText("<html>\r\n" +
                    "  <head>\r\n" +
                    "\r\n" +
                    "  </head>\r\n" +
                    "  <body>\r\n" +
                    "    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:8px;\">The<B> BoardInfo-MN-SN.dat</B><br>file (<B>SN</B> is the board serial number) that contains the board's information will be created in the specified folder.\n" +
                    "    </p>\r\n" +
                    "  </body>\r\n" +
                    "</html>\r\n");
                    textCard.add(jEditorPane3);
                    jEditorPane3.setBounds(2, 2, 130, 115);

                    cardPanel4.add(textCard, "textCard");

                    emptyCard4.setBorder(javax.swing.BorderFactory.createBevelBorder(0));

                    javax.swing.GroupLayout emptyCard4Layout = new javax.swing.GroupLayout(emptyCard4);
                    emptyCard4.setLayout(emptyCard4Layout);
                    emptyCard4Layout.setHorizontalGroup(
                        emptyCard4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 126, Short.MAX_VALUE)
                    );
                    emptyCard4Layout.setVerticalGroup(
                        emptyCard4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 116, Short.MAX_VALUE)
                    );

                    // Blank card shown while no bridge is picked.
                    cardPanel4.add(emptyCard4, "emptyCard4");

                    confCardManyFlash.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                    confCardManyFlash.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                    jLabel34.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                    jLabel34.setText("Config Options");
                    confCardManyFlash.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, -1));

                    flashPageIdField.setFont(new java.awt.Font("FreeUniversal", 0, 10));
                    flashPageIdField.setRequestFocusEnabled(false);
                    confCardManyFlash.add(flashPageIdField, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 40, 40, -1));

                    jLabel35.setText("Flash page:");
                    confCardManyFlash.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 70, 20));

                    // Options card for bridges with another page count, using flashPageIdField.
                    cardPanel4.add(confCardManyFlash, "confCardManyFlash");

                    bridgeTab.add(cardPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 0, 130, 120));

                    jPanel12.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                    jPanel12.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                    bridgeActionButton.setFont(new java.awt.Font("FreeUniversal", 0, 14));
                    bridgeActionButton.setText("Upgrade");
                    bridgeActionButton.setMargin(new java.awt.Insets(2, 5, 2, 5));
                    bridgeActionButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            bridgeActionButtonActionPerformed(evt);
                        }
                    });
                    jPanel12.add(bridgeActionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 108, -1));

                    bridgeTab.add(jPanel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 120, 130, 70));

                    mainTabs.addTab("Bridge Upgrade", bridgeTab);

                    jPanelMain.add(mainTabs, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 70, 575, 224));

                    // This border tiles the same banner image that jLabel8 shows below, so it also
                    // needs /dalvivik/banner2.png.
                    jPanel18.setBorder(new javax.swing.border.MatteBorder(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))));
                    jPanel18.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                    jPanel18.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                    aboutButton.setFont(new java.awt.Font("FreeUniversal", 0, 10));
                    aboutButton.setText("About");
                    aboutButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            aboutButtonActionPerformed(evt);
                        }
                    });
                    jPanel18.add(aboutButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 40, 70, -1));

                    jLabel8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
                    jLabel8.setText("jLabel8");
                    jPanel18.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 574, 70));

                    jPanelMain.add(jPanel18, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 575, 70));

                    getContentPane().add(jPanelMain, java.awt.BorderLayout.CENTER);

                    // Activates the bindings once every bound component exists; the READ_WRITE
                    // bindings start by copying the board tab values into the dialog fields.
                    bindingGroup.bind();

                    pack();
                }

    
    
    /**
     * Shows a local validation message in the status bar without starting anything; the callers
     * return right after, so the frame stays enabled. Codes outside 92 to 99 leave the text
     * unchanged.
     */
    private void ShowError(int ErrorCode) {
        switch (ErrorCode) {
            case 99: jL_Status.setText("  Error: cvUgrade executable not found!");
                break;
            case 98: jL_Status.setText("  Error: Firmware file missing!");
                break;
            case 97: jL_Status.setText("  Error: Destination folder empty!");
                break;
            case 96: jL_Status.setText("  Error: Please select board model!");
                break;
             case 95: jL_Status.setText("  Error: Product Unlock Code missing!");
                break;
             case 94: jL_Status.setText("  Error: Wrong Firmware file!");
                break;
             case 93: jL_Status.setText("  No license required for this module.");
                break;
            case 92: jL_Status.setText("  License not required, unable to delete it");
                break;
        }

    }
    
    /**
     * Runs the command in cvUpgradeParameters as a child process, logs each output line, stores
     * the exit status in ExitCode and, for inspected actions, turns the last output lines into a
     * license value, an error or a release dialog.
     */
    class ExecvUpgrade extends Thread
    {
        public void run()
        {  
            String line0="";
            String line1="";
            String linep="";
          
            // Splits on single spaces, so each word becomes one argument and the first word is the
            // program name.
            String[] commands = cvUpgradeParameters.split(" ");
            
            try { 
                    // On Windows the program is taken from the user.dir folder; elsewhere the bare
                    // name is resolved by the system.
                    String cur = System.getProperty("user.dir");
                    if(Windows)
                    commands[0] =  cur + "\\" +commands[0];
                    ProcessBuilder processBuilder =  new ProcessBuilder(commands);  
                    // Runs the child in the current working directory, given as an absolute path.
                    processBuilder.directory(new File(new File(".").getAbsolutePath()));
                    // The error stream goes to this program's, so the child can't block on it.
                    processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
                    Process process =  processBuilder.start();
                    InputStream is =  process.getInputStream();
                    InputStreamReader isr =  new InputStreamReader(is);
                    BufferedReader br =  new BufferedReader(isr);   
                    String line2;
                   
                    // keeps the last output lines for inspection once the process ends
                    while ((line2 = br.readLine()) != null) {
                        // Every line is logged whatever InspectOutputLevel is.
                        logger.println("Output: " + line2);  
                        if(InspectOutputLevel == 1) { 
                            // Shifts a three-line window: after lines A, B, C, D, line1 is D,
                            // line0 is C and linep is B, so line0 is the second-to-last line and
                            // linep the third-to-last.
                            linep=line0;
                            line0=line1;
                            line1=line2;
                        } 
                    }
                    // Waits only after stdout has reached its end, so the exit status belongs to a
                    // finished process.
                    ExitCode =  process.waitFor();
                    br.close();
                    process.getOutputStream().close();
                   
            } catch (InterruptedException ex) { 
                
                System.out.println(ex.toString());
                // 99 is not in DecodeError's table, so a tool that could not be run is reported as
                // a generic error.
                ExitCode =99;
            } catch (IOException e) { 
                System.out.println(e.toString());
                ExitCode =99;
            } 
           
            // Output is acted on only for inspected actions that succeeded.
            if(InspectOutputLevel==1 && ExitCode == 0) {
                // An output beginning "No valid" turns the run into -20, which DecodeError reports
                // as a missing license.
                if(line0.startsWith("No valid")) {
                    jT_RLicense.setText(line0);
                    ExitCode = -20;
                }
                else if (jCB_Choose.getSelectedIndex() != 3)
                    jT_RLicense.setText("Product Unlock Code :  "+line0.replace(" ", ""));
                else if ( boardFiles[boardIndex(jCB_Board3)].contains("Digitizers")) {
                    JOptionPane.showMessageDialog(null, linep+'\n'+line0, "Firmware Release", JOptionPane.INFORMATION_MESSAGE);
                } 
                else {
                    JOptionPane.showMessageDialog(null, linep, "Firmware Release", JOptionPane.INFORMATION_MESSAGE);
                }
            }
             
             // StillRunning is cleared under Mutex on every path, including launch failures,
             // after the output is inspected, so the report reads the final ExitCode.
             synchronized(Mutex) {
                // Runs on every path, launch failures included, and after ExitCode and the
                // inspection are final.
                StillRunning = false;
            }
        }
    }
    
    /**
     * Runs the reboot program with -std when command is 0, or with no argument otherwise, waits
     * for it, stores its exit status in ExitCode and clears StillRunning.
     */
    class ExecDeskboot extends Thread
    {
        String cmd;
         public ExecDeskboot (int command) {
             if (command == 0)
                 cmd = "-std";
             else
                 cmd = "";
         }
        public void run()
        {  
          
            
            String[] commands ;
            // Both values of cmd are string literals, which Java interns, so the reference
            // comparison tells them apart.
            if (cmd != "") {
                commands = new String[2]; 
                commands[1] = cmd;
            }
            else {
                commands = new String[1];
            }
            
            commands[0] =   "DeskBoot";
            
            try { 
                    String cur = System.getProperty("user.dir");
                    // Windows looks in the user.dir folder; other systems use the fixed
                    // /usr/local/bin path.
                    if(Windows)
                        commands[0] =  cur + "\\" +commands[0];
                    else 
                        commands[0] =   "/usr/local/bin/"+commands[0];
                    ProcessBuilder processBuilder =  new ProcessBuilder(commands);  
                    processBuilder.directory(new File(new File(".").getAbsolutePath()));
                    // Its output goes to this program's, so DeskBoot can't block on a full pipe.
                    processBuilder.inheritIO();
                    Process process =  processBuilder.start();
                    // An exit status of 0 becomes the "Reboot Executed" report, because reboot is
                    // set.
                    ExitCode =  process.waitFor();
                   
            } catch (InterruptedException ex) { 
                
                System.out.println(ex.toString());
                ExitCode =99;
            } catch (IOException e) { 
                 System.out.println(e.toString());
                ExitCode =99;
            } 
           
             synchronized(Mutex) {
                StillRunning = false;
            }
        }
    }
        
    // little-endian: bytes[0] is the least significant byte
    int fromByteArray(byte[] bytes) {
        // For example {0x10, 0x27, 0x00, 0x00} gives 0x2710, which is 10000. Masking each byte
        // with 0xFF stops sign extension of bytes above 0x7F. Only the first four bytes are read.
        return ((bytes[3] & 0xFF) << 24) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[0] & 0xFF) << 0);
    }

      private static String hex(short x) {
		// Formats the low 16 bits of x as four upper-case hex digits, zero-padded; (short)0x12
		// gives "0012" and (short)-1 gives "FFFF", the mask keeping negatives to four digits.
		String ret = String.format("%4s", Integer.toHexString(x & 0xFFFF)).replace(' ', '0');
		return ret.toUpperCase();
	}

  private void jCB_ConnectionTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCB_ConnectionTypeActionPerformed
   }//GEN-LAST:event_jCB_ConnectionTypeActionPerformed
    
    /**
     * Also called with null from jCB_BoardActionPerformed, so it must not touch evt. It runs for
     * both the DESELECTED and SELECTED events of one change, and each run sees the new selection.
     * USB disables the board number, which only an optical link uses, and shows the reboot panel
     * for DT models; any other type enables the board number and hides that panel.
     */
    private void jCB_ConnectionTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCB_ConnectionTypeItemStateChanged
        if(jCB_ConnectionType.getSelectedItem().equals("USB")) {
            jS_BDNum.setEnabled(false);
            jL_BDNum.setEnabled(false);
            if (jCB_Board.getSelectedIndex() >= 0 && boardModels[boardIndex(jCB_Board)].startsWith("DT"))
                jP_Deskboot.setVisible(true);
        }
        else {
            jS_BDNum.setEnabled(true);
            jL_BDNum.setEnabled(true);
            jP_Deskboot.setVisible(false);
        }

    }//GEN-LAST:event_jCB_ConnectionTypeItemStateChanged

    
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JSpinner jS_BDNum;
    private JTextField jT_RLicense;
    // End of variables declaration//GEN-END:variables
    
  
    
     private String protectPath(String s) {
        // Wraps a path in double quotes unless AppProperties.LinuxOS is set; it is applied to each
        // file path placed in a board command or in bridge parameters.
        if(AppProperties.LinuxOS) {
            return s;
        }
        else
            return "\""+s+"\"";
    }

    /**
     * Lock for StillRunning; every reader and writer of that flag synchronizes on this object.
     */
    private final Object Mutex = new Object();

    /**
     * Paired with boardFiles by index, both filled from the settings file; null when the file gave
     * no countable line.
     */
    private String[] boardModels; //All available Models
    /**
     * Parameter name per board. The upgrade code tests it for the substrings Digitizers, V1495 and
     * SY2791, and appends .txt, _32M.txt, _PLL.txt, _PLL_32M.txt, _VME.txt or _USER.txt to name
     * the parameter file.
     */
    private String[] boardFiles; //All special cv_param

    /**
     * Index in boardModels and boardFiles of the board picked in a combo, which may list only some
     * of the boards; -1 when none is picked.
     */
    private int boardIndex(JComboBox combo) {
        // Looks the picked name up in boardModels, so with duplicate names the first match wins; a
        // combo filtered to [A, C] from [A, B, C] with C picked returns 2, not 1.
        return combo.getSelectedIndex() < 0 ? -1 : Arrays.asList(boardModels).indexOf(combo.getSelectedItem());
    }

	private JSpinner jS_Link;
    private JTextField jTF_FirmwareName1;
    private JTextField jTF_License;
    /**
     * Hex VME base address, used only while enabled; the board handlers enable it for models whose
     * names start with V.
     */
    private JTextField jT_Baseaddress;

	/**
	 * Builds the command line for the selected operation from the current
	 * options and starts it in the background.
	 */
	private void jButton1ActionPerformed(ActionEvent evt)
	{
		int err, handle;
        // One-element buffers that the native calls fill with the handle and register values.
        IntBuffer phandle = IntBuffer.allocate(1);
		ShortBuffer pShort=ShortBuffer.allocate(1);
		IntBuffer pInt=IntBuffer.allocate(1);
		String ParamsString="", extension="";
		// Stays 0 when the board cannot be opened, which selects the plain parameter files.
		int FlashType=0;
 
		int type = jCB_ConnectionType.getSelectedIndex();
		int link = (Integer) jS_Link.getValue();
		int bdnum =0;
		// The board number is sent only for optical links; USB keeps 0.
		if (jCB_ConnectionType.getSelectedIndex() != 0) {
			bdnum = (Integer) jS_BDNum.getValue();
		}
		int choose = jCB_Choose.getSelectedIndex();

		int ba = 0;
		// Read as hex through a long, so values up to FFFFFFFF fit before the cast; "32100000"
		// gives 0x32100000. Text that is not hex throws NumberFormatException out of this handler.
		if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty())
			ba = (int) Long.parseLong(jT_Baseaddress.getText(), 16);
		// Opens the board briefly, reads the 32-bit register at 0xF050 into FlashType, then closes
		// it. A value of 1 picks the _32M parameter files and any other value the plain ones.
		err = NativeComm.CAENComm_OpenDevice(type, link, bdnum, ba, phandle);
		if (err == 0) {
			handle = phandle.get(0);
			err = NativeComm.CAENComm_Read32(handle, 0xF050, pInt);
			FlashType = pInt.get(0);
			err = NativeComm.CAENComm_CloseDevice(handle); 
		}

        switch (choose) {
            case 0: //Fw upgrade

				// Checks run in order: empty file name (98), wrong extension (94), no board picked
				// (96); the first failure returns.
				if (jTF_FirmwareName.getText().equals("")) {
					ShowError(98);
					return;
				}

                    // Takes the text after the last dot, case-sensitive, so "fw.CFA" gives "CFA"
                    // and fails the check; a name with no dot keeps extension empty and fails too.
                    int fe = jTF_FirmwareName.getText().lastIndexOf('.');
                    if (fe >= 0) {
                        extension = jTF_FirmwareName.getText().substring(fe + 1);
                    }
                    if (!(extension.equals("cfa")) && !(extension.equals("rbf")) && !(extension.equals("hex"))) {
                        ShowError(94);
                        return;
                    }

				if (jCB_Board.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
    
				// Needs the radio to be on screen as well as selected, since the radios are
				// attached only for HV-capable boards outside Verify.
				if (jRB_HVF.isShowing() && jRB_HVF.isSelected()) {

                // Open input stream for source hvf file
                try {
                    // Parallel lists built from the container's table: entry k gives a model name,
                    // a start offset and a size.
                    List<String> Model = new ArrayList<String>();
                    List<Integer> Start = new ArrayList<Integer>();
                    List<Integer> Size = new ArrayList<Integer>();

					File file = new File(jTF_FirmwareName.getText());
					FileOutputStream fop = null;

					boolean exit = false;
					InputStream inputStream = new FileInputStream(file);

					// On Windows the name is appended straight to java.io.tmpdir; elsewhere a
					// slash is inserted first.
					String HVFile;
					if (Windows) {
						HVFile = System.getProperty("java.io.tmpdir") + "HVUpgradeFile.hex";
					} else {
						HVFile = System.getProperty("java.io.tmpdir") + "/HVUpgradeFile.hex";
					}
					file = new File(HVFile);
					fop = new FileOutputStream(file);

					// The container opens with a six-byte marker, followed by 14-byte entries,
					// each a six-byte model name then two little-endian ints, start and size,
					// until the marker appears again; the data follows that closing marker.
					byte[] header = new byte[6];
					byte[] data = new byte[4];
					inputStream.read(header);
					String str = new String(header, "UTF-8");
					if (str.equals("CAENHV")) {
						do {
							// A table cut short ends in error 98 like any unreadable file.
							if (inputStream.read(header) < header.length)
								throw new IOException("HV container truncated");
							str = new String(header, "UTF-8");
							if (str.equals("CAENHV")) {
								exit = true;
							} else {
								// Names are upper-cased, so the combo item is compared in upper
								// case.
								Model.add(str.toUpperCase());
								inputStream.read(data);
								int num = fromByteArray(data);
								Start.add(num);
								inputStream.read(data);
								num = fromByteArray(data);
								Size.add(num);
							}
						} while (exit == false);

						// The match is against six-character names decoded from the table, so only
						// a six-character model name can be found.
						int idx = Model.indexOf(jCB_Board.getSelectedItem());
						if (idx != -1) {
							// Skips Start bytes after the closing marker, then copies Size bytes
							// to the temp file; with Start 100 and Size 4000, bytes 100 to 4099
							// after the table are extracted.
							byte[] filedata = new byte[Start.get(idx)];
							inputStream.read(filedata);
							filedata = new byte[Size.get(idx)];
							inputStream.read(filedata);
							file.createNewFile();
							fop.write(filedata);

							fop.flush();
							fop.close();
							inputStream.close();

							// Builds DTHVUpgrade with type, link, board number and temp file;
							// unlike the cvUpgrade commands it passes the board number even for
							// USB. USB, link 0 and board 0 give "DTHVUpgrade 0 0 0 " then the temp
							// path.
							cvUpgradeParameters = "DTHVUpgrade " + jCB_ConnectionType.getSelectedIndex() + " ";
							cvUpgradeParameters += String.valueOf(jS_Link.getValue()) + " ";
							cvUpgradeParameters += String.valueOf(jS_BDNum.getValue()) + " ";
							cvUpgradeParameters += HVFile;
							// The wait warning is shown only on non-Windows hosts.
							if (!Windows) {
								JOptionPane.showMessageDialog(null, "This operation may require some minutes!!", "Warning", JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
							// A model missing from the table is reported like an unreadable file.
							ShowError(98);
							inputStream.close();
							return;
						}
					} else {
						ShowError(98);
						inputStream.close();
						return;
					}
                } catch (FileNotFoundException ex) {
                    ShowError(98);
					return;
                } catch (IOException ex) {
                    ShowError(98);
					return;
                }

					} else {

				// Plain upgrades only log the tool's output.
				InspectOutputLevel = 0;
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
						break;
				}
				// A V1495 entry overrides the FlashType choice with the file picked by the VME
				// box.
				if (boardFiles[jCB_Board.getSelectedIndex()].contains("V1495")) {
					ParamsString = jCB_VME.isSelected() ? boardFiles[jCB_Board.getSelectedIndex()] + "_VME.txt" : boardFiles[jCB_Board.getSelectedIndex()] + "_USER.txt";
				}

				// With file /fw/a.rbf on Linux, USB, link 0, base address disabled, Skip Verify
				// set, standard page, boardFiles entry Y and FlashType 0, the result is "cvUpgrade
				// /fw/a.rbf USB -link 0 -VMEbaseaddress 0 -rbf -param " then CvParametersDir,
				// "Y.txt -no_verify".
				cvUpgradeParameters = "cvUpgrade " + protectPath(jTF_FirmwareName.getText()) + " ";
				cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
                }
                cvUpgradeParameters += " -VMEbaseaddress ";
                if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {                    
                    cvUpgradeParameters += jT_Baseaddress.getText();
                } else {
                    cvUpgradeParameters += "0";
                }
					// Only .rbf files get a parameter file; .cfa and .hex files are passed without
					// one.
					if (jTF_FirmwareName.getText().endsWith(".rbf")) {
						cvUpgradeParameters += " -rbf -param " + protectPath(AppProperties.CvParametersDir + ParamsString);
					}
					if (jCB_NoVer.isSelected()) {
						cvUpgradeParameters += " -no_verify";
					}
					if (jRB_PageB.isSelected()) {
						cvUpgradeParameters += " -backup";
					}
				}
                break;

            // PLL upgrade: the same checks as case 0, but here jCB_Board holds only digitizer
            // models, so boardIndex maps the pick, and -rbf with a _PLL parameter file is always
            // added.
            case 1: //Boot Firmware

				if (jTF_FirmwareName.getText().equals("")) {
					ShowError(98);
					return;
				} 

					int fe1 = jTF_FirmwareName.getText().lastIndexOf('.');
					if (fe1 >= 0) {
						extension = jTF_FirmwareName.getText().substring(fe1 + 1);
					}
					if (!(extension.equals("cfa")) && !(extension.equals("rbf")) && !(extension.equals("hex"))) {
						ShowError(94);
						return;
					} 

				if (jCB_Board.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				} 
				InspectOutputLevel = 0;
                switch (FlashType) {
                    case 0:
                        ParamsString = boardFiles[boardIndex(jCB_Board)] + "_PLL.txt";
                        break;
                    case 1:
                        ParamsString = boardFiles[boardIndex(jCB_Board)] + "_PLL_32M.txt";
                        break;
                    default:
                        ParamsString = boardFiles[boardIndex(jCB_Board)] + "_PLL.txt";
                        break;
                }
				if (boardFiles[boardIndex(jCB_Board)].contains("V1495")) {
					ParamsString = jCB_VME.isSelected() ? boardFiles[boardIndex(jCB_Board)] + "_VME.txt" : boardFiles[boardIndex(jCB_Board)] + "_USER.txt";
				}

                cvUpgradeParameters = "cvUpgrade " + protectPath(jTF_FirmwareName.getText()) + " ";
                cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
                }
                cvUpgradeParameters += " -VMEbaseaddress ";
                if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {                    
                    cvUpgradeParameters += jT_Baseaddress.getText();
                } else {
                    cvUpgradeParameters += "0";
                }
				cvUpgradeParameters += " -rbf -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
                if (jCB_NoVer.isSelected()) {
                    cvUpgradeParameters += " -no_verify";
                }
				if (jRB_PageB.isSelected()) {
					cvUpgradeParameters += " -backup";
				}
				break;

            // Verify: the same command with -verify_only and no -no_verify, since the checkbox is
            // detached for this action. The file extension is not checked here.
            case 2: //Check FW Image

				if (jTF_FirmwareName.getText().equals("")) {
					ShowError(98);
					return;
				} 

				if (jCB_Board.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
                switch (FlashType) {
                    case 0:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
                        break;
                    case 1:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_32M.txt";
                        break;
                    default:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
                        break;
                }
				if (boardFiles[jCB_Board.getSelectedIndex()].contains("V1495")) {
					ParamsString = jCB_VME.isSelected() ? boardFiles[jCB_Board.getSelectedIndex()] + "_VME.txt" : boardFiles[jCB_Board.getSelectedIndex()] + "_USER.txt";
				}

				InspectOutputLevel = 0;
				cvUpgradeParameters = "cvUpgrade " + protectPath(jTF_FirmwareName.getText()) + " ";
                cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
                }
				cvUpgradeParameters += " -VMEbaseaddress ";
                if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {                    
                    cvUpgradeParameters += jT_Baseaddress.getText();
                } else {
                    cvUpgradeParameters += "0";
                }
				if (jTF_FirmwareName.getText().endsWith(".rbf")) {
					cvUpgradeParameters += " -rbf -param " + protectPath(AppProperties.CvParametersDir + ParamsString);
				}
				cvUpgradeParameters += " -verify_only";
                if (jRB_PageB.isSelected()) {
					cvUpgradeParameters += " -backup";
				}
				break;

            case 3: //Get FW Release

				if (jCB_Board3.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}

				// These models are first asked for their HV firmware release through the native
				// library, with base address 0; if the board cannot be opened, the code goes on to
				// the external query.
				if (boardModels[boardIndex(jCB_Board3)].startsWith("DT55") || boardModels[boardIndex(jCB_Board3)].startsWith("DT5780") || boardModels[boardIndex(jCB_Board3)].startsWith("DT579")) {

					err = NativeComm.CAENComm_OpenDevice(type, link, bdnum, 0, phandle);
					if (err == 0) {
						handle = phandle.get(0);
						// Sets bit 0x80 of the 16-bit register 0x1234, waits 500 ms, reads
						// register 0x1238, then writes the original value back with that bit
						// clear.
						err = NativeComm.CAENComm_Read16(handle, 0x1234, pShort);
						short val = pShort.get(0);
						val |= 0x80;
						err = NativeComm.CAENComm_Write16(handle, 0x1234, val);

						try {
							Thread.sleep(500);
						} catch (InterruptedException ex) {
							Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
						}

						err = NativeComm.CAENComm_Read16(handle, 0x1238, pShort);
						short val1 = pShort.get(0);
						val &= ~0x80;
						err = NativeComm.CAENComm_Write16(handle, 0x1234, val);

						// High byte, a dot, then low byte of the 16-bit value; 0x0203 reads as
						// 2.3.
						String FWRel = "HV Firmware Rel: " + String.valueOf((val1 & 0xFF00) >> 8) + "." + String.valueOf(val1 & 0xFF);
						err = NativeComm.CAENComm_Read32(handle, 0x80E4, pInt);
						err = NativeComm.CAENComm_CloseDevice(handle);
						int ival = pInt.get(0);
						// From the 32-bit register 0x80E4, bits 16 to 31 are printed as a
						// four-digit hex build and bits 8 to 15 and 0 to 7 in decimal; 0x00120305
						// gives "3.5 build 0012".
						short build = (short) ((ival & 0xFFFF0000) >> 16);
						short major = (short) ((ival & 0x0000FF00) >> 8);
						short minor = (short) ((ival & 0x000000FF));
						if (boardModels[boardIndex(jCB_Board3)].startsWith("DT55")) {
							FWRel += "\nFPGA Rel: " + String.valueOf(major) + "." + String.valueOf(minor) + " build " + hex(build);
						}

						JOptionPane.showMessageDialog(this, FWRel, "HV Firmware Release", JOptionPane.INFORMATION_MESSAGE);
						// DT55 models stop here; DT5780 and DT579 models also run the external
						// query below.
						if (boardModels[boardIndex(jCB_Board3)].startsWith("DT55")) {
							return;
						}
					}

				}

				// ExecvUpgrade inspects the output and shows the release in its own dialog.
				InspectOutputLevel = 1;
				cvUpgradeParameters = "cvUpgrade -fwrel ";
                cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
				}
				cvUpgradeParameters += " -VMEbaseaddress ";
				if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {
					cvUpgradeParameters += jT_Baseaddress.getText();
				} else {
					cvUpgradeParameters += "0";
				}
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + ".txt";
						break;
				}
				if (boardFiles[boardIndex(jCB_Board3)].contains("V1495")) {
					// V1495 entries always use the _VME file here, whatever the checkboxes say.
					ParamsString = boardFiles[boardIndex(jCB_Board3)] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath(AppProperties.CvParametersDir + ParamsString);
                break;

            case 4: //KeyInfo

				// Board info needs an output folder (97) and a board (96).
				if (jTF_FirmwareName1.getText().equals("")) {
					ShowError(97);
					return;
				}

				if (jCB_Board1.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}

				InspectOutputLevel = 0;
				cvUpgradeParameters = "cvUpgrade -KeyInfo ";
                cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
				}
				cvUpgradeParameters += " -VMEbaseaddress ";
				if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {
					cvUpgradeParameters += jT_Baseaddress.getText();
				} else {
					cvUpgradeParameters += "0";
				}
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[boardIndex(jCB_Board1)] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[boardIndex(jCB_Board1)] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[boardIndex(jCB_Board1)] + ".txt";
						break;
				}
				if (boardFiles[boardIndex(jCB_Board1)].contains("V1495")) {
					ParamsString = boardFiles[boardIndex(jCB_Board1)] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				// The tool gets the model name and output folder, and names the file after them.
				cvUpgradeParameters += " -modelname " + boardModels[boardIndex(jCB_Board1)];
				cvUpgradeParameters += " -filepath " + protectPath(jTF_FirmwareName1.getText());
				break;

            case 5: //Set License
				if (jTF_License.getText().equals("")) {
					ShowError(95);
					return;
				}
				if (jCB_Board2.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
				// These model prefixes need no license, so the action stops with message 93.
				if (boardModels[boardIndex(jCB_Board2)].startsWith("DT578") || boardModels[boardIndex(jCB_Board2)].startsWith("N678") || boardModels[boardIndex(jCB_Board2)].startsWith("DT579")) {
					ShowError(93);
					return;
				}
				InspectOutputLevel = 0;
				// The code is sent upper-cased.
				cvUpgradeParameters = "cvUpgrade -Key " + jTF_License.getText().toUpperCase() + " ";
                cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
                cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
                if (jCB_ConnectionType.getSelectedIndex() != 0) {
                    cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
                }
				cvUpgradeParameters += " -VMEbaseaddress ";
                if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {                    
                    cvUpgradeParameters += jT_Baseaddress.getText();
                } else {
                    cvUpgradeParameters += "0";
                }
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[boardIndex(jCB_Board2)] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[boardIndex(jCB_Board2)] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[boardIndex(jCB_Board2)] + ".txt";
						break;
				}
				if (boardFiles[boardIndex(jCB_Board2)].contains("V1495")) {
					ParamsString = boardFiles[boardIndex(jCB_Board2)] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
                break;

            case 6: //Get License

				if (jCB_Board3.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
				if (boardModels[boardIndex(jCB_Board3)].startsWith("DT578") || boardModels[boardIndex(jCB_Board3)].startsWith("N678") || boardModels[boardIndex(jCB_Board3)].startsWith("DT579")) {
					ShowError(93);
					return;
				}

				InspectOutputLevel = 1;
				// Cleared before the run, so only this run's result appears.
				jT_RLicense.setText("");
				cvUpgradeParameters = "cvUpgrade -License ";
				cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
				cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
				if (jCB_ConnectionType.getSelectedIndex() != 0) {
					cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
				}
				cvUpgradeParameters += " -VMEbaseaddress ";
				if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {
					cvUpgradeParameters += jT_Baseaddress.getText();
				} else {
					cvUpgradeParameters += "0";
				}
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[boardIndex(jCB_Board3)] + ".txt";
						break;
				}
				if (boardFiles[boardIndex(jCB_Board3)].contains("V1495")) {
					ParamsString = boardFiles[boardIndex(jCB_Board3)] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				break;

			case 7: //Del License

				if (jCB_Board4.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
				if (boardModels[boardIndex(jCB_Board4)].startsWith("DT578") || boardModels[boardIndex(jCB_Board4)].startsWith("N678") || boardModels[boardIndex(jCB_Board4)].startsWith("DT579")) {
					ShowError(92);
					return;
				}

				// The same -License command as the read, with -delete appended to remove the code.
				cvUpgradeParameters = "cvUpgrade -License ";
				cvUpgradeParameters += jCB_ConnectionType.getSelectedItem().toString();
				cvUpgradeParameters += " -link " + String.valueOf(jS_Link.getValue());
				if (jCB_ConnectionType.getSelectedIndex() != 0) {
					cvUpgradeParameters += " -bdnum " + String.valueOf(jS_BDNum.getValue());
				}
				cvUpgradeParameters += " -VMEbaseaddress ";
				if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty()) {
					cvUpgradeParameters += jT_Baseaddress.getText();
				} else {
					cvUpgradeParameters += "0";
				}
				switch (FlashType) {
					case 0:
						ParamsString = boardFiles[boardIndex(jCB_Board4)] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[boardIndex(jCB_Board4)] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[boardIndex(jCB_Board4)] + ".txt";
						break;
				}
				if (boardFiles[boardIndex(jCB_Board4)].contains("V1495")) {
					ParamsString = boardFiles[boardIndex(jCB_Board4)] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				cvUpgradeParameters += " -delete";
				break;
		}

		// Raised before the worker starts, so a worker that finishes at once cannot have its clear
		// overwritten.
		synchronized (Mutex) {
			StillRunning = true;
		}

		Thread thread = new ExecvUpgrade();
		thread.start();

		// The logged command is the same text the worker splits.
		logger.println("Run: " + cvUpgradeParameters);

		jToolBar1.add(jPB_busy);
		this.repaint();
		task = new Task();
		task.addPropertyChangeListener(this);
		task.execute();
		// Disables the whole frame until propertyChange receives the final progress value.
		this.setEnabled(false);

    }
	private JButton newPllFileButton           ;
	
	/**
	 * Rebuilds the upgrade panel for the picked board and action. HV-capable models outside PLL
	 * mode get the Readout/HV radio pair in place of the file label and a lower file row; other
	 * boards, and every board in PLL mode, get the label and file row, plus New in PLL mode. It
	 * then sets the base-address or reboot widgets by the V prefix, the VME/USER boxes and backup
	 * page by the parameter name, the connection types, and whether New is enabled.
	 */
	private void jCB_BoardActionPerformed(java.awt.event.ActionEvent evt) {
		boolean s = false;
		int i = boardIndex(jCB_Board);
       	if (i == -1) return;
   		
       	jButton1.setVisible(true);
       	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
       	jPanel1.remove(jRB_PageB);
       	jPanel1.add(jRB_PageB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));
       	// && binds tighter than ||, so the test reads: none of the five HV prefixes, or PLL mode
       	// chosen.
       	if (!boardModels[i].startsWith("DT55") && !boardModels[i].startsWith("DT5780") &&
       			!boardModels[i].startsWith("DT579") && !boardModels[i].startsWith("N679") && !boardModels[i].startsWith("N6780")  ||
       			jCB_Choose.getSelectedIndex() == 1) {
       		
       		jP_Upgrade.remove(jRB_HVF);
       		jP_Upgrade.remove(jRB_RF);
    		jP_Upgrade.remove(jButton2);
    		jP_Upgrade.remove(jTF_FirmwareName);
       		jP_Upgrade.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 70, -1));
    		jP_Upgrade.add(jL_Link2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
    		if (jCB_Choose.getSelectedIndex() == 1)
    			jP_Upgrade.add(newPllFileButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 90, 70, -1));
    		jP_Upgrade.add(jTF_FirmwareName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
    		
       	} else {
    		jP_Upgrade.remove(jButton2);
    		jP_Upgrade.remove(jL_Link2);
    		// In mode 2 (Verify) HVF is disabled and also deselected, so the check below then enables
    		// PageB.
    		if (jCB_Choose.getSelectedIndex() == 2)
    		{
    			jRB_HVF.setEnabled(false);
    			jRB_HVF.setSelected(false);
    		}
    		else jRB_HVF.setEnabled(true);
    		
    		if (jRB_HVF.isSelected()) jRB_PageB.setEnabled(false);
    		else jRB_PageB.setEnabled(true);
    		// Marks that PageB enablement was already decided here, so the Digitizers branch does not override
    		// it.
    		s = true;
    		if (jCB_Choose.getSelectedIndex() == 1)
    			jP_Upgrade.remove(newPllFileButton);
    		jP_Upgrade.remove(jTF_FirmwareName);
    		jP_Upgrade.add(jRB_HVF, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 43, -1, -1));
    		jP_Upgrade.add(jRB_RF, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 43, -1, -1));
    		jP_Upgrade.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 65, 70, -1));
    		jP_Upgrade.add(jTF_FirmwareName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 65, 170, -1));
		}

		// PLL mode leaves the options card as it was.
		if (jCB_Choose.getSelectedIndex() != 1)
		  ((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "jPanel1");

		// Models starting with V use a VME base address; the others hide it and show the reboot
		// panel instead.
		if (boardModels[i].startsWith("V")) {
    		jLabel4.setEnabled(true);
    		jLabel5.setEnabled(true);
    		jLabel4.setVisible(true);
    		jLabel5.setVisible(true);
    		jT_Baseaddress.setVisible(true);
    		jT_Baseaddress.setEnabled(true);
           	jP_Deskboot.setVisible(false);
		} else {
    		jLabel4.setEnabled(false);
    		jLabel5.setEnabled(false);
    		jLabel4.setVisible(false);
    		jLabel5.setVisible(false);
    		jT_Baseaddress.setVisible(false);
    		jT_Baseaddress.setEnabled(false);
           	jP_Deskboot.setVisible(true);
		}
		// Digitizer boards never get the VME/USER checkboxes, V1495 boards always do, and others
		// get neither. Every non-digitizer disables PageB, even if the HVF check above enabled it.
		if (boardFiles[i].contains("Digitizers")) {
      		jP_Upgrade.remove(jCB_VME);
      		jP_Upgrade.remove(jCB_USER);
       		jP_Upgrade.repaint();
       		if (!s) jRB_PageB.setEnabled(true);
       		this.pack();
		} else {
       		jRB_PageB.setEnabled(false);
       		
			if (boardFiles[i].contains("V1495")) {
				jP_Upgrade.add(jCB_VME, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 90, -1, -1));
				jP_Upgrade.add(jCB_USER, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, -1, -1));
		    	jP_Upgrade.repaint();
		       	this.pack();
			} else {
	      		jP_Upgrade.remove(jCB_VME);
	      		jP_Upgrade.remove(jCB_USER);
	       		jP_Upgrade.repaint();
	           	this.pack();				
			}					
		}
		// SY2791 entries offer only an optical link; the others offer USB and OPTLINK.
		if (boardFiles[i].contains("SY2791")) jCB_ConnectionType.setModel(new DefaultComboBoxModel(new String[] {  "OPTLINK"}));
       	else jCB_ConnectionType.setModel(new DefaultComboBoxModel(new String[] { "USB", "OPTLINK"}));
		// setModel changes the selection without a user event, so the handler is run directly to
		// match the board number and reboot panel to the new selection.
		jCB_ConnectionTypeItemStateChanged(null);

       	// The PLL file button is only enabled for boards known as PLL devices
       	try {
        		// valueOf succeeds only when the model name is exactly a PllDevice.BoardType
        		// constant; any other name throws and disables New.
        		PllDevice.BoardType.valueOf((String)jCB_Board.getSelectedItem());
        		newPllFileButton.setEnabled(true);
        	}
        catch (IllegalArgumentException iae) {
        	newPllFileButton.setEnabled(false);
        }
       	
	    this.repaint();
	}

	/**
	 * Tears the board tab down to a neutral state, then attaches the panel, combo model and button
	 * label for the chosen action. The model combo is left unselected, so the connection and
	 * options cards appear only once a board is picked; index -1, from StartGuiSettings, does only
	 * the teardown.
	 */
	private void jCB_ChooseActionPerformed(java.awt.event.ActionEvent evt) {
		int j, count = 0, z;
		int i = jCB_Choose.getSelectedIndex();
        jPanel3.remove(jP_BoardInfo);
        jPanel3.remove(jP_StoreInfo);
        jPanel3.remove(jP_GLicense);
        jPanel3.remove(jP_DLicense);
      	jP_Upgrade.remove(jButton2);
      	jP_Upgrade.remove(newPllFileButton);
		jP_Upgrade.remove(jL_Link2);
		jP_Upgrade.remove(jTF_FirmwareName);
		jTF_FirmwareName.setText("");
		// The action button stays hidden until a board is picked.
		jButton1.setVisible(false);
      	((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "emptyCard2");
      	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
		jP_Upgrade.remove(jCB_VME);
		jP_Upgrade.remove(jCB_USER);
        jPanel3.remove(jP_Upgrade);
        jL_Status.setText("  cvUpgrade Ready...");
        jT_RLicense.setText("");
        switch (i) {
        case 0:
      			jButton1.setText("Upgrade");
    	    	// Full list in file order, which keeps the combo index equal to the array index
    	    	// for cases 0 and 2 of jButton1ActionPerformed.
    	    	jCB_Board.setModel(new DefaultComboBoxModel(boardModels));
    	    	jCB_Board.setSelectedIndex(-1);
    	    	jRB_PageB.setEnabled(false);
    	    	jCB_VME.setSelected(false);
    	    	jCB_USER.setSelected(true);
    	    	jRB_PageB.setSelected(false);
    	    	jRB_PageS.setSelected(true);
    	    	jL_Link2.setText("Firmware binary file");
  	        	jPanel1.add(jCB_NoVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 23));
    	    	jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
        	break;
        case 1:
    		// Two passes: count the digitizer entries, then copy their models in file order; if
    		// entries 0 and 2 of three are digitizers, the combo lists the models of entries 0 and
    		// 2.
    		count = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers")) count++;
    		ComboString = new String[count]; 
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers")) ComboString[z++] = boardModels[j];
	      	jL_Link2.setText("PLL upgrade file");
			jButton1.setText("Upgrade");
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
	        jPanel1.add(jCB_NoVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 23));
			jCB_Board.setModel(new DefaultComboBoxModel(ComboString));
			jCB_Board.setSelectedIndex(-1);
			// Unlike Upgrade Firmware, the PLL action starts with the backup page available.
			jRB_PageB.setEnabled(true);
            jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
        	break;
        case 2:
        	jPanel1.remove(jCB_NoVer);
			jButton1.setText("Verify");
	    	jCB_Board.setModel(new DefaultComboBoxModel(boardModels));
	    	jCB_Board.setSelectedIndex(-1);
	    	jRB_PageB.setEnabled(true);
	    	jCB_VME.setSelected(false);
	    	jCB_USER.setSelected(true);
	    	jRB_PageB.setSelected(false);
	    	jRB_PageS.setSelected(true);
	    	jL_Link2.setText("Firmware binary file");
            jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
        	break;
        case 3:
    		count = 0; 
    		// Digitizer and V1495 entries qualify for the release, info and license actions.
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count]; 
    		z = 0; 
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board3.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board3.setSelectedIndex(-1);
	    	jButton1.setText("Get Fw Rel");
	    	jEditorPaneLicense.setFocusable(false);
            if (Windows)  jEditorPaneLicense.setText("<html>\r\n" + 
            		"  <head>\r\n" + 
            		"\r\n" + 
            		"  </head>\r\n" + 
            		"  <body>\r\n" + 
            		"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:11px;\">Press 'Get Fw Rel' button to retrieve the Firmware Release." + 
            		"\n" + 
            		"    </p>\r\n" + 
            		"  </body>\r\n" + 
            		"</html>\r\n");
			else jEditorPaneLicense.setText("<html>\r\n" + 
					"  <head>\r\n" + 
					"\r\n" + 
					"  </head>\r\n" + 
					"  <body  style=\"background-color:#EEEEEE\";>\r\n" + 
					"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:11px;\">Press 'Get Fw Rel' button to retrieve the Firmware Release." + 
					"\n" + 
					"    </p>\r\n" + 
					"  </body>\r\n" + 
					"</html>\r\n");
            jPanel3.add(jP_GLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
            // The note is detached now and attached again by jCB_Board3ActionPerformed once a
            // board is picked.
            jP_GLicense.remove(jEditorPaneLicense);
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
        	break;
        case 4:
        	count = 0;
        	// Starts from the default save folder with its last character removed, so "/home/u/"
        	// becomes "/home/u".
        	jTF_FirmwareName1.setText(AppProperties.DefaultSaveDir);
        	jTF_FirmwareName1.setText(jTF_FirmwareName1.getText().substring(0, jTF_FirmwareName1.getText().length() - 1));
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count]; 
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board1.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board1.setSelectedIndex(-1);
            jPanel3.add(jP_BoardInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
            // The folder row is detached until a board is picked; jCB_Board1ActionPerformed adds
            // it back.
            jP_BoardInfo.remove(jTF_FirmwareName1);
            jP_BoardInfo.remove(jL_Link4);
            jP_BoardInfo.remove(jButton3);
        	jButton1.setText("GetInfo");
        	break;
        case 5:
        	jButton1.setText("Store PUC");
    		count = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count]; 
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board2.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board2.setSelectedIndex(-1);
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
            // The code field is detached until jCB_Board2ActionPerformed adds it back for a picked
            // board.
            jP_StoreInfo.remove(jTF_License);
            jP_StoreInfo.remove(jL_Link6);
            jPanel3.remove(jP_GLicense);
            jPanel3.add(jP_StoreInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
            jPanel3.repaint();
        	break;
        case 6:
       		count = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count];
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board3.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board3.setSelectedIndex(-1);
	    	jButton1.setText("Get PUC");
            if (Windows)  jEditorPaneLicense.setText("<html>\r\n" + 
            		"  <head>\r\n" + 
            		"\r\n" + 
            		"  </head>\r\n" + 
            		"  <body>\r\n" + 
            		"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:11px;\">Press 'Get PUC' button to retrieve the Product Unlock Code." + 
            		"\n" + 
            		"    </p>\r\n" + 
            		"  </body>\r\n" + 
            		"</html>\r\n");
            else jEditorPaneLicense.setText("<html>\r\n" + 
            		"  <head>\r\n" + 
            		"\r\n" + 
            		"  </head>\r\n" + 
            		"  <body  style=\"background-color:#EEEEEE\";>\r\n" + 
            		"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:11px;\">Press 'Get PUC' button to retrieve the Product Unlock Code." + 
            		"\n" + 
            		"    </p>\r\n" + 
            		"  </body>\r\n" + 
            		"</html>\r\n");
       		jPanel3.remove(jP_StoreInfo);  
       		jPanel3.add(jP_GLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
       		// Cases 3 and 6 share jP_GLicense and jCB_Board3; ExecvUpgrade tells them apart by the
       		// action index.
       		jP_GLicense.remove(jEditorPaneLicense);
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
            jPanel3.repaint();
		break;
        case 7:
    		count = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count];
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
    		jCB_Board4.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board4.setSelectedIndex(-1);
			jButton1.setText("Delete PUC");
			
			// The note comes back when jCB_Board4ActionPerformed runs for a picked board.
			jP_DLicense.remove(jEditorPaneLicense1);
			jPanel3.add(jP_DLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
   
	        ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
        break;
        }
        // Resizes the window to the panels now attached.
        this.pack();
	}

	/**
	 * Board info: attaches the folder row, enables the base address only for V models, and shows a
	 * note naming the output file after the picked model, so model M gives BoardInfo-M-SN.dat.
	 */
	private void jCB_Board1ActionPerformed(java.awt.event.ActionEvent evt) {
		int i = boardIndex(jCB_Board1);
		if (i == -1) return;
      	jButton1.setVisible(true);
      	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
        jP_BoardInfo.add(jL_Link3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));
        jP_BoardInfo.add(jTF_FirmwareName1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
   		jP_BoardInfo.add(jL_Link4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
        jP_BoardInfo.add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, -1, -1));
        jP_BoardInfo.repaint();

        if (boardModels[i].startsWith("V")) {
    		jLabel4.setEnabled(true);
    		jLabel5.setEnabled(true);
    		jT_Baseaddress.setEnabled(true);
		} else {
    		jLabel4.setEnabled(false);
    		jLabel5.setEnabled(false);
    		jT_Baseaddress.setEnabled(false);
		}
		((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "jP_Text");
		if (Windows) jEditorPane2.setText("<html>\r\n" + 
            		"  <head>\r\n" + 
            		"\r\n" + 
            		"  </head>\r\n" + 
            		"  <body>\r\n" + 
            		"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:8px;\">The<B> BoardInfo-" + jCB_Board1.getSelectedItem() + "-SN.dat</B><br>file (<B>SN</B> is the board serial number) that contains the board's information will be created in the specified folder.\n" + 
            		"    </p>\r\n" + 
            		"  </body>\r\n" + 
            		"</html>\r\n");
		else jEditorPane2.setText("<html>\r\n" + 
				"  <head>\r\n" + 
				"\r\n" + 
				"  </head>\r\n" + 
				"  <body  style=\"background-color:#EEEEEE\";>\r\n" + 
				"    <p style=\"margin-top:0;font-family:FreeUniversal;font-size:8px;\">The<B> BoardInfo-" + jCB_Board1.getSelectedItem() + "-SN.dat</B><br>file (<B>SN</B> is the board serial number) that contains the board's information will be created in the specified folder.\n" + 
				"    </p>\r\n" + 
				"  </body>\r\n" + 
				"</html>\r\n");

	}

	/**
	 * Folder chooser for board info output; it starts at the last folder chosen and updates it and
	 * the field only on approval.
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		String NameFile = null;
		JFileChooser fd = new JFileChooser();
		fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fd.setCurrentDirectory(new File(GetInfoPath));
              
		int returnVal = fd.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			NameFile = fd.getSelectedFile().getPath();
			GetInfoPath = NameFile;
			jTF_FirmwareName1.setText(NameFile);
		}
	}

	/**
	 * Store PUC: attaches the code field, shows the base address widgets and hides the reboot
	 * panel, enabling the address only for V models.
	 */
	private void jCB_Board2ActionPerformed(java.awt.event.ActionEvent evt) {
		int i = boardIndex(jCB_Board2);
	   	if (i == -1) return;
	   	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
	    jP_StoreInfo.add(jTF_License, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
   		jP_StoreInfo.add(jL_Link6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
	    jP_StoreInfo.repaint();
		jLabel4.setVisible(true);
		jLabel5.setVisible(true);
		jT_Baseaddress.setVisible(true);
		jP_Deskboot.setVisible(false);
    	
	    if (boardModels[i].startsWith("V")) {
    		jLabel4.setEnabled(true);
    		jLabel5.setEnabled(true);
    		jT_Baseaddress.setEnabled(true);
		} else {
    		jLabel4.setEnabled(false);
    		jLabel5.setEnabled(false);
    		jT_Baseaddress.setEnabled(false);
		}
       	((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "emptyCard2");
       	jButton1.setVisible(true);
	}

    /**
     * Order matters: values()[1 + selector index] maps the combo entries onto the constants after
     * NO_ACTION.
     */
    private static enum BridgeAction {
        NO_ACTION, // dummy value for no action
        UPGRADE_FW, GET_FW_REV
    }
    
    
    // TODO use a thread pool here!
    BridgeUpdateThread bridgeThread = new BridgeUpdateThread();
    
    /** The logger handed to the bridge threads */
    private SimpleLogger logger;

    /** The current PLL device which is being programmed. */
    private PllDevice currentPll;

    private javax.swing.JSpinner linkNumberField;
    private javax.swing.JComboBox outputClockDelaySelector;
    private javax.swing.JComboBox outputClockFreqSelector;
    private javax.swing.JCheckBox outputClockToggle;
    private javax.swing.JLabel pllBoardModelLabel;
    private javax.swing.JDialog pllConfigDialog;
    private javax.swing.JButton readVcxoFreqButton;
    private javax.swing.JRadioButton vcxoFreq1000Toggle;
    private javax.swing.JRadioButton vcxoFreq500Toggle;

    /**
     * File chooser for the board firmware or PLL file. It looks the model up with boardIndex, so a
     * board has to be picked before it runs.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         

        String NameFile = null;    	
        JFileChooser fd = new JFileChooser();
        
        // DT55xx/DT578x/DT579x boards with the HV firmware option take a .hex file,
        // everything else takes a .cfa or .rbf file
        if ((boardModels[boardIndex(jCB_Board)].startsWith("DT55")
              || boardModels[boardIndex(jCB_Board)].startsWith("DT578")
              || boardModels[boardIndex(jCB_Board)].startsWith("DT579"))  
              && jRB_HVF.isSelected()) 
        { 	
        	// This branch does not set a start folder, so the chooser opens at its default.
        	fd.setFileFilter(getHexFileFilter());
        } else {
        	// Offers .rbf and .cfa, with .cfa preselected, starting in the last firmware folder.
        	fd.addChoosableFileFilter(getRbfFileFilter());
        	fd.setFileFilter(getCfaFileFilter());
        	fd.setCurrentDirectory(new File(UPgradeFolderPath));
        }
        
        int returnVal = fd.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) NameFile = fd.getSelectedFile().getPath();
        if( returnVal == JFileChooser.APPROVE_OPTION ){  
        	// Remembers the folder for the next board or bridge chooser.
        	UPgradeFolderPath = fd.getSelectedFile().getParent();
           	jTF_FirmwareName.setText(NameFile);
           	if (NameFile.endsWith(".rbf")) {
           		JOptionPane.showMessageDialog(this, "You've chosen a raw binary file.\n"
           				+ "CAENUpgrade will not be able to detect whether you selected an incorrect firmware file,\n"
           				+ "potentially resulting in an inoperable board. Proceed at your own risk.", NameFile, JOptionPane.WARNING_MESSAGE);
           	}
        }


    }                                        

    private void jCB_Board3ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // The combo lists only some boards, so the board is looked up by name in boardModels.
        int i = boardIndex(jCB_Board3);
        if (i == -1) {
            // This gets called a lot since the GUIBuilder prefers clearing the combo box with selectedIndex = -1
            return;
        }
    	jButton1.setVisible(true);
    	jT_RLicense.setText("");
    	((java.awt.CardLayout)cardPanel1.getLayout()).show(cardPanel1,"jPanel2");
    	// Reattaches the note removed when the action was chosen, higher and wider than in
    	// initComponents.
    	jP_GLicense.add(jEditorPaneLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 37, 250, 50));
    	
        if (boardModels[i].startsWith("V")) {
            jLabel4.setEnabled(true);
            jLabel5.setEnabled(true);
            jT_Baseaddress.setEnabled(true);
        } else {
            jLabel4.setEnabled(false);
            jLabel5.setEnabled(false);
            jT_Baseaddress.setEnabled(false);
        }
    }                                          

    private void jCB_Board4ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        
        int i = boardIndex(jCB_Board4);
        if (i == -1) {
            // This gets called a lot since the GUIBuilder prefers clearing the combo box with selectedIndex = -1
            return;
        }
    	jButton1.setVisible(true);
       	((java.awt.CardLayout)cardPanel1.getLayout()).show(cardPanel1,"jPanel2");
    	// Reattaches the delete note removed when the action was chosen.
    	jP_DLicense.add( jEditorPaneLicense1, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 37, 250, 50) );

        if (boardModels[i].startsWith("V")) {
            jLabel4.setEnabled(true);
            jLabel5.setEnabled(true);
            jT_Baseaddress.setEnabled(true);
        } else {
            jLabel4.setEnabled(false);
            jLabel5.setEnabled(false);
            jT_Baseaddress.setEnabled(false);
        }

    }                                          

    /**
     * Hides About; the dialog is kept and shown again by the About button.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        AboutDlg.setVisible(false);
    }                                        

    private void AboutDlgWindowClosed(java.awt.event.WindowEvent evt) {                                      
    }                                     

    private void AboutDlgWindowClosing(java.awt.event.WindowEvent evt) {                                       
    }                                      

    private void jRB_PageBActionPerformed(java.awt.event.ActionEvent evt) {                                          
        // The page radios share no group, so each handler clears the other.
        if (jRB_PageB.isSelected()) jRB_PageS.setSelected(false);
    }                                         

    private void jRB_PageSActionPerformed(java.awt.event.ActionEvent evt) {                                          
        if (jRB_PageS.isSelected()) jRB_PageB.setSelected(false);
    }                                         

    private void jS_LinkPropertyChange(java.beans.PropertyChangeEvent evt) {                                       

    }                                      

    private void jS_LinkStateChanged(javax.swing.event.ChangeEvent evt) {                                     

    }                                    

    private void bridgeUpgradeSelectorActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        // Choosing an action will clear the model selector
        bridgeModelSelector.setSelectedIndex(-1);
        // This will allow the user to choose a bridge to interact with on the bus
        // TODO: what happens if there are no bridges?
        bridgeModelPanel.setVisible(bridgeUpgradeSelector.getSelectedIndex() >= 0);
        // The bridge action index is the action in the combo box + 1 because the enum starts
        // by the NO_ACTION entry, which will never appear in the combo box
        currentBridgeAction = BridgeAction.values()[1+bridgeUpgradeSelector.getSelectedIndex()];
    }                                                     

    /**
     * Offers .rbf, .cfa and .bin filters without preselecting one, starting in the last firmware
     * folder; unlike jButton2 it does not update that folder.
     */
    private void bridgeFwFileBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                         
        JFileChooser fd = new JFileChooser();
        fd.addChoosableFileFilter(getRbfFileFilter());
        fd.addChoosableFileFilter(getCfaFileFilter());
        fd.addChoosableFileFilter(getBinFileFilter());
        fd.setCurrentDirectory(new File(UPgradeFolderPath));
        int ret = fd.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION) {
            String filename = fd.getSelectedFile().getPath();
            bridgeFwFileField.setText(filename);
            if (filename.endsWith(".rbf") || filename.endsWith(".bin")) {
                JOptionPane.showMessageDialog(this, "You have chosen to use a raw binary file.\n"
                        + "This is potentially dangerous because this software will not be able to detect\n"
                        + "whether you selected an incorrect firmware file. Proceed at your own risk.", filename, JOptionPane.WARNING_MESSAGE);
            }
        }  
    }                                                        

    private void linkNumberFieldStateChanged(javax.swing.event.ChangeEvent evt) {                                             

    }                                            

    private void linkNumberFieldPropertyChange(java.beans.PropertyChangeEvent evt) {                                               

    }                                              

    private void bridgeStandardToggleActionPerformed(java.awt.event.ActionEvent evt) {                                                     

    }                                                    

    private void bridgeBackupToggleActionPerformed(java.awt.event.ActionEvent evt) {                                                   

    }                                                  

    /**
     * Folds the bridge result into the board exit codes: 0 becomes -100, which the Task treats as
     * success, and n becomes -100-n, decoded as DecodeError(-n). Clearing StillRunning under Mutex
     * after the write lets the Task read the final code.
     */
    private void bridgeUpgradeFinished(int retval) {
        ExitCode = -100 - retval;
        synchronized (Mutex) {
            StillRunning = false;
        }
    }
    
    /**
     * Shows the first line of the revision file the bridge thread wrote on success, or a
     * communication error otherwise. No Task watches this action, so this is its only report.
     */
    private void bridgeReadFirmwareFinished(int retval) {
        if (retval == 0) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File(AppProperties.FwRevFile)));
                String line = br.readLine();
                JOptionPane.showMessageDialog(this, line);
                br.close();
            } catch (IOException ex) {
                LastResortHandler.displayException(ex);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Operation failed: communication error\nLog file: " + AppProperties.LogFile);
        }

    }
    
    /**
     * Starts a bridge upgrade unless no file is given or a bridge thread is still alive. It builds
     * the argument list from the selected BridgeDevice and the bridge tab fields, raises
     * StillRunning, starts the thread and a Task that reports the code set by
     * bridgeUpgradeFinished. The frame stays enabled during the run.
     */
    private void doBridgeUpgradeFw() {
        if (bridgeFwFileField.getText().isEmpty() || bridgeThread.isAlive()) {
            // TODO: new thread animated cursor
            return;
        }
        
        // TODO: clear jT_Log
        bridgeThread = new BridgeUpdateThread();
        bridgeThread.setLogger(logger);
        bridgeThread.setFinishListener(new BridgeUpdateThread.FinishListener() {
            @Override
            public void finished(int retval) {
                bridgeUpgradeFinished(retval);
            }
        });

        BridgeDevice bd = (BridgeDevice) bridgeModels.getSelectedItem();
        
        // Parameters: type linkNum [boardNum] fwFile [flashId|pageId] [-rbf]

        ArrayList<String> parms = new ArrayList<>();

        // A two-page USB bridge on link 0 with file /a/b.rbf and the standard page gives [device
        // string, "0", "/a/b.rbf", "standard", "-rbf"] on Linux.
        parms.add(bd.toString());
        parms.add(String.valueOf(linkNumberField.getValue()));
        if (bd.type == BridgeDevice.BridgeType.PCI_SLAVE) {
            parms.add(String.valueOf(boardNumberField.getValue()));
        }
        parms.add(protectPath(bridgeFwFileField.getText()));
        // Two-page devices name the page; others send the spinner's page number.
        if (bd.numFlashPages == 2) {
            parms.add(bridgeStandardToggle.isSelected() ? "standard" : "backup");
        } else {
            parms.add(String.valueOf(flashPageIdField.getValue()));
        }
        // Only .rbf gets -rbf; .bin files picked in the chooser get no flag.
        if (bridgeFwFileField.getText().endsWith(".rbf")) {
            parms.add("-rbf");
        }
                
        // StillRunning is only touched under Mutex; bridgeUpgradeFinished clears it under the same
        // lock. It is raised before the thread starts, so a quick finish can't be overwritten.
        synchronized (Mutex) {
            StillRunning = true;
        }
        bridgeThread.startWithParms(parms);
        
        jToolBar1.add(jPB_busy);
        task = new Task();
        task.addPropertyChangeListener(this);
        task.execute();
    }
    
    /**
     * Starts a revision read: the thread writes the revision to AppProperties.FwRevFile, whose
     * path is passed before the word fwrev. No Task or busy bar is used and StillRunning is
     * untouched.
     */
    private void doBridgeGetFwRev() {
        // As for the upgrade, only one bridge thread runs at a time.
        if (bridgeThread.isAlive())
            return;
        bridgeThread = new BridgeUpdateThread();
        bridgeThread.setFinishListener(new BridgeUpdateThread.FinishListener() {
            @Override
            public void finished(int retval) {
                bridgeReadFirmwareFinished(retval);
            }
        });
        bridgeThread.setLogger(logger);
        
        BridgeDevice bd = (BridgeDevice) bridgeModels.getSelectedItem();

           ArrayList<String> parms = new ArrayList<>();
        
        parms.add(bd.toString());
        parms.add(String.valueOf(linkNumberField.getValue()));
        if (bd.type == BridgeDevice.BridgeType.PCI_SLAVE) {
            parms.add(String.valueOf(boardNumberField.getValue()));
        }
        parms.add(protectPath(AppProperties.FwRevFile));
        parms.add("fwrev");

        bridgeThread.startWithParms(parms);

    }
    
    private void bridgeActionButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // Dispatches on the action set by bridgeUpgradeSelectorActionPerformed.
        switch (currentBridgeAction) {
            case NO_ACTION:
                // TODO: Should never happen
                break;
            case UPGRADE_FW:
                doBridgeUpgradeFw();
                break;
            case GET_FW_REV:
                doBridgeGetFwRev();
                break;
        }
    }                                                  

    /**
     * Shows the connection card matching the picked bridge's type and, for the current action, the
     * options card and button label; with nothing picked it hides them all.
     */
    private void bridgeModelSelectorActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        if (bridgeModelSelector.getSelectedIndex() >= 0) {
            // The user has selected a bridge, display the correct connection panel
            ((CardLayout)cardPanel3.getLayout()).show(cardPanel3, "connCard");
            BridgeDevice bd = (BridgeDevice) bridgeModels.getSelectedItem();
            // Populate the connection panel according to the type of the selected bridge
            switch (bd.type) {
                case USB:
                    connTypeLabel.setText("USB");
                    boardNumberLabel.setEnabled(false);
                    boardNumberField.setEnabled(false);
                    break;
                case PCI_MASTER:
                    connTypeLabel.setText("PCI MASTER");
                    boardNumberLabel.setEnabled(false);
                    boardNumberField.setEnabled(false);
                    break;
                case PCI_SLAVE:
                    connTypeLabel.setText("PCI SLAVE");
                    boardNumberLabel.setEnabled(true);
                    boardNumberField.setEnabled(true);
                    break;
            }
            // Display some combo-specific GUI elements
            switch (currentBridgeAction) {
                case NO_ACTION:
                    // Shouldn't happen
                    break;
                case UPGRADE_FW:
                    bridgeFwPanel.setVisible(true);
                    // Some bridges have two firmware flash pages (standard & backup),
                    // others have more flash pages, selected by number
                    if (bd.numFlashPages == 2) {
                        ((CardLayout)cardPanel4.getLayout()).show(cardPanel4, "confCard");
                    } else {
                        ((CardLayout)cardPanel4.getLayout()).show(cardPanel4, "confCardManyFlash");
                        // Page spinner from 0 to numFlashPages-1, starting at 1; four pages give 0
                        // to 3.
                        flashPageIdField.setModel(new SpinnerNumberModel(1, 0,
                                bd.numFlashPages - 1, 1));
                    }
                    bridgeActionButton.setText("Upgrade");
                    bridgeActionButton.setVisible(true);
                    break;
                case GET_FW_REV:
                    bridgeActionButton.setText("Get Fw Rel");
                    bridgeActionButton.setVisible(true);
                    break;
            }
        } else {
            // No bridge is selected, hide all the irrelevant stuff
            bridgeFwPanel.setVisible(false);
            ((CardLayout)cardPanel3.getLayout()).show(cardPanel3, "emptyCard3");
            ((CardLayout)cardPanel4.getLayout()).show(cardPanel4, "emptyCard4");
            bridgeActionButton.setVisible(false);
        }
    }                                                   

    private void outputClockFreqSelectorActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        // Index -1 comes from removeAllItems during a rebuild.
        if (outputClockFreqSelector.getSelectedIndex() < 0) {
            return; // Don't do anything if the selection is the result of a GUI rebuild
        }
        currentPll.selectOutputClockFreq(outputClockFreqSelector.getSelectedIndex());
    }                                                       

    private void pllConfigCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        // Hides the dialog without saving; the PllDevice keeps its edits until the next New
        // replaces it.
        pllConfigDialog.setVisible(false);
    }                                                     
    
    // This keeps track of the components whose events have been muted
    // If a component is in the set, its events are muted
    private Set<java.awt.Component> mutedComponents = new HashSet<>();
    
    /**
     * Adds the component to the muted set; muting twice prints a note and keeps one entry, so one
     * unmute clears it.
     */
    private void muteComponent(java.awt.Component c) {
        if (!mutedComponents.contains(c)) {
            mutedComponents.add(c);
        } else {
            System.out.println(c.getName() + " already muted");
        }
    }
    
    /**
     * Removes the component from the muted set; unmuting one that is not muted only prints a note.
     */
    private void unmuteComponent(java.awt.Component c) {
        if (mutedComponents.contains(c)) {
            mutedComponents.remove(c);
        } else {
            System.out.println(c.getName() + " wasn't muted");
        }
    }
    
    private boolean isComponentMuted(java.awt.Component c) {
        return mutedComponents.contains(c);
    }

    /**
     * Selecting PLL fires clockModePllToggleItemStateChanged when bypass was selected before.
     */
    private void updateBypassMode() {
        // PLL mode is the default, so select it and only allow bypass mode
        // on boards that have it
        clockModePllToggle.setSelected(true);
        clockModeBypassToggle.setEnabled(currentPll.hasBypassMode());
    }
    
    /**
     * Fills the input combo with one "%.4f MHz" entry per frequency, selects the default and
     * stores it in prevInputFreqIndex, then appends Custom... last, which is how the handler spots
     * the custom choice. Frequencies 50 and 62.5 give "50.0000 MHz", "62.5000 MHz", "Custom...".
     * If no entry equals the default exactly, the first entry stays selected and
     * prevInputFreqIndex keeps its old value.
     */
    private void updateInputClockFreqs() {
        // Mute all the related GUI components to avoid each silly change generating
        // uselessly many change events (which could mess things up big time)
        muteComponent(inputClockFreqSelector);
        
        // Global frequency selector
        double[] inputClockFreqs = currentPll.getInputClockFreqs();
        inputClockFreqSelector.removeAllItems();
        for (double f : inputClockFreqs) {
            inputClockFreqSelector.addItem(String.format("%.4f MHz", f));
        }
        // Select the right option
        for (int i=0; i<inputClockFreqs.length; i++) {
            if (inputClockFreqs[i] == currentPll.getDefaultInputClockFreq()) {
                inputClockFreqSelector.setSelectedIndex(i);
                prevInputFreqIndex = i;
                break;
            }
        }
        inputClockFreqSelector.addItem("Custom...");

        unmuteComponent(inputClockFreqSelector);
    }

    /**
     * With a single VCXO whose frequency is neither exactly 500 nor 1000, no branch runs and the
     * radios keep their state.
     */
    private void updateVcxoFreqs() {
        muteComponent(vcxoFreq500Toggle);
        muteComponent(vcxoFreq1000Toggle);

        if (currentPll.getVcxoFreqs().length > 1) {
            // The board features 2 selectable VCXOs
            vcxoFreq500Toggle.setEnabled(true);
            vcxoFreq500Toggle.setSelected(true);
            vcxoFreq1000Toggle.setEnabled(true);
            readVcxoFreqButton.setEnabled(true);
        } else if (currentPll.getCurrentVcxoFreq() == 500.0) {
            // The board features only 500MHz
            vcxoFreq500Toggle.setEnabled(true);
            vcxoFreq500Toggle.setSelected(true);
            vcxoFreq1000Toggle.setEnabled(false);
            readVcxoFreqButton.setEnabled(false);
        } else if (currentPll.getCurrentVcxoFreq() == 1000.0) {
            // The board features only 1000MHz
            vcxoFreq500Toggle.setEnabled(false);
            vcxoFreq1000Toggle.setEnabled(true);
            vcxoFreq1000Toggle.setSelected(true);
            readVcxoFreqButton.setEnabled(false);
        }

        unmuteComponent(vcxoFreq500Toggle);
        unmuteComponent(vcxoFreq1000Toggle);
    }

    /**
     * Not muted: adding the first item selects it and fires adcFreqSelectorActionPerformed with
     * index 0, then selecting the default fires it again, so the PllDevice ends on the default ADC
     * frequency, or on the first one if none matches.
     */
    private void updateAdcFreqs() {
        Double[] adcFreqs = currentPll.getAdcFreqs();
        adcFreqSelector.removeAllItems();
        for (double f : adcFreqs) {
            adcFreqSelector.addItem(String.format("%.4f MHz", f));
        }
        // Select the right option
        for (int i=0; i<adcFreqs.length; i++) {
            if (adcFreqs[i] == currentPll.getDefaultAdcFreq()) {
                adcFreqSelector.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Same firing pattern as the ADC list: the first item added, then the default, reach
     * selectOutputClockFreq. Setting the toggle fires its listener only if its state changes.
     */
    private void updateOutputClockFreqs() {
        outputClockToggle.setSelected(currentPll.isOutputClockEnabled());
        
        double[] outputClockFreqs = currentPll.getOutputClockFreqs();
        outputClockFreqSelector.removeAllItems();
        for (double f : outputClockFreqs) {
            outputClockFreqSelector.addItem(String.format("%.4f MHz", f));
        }
        // Select the right option
        for (int i=0; i<outputClockFreqs.length; i++) {
            if (outputClockFreqs[i] == currentPll.getDefaultOutputClockFreq()) {
                outputClockFreqSelector.setSelectedIndex(i);
                break;
            }
        }

    }

    /**
     * Entry 0 is <Disabled> and entry k is delay k-1 with one decimal, such as "12.5 ps". Adding
     * <Disabled> to the empty combo selects it, which disables the delay in the PllDevice.
     */
    private void updateOutputClockDelays() {
        double[] outputClockDelays = currentPll.getOutputClockDelays();
        outputClockDelaySelector.removeAllItems();
        outputClockDelaySelector.addItem("<Disabled>");
        for (double f : outputClockDelays) {
            outputClockDelaySelector.addItem(String.format("%.1f ps", f));
        }
    }

    /**
     * Output clock on means the delay selector is on; the frequency selector also needs PLL mode.
     */
    private void updateOutputClockEnable() {
        outputClockToggle.setSelected(currentPll.isOutputClockEnabled());
        // The output frequency selector is disabled in bypass mode or when the output clock is off
        outputClockFreqSelector.setEnabled(!currentPll.isBypassModeEnabled() && currentPll.isOutputClockEnabled());
        outputClockDelaySelector.setEnabled(currentPll.isOutputClockEnabled());
    }

    /**
     * Resets the PllDevice to its defaults and then refreshes the widgets; bypass mode comes first
     * because its handler changes which widgets are enabled, and output enable comes before the
     * output frequency list.
     */
    private void setupPllConfigDialog() {
        currentPll.initWithDefaults();
        pllBoardModelLabel.setText(currentPll.getBoardName() + " PLL");
        updateBypassMode();
        updateInputClockFreqs();
        updateVcxoFreqs();
        updateAdcFreqs();
        updateOutputClockEnable();
        updateOutputClockFreqs();
        updateOutputClockDelays();
    }

    /**
     * Only enabled for names that are BoardType constants, so valueOf does not throw here. Each
     * click makes a new PllDevice, and the modal dialog blocks here until Save or Cancel hides it.
     */
    private void newPllFileButtonActionPerformed(ActionEvent evt) {                                                
        // Get the currently selected board
        PllDevice.BoardType boardType = PllDevice.BoardType.valueOf((String)jCB_Board.getSelectedItem());
        currentPll = new PllDevice(boardType);
        setupPllConfigDialog();
        pllConfigDialog.pack();
        pllConfigDialog.setLocationRelativeTo(this);
        pllConfigDialog.setVisible(true);
    }                                               

    /**
     * SELECTED is PLL mode and DESELECTED is bypass, which disables the input, VCXO and ADC
     * widgets. Both branches end by refreshing the ADC and output lists from the PllDevice.
     */
    private void clockModePllToggleItemStateChanged(ItemEvent evt) {                                                    
        // Handle the bypass/pll mode toggle
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            currentPll.setBypassModeEnabled(false);
            inputClockFreqSelector.setEnabled(true);
            // Activate the clock widgets for VCXO selection
            if (currentPll.getVcxoFreqs().length > 1) {
                vcxoFreq500Toggle.setEnabled(true);
                vcxoFreq1000Toggle.setEnabled(true);
                readVcxoFreqButton.setEnabled(true);
            } else {
                vcxoFreq500Toggle.setEnabled(currentPll.getDefaultVcxoFreq() == 500.);
                vcxoFreq1000Toggle.setEnabled(currentPll.getDefaultVcxoFreq() == 1000.);
                readVcxoFreqButton.setEnabled(false);
            }
            // Overrides the button state set in the branch above; the button ends enabled only
            // with two VCXOs.
            readVcxoFreqButton.setEnabled(currentPll.getVcxoFreqs().length > 1);
            // Activate the ADC clock selector
            adcFreqSelector.setEnabled(true);
        } else {
            currentPll.setBypassModeEnabled(true);
            inputClockFreqSelector.setEnabled(false);
            // Deactivate the clock widgets for VCXO selection
            vcxoFreq500Toggle.setEnabled(false);
            vcxoFreq1000Toggle.setEnabled(false);
            readVcxoFreqButton.setEnabled(false);
            // Deactivate the ADC clock selector
            adcFreqSelector.setEnabled(false);
        }
        updateAdcFreqs();
        updateOutputClockFreqs();
        updateOutputClockEnable();
    }                                                   

    /**
     * Stores the new state in the PllDevice, then updates the selectors that depend on it.
     */
    private void outputClockToggleItemStateChanged(ItemEvent evt) {                                                   
        // Handle the output clock enable/disable widgets
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            currentPll.setOutputClockEnabled(true);
        } else {
            currentPll.setOutputClockEnabled(false);
        }
        updateOutputClockEnable();
    }                                                  

    /**
     * -1 while a listed input frequency is used; a positive value is the custom frequency in MHz,
     * which the VCXO handler passes to setInputFreqs.
     */
    double customInputClockFreq = -1.0;
    /**
     * Last listed input choice, restored when the custom dialog is cancelled.
     */
    int prevInputFreqIndex;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelMain;
    private JPanel jPanelStatusBar;
    private JRadioButton jRB_Bkp;
    private JRadioButton jRB_Std;
    private JSpinner jS_BDNum1;
    private JSpinner jS_Link1;
    private JTextField jT_Baseaddress1;
    private JTabbedPane mainTabs;
    private JButton pllConfigCancelButton;
    private JButton pllConfigSaveButton;
    private JCheckBox pllSavePlainTextToggle;
    private JPanel textCard;
    private JDialog vcxoConnDialog;
    private JButton vcxoConnDialogCancelButton;
    private JButton vcxoConnDialogOkButton;
    private ButtonGroup vcxoFreqButtons;
    private BindingGroup bindingGroup;

    /**
     * Muted while updateInputClockFreqs rebuilds the list. The last entry opens the custom dialog;
     * any other entry is applied to the PllDevice at once.
     */
    private void inputClockFreqSelectorActionPerformed(ActionEvent evt) {

        if (isComponentMuted((Component)evt.getSource()))
            return;

        if (inputClockFreqSelector.getSelectedIndex() == inputClockFreqSelector.getItemCount()-1) {

            // On first use, seeds the custom value and the spinner with the default; setValue
            // fires desiredFreqSpinnerStateChanged, which applies it.
            if (customInputClockFreq < 0) {
                customInputClockFreq = currentPll.getDefaultInputClockFreq();
                desiredFreqSpinner.setValue(currentPll.getDefaultInputClockFreq());
            }
            // The actual frequency labels appear only in PLL mode.
            if (clockModePllToggle.isSelected()) {
                actualFreqTextLabel.setVisible(true);
                actualFreqValueLabel.setVisible(true);
                actualFreqUnitLabel.setVisible(true);
            }
            else {
                actualFreqTextLabel.setVisible(false);
                actualFreqValueLabel.setVisible(false);
                actualFreqUnitLabel.setVisible(false);
            }
            customFreqDialog.pack();
            customFreqDialog.setLocationRelativeTo(CAENUpgraderGUI.this);
            // Toolkit modal, so this call blocks until OK, Cancel or the title-bar close hides the
            // dialog.
            customFreqDialog.setVisible(true);
        }
        else {
            // VCXO index 0 when 500 MHz is chosen or the board has a single VCXO, 1 otherwise.
            currentPll.selectInputFreqs(inputClockFreqSelector.getSelectedIndex(),
                    (vcxoFreq500Toggle.isSelected() || currentPll.getVcxoFreqs().length==1)?0:1);
            customInputClockFreq = -1.0;
            updateAdcFreqs();
            updateOutputClockFreqs();
            prevInputFreqIndex = inputClockFreqSelector.getSelectedIndex();
        }
    }


    /**
     * Runs for both SELECTED and DESELECTED, so choosing 1000 MHz arrives here as DESELECTED; a
     * custom frequency is reapplied with the new VCXO, a listed one is reselected.
     */
    private void vcxoFreq500ToggleItemStateChanged(ItemEvent evt) {                                                   

        if (isComponentMuted(vcxoFreq500Toggle))
            return;

        boolean sel500 = (evt.getStateChange() == ItemEvent.SELECTED);
        if (customInputClockFreq > 0) {
            currentPll.setInputFreqs(customInputClockFreq, sel500?500.0:1000.0);
        }
        else {
            currentPll.selectInputFreqs(
                    inputClockFreqSelector.getSelectedIndex(),
                    (sel500 || currentPll.getVcxoFreqs().length==1)?0:1 );
        }
        updateAdcFreqs();
        updateOutputClockFreqs();
    }                                                                    

    /**
     * Setting the old index fires inputClockFreqSelectorActionPerformed, which reapplies that
     * frequency and refreshes the ADC and output lists; the lines after repeat the selection and
     * reset the custom value.
     */
    private void customFreqCanceled() {
        customFreqDialog.setVisible(false);
        inputClockFreqSelector.setSelectedIndex(prevInputFreqIndex);
        currentPll.selectInputFreqs(inputClockFreqSelector.getSelectedIndex(),
                (vcxoFreq500Toggle.isSelected() || currentPll.getVcxoFreqs().length==1)?0:1);
        customInputClockFreq = -1;
    }

    /**
     * The spinner handler has already applied the custom value, so this only hides the dialog and
     * refreshes the dependent lists.
     */
    private void customFreqAccepted() {
        customFreqDialog.setVisible(false);
        updateAdcFreqs();
        updateOutputClockFreqs();
    }


    private void customFreqCancelButtonActionPerformed(ActionEvent evt) {                                                       
        customFreqCanceled();

    }

    private void customFreqOkButtonActionPerformed(ActionEvent evt) {
        customFreqAccepted();
    }

    /**
     * Each spinner change is applied at once with the chosen VCXO, and the label shows the
     * frequency the PllDevice reports it can actually reach.
     */
    private void desiredFreqSpinnerStateChanged(ChangeEvent evt) {
        customInputClockFreq = (Double)desiredFreqSpinner.getValue();
        currentPll.setInputFreqs(customInputClockFreq, vcxoFreq500Toggle.isSelected()?500.0:1000.0);
        actualFreqValueLabel.setText(String.format("%.4f", currentPll.getActualInputFreq()));
    }


    /**
     * Names the saved file after the settings. Board name B, VCXO 500, input 50.0 and output 62.5
     * give "B_pll_vcxo500_ref50.0_out62.5"; a disabled output prints out0.0, and bypass mode gives
     * "B_pll_bypass". Locale.US keeps the decimal point.
     */
    private String getDefaultPllFilePrefix() {
        String pllFileNameFormat;
        if (!currentPll.isBypassModeEnabled()) {
            pllFileNameFormat = "%s_pll_vcxo%d_ref%.1f_out%.1f";
            return String.format(Locale.US, pllFileNameFormat, currentPll.getBoardName(),
                    (int)currentPll.getCurrentVcxoFreq(), currentPll.getActualInputFreq(),
                    currentPll.isOutputClockEnabled()? currentPll.getCurrentOutputClockFreq():0.0);
        }
        else {
            pllFileNameFormat = "%s_pll_bypass";
            return String.format(Locale.US, pllFileNameFormat, currentPll.getBoardName());
        }
    }

    /**
     * Accepts folders and names whose text after the last dot is rbf in any case; a leading dot,
     * as in ".rbf", or a trailing dot gives no extension and is rejected.
     */
    private FileFilter getRbfFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String ext = null;
                String s = pathname.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return (pathname.isDirectory() || "rbf".equals(ext) );
            }

            @Override
            public String getDescription() {
                return "Altera Raw Binary Format files (*.rbf)";
            }

        };
    }

    /**
     * Same rule as the rbf filter, for the hex extension.
     */
    private FileFilter getHexFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String ext = null;
                String s = pathname.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return (pathname.isDirectory() || "hex".equals(ext) );
            }

            @Override
            public String getDescription() {
                return "CAEN Hex Format files (*.hex)";
            }

        };
    }

    /**
     * Same rule as the rbf filter, for the cfa extension.
     */
    private FileFilter getCfaFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String ext = null;
                String s = pathname.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return (pathname.isDirectory() || "cfa".equals(ext) );
            }

            @Override
            public String getDescription() {
                return "CAEN Firmware Archive files (*.cfa)";
            }

        };
    }

    /**
     * Same rule as the rbf filter, for the bin extension.
     */
    private FileFilter getBinFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String ext = null;
                String s = pathname.getName();
                int i = s.lastIndexOf('.');

                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                return (pathname.isDirectory() || "bin".equals(ext) );
            }

            @Override
            public String getDescription() {
                return "CAEN row binary files (*.bin)";
            }

        };
    }
    
    /**
     * Asks for a file name, defaulting to lastSaveDir plus the prefix built from the current
     * settings, compiles the PllDevice and writes its RBF data, and optionally the plain text
     * beside it. On success the path goes into the firmware field and the dialog closes.
     */
    private void pllConfigSaveButtonActionPerformed(ActionEvent evt) {

        int retValue;
        String rbfFileName = getDefaultPllFilePrefix() + ".rbf";

        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(getRbfFileFilter());
        fc.setSelectedFile(new File(lastSaveDir + rbfFileName));

        retValue = fc.showSaveDialog(pllConfigDialog);
        if (retValue != JFileChooser.APPROVE_OPTION) {
            return;
        }

        rbfFileName = fc.getSelectedFile().getPath();
        // Adds the suffix when missing, so "cfg" becomes "cfg.rbf", which the .txt name below
        // relies on.
        if (!rbfFileName.endsWith(".rbf")) {
            rbfFileName += ".rbf";
        }
        lastSaveDir = fc.getSelectedFile().getParent() + AppProperties.FileSep;

        // Compiling comes before getRbfData and getPlainText are read.
        currentPll.compile();

        try {
            FileOutputStream fos = new FileOutputStream(new File(rbfFileName));
            fos.write(currentPll.getRbfData());
            fos.close();
            if (pllSavePlainTextToggle.isSelected()) {
                // Replaces the last three characters, so "a.rbf" gives "a.txt".
                String clearTextFileName = rbfFileName.substring(0, rbfFileName.length()-3) + "txt";
                FileWriter fw = new FileWriter(new File(clearTextFileName));
                fw.write(currentPll.getPlainText());
                fw.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
            // The dialog stays open, so another file can be chosen.
            JOptionPane.showMessageDialog(pllConfigDialog, "Can't save the PLL config file: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        jTF_FirmwareName.setText(rbfFileName);
        pllConfigDialog.setVisible(false);
        jL_Status.setText("PLL config file saved successfully");

    }

    /**
     * Asks for connection settings in a modal dialog, then opens the board through the native
     * library, reads the 16-bit VCXO register named by the PllDevice and selects the matching
     * radio. Value 0 selects 1000 MHz, 1 or 2 select 500 MHz, and any other value leaves the
     * radios as they are and reports INVALID.
     */
    private void doReadVcxoFreq() {
        int ret;

        IntBuffer phandle = IntBuffer.allocate(1);

        vcxoConnDialog.pack();
        vcxoConnDialog.setLocationRelativeTo(pllConfigDialog);
        // Modal, so this blocks until one of the dialog's buttons hides it.
        vcxoConnDialog.setVisible(true);

        if (vcxoConnDialogCanceled) {
            return;
        }

        int link;
        int slave;
        int type = -1;
        int vmeaddr;
        // connection type codes: 0 = USB, 1 = optical link
        if ("USB".equals(jCB_ConnectionType.getSelectedItem()))
                        type = 0;
                    else if ("OPTLINK".equals(jCB_ConnectionType.getSelectedItem()))
                        type = 1;

       // These board tab fields are bound to the dialog's fields, so they hold what was entered
       // there.
       link = (Integer)jS_Link.getValue();
       slave= (Integer)jS_BDNum.getValue();
        // Read as hex through a long; "32100000" gives 0x32100000.
        vmeaddr =(int)Long.parseLong(jT_Baseaddress.getText(), 16);
        
        logger.println(String.format("JNACAENComm: Calling CAENComm_OpenDevice(type=%d, link=%d, slave=%d, vmeaddr=%x, &handle)",
                 type, link, slave, vmeaddr));
        ret = NativeComm.CAENComm_OpenDevice(type, link, slave, vmeaddr, phandle);
        int handle = phandle.get(0);
       logger.println("JNACAENComm: CAENComm_OpenDevice() returned " + ret);
        // A failed open returns before the close call below, with no handle to release.
        if (ret != 0) {
            jL_Status.setText("Operation failed: can't connect to the board");
            JOptionPane.showMessageDialog(pllConfigDialog, "Operation failed: can't connect to the board.\n" +
                    "Verify the connection parameters.\nLog file: " + AppProperties.LogFile);
            return;
        }
        
        ShortBuffer vcxoValue = ShortBuffer.allocate(1);
        int vcxoReg = currentPll.getVcxoRegister();

        ret = NativeComm.CAENComm_Read16(handle, vcxoReg, vcxoValue);
        logger.println("JNACAENComm: CAENComm_Read16() returned " + ret);
        if (ret != 0) {
            jL_Status.setText("Operation failed: can't read the VCXO frequency");
            JOptionPane.showMessageDialog(pllConfigDialog, "Operation failed: can't read the VCXO frequency\n" +
                    "Log file:" + AppProperties.LogFile);
        }
        else {
            String freqString = "INVALID";
            switch (vcxoValue.get(0)) {
                case 0x00:
                    // Selecting a radio fires the VCXO listener, which updates the PllDevice.
                    vcxoFreq1000Toggle.setSelected(true);
                    freqString = "1000 MHz";
                    break;
                case 0x01:
                case 0x02:
                    vcxoFreq500Toggle.setSelected(true);
                    freqString = "500 MHz";
                    break;
            }
            JOptionPane.showMessageDialog(pllConfigDialog, "Board VCXO frequency is: " + freqString);
            jL_Status.setText("VCXO frequency read successfully");
        }

        logger.println(String.format("JNACAENComm: Calling CAENComm_CloseDevice(handle=%d)", handle));
        // Closed after both a good and a failed register read.
        NativeComm.CAENComm_CloseDevice(handle);
        logger.println("JNACAENComm: CAENComm_CloseDevice() returned 0");

    }

    private void readVcxoFreqButtonActionPerformed(ActionEvent evt) {
        doReadVcxoFreq();
    }


    private void outputClockDelaySelectorActionPerformed(ActionEvent evt) {
        // Entry 0 disables the delay; entry k enables it and selects delay k-1. Index -1 from a
        // rebuild matches neither branch.
        if (outputClockDelaySelector.getSelectedIndex() == 0) {
            currentPll.setOutputClockDelayEnabled(false);
        }
        else if (outputClockDelaySelector.getSelectedIndex() > 0) {
            currentPll.setOutputClockDelayEnabled(true);
            currentPll.selectOutputClockDelay(outputClockDelaySelector.getSelectedIndex()-1);
        }
    }


    private void jCB_ConnectionType1ItemStateChanged(ItemEvent evt) {   
    }
    private void jCB_ConnectionType1ActionPerformed(ActionEvent evt) {   
    }

    private void vcxoConnDialogOkButtonActionPerformed(ActionEvent evt) {
        vcxoConnDialogCanceled = false;
        vcxoConnDialog.setVisible(false);
    }

    private void vcxoConnDialogCancelButtonActionPerformed(ActionEvent evt) {
        vcxoConnDialogCanceled = true;
        vcxoConnDialog.setVisible(false);
    }

    private void adcFreqSelectorActionPerformed(ActionEvent evt) {

        // Index -1 comes from removeAllItems during a rebuild.
        if (adcFreqSelector.getSelectedIndex() < 0) return;

        currentPll.selectAdcFreq(adcFreqSelector.getSelectedIndex());

    }

    /**
     * Opens the log in the platform's editor when the file exists and editing is supported; any
     * failure goes to LastResortHandler.
     */
    private void logFileLocationLabelMouseClicked(MouseEvent evt) {
        if (!Desktop.isDesktopSupported()) {
            return;
        }

        try {
            File log = new File(AppProperties.LogFile);
            if (log.exists() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
                Desktop.getDesktop().edit(log);
            }
        }
        catch (Exception ex) {
            LastResortHandler.displayException(ex);
        }

    }

    /**
     * Opens a mail window addressed to AppProperties.SupportEmail when the desktop supports mail;
     * failures are only logged.
     */
    private void supportEmailLabelMouseClicked(MouseEvent evt) {
        if (!Desktop.isDesktopSupported()) {
            return;
        }

        try {
            if (Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
                Desktop.getDesktop().mail(new URI("mailto:" + AppProperties.SupportEmail));
            }
        } catch (Exception ex) {
            Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Packs and centres About on the frame each time it is shown.
     */
    private void aboutButtonActionPerformed(ActionEvent evt) {
        AboutDlg.pack();
        AboutDlg.setLocationRelativeTo(this);
        AboutDlg.setVisible(true);
    }

    /**
     * Accepts "0" or any eight-character text; anything else only shows a warning and keeps the
     * text. The length test does not check that the characters are hex.
     */
    private void jT_BaseaddressFocusLost(FocusEvent evt) {
        
         if(jT_Baseaddress.getText().equals("0"))
         {
            return;
         }

        if(jT_Baseaddress.getText().length()!=8)
           JOptionPane.showMessageDialog(null,"The VME Base Adrress must be 8 hex digit\n");
    
    }
    
    
    private void jTF_FirmwareName1ActionPerformed(ActionEvent evt) {
        
    }
    
    private void jRB_HVFItemStateChanged(ItemEvent evt) {
        // While this button is selected, PageB cannot be chosen.
        if(evt.getStateChange()==ItemEvent.SELECTED){
            jRB_PageB.setEnabled(false);
        }
        else{
            jRB_PageB.setEnabled(true);
        }
    }
    
    private void jRB_BkpActionPerformed(ActionEvent evt) {
     
    }

    /**
     * Starts the reboot program for the standard or backup page and watches it with a Task, as the
     * board actions do.
     */
    private void jB_DeskbootActionPerformed(ActionEvent evt)
    {
      int p;
         
      synchronized(Mutex) 
      {
             // Raised before the thread starts, so a quick finish cannot be overwritten.
             StillRunning=true;
      }
      
        // Standard maps to command 0, which adds -std; backup sends no argument.
        if(jRB_Std.isSelected()) p=0;
        else p=1;
 
        /** Running Time consuming operations inside a Backgroup thread */
        Thread thread = new ExecDeskboot(p);
        thread.start(); 
      
      // Makes the Task report show the reboot message instead of an action message.
      reboot = true;
      logger.println("Run: Deskboot");
      
      jToolBar1.add(jPB_busy);
      repaint();
      
      task = new Task();      
      task.addPropertyChangeListener(this);      
      task.execute(); //chiama doInBackground()      
      
      setEnabled(false); //disabilita tutti i componenti del frame
    }

    /**
     * @param args the command line arguments
     * @throws javax.swing.UnsupportedLookAndFeelException
     */
    public static void main(String args[]) throws UnsupportedLookAndFeelException {

        // Uncaught exceptions on threads with no handler of their own go to LastResortHandler.
        Thread.setDefaultUncaughtExceptionHandler(new LastResortHandler());

 

        try {
            // Any failure to load the named look and feel is ignored, and the default one stays.
            UIManager.setLookAndFeel("com.jtattoo.plaf.acryl.AcrylLookAndFeel");
        }
        catch (Exception e) {
        }

        // Must run before the frame is created to affect its decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The window is built and shown on the event thread, as Swing requires.
                CAENUpgraderGUI gui = new CAENUpgraderGUI();
                gui.center();
                gui.setVisible(true);
            }

        });

    }

}
