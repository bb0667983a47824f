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

public class CAENUpgraderGUI extends JFrame implements PropertyChangeListener {

	private JComboBox bridgeUpgradeSelector;
	private JPanel cardPanel1;
	private JPanel cardPanel2;
	private JDialog customFreqDialog;
	private JButton jButton2;
	private JComboBox jCB_Board;
	private JComboBox jCB_Choose;
	private JCheckBox jCB_NoVer;
	private JLabel jL_Link2;
	private JLabel jL_Status;
	private JProgressBar jPB_busy;
	private JPanel jP_BoardInfo;
	private JPanel jP_DLicense;
	private JPanel jP_Deskboot;
	private JPanel jP_GLicense;
	private JPanel jP_StoreInfo;
	private JPanel jP_Upgrade;
	private JPanel jPanel1;
	private JPanel jPanel3;
	private JRadioButton jRB_HVF;
	private JRadioButton jRB_PageB;
	private JRadioButton jRB_PageS;
	private JRadioButton jRB_RF;
	private JTextField jTF_FirmwareName;
	private JToolBar jToolBar1;
	private JLabel logFileLocationLabel;
	private JLabel supportEmailLabel;

	private String cvUpgradeParameters = ""; // CVUpgrades parameters
	private Boolean StillRunning = false; // CVUpgrades and Task thread sinchronization
	private int InspectOutputLevel = 0; //To Change the default Output Window to be used to Read the ConsoleOutPut
	private int ExitCode = 0;
	private boolean reboot = false;
	private final Object Mutex = new Object();
	private String[] boardModels, boardFiles;
	private String[] ComboString;
	private JCheckBox jCB_VME;
	private JCheckBox jCB_USER;
	private JPanel jPanelEmpty = new JPanel();

	private Task task;
	private String GetInfoPath = ".";
	private String UPgradeFolderPath = ".";
	private boolean Windows = false;
	
	// Holds details of the bridges supported, as loaded from the configuration file
	private DefaultComboBoxModel bridgeModels = new DefaultComboBoxModel();
	
	private enum BridgeAction { 
		NO_ACTION,
		UPGRADE_FW,
		GET_FW_REV
	};
	private BridgeAction currentBridgeAction = BridgeAction.NO_ACTION;

	BridgeUpdateThread bridgeThread = new BridgeUpdateThread();
	
	private SimpleLogger logger;
	
	private PllDevice currentPll;
	
	private boolean vcxoConnDialogCanceled;

	private String lastSaveDir = AppProperties.DefaultSaveDir;

    /**
     * Centres the frame on the screen using its size at call time, so a later resize shifts it off
     * centre.
     */
    private void center() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension us = getSize();

        int x = (screen.width - us.width)/2;
        int y = (screen.height - us.height)/2;

        setLocation(x,y);
    }

    class Task extends SwingWorker<Void, Void> {

		@Override
        public Void doInBackground() {
        	Boolean flag = true;
            Random random = new Random();
            int progress = 0;

            jL_Status.setText("Operation in progress ...");

            jPB_busy.setValue(0);
            // Polls StillRunning under Mutex on every pass. The bar keeps cycling until another
            // thread clears the flag.
            while (flag) {
   	 		 	 synchronized(Mutex)
 		 	     {
            		flag = StillRunning;
 		 	     }
            
                // Sleep for up to half a second and advance the busy bar.
                progress++;
                // Wraps the bar value through 0..16, so the bar repeats instead of filling once.
                if ( progress> 16) progress = 0;
                jPB_busy.setValue(progress);
				
                try {
                	// Pauses 0 to 499 ms on each step.
                	Thread.sleep(random.nextInt(500));
                } catch (InterruptedException ignore) {
                }
            }
            jToolBar1.remove(jPB_busy);
            if (ExitCode == 0){
            	if(reboot){
            		// The reboot flag is cleared here, so it affects only one report.
            		jL_Status.setText("Reboot Executed");
            		reboot = false;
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
            	// Progress 1 marks success and 2 marks failure. propertyChange picks the dialog
            	// from this value.
            	setProgress(1);
            }else if (ExitCode == -100){
            	jL_Status.setText("Firmware upgrade success. Power cycle the bridge!");
            	setProgress(1);
            }else if (ExitCode <= -100){
            	jL_Status.setText(DecodeError(ExitCode + 100));
            	setProgress(2);
            }else{
            	 jL_Status.setText(DecodeError(ExitCode));
            	setProgress(2);
            }
            jToolBar1.repaint();
            pack();
            return null;
		}

		@Override
        public void done() {
            Toolkit.getDefaultToolkit().beep();
        }

		/**
		 * Any code not listed gets the same text as -1.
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
     
    private void toHyperlink(JLabel label) {
    	String html = String.format("<html><u>%s</u><html>", label.getText());
        label.setForeground(Color.blue);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.setText(html);
    }

	/** Creates new form CAENUpgraderGUI */
    public CAENUpgraderGUI() {
        try {
        	Thread.sleep(2000);
		} catch (InterruptedException ex) {
			Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
		}

        // Detect a Windows host
        String os = System.getProperty("os.name").toLowerCase();
        if(os.indexOf("win") >= 0) Windows = true;
    	
        // Forces US conventions for all locale-dependent formatting, whatever the host setting.
        Locale.setDefault(Locale.US);

        initComponents();
        
        // Closing the frequency dialog with the window control is handled the same as cancelling
        // it.
        customFreqDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { customFreqCanceled(); }
        });
        
    	// INIT Log file;
    	try {
			// If the log file cannot be opened, logger stays null and the label keeps its default
			// text.
			logger = new SimpleLogger(AppProperties.LogFile);
			logFileLocationLabel.setText(AppProperties.LogFile);
			// The label is styled as a link only when the desktop can open files for editing.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
				toHyperlink(logFileLocationLabel);
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Can't open log file: " + AppProperties.LogFile + ". Logging disabled.", "Error", JOptionPane.ERROR_MESSAGE);
			Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
		}
		supportEmailLabel.setText(AppProperties.SupportEmail);
		// The label is styled as a link only when the desktop can start a mail client.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
			toHyperlink(supportEmailLabel);
		}
		
        jP_Deskboot.setVisible(false);
        
        jCB_VME = new JCheckBox();
        jCB_USER = new JCheckBox();

        jCB_VME.setFont(new Font("FreeUniversal", 0, 12));

        jCB_USER.setFont(new Font("FreeUniversal", 0, 12));


        jCB_VME.setText("VME FPGA");

        jCB_USER.setSelected(true);
        jCB_USER.setText("USER FPGA");
        
        // VME and USER are exclusive. Choosing VME clears USER, then asks for confirmation.
        // Answering No restores USER and disables page B again.
        jCB_VME.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCB_VMEActionPerformed(evt);
            }

            private void jCB_VMEActionPerformed(ActionEvent evt) {
                if (jCB_VME.isSelected()) {
                    jCB_USER.setSelected(false);
                    int ret = JOptionPane.showConfirmDialog(null,
                            "Updating the VME flash can render the board inoperable\nand should only be done under strict Northwind guidance.\nAre you sure you still want to proceed?",
                            "Dangerous operation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (ret == JOptionPane.NO_OPTION) {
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

            // Choosing USER clears VME, disables page B and selects page S. Unticking USER changes
            // nothing else.
            private void jCB_USERActionPerformed(ActionEvent evt) {
                if (jCB_USER.isSelected()) {
                    jCB_VME.setSelected(false);
                    jRB_PageB.setEnabled(false);
                    jRB_PageS.setSelected(true);
                }
            }
        });
        
        System.getProperty("user.dir");
        
        File file = new File(AppProperties.GuiSettingsFile);
        
		StringBuffer  contents = new StringBuffer();
		String text = null;	
		
		int i = 0;
	    BufferedReader reader = null;
	    try {
	    	reader = new BufferedReader(new FileReader(file));
	    	
	    	// First pass: counts non-empty lines that do not mention "bridge", which sizes the
	    	// board arrays.
	    	while (( text = reader.readLine()) != null) {
	    		if(!text.equals("")) {
	    			if(!text.contains("bridge"))
	    				i++; // used to define the vector dimension
	    		}
	    	}
    		// With no board lines, the arrays stay null and the second pass never runs, so bridge
    		// lines are not loaded either.
    		if(i!=0){
	    		boardModels = new String[i];
	    		boardFiles = new String[i];
	    		i = 0;

	    		reader.close();
	    		// Reopens the file so the second pass starts again from the first line.
	    		reader = new BufferedReader(new FileReader(file));
	    	
	    		while (( text = reader.readLine()) != null) {
	    			if(!text.equals("")) {
	    				// Fields are separated by whitespace. Board lines are "model board file".
	    				// Bridge lines are "model bridge type hexAddress pages".
	    				String[] tmp = text.split("\\s+");
	    				if ("board".equalsIgnoreCase(tmp[1]))
	    				{
	    					boardModels[i] = tmp[0];
	    					boardFiles[i] = tmp[2];
	    					i++;
	    				}
	    				else if ("bridge".equalsIgnoreCase(tmp[1]))
	    				{
	    					BridgeDevice bd;

	    					bd = new BridgeDevice();
	    					bd.modelString = tmp[0];	    				
	    					// The type must be an exact BridgeType constant name. Any other name
	    					// throws IllegalArgumentException, which the IOException handler below
	    					// does not catch.
	    					bd.type = BridgeDevice.BridgeType.valueOf(tmp[2].trim());
	    					// The address is read as hex, so "1A" becomes 26. The page count on
	    					// the next line is decimal.
	    					bd.fwRevAddress = Integer.parseInt(tmp[3], 16);
	    					bd.numFlashPages = Integer.parseInt(tmp[4]);
	    					bridgeModels.addElement(bd);
	    				}
	    			}
	    		}
	    	}
    	} catch (IOException e) {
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
	    
	    // Resets the form only after the board and bridge lists are loaded.
	    StartGuiSettings();
        // The busy bar starts outside the toolbar. The background task removes it again when it
        // finishes.
        jToolBar1.remove(jPB_busy);
        repaint();
        pack();
    }


	public void propertyChange(PropertyChangeEvent evt) {

		if ("progress".equals(evt.getPropertyName())) {
			// Every progress event re-enables the frame.
			setEnabled(true);
			// A success dialog is skipped when InspectOutputLevel is 1. A failure dialog always
			// shows and adds the log file path.
			if (Integer.parseInt(String.valueOf(evt.getNewValue())) == 1 && InspectOutputLevel != 1){
				JOptionPane.showMessageDialog(this, jL_Status.getText());
				repaint();
			}
			if (Integer.parseInt(String.valueOf(evt.getNewValue())) == 2)
				JOptionPane.showMessageDialog( this, jL_Status.getText() + "\n" + "  Log file: " + AppProperties.LogFile);
		}
	}

	/**
	 * Returns the form to its initial state. No board, action or bridge is selected, the option
	 * panels are detached from jPanel3, and both card panels show their empty cards.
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
        // Index -1 leaves the combo box with no selection.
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

        bridgeUpgradeSelector.setSelectedIndex(-1);
	}

    
}
