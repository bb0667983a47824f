package dalvivik;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;

/**
 * Main upgrader window. It also listens for property changes from the background Task started for
 * bridge upgrades.
 */
public class CAENUpgraderGUI extends javax.swing.JFrame implements PropertyChangeListener {

    /**
     * Guarded by Mutex; true while a bridge upgrade is in progress.
     */
    private Boolean StillRunning = false;
    private int ExitCode = 0;
    private final Object Mutex = new Object();

    // TODO: cleanup this mess
    private String[] boardModels;
    private Task task;
    private String UPgradeFolderPath = ".";

    // Bridge connection data
    private DefaultComboBoxModel bridgeModels = new DefaultComboBoxModel();
    
    /**
     * The constant order is load-bearing: bridgeUpgradeSelectorActionPerformed turns a combo index
     * into a constant by position, so NO_ACTION must stay first and the rest must follow the combo
     * box order.
     */
    private static enum BridgeAction {
        NO_ACTION, // dummy value for no action
        UPGRADE_FW, GET_FW_REV
    }
    
    private BridgeAction currentBridgeAction = BridgeAction.NO_ACTION;
    
    // TODO use a thread pool here!
    BridgeUpdateThread bridgeThread = new BridgeUpdateThread();
    
    /** The logger handed to the bridge threads */
    private SimpleLogger logger;

    /** The current PLL device which is being programmed. */
    private PllDevice currentPll;

    private javax.swing.JLabel connTypeLabel;
    private javax.swing.JSpinner flashPageIdField;
    private javax.swing.JComboBox inputClockFreqSelector;
    private javax.swing.JButton jButton1;
    private javax.swing.JComboBox jCB_Board;
    private javax.swing.JComboBox jCB_Board3;
    private javax.swing.JComboBox jCB_Board4;
    private javax.swing.JEditorPane jEditorPaneLicense;
    private javax.swing.JEditorPane jEditorPaneLicense1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JProgressBar jPB_busy;
    private javax.swing.JPanel jP_DLicense;
    private javax.swing.JPanel jP_GLicense;
    private javax.swing.JRadioButton jRB_HVF;
    private javax.swing.JRadioButton jRB_PageB;
    private javax.swing.JRadioButton jRB_PageS;
    private javax.swing.JTextField jTF_FirmwareName;
    private javax.swing.JTextField jT_Baseaddress;
    private javax.swing.JTextField jT_RLicense;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JSpinner linkNumberField;
    private javax.swing.JComboBox outputClockDelaySelector;
    private javax.swing.JComboBox outputClockFreqSelector;
    private javax.swing.JCheckBox outputClockToggle;
    private javax.swing.JLabel pllBoardModelLabel;
    private javax.swing.JDialog pllConfigDialog;
    private javax.swing.JButton readVcxoFreqButton;
    private javax.swing.JRadioButton vcxoFreq1000Toggle;
    private javax.swing.JRadioButton vcxoFreq500Toggle;

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         

        String NameFile = null;    	
        JFileChooser fd = new JFileChooser();
        
        // DT55xx/DT578x/DT579x boards with the HV firmware option take a .hex file,
        // everything else takes a .cfa or .rbf file
        if ((boardModels[jCB_Board.getSelectedIndex()].startsWith("DT55")
              || boardModels[jCB_Board.getSelectedIndex()].startsWith("DT578")
              || boardModels[jCB_Board.getSelectedIndex()].startsWith("DT579"))  
              && jRB_HVF.isSelected()) 
        { 	
        	fd.setFileFilter(getHexFileFilter());
        } else {
        	fd.addChoosableFileFilter(getRbfFileFilter());
        	fd.setFileFilter(getCfaFileFilter());
        	fd.setCurrentDirectory(new File(UPgradeFolderPath));
        }
        
        int returnVal = fd.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) NameFile = fd.getSelectedFile().getPath();
        if( returnVal == JFileChooser.APPROVE_OPTION ){  
        	// The chosen folder is remembered so the next chooser opens there.
        	UPgradeFolderPath = fd.getSelectedFile().getParent();
           	jTF_FirmwareName.setText(NameFile);
           	// Raw binary files get a warning only; the path is still accepted.
           	if (NameFile.endsWith(".rbf")) {
           		JOptionPane.showMessageDialog(this, "You've chosen a raw binary file.\n"
           				+ "CAENUpgrade will not be able to detect whether you selected an incorrect firmware file,\n"
           				+ "potentially resulting in an inoperable board. Proceed at your own risk.", NameFile, JOptionPane.WARNING_MESSAGE);
           	}
        }


    }                                        

    private void jCB_Board3ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // boardModels is indexed by this combo's position as well, so its order must match
        // jCB_Board3's items.
        int i = jCB_Board3.getSelectedIndex();
        if (i == -1) {
            // This gets called a lot since the GUIBuilder prefers clearing the combo box with selectedIndex = -1
            return;
        }
    	jButton1.setVisible(true);
    	// Changing board clears any license text entered for the previous board.
    	jT_RLicense.setText("");
    	((java.awt.CardLayout)cardPanel1.getLayout()).show(cardPanel1,"jPanel2");
    	jP_GLicense.add(jEditorPaneLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 37, 250, 50));
    	
        // Only models starting with "V" use a base address; for all others its label and field are
        // disabled.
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
        
        // Same as the jCB_Board3 handler, but for the second license panel; the license text field
        // is left as it is.
        int i = jCB_Board4.getSelectedIndex();
        if (i == -1) {
            // This gets called a lot since the GUIBuilder prefers clearing the combo box with selectedIndex = -1
            return;
        }
    	jButton1.setVisible(true);
       	((java.awt.CardLayout)cardPanel1.getLayout()).show(cardPanel1,"jPanel2");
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

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        AboutDlg.setVisible(false);
    }                                        

    private void AboutDlgWindowClosed(java.awt.event.WindowEvent evt) {                                      
    }                                     

    private void AboutDlgWindowClosing(java.awt.event.WindowEvent evt) {                                       
    }                                      

    private void jRB_PageBActionPerformed(java.awt.event.ActionEvent evt) {                                          
        // Selecting one page option clears the other, so at most one stays selected.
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
            // Both .rbf and .bin count as raw binaries for this warning.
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

    private void bridgeUpgradeFinished(int retval) {
        // The code is offset so retval 0 gives -100 and retval 3 gives -103. It is stored before
        // the flag is cleared, so the code is already in place once StillRunning reads false.
        ExitCode = -100 - retval;
        synchronized (Mutex) {
            StillRunning = false;
        }
    }
    
    private void bridgeReadFirmwareFinished(int retval) {
        if (retval == 0) {
            try {
                // Only the first line of the revision file is shown.
                BufferedReader br = new BufferedReader(new FileReader(new File(AppProperties.FwRevFile)));
                String line = br.readLine();
                JOptionPane.showMessageDialog(this, line);
                br.close();
            } catch (IOException ex) {
                LastResortHandler.displayException(ex);
            }
        } else {
            // Any nonzero retval is reported as a communication error, with the log path for
            // details.
            JOptionPane.showMessageDialog(this, "Operation failed: communication error\nLog file: " + AppProperties.LogFile);
        }

    }
    
    private void doBridgeUpgradeFw() {
        // An empty file field or a bridge thread that is still alive ends the call here, so only
        // one upgrade thread is started at a time.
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

        // The arguments are positional and must follow "type linkNum [boardNum] fwFile
        // [flashId|pageId] [-rbf]". A PCI slave gets the board number in third place, and all
        // other types skip it.
        parms.add(bd.toString());
        parms.add(String.valueOf(linkNumberField.getValue()));
        if (bd.type == BridgeDevice.BridgeType.PCI_SLAVE) {
            parms.add(String.valueOf(boardNumberField.getValue()));
        }
        parms.add(protectPath(bridgeFwFileField.getText()));
        // Two-page bridges take the word "standard" or "backup"; every other bridge takes the
        // numeric page from the spinner, whose range is set in bridgeModelSelectorActionPerformed.
        if (bd.numFlashPages == 2) {
            parms.add(bridgeStandardToggle.isSelected() ? "standard" : "backup");
        } else {
            parms.add(String.valueOf(flashPageIdField.getValue()));
        }
        // Only the .rbf extension adds this flag; .bin files are warned about in the browser but
        // passed without it.
        if (bridgeFwFileField.getText().endsWith(".rbf")) {
            parms.add("-rbf");
        }
                
        bridgeThread.startWithParms(parms);
        
        // StillRunning is only touched under Mutex; bridgeUpgradeFinished clears it under the same
        // lock.
        synchronized (Mutex) {
            StillRunning = true;
        }
        jToolBar1.add(jPB_busy);
        task = new Task();
        // This frame receives the task's property changes through its PropertyChangeListener role.
        task.addPropertyChangeListener(this);
        task.execute();
    }
    
    /**
     * The bridge writes the revision to AppProperties.FwRevFile, and bridgeReadFirmwareFinished
     * shows its first line. The arguments are "type linkNum [boardNum] revFile fwrev".
     */
    private void doBridgeGetFwRev() {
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

    private void bridgeModelSelectorActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        // Index -1 comes from the clear in bridgeUpgradeSelectorActionPerformed and takes the else
        // branch.
        if (bridgeModelSelector.getSelectedIndex() >= 0) {
            // The user has selected a bridge, display the correct connection panel
            ((CardLayout)cardPanel3.getLayout()).show(cardPanel3, "connCard");
            BridgeDevice bd = (BridgeDevice) bridgeModels.getSelectedItem();
            // Populate the connection panel according to the type of the selected bridge
            switch (bd.type) {
                case USB:
                    connTypeLabel.setText("USB");
                    // Only PCI slave connections need a board number; it is the only type that
                    // adds one to the bridge arguments.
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
                        // The arguments are initial 1, minimum 0, maximum numFlashPages - 1; for
                        // example, 4 pages allow 0..3, starting at 1. SpinnerNumberModel rejects
                        // an initial value outside the range, so this branch needs at least two
                        // pages.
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
        if (outputClockFreqSelector.getSelectedIndex() < 0) {
            return; // Don't do anything if the selection is the result of a GUI rebuild
        }
        currentPll.selectOutputClockFreq(outputClockFreqSelector.getSelectedIndex());
    }                                                       

    private void pllConfigCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        pllConfigDialog.setVisible(false);
    }                                                     
    
    // This keeps track of the components whose events have been muted
    // If a component is in the set, its events are muted
    private Set<java.awt.Component> mutedComponents = new HashSet<>();
    
    /**
     * Muting is not counted: muting twice and then unmuting once leaves the component unmuted,
     * because the set holds each component once.
     */
    private void muteComponent(java.awt.Component c) {
        if (!mutedComponents.contains(c)) {
            mutedComponents.add(c);
        } else {
            System.out.println(c.getName() + " already muted");
        }
    }
    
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

    private void updateBypassMode() {
        // PLL mode is the default, so select it and only allow bypass mode
        // on boards that have it
        clockModePllToggle.setSelected(true);
        clockModeBypassToggle.setEnabled(currentPll.hasBypassMode());
    }
    
    private void updateInputClockFreqs() {
        // Mute all the related GUI components to avoid each silly change generating
        // uselessly many change events (which could mess things up big time)
        muteComponent(inputClockFreqSelector);
        
        // Global frequency selector
        double[] inputClockFreqs = currentPll.getInputClockFreqs();
        // Clearing and refilling a combo box fires selection events, which is why the selector is
        // muted around this rebuild.
        inputClockFreqSelector.removeAllItems();
        for (double f : inputClockFreqs) {
            inputClockFreqSelector.addItem(String.format("%.4f MHz", f));
        }
        // Select the right option
        for (int i=0; i<inputClockFreqs.length; i++) {
            // The default is matched by exact double equality. If nothing matches, no item is
            // selected and prevInputFreqIndex keeps its previous value.
            if (inputClockFreqs[i] == currentPll.getDefaultInputClockFreq()) {
                inputClockFreqSelector.setSelectedIndex(i);
                prevInputFreqIndex = i;
                break;
            }
        }
        // "Custom..." is appended after the selection loop, so it sits at index
        // inputClockFreqs.length and is never picked as the default.
        inputClockFreqSelector.addItem("Custom...");

        unmuteComponent(inputClockFreqSelector);
    }

    private void updateVcxoFreqs() {
        muteComponent(vcxoFreq500Toggle);
        muteComponent(vcxoFreq1000Toggle);

        // Single-VCXO boards are matched by exact value. A lone VCXO at any frequency other than
        // 500 or 1000 leaves all three widgets unchanged.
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

    private void updateOutputClockFreqs() {
        outputClockToggle.setSelected(currentPll.isOutputClockEnabled());
        
        double[] outputClockFreqs = currentPll.getOutputClockFreqs();
        // Clearing the list reaches outputClockFreqSelectorActionPerformed with index -1, which
        // returns early. The selection loop runs after every item is added, so the PLL ends on the
        // default frequency when one matches.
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

    private void updateOutputClockDelays() {
        double[] outputClockDelays = currentPll.getOutputClockDelays();
        outputClockDelaySelector.removeAllItems();
        // This placeholder shifts every delay by one: delay i sits at combo index i + 1.
        outputClockDelaySelector.addItem("<Disabled>");
        for (double f : outputClockDelays) {
            outputClockDelaySelector.addItem(String.format("%.1f ps", f));
        }
    }

    private void updateOutputClockEnable() {
        outputClockToggle.setSelected(currentPll.isOutputClockEnabled());
        // The output frequency selector is disabled in bypass mode or when the output clock is off
        outputClockFreqSelector.setEnabled(!currentPll.isBypassModeEnabled() && currentPll.isOutputClockEnabled());
        outputClockDelaySelector.setEnabled(currentPll.isOutputClockEnabled());
    }

    private void setupPllConfigDialog() {
        // This must run first: every update* call below reads the defaults it sets.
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

    private void newPllFileButtonActionPerformed(ActionEvent evt) {                                                
        // Get the currently selected board
        PllDevice.BoardType boardType = PllDevice.BoardType.valueOf((String)jCB_Board.getSelectedItem());
        currentPll = new PllDevice(boardType);
        setupPllConfigDialog();
        // Packing comes before positioning so the dialog is centred using its final size.
        pllConfigDialog.pack();
        pllConfigDialog.setLocationRelativeTo(this);
        pllConfigDialog.setVisible(true);
    }                                               

    private void clockModePllToggleItemStateChanged(ItemEvent evt) {                                                    
        // Handle the bypass/pll mode toggle
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // The mode is stored on currentPll first, because the lists rebuilt below read the new
            // mode from it.
            currentPll.setBypassModeEnabled(false);
            inputClockFreqSelector.setEnabled(true);
            // Activate the clock widgets for VCXO selection
            if (currentPll.getVcxoFreqs().length > 1) {
                vcxoFreq500Toggle.setEnabled(true);
                vcxoFreq1000Toggle.setEnabled(true);
                readVcxoFreqButton.setEnabled(true);
            } else {
                // With a single VCXO, only the toggle matching the default frequency is enabled.
                vcxoFreq500Toggle.setEnabled(currentPll.getDefaultVcxoFreq() == 500.);
                vcxoFreq1000Toggle.setEnabled(currentPll.getDefaultVcxoFreq() == 1000.);
                readVcxoFreqButton.setEnabled(false);
            }
            readVcxoFreqButton.setEnabled(true);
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
        // The ADC and output lists are rebuilt after the mode change so they match the mode now
        // set.
        updateAdcFreqs();
        updateOutputClockFreqs();
        updateOutputClockEnable();
    }                                                   

    private void outputClockToggleItemStateChanged(ItemEvent evt) {                                                   
        // Handle the output clock enable/disable widgets
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // The model is updated first; updateOutputClockEnable then rereads the widget states
            // from it.
            currentPll.setOutputClockEnabled(true);
        } else {
            currentPll.setOutputClockEnabled(false);
        }
        updateOutputClockEnable();
    }                                                  

    double customInputClockFreq = -1.;
    int prevInputFreqIndex;
    private javax.swing.JDialog AboutDlg;
    private javax.swing.ButtonGroup DTHVbuttonGroup;
    private javax.swing.JButton aboutButton;
    private javax.swing.JLabel actualFreqTextLabel;
    private javax.swing.JLabel actualFreqUnitLabel;
    private javax.swing.JLabel actualFreqValueLabel;
    private javax.swing.JComboBox adcFreqSelector;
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
    private javax.swing.JComboBox bridgeModelSelector;
    private javax.swing.JRadioButton bridgeStandardToggle;
    private javax.swing.JPanel bridgeTab;
    private javax.swing.JComboBox bridgeUpgradeSelector;
    private javax.swing.ButtonGroup buttonGroup_Deskboot;
    private javax.swing.JPanel cardPanel1;
    private javax.swing.JPanel cardPanel2;
    private javax.swing.JPanel cardPanel3;
    private javax.swing.JPanel cardPanel4;
    private javax.swing.ButtonGroup clockModeButtons;
    private javax.swing.JRadioButton clockModeBypassToggle;
    private javax.swing.JRadioButton clockModePllToggle;

}
