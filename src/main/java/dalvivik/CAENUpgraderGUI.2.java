package dalvivik;

import java.beans.PropertyChangeListener;

/**
 * Main window of the upgrader. initComponents builds a "Board Upgrade" and a "Bridge Upgrade" tab
 * above a status bar. It also builds the About, PLL configuration, custom frequency and VCXO
 * connection dialogs. Almost all placement uses fixed pixel coordinates.
 */
public class CAENUpgraderGUI extends javax.swing.JFrame implements PropertyChangeListener {

    // Internal, non-GUI members
    private boolean Windows = false;
    /**
     * This model is created at declaration, so it exists before initComponents installs it in
     * bridgeModelSelector. The combo and this field share one model, which starts empty.
     */
    private javax.swing.DefaultComboBoxModel bridgeModels = new javax.swing.DefaultComboBoxModel();
    // Variables declaration - do not modify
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
    private javax.swing.JPanel confCard;
    private javax.swing.JPanel confCardManyFlash;
    private javax.swing.JPanel connCard;
    private javax.swing.JLabel connTypeLabel;
    private javax.swing.JButton customFreqCancelButton;
    private javax.swing.JDialog customFreqDialog;
    private javax.swing.JButton customFreqOkButton;
    private javax.swing.JSpinner desiredFreqSpinner;
    private javax.swing.JPanel emptyCard3;
    private javax.swing.JPanel emptyCard4;
    private javax.swing.JSpinner flashPageIdField;
    private javax.swing.JComboBox inputClockFreqSelector;
    private javax.swing.JButton jB_Deskboot;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JComboBox jCB_Board;
    private javax.swing.JComboBox jCB_Board1;
    private javax.swing.JComboBox jCB_Board2;
    private javax.swing.JComboBox jCB_Board3;
    private javax.swing.JComboBox jCB_Board4;
    private javax.swing.JComboBox jCB_Choose;
    private javax.swing.JComboBox jCB_ConnectionType;
    private javax.swing.JComboBox jCB_ConnectionType1;
    private javax.swing.JCheckBox jCB_NoVer;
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
    private javax.swing.JLabel jL_Link2;
    private javax.swing.JLabel jL_Link3;
    private javax.swing.JLabel jL_Link4;
    private javax.swing.JLabel jL_Link5;
    private javax.swing.JLabel jL_Link6;
    private javax.swing.JLabel jL_Link7;
    private javax.swing.JLabel jL_Link8;
    private javax.swing.JLabel jL_Link9;
    private javax.swing.JLabel jL_Status;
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
    private javax.swing.JProgressBar jPB_busy;
    private javax.swing.JPanel jP_BoardInfo;
    private javax.swing.JPanel jP_DLicense;
    private javax.swing.JPanel jP_Deskboot;
    private javax.swing.JPanel jP_GLicense;
    private javax.swing.JPanel jP_StoreInfo;
    private javax.swing.JPanel jP_Text;
    private javax.swing.JPanel jP_Upgrade;
    private javax.swing.JPanel jPanel1;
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
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {
        // Every binding created below joins this group, and they take effect together at
        // bindingGroup.bind() near the end.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // This dialog is owned by the frame, so it stays in front of the main window.
        AboutDlg = AboutDlg = new javax.swing.JDialog(this);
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
        pllConfigDialog = pllConfigDialog = new javax.swing.JDialog(this);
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
        // Owned by pllConfigDialog, so it stays in front of that dialog rather than the main
        // frame.
        customFreqDialog = customFreqDialog = new javax.swing.JDialog(pllConfigDialog);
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
        // Owned by pllConfigDialog, like customFreqDialog.
        vcxoConnDialog = vcxoConnDialog = new javax.swing.JDialog(pllConfigDialog);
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
        // Application modality does not block the main frame, because the frame is set to
        // APPLICATION_EXCLUDE further down.
        AboutDlg.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        AboutDlg.setResizable(false);
        // Both window events are forwarded. With JDialog's default HIDE_ON_CLOSE, closing from the
        // title bar only hides the dialog, so windowClosed arrives only once the dialog is
        // disposed.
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

        // A font family that is not installed falls back to the Dialog logical font. Throughout
        // the form, style 1 is Font.BOLD and 0 is Font.PLAIN.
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
        // This is plain text without <html>, so the angle brackets display literally.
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

        vcxoFreqButtons.add(vcxoFreq500Toggle);
        vcxoFreq500Toggle.setSelected(true);
        vcxoFreq500Toggle.setText("500 MHz");
        // setSelected(true) comes before this listener is attached, so no event fires during
        // construction. The 1000 MHz toggle has no listener of its own. Picking it deselects this
        // button within vcxoFreqButtons, which fires this listener with DESELECTED.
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

        clockModeButtons.add(clockModeBypassToggle);
        clockModeBypassToggle.setText("BYPASS");
        jPanel6.add(clockModeBypassToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 70, -1, 30));

        clockModeButtons.add(clockModePllToggle);
        clockModePllToggle.setSelected(true);
        clockModePllToggle.setText("PLL");
        // The same ordering and rule apply here. BYPASS has no listener, and choosing it reaches
        // this one as a DESELECTED event through clockModeButtons.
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

        // No model is set here, so this combo starts with an empty default model, and its
        // ActionListener fires for programmatic selection changes as well as user picks. The same
        // holds for adcFreqSelector, outputClockFreqSelector, outputClockDelaySelector and the
        // jCB_Board combos.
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

        outputClockToggle.setSelected(true);
        outputClockToggle.setText("Enabled");
        // This listener is attached after setSelected(true), so the initial enabled state raises
        // no event.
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

        pllSavePlainTextToggle.setSelected(true);
        pllSavePlainTextToggle.setText("Also save a plain text version");
        jPanel17.add(pllSavePlainTextToggle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 240, 20));

        pllConfigDialog.getContentPane().add(jPanel17, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 330, 260, 40));

        customFreqDialog.setTitle("Custom Frequency");
        customFreqDialog.setLocationByPlatform(true);
        customFreqDialog.setModal(true);
        // This call replaces the modality set by setModal(true) just above, so the dialog ends up
        // toolkit-modal. The main frame's APPLICATION_EXCLUDE setting only exempts it from
        // application-modal blocking, so this dialog blocks the main frame, unlike the other
        // dialogs.
        customFreqDialog.setModalityType(java.awt.Dialog.ModalityType.TOOLKIT_MODAL);
        customFreqDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dalvivik/banner2.png"))); // NOI18N
        jLabel20.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        customFreqDialog.getContentPane().add(jLabel20, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 290, 20));

        jPanel14.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel14.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The Double model starts at 0.0 with a minimum of 0.0, no maximum (null) and a step of
        // 1.0 MHz per arrow click. The value cannot go below 0.0.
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
        vcxoConnDialog.setAlwaysOnTop(true);
        vcxoConnDialog.setModal(true);
        vcxoConnDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel15.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel15.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jT_Baseaddress1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jT_Baseaddress1.setHorizontalAlignment(4);
        jT_Baseaddress1.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // jT_Baseaddress on the main tab is the source and this dialog field is the target.
        // READ_WRITE keeps the two texts equal in both directions. createAutoBinding captures the
        // component objects, so every source must already exist here, and all components are
        // constructed at the top of the method for that reason. The binding stays inactive until
        // bindingGroup.bind() near the end.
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
        // This binding mirrors only the enabled state. jL_BDNum starts disabled, so after bind()
        // this label is disabled too, and enabling jL_BDNum later enables it as well.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jL_BDNum, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), jL_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jL_BDNum1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, 20));

        jS_BDNum1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jS_BDNum1.setModel(new javax.swing.SpinnerNumberModel(0, 0, 20, 1));
        // Keep this spinner at the same 0..20 range as jS_BDNum. SpinnerNumberModel.setValue does
        // not check min and max, so a value pushed in from a spinner with a wider range would be
        // stored unchecked.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_BDNum, org.jdesktop.beansbinding.ELProperty.create("${value}"), jS_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);
        // The enabled state is mirrored as well, so enabling jS_BDNum on the main tab enables this
        // copy.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_BDNum, org.jdesktop.beansbinding.ELProperty.create("${enabled}"), jS_BDNum1, org.jdesktop.beansbinding.BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jS_BDNum1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 40, -1));

        jL_Link11.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jL_Link11.setText("Connection type:");
        jPanel15.add(jL_Link11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        jS_Link1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jS_Link1.setModel(new javax.swing.SpinnerNumberModel(0, 0, 5, 1));
        // Same 0..5 range as jS_Link. This binding keeps the two spinner values equal.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jS_Link, org.jdesktop.beansbinding.ELProperty.create("${value}"), jS_Link1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jPanel15.add(jS_Link1, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 50, 40, -1));

        jCB_ConnectionType1.setFont(new java.awt.Font("FreeUniversal", 0, 12));
        jCB_ConnectionType1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "USB", "OPTLINK" }));
        // The selected item is copied both ways, so both combos must list the same items. A
        // non-editable JComboBox ignores setSelectedItem for an item it does not contain. A change
        // made here is written back to jCB_ConnectionType and fires that combo's listeners too.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, jCB_ConnectionType, org.jdesktop.beansbinding.ELProperty.create("${selectedItem}"), jCB_ConnectionType1, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"));
        bindingGroup.addBinding(binding);
        // With both listeners attached, one user change fires the ItemListener twice (DESELECTED
        // for the old item, SELECTED for the new one) and the ActionListener once.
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

        // Closing the main frame ends the JVM, taking any open dialog with it.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("CAEN Upgrader GUI - Upgrade CAEN Front-End Hardware");
        // This exempts the frame from application-modal blocking. AboutDlg, pllConfigDialog and
        // vcxoConnDialog are application-modal (setModal(true) gives the default application
        // modality), so the frame stays usable while they are open. customFreqDialog is
        // toolkit-modal and still blocks it.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // Every panel uses fixed pixel positions, so the frame keeps one size. pack() at the end
        // computes that size.
        setResizable(false);

        jPanelStatusBar.setPreferredSize(new java.awt.Dimension(550, 25));
        jPanelStatusBar.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMargin(new java.awt.Insets(0, 5, 0, 0));

        jL_Status.setFont(new java.awt.Font("FreeUniversal", 1, 12));
        jL_Status.setText("  cvUpgrade ready...");
        jL_Status.setPreferredSize(new java.awt.Dimension(465, 14));
        jL_Status.setRequestFocusEnabled(false);
        jToolBar1.add(jL_Status);

        // The minimum stays at the default of 0, so the bar spans 0..16. For example, a value of 4
        // fills 4/16 = 25%.
        jPB_busy.setMaximum(16);
        jToolBar1.add(jPB_busy);

        jPanelStatusBar.add(jToolBar1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanelStatusBar, java.awt.BorderLayout.PAGE_END);

        jPanelMain.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        mainTabs.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        mainTabs.setFont(new java.awt.Font("FreeUniversal", 0, 10));

        boardTab.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // 0 is BevelBorder.RAISED, as in every createBevelBorder(0) call below.
        jPanel3.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel3.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        jLabel3.setText("Available actions");
        jPanel3.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        jCB_Choose.setFont(new java.awt.Font("FreeUniversal", 1, 14));
        // The selected index runs from 0 ("Upgrade Firmware") to 7 ("Delete Product Unlock Code").
        // Inserting or reordering entries shifts every later index. The ActionListener fires for
        // programmatic selections too.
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

        // jP_StoreInfo, jP_Upgrade, jP_DLicense, jP_GLicense and jP_BoardInfo all sit at x 10, y
        // 70 in jPanel3 and overlap. AbsoluteLayout hides none of them, so only one should be
        // visible at a time. If several are visible, the one added first paints on top.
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

        DTHVbuttonGroup.add(jRB_RF);
        jRB_RF.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        jRB_RF.setSelected(true);
        jRB_RF.setText("Readout Firmware");
        jP_Upgrade.add(jRB_RF, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 43, -1, -1));

        DTHVbuttonGroup.add(jRB_HVF);
        jRB_HVF.setFont(new java.awt.Font("FreeUniversal", 0, 10));
        jRB_HVF.setText("HV Firmware");
        // jRB_RF has no listener. Selecting it deselects this button through DTHVbuttonGroup and
        // fires this listener with DESELECTED.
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
        // Windows is read here while the form is built. The two branches differ only in the body
        // background, which is #EEEEEE on the non-Windows branch. Setting the field after
        // initComponents does not change this text.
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

            // The field is read-only: its text can be selected and copied but not edited.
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

            // CardLayout shows the first card added, jPanel2, at start. The names passed to add
            // ("jPanel2", "emptyCard1") are the keys for CardLayout.show.
            cardPanel1.setLayout(new java.awt.CardLayout());

            jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            jT_Baseaddress.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            // 4 is SwingConstants.RIGHT, so the digits are right-aligned.
            jT_Baseaddress.setHorizontalAlignment(4);
            // The field holds only the part after the "0x" label and starts as "0". After bind(),
            // the dialog copy jT_Baseaddress1 shows the same text.
            jT_Baseaddress.setText("0");
            jT_Baseaddress.setMargin(new java.awt.Insets(2, 0, 2, 2));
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
            // Setting null restores the default, where the accessible name comes from the label's
            // text.
            jLabel5.getAccessibleContext().setAccessibleName(null);

            jLabel4.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jLabel4.setText("VME Base Address");
            jPanel2.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

            jL_BDNum.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jL_BDNum.setText("Board number");
            // Board number starts disabled. The bindings in vcxoConnDialog carry this enabled
            // state to jL_BDNum1 and jS_BDNum1.
            jL_BDNum.setEnabled(false);
            jPanel2.add(jL_BDNum, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, -1, -1));

            jS_BDNum.setFont(new java.awt.Font("FreeUniversal", 0, 12));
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

            // jP_Deskboot covers y 140 to 185, the same area as the "VME Base Address" label, the
            // "0x" label and jT_Baseaddress. These overlap unless their visibility is switched.
            jPanel2.add(jP_Deskboot, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 130, 45));

            jS_Link.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jS_Link.setModel(new javax.swing.SpinnerNumberModel(0, 0, 5, 1));
            // This listener fires on each value change, including changes pushed in from jS_Link1
            // through the binding.
            jS_Link.addChangeListener(new javax.swing.event.ChangeListener() {
                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    jS_LinkStateChanged(evt);
                }
            });
            // This listener is added after setFont and setModel, so those do not reach it. Every
            // later bound property change of the spinner does.
            jS_Link.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                public void propertyChange(java.beans.PropertyChangeEvent evt) {
                    jS_LinkPropertyChange(evt);
                }
            });
            jPanel2.add(jS_Link, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 75, 40, -1));

            jCB_ConnectionType.setFont(new java.awt.Font("FreeUniversal", 0, 12));
            jCB_ConnectionType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "USB", "OPTLINK" }));
            // As with the dialog copy, one change fires this ItemListener twice and the
            // ActionListener below once. Changes made through the bound jCB_ConnectionType1 reach
            // these listeners as well.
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

            cardPanel1.add(jPanel2, "jPanel2");

            jPanel5.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
            cardPanel1.add(jPanel5, "emptyCard1");

            boardTab.add(cardPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 0, 150, 190));

            // The card keys are "jPanel1", "jP_Text" and "emptyCard2". jPanel1 shows first.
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

            cardPanel2.add(jPanel1, "jPanel1");

            jP_Text.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
            jP_Text.setDoubleBuffered(false);
            jP_Text.setEnabled(false);
            // A null layout places children only by setBounds. jEditorPane2 needs the setBounds
            // call below, or it stays zero-sized.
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
                // Index 0 is "Upgrade Firmware" and index 1 is "Get Firmware Release".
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
                // The selector uses the bridgeModels instance itself, so entries added to
                // bridgeModels appear here.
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

                // The card keys are "connCard" and "emptyCard3". connCard shows first.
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
                // This field allows 0..7, wider than the 0..5 of jS_Link on the board tab. The two
                // fields are not bound to each other.
                linkNumberField.setModel(new javax.swing.SpinnerNumberModel(0, 0, 7, 1));
                linkNumberField.addChangeListener(new javax.swing.event.ChangeListener() {
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        linkNumberFieldStateChanged(evt);
                    }
                });
                // This listener is added after setFont and setModel, so those setup changes do not
                // reach it. Every later bound property change does, not only value changes.
                linkNumberField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent evt) {
                        linkNumberFieldPropertyChange(evt);
                    }
                });
                connCard.add(linkNumberField, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 75, 40, -1));

                jLabel16.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                jLabel16.setText("Connection Type");
                connCard.add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

                // This is a plain label fixed to "USB", not a selector.
                connTypeLabel.setText("USB");
                connTypeLabel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
                connCard.add(connTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 130, -1));

                cardPanel3.add(connCard, "connCard");

                emptyCard3.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                emptyCard3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
                cardPanel3.add(emptyCard3, "emptyCard3");

                bridgeTab.add(cardPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 0, 150, 190));

                // The card keys are "confCard", "textCard", "emptyCard4" and "confCardManyFlash".
                // confCard shows first.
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

                cardPanel4.add(confCard, "confCard");

                textCard.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                textCard.setDoubleBuffered(false);
                textCard.setEnabled(false);
                // A null layout again, so jEditorPane3 is sized only by its setBounds call below.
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

                    // The bevel border adds 2 pixels per side, so the preferred size comes to 126
                    // + 2*2 = 130 wide by 116 + 2*2 = 120 high. That matches the 130 by 120 area
                    // given to cardPanel4.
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

                    cardPanel4.add(emptyCard4, "emptyCard4");

                    confCardManyFlash.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
                    confCardManyFlash.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

                    jLabel34.setFont(new java.awt.Font("FreeUniversal", 1, 14));
                    jLabel34.setText("Config Options");
                    confCardManyFlash.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 120, -1));

                    flashPageIdField.setFont(new java.awt.Font("FreeUniversal", 0, 10));
                    // No model is set, so this spinner keeps Swing's default SpinnerNumberModel:
                    // value 0, step 1, with no lower or upper bound.
                    flashPageIdField.setRequestFocusEnabled(false);
                    confCardManyFlash.add(flashPageIdField, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 40, 40, -1));

                    jLabel35.setText("Flash page:");
                    confCardManyFlash.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 70, 20));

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

                    // The tab pane starts at y 70, directly under the 70-pixel banner panel
                    // jPanel18. Both are 575 pixels wide.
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

                    // This activates every binding added above. On binding, each READ_WRITE
                    // binding first copies its source value into its target. The vcxoConnDialog
                    // fields therefore start as base address "0", board number 0 (disabled), link
                    // 0 and connection type "USB".
                    bindingGroup.bind();

                    // This call must follow all add calls and bind(), because it sizes the frame
                    // from the current preferred sizes.
                    pack();
                }

}
