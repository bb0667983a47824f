package dalvivik;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Main upgrader window; it also listens for property changes from the background Task started by
 * the Deskboot action.
 */
public class CAENUpgraderGUI extends JFrame  implements PropertyChangeListener {
    
    /**
     * Written under Mutex, and shared with the background Deskboot work.
     */
    private Boolean StillRunning=false;                                 
    private boolean  reboot = false;
    private final Object Mutex = new Object();

    private Task task;  		

    private SimpleLogger logger;
    private PllDevice currentPll;
    private boolean vcxoConnDialogCanceled;
    private String lastSaveDir = AppProperties.DefaultSaveDir;

    /**
     * A negative value means no custom input clock frequency is in use; -1.0 is the reset value.
     */
    double customInputClockFreq = -1.0;
    /**
     * Last preset input frequency index, kept so that cancelling the custom frequency dialog can
     * restore it.
     */
    int prevInputFreqIndex;
    private JDialog AboutDlg;
    private JLabel actualFreqTextLabel;
    private JLabel actualFreqUnitLabel;
    private JLabel actualFreqValueLabel;
    private JComboBox adcFreqSelector;
    private JRadioButton clockModePllToggle;
    private JPanel confCard;
    private JPanel confCardManyFlash;
    private JPanel connCard;
    private JLabel connTypeLabel;
    private JButton customFreqCancelButton;
    private JDialog customFreqDialog;
    private JButton customFreqOkButton;
    private JSpinner desiredFreqSpinner;
    private JPanel emptyCard3;
    private JPanel emptyCard4;
    private JSpinner flashPageIdField;
    private JComboBox inputClockFreqSelector;
    private JButton jB_Deskboot;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JComboBox jCB_Board;
    private JComboBox jCB_Board1;
    private JComboBox jCB_Board2;
    private JComboBox jCB_Board3;
    private JComboBox jCB_Board4;
    private JComboBox jCB_Choose;
    private JComboBox jCB_ConnectionType;
    private JComboBox jCB_ConnectionType1;
    private JCheckBox jCB_NoVer;
    private JEditorPane jEditorPane2;
    private JEditorPane jEditorPane3;
    private JEditorPane jEditorPaneLicense;
    private JEditorPane jEditorPaneLicense1;
    private JLabel jL_BDNum;
    private JLabel jL_BDNum1;
    private JLabel jL_Link;
    private JLabel jL_Link1;
    private JLabel jL_Link10;
    private JLabel jL_Link11;
    private JLabel jL_Link12;
    private JLabel jL_Link13;
    private JLabel jL_Link2;
    private JLabel jL_Link3;
    private JLabel jL_Link4;
    private JLabel jL_Link5;
    private JLabel jL_Link6;
    private JLabel jL_Link7;
    private JLabel jL_Link8;
    private JLabel jL_Link9;
    private JLabel jL_Status;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JProgressBar jPB_busy;
    private JPanel jP_BoardInfo;
    private JPanel jP_DLicense;
    private JPanel jP_Deskboot;
    private JPanel jP_GLicense;
    private JPanel jP_StoreInfo;
    private JPanel jP_Text;
    private JPanel jP_Upgrade;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelMain;
    private JPanel jPanelStatusBar;
    private JRadioButton jRB_Bkp;
    private JRadioButton jRB_HVF;
    private JRadioButton jRB_PageB;
    private JRadioButton jRB_PageS;
    private JRadioButton jRB_RF;
    private JRadioButton jRB_Std;
    private JSpinner jS_BDNum;
    private JSpinner jS_BDNum1;
    private JSpinner jS_Link;
    private JSpinner jS_Link1;
    private JTextField jTF_FirmwareName;
    private JTextField jTF_FirmwareName1;
    private JTextField jTF_License;
    private JTextField jT_Baseaddress;
    private JTextField jT_Baseaddress1;
    private JTextField jT_RLicense;
    private JToolBar jToolBar1;
    private JSpinner linkNumberField;
    private JLabel logFileLocationLabel;
    private JTabbedPane mainTabs;
    private JButton newPllFileButton;
    private JComboBox outputClockDelaySelector;
    private JComboBox outputClockFreqSelector;
    private JCheckBox outputClockToggle;
    private JLabel pllBoardModelLabel;
    private JButton pllConfigCancelButton;
    private JDialog pllConfigDialog;
    private JButton pllConfigSaveButton;
    private JCheckBox pllSavePlainTextToggle;
    private JButton readVcxoFreqButton;
    private JLabel supportEmailLabel;
    private JPanel textCard;
    private JDialog vcxoConnDialog;
    private JButton vcxoConnDialogCancelButton;
    private JButton vcxoConnDialogOkButton;
    private JRadioButton vcxoFreq1000Toggle;
    private JRadioButton vcxoFreq500Toggle;
    private ButtonGroup vcxoFreqButtons;
    private BindingGroup bindingGroup;

    /**
     * Applies a preset input clock frequency, or opens the custom frequency dialog when the last
     * entry is chosen.
     */
    private void inputClockFreqSelectorActionPerformed(ActionEvent evt) {

        // Events from muted components are ignored, so updates made by the program do not re-run
        // this logic.
        if (isComponentMuted((Component)evt.getSource()))
            return;

        // The last item of the selector always stands for a custom frequency.
        if (inputClockFreqSelector.getSelectedIndex() == inputClockFreqSelector.getItemCount()-1) {

            // On first entry into custom mode, both the field and the spinner are seeded with the
            // board's default input frequency.
            if (customInputClockFreq < 0) {
                customInputClockFreq = currentPll.getDefaultInputClockFreq();
                desiredFreqSpinner.setValue(currentPll.getDefaultInputClockFreq());
            }
            // The actual frequency labels are shown only in PLL clock mode.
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
            customFreqDialog.setVisible(true);
        }
        else {
            // The second argument picks the VCXO index: 0 when 500 MHz is selected or the board
            // has only one VCXO frequency, otherwise 1.
            currentPll.selectInputFreqs(inputClockFreqSelector.getSelectedIndex(),
                    (vcxoFreq500Toggle.isSelected() || currentPll.getVcxoFreqs().length==1)?0:1);
            customInputClockFreq = -1.0;
            updateAdcFreqs();
            updateOutputClockFreqs();
            // Only preset choices are remembered here; a custom choice never overwrites the index
            // used for cancel.
            prevInputFreqIndex = inputClockFreqSelector.getSelectedIndex();
        }
    }


    /**
     * Recomputes the PLL input settings when the 500 MHz VCXO toggle changes.
     */
    private void vcxoFreq500ToggleItemStateChanged(ItemEvent evt) {                                                   

        if (isComponentMuted(vcxoFreq500Toggle))
            return;

        boolean sel500 = (evt.getStateChange() == ItemEvent.SELECTED);
        // An active custom frequency is passed as explicit values, with the VCXO at 500.0 or
        // 1000.0 MHz; otherwise the preset index is used.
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

    private void customFreqCanceled() {
        customFreqDialog.setVisible(false);
        // Returns the selector to the last preset, so the custom entry does not stay selected
        // after a cancel.
        inputClockFreqSelector.setSelectedIndex(prevInputFreqIndex);
        currentPll.selectInputFreqs(inputClockFreqSelector.getSelectedIndex(),
                vcxoFreq500Toggle.isSelected()?0:1);
        customInputClockFreq = -1;
    }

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

    private void desiredFreqSpinnerStateChanged(ChangeEvent evt) {
        // The spinner model must hold Double values, or this cast throws ClassCastException.
        customInputClockFreq = (Double)desiredFreqSpinner.getValue();
        currentPll.setInputFreqs(customInputClockFreq, vcxoFreq500Toggle.isSelected()?500.0:1000.0);
        // Shown to four decimals in the default locale; for example, 62.5 is shown as "62.5000".
        actualFreqValueLabel.setText(String.format("%.4f", currentPll.getActualInputFreq()));
    }


    private String getDefaultPllFilePrefix() {
        String pllFileNameFormat;
        if (!currentPll.isBypassModeEnabled()) {
            // Locale.US keeps '.' as the decimal mark in file names. For example, board "BRD",
            // VCXO 1000, reference 50.0 and output disabled give
            // "BRD_pll_vcxo1000_ref50.0_out0.0".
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

    private FileFilter getRbfFileFilter() {
        return new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String ext = null;
                String s = pathname.getName();
                int i = s.lastIndexOf('.');

                // i > 0 rejects names that start with the only dot, and i < length-1 rejects a
                // trailing dot; in both cases ext stays null and only directories pass.
                if (i > 0 &&  i < s.length() - 1) {
                    ext = s.substring(i+1).toLowerCase();
                }
                // Directories are always accepted so that the user can move through folders in the
                // chooser.
                return (pathname.isDirectory() || "rbf".equals(ext) );
            }

            @Override
            public String getDescription() {
                return "Altera Raw Binary Format files (*.rbf)";
            }

        };
    }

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
    
    private void pllConfigSaveButtonActionPerformed(ActionEvent evt) {

        int retValue;
        String rbfFileName = getDefaultPllFilePrefix() + ".rbf";

        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(getRbfFileFilter());
        // lastSaveDir always ends with a separator (see below), so plain concatenation forms a
        // full path.
        fc.setSelectedFile(new File(lastSaveDir + rbfFileName));

        retValue = fc.showSaveDialog(pllConfigDialog);
        if (retValue != JFileChooser.APPROVE_OPTION) {
            return;
        }

        rbfFileName = fc.getSelectedFile().getPath();
        // The check is case-sensitive, so "x.RBF" becomes "x.RBF.rbf".
        if (!rbfFileName.endsWith(".rbf")) {
            rbfFileName += ".rbf";
        }
        // The separator is appended so that the next dialog can prepend this directory directly.
        lastSaveDir = fc.getSelectedFile().getParent() + AppProperties.FileSep;

        // Must run before getRbfData and getPlainText so that both reflect the current settings.
        currentPll.compile();

        try {
            FileOutputStream fos = new FileOutputStream(new File(rbfFileName));
            fos.write(currentPll.getRbfData());
            fos.close();
            if (pllSavePlainTextToggle.isSelected()) {
                // Relies on the name ending in ".rbf" (guaranteed above); it swaps the last three
                // characters, so "cfg.rbf" becomes "cfg.txt".
                String clearTextFileName = rbfFileName.substring(0, rbfFileName.length()-3) + "txt";
                FileWriter fw = new FileWriter(new File(clearTextFileName));
                fw.write(currentPll.getPlainText());
                fw.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(CAENUpgraderGUI.class.getName()).log(Level.SEVERE, null, ex);
        }

        jTF_FirmwareName.setText(rbfFileName);
        pllConfigDialog.setVisible(false);
        jL_Status.setText("PLL config file saved successfully");

    }

    /**
     * Asks for connection parameters, opens the board, reads the VCXO register and sets the
     * matching toggle.
     */
    private void doReadVcxoFreq() {
        int ret;

        IntBuffer phandle = IntBuffer.allocate(1);

        vcxoConnDialog.pack();
        vcxoConnDialog.setLocationRelativeTo(pllConfigDialog);
        vcxoConnDialog.setVisible(true);

        // The flag is set by the dialog's OK and Cancel handlers before they hide it.
        if (vcxoConnDialogCanceled) {
            return;
        }

        int link;
        int slave;
        // Stays -1 if the selection is neither "USB" nor "OPTLINK".
        int type = -1;
        int vmeaddr;
        // connection type codes: 0 = USB, 1 = optical link
        if ("USB".equals(jCB_ConnectionType.getSelectedItem()))
                        type = 0;
                    else if ("OPTLINK".equals(jCB_ConnectionType.getSelectedItem()))
                        type = 1;

       link = (Integer)jS_Link.getValue();
       slave= (Integer)jS_BDNum.getValue();
        // The address is parsed as hex through Long so that values above 0x7FFFFFFF fit.
        // "FFFF0000" becomes the int -65536, with the same bit pattern. Text that is not hex
        // throws NumberFormatException.
        vmeaddr =(int)Long.parseLong(jT_Baseaddress.getText(), 16);
        
        logger.println(String.format("JNACAENComm: Calling CAENComm_OpenDevice(type=%d, link=%d, slave=%d, vmeaddr=%x, &handle)",
                 type, link, slave, vmeaddr));
        ret = NativeComm.CAENComm_OpenDevice(type, link, slave, vmeaddr, phandle);
        // The handle is read on every path but used only after a successful open.
        int handle = phandle.get(0);
       logger.println("JNACAENComm: CAENComm_OpenDevice() returned " + ret);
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
            // A register value of 0 means 1000 MHz and 1 or 2 mean 500 MHz. Any other value keeps
            // "INVALID" and leaves the toggles unchanged.
            switch (vcxoValue.get(0)) {
                case 0x00:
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

        // Reached after both a successful and a failed read; a failed open has already returned
        // without a handle to close.
        logger.println(String.format("JNACAENComm: Calling CAENComm_CloseDevice(handle=%d)", handle));
        NativeComm.CAENComm_CloseDevice(handle);
        logger.println("JNACAENComm: CAENComm_CloseDevice() returned 0");

    }

    private void readVcxoFreqButtonActionPerformed(ActionEvent evt) {
        doReadVcxoFreq();
    }


    private void outputClockDelaySelectorActionPerformed(ActionEvent evt) {
        // Index 0 disables the delay, and index n > 0 selects delay n-1. With no selection (-1),
        // nothing changes.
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

        // The index is -1 when the selection is empty, for example while the list is being
        // refilled.
        if (adcFreqSelector.getSelectedIndex() < 0) return;

        currentPll.selectAdcFreq(adcFreqSelector.getSelectedIndex());

    }

    private void logFileLocationLabelMouseClicked(MouseEvent evt) {
        if (!Desktop.isDesktopSupported()) {
            return;
        }

        try {
            File log = new File(AppProperties.LogFile);
            // Opens the log only if it exists and the desktop supports editing; otherwise nothing
            // happens.
            if (log.exists() && Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) {
                Desktop.getDesktop().edit(log);
            }
        }
        catch (Exception ex) {
            LastResortHandler.displayException(ex);
        }

    }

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

    private void aboutButtonActionPerformed(ActionEvent evt) {
        AboutDlg.pack();
        AboutDlg.setLocationRelativeTo(this);
        AboutDlg.setVisible(true);
    }

    private void jT_BaseaddressFocusLost(FocusEvent evt) {
        
         // "0" is accepted as is; any other value must be exactly 8 characters. Only the length is
         // checked, and the field keeps its text after the warning.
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
        // 1 equals ItemEvent.SELECTED; while this button is selected, PageB cannot be chosen.
        if(evt.getStateChange()==1){
            jRB_PageB.setEnabled(false);
        }
        else{
            jRB_PageB.setEnabled(true);
        }
    }
    
    private void jRB_BkpActionPerformed(ActionEvent evt) {
     
    }

    private void jB_DeskbootActionPerformed(ActionEvent evt)
    {
      int p;
         
      // Set under Mutex so that the flag is shared consistently with the background work.
      synchronized(Mutex) 
      {
             StillRunning=true;
      }
      
        // p is 0 for the standard choice and 1 otherwise.
        if(jRB_Std.isSelected()) p=0;
        else p=1;
 
        /** Running Time consuming operations inside a Backgroup thread */
        Thread thread = new ExecDeskboot(p);
        thread.start(); 
      
      reboot = true;
      logger.println("Run: Deskboot");
      
      // The busy bar is added to the toolbar and shown at once with repaint.
      jToolBar1.add(jPB_busy);
      repaint();
      
      task = new Task();      
      // This frame receives the task's progress and state changes through propertyChange.
      task.addPropertyChangeListener(this);      
      task.execute(); //chiama doInBackground()      
      
      // Input to the whole frame stays blocked while the operation runs.
      setEnabled(false); //disabilita tutti i componenti del frame
    }

    /**
     * @param args the command line arguments
     * @throws javax.swing.UnsupportedLookAndFeelException
     */
    public static void main(String args[]) throws UnsupportedLookAndFeelException {

        // Installed first, so that uncaught exceptions on any thread, including startup, reach
        // LastResortHandler.
        Thread.setDefaultUncaughtExceptionHandler(new LastResortHandler());

 

        // If the look and feel cannot be loaded, the error is ignored and the default look and
        // feel stays.
        try {
            UIManager.setLookAndFeel("com.jtattoo.plaf.acryl.AcrylLookAndFeel");
        }
        catch (Exception e) {
        }

        // Affects only frames created after this call, so it must come before the GUI is built.
        JFrame.setDefaultLookAndFeelDecorated(true);

        // The frame is created and shown on the Swing event dispatch thread.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                CAENUpgraderGUI gui = new CAENUpgraderGUI();
                gui.center();
                gui.setVisible(true);
            }

        });

    }

}
