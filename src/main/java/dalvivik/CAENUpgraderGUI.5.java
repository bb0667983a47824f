package dalvivik;
import java.awt.CardLayout;
import java.beans.PropertyChangeListener;
import java.io.File;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Main upgrader window. boardModels and boardFiles are parallel arrays: index i of one always goes
 * with index i of the other, and model names are tested by prefix while file names are tested by
 * substring.
 */
public class CAENUpgraderGUI extends JFrame implements PropertyChangeListener {
	private String[]           boardModels;
	private String[]           boardFiles ;
	private String[]           ComboString;
	private JCheckBox          jCB_VME;
	private JCheckBox          jCB_USER;
	private String             GetInfoPath  = ".";
	private boolean            Windows      = false;
	private JPanel cardPanel1                   ;
	private JPanel cardPanel2                   ;
	private JButton jButton1                    ;
	private JButton jButton2                    ;
	private JButton jButton3                    ;
	private JComboBox jCB_Board                 ;
	private JComboBox jCB_Board1                ;
	private JComboBox jCB_Board2                ;
	private JComboBox jCB_Board3                ;
	private JComboBox jCB_Board4                ;
	private JComboBox jCB_Choose                ;
	private JComboBox jCB_ConnectionType        ;
	private JCheckBox jCB_NoVer                 ;
	private JEditorPane jEditorPane2            ;
	private JEditorPane jEditorPaneLicense      ;
	private JEditorPane jEditorPaneLicense1     ;
	private JLabel jL_Link2                     ;
	private JLabel jL_Link3                     ;
	private JLabel jL_Link4                     ;
	private JLabel jL_Link6                     ;
	private JLabel jL_Status                    ;
	private JLabel jLabel4                      ;
	private JLabel jLabel5                      ;
	private JPanel jP_BoardInfo                 ;
	private JPanel jP_DLicense                  ;
	private JPanel jP_Deskboot                  ;
	private JPanel jP_GLicense                  ;
	private JPanel jP_StoreInfo                 ;
	private JPanel jP_Upgrade                   ;
	private JPanel jPanel1                      ;
	private JPanel jPanel3                      ;
	private JRadioButton jRB_HVF                ;
	private JRadioButton jRB_PageB              ;
	private JRadioButton jRB_PageS              ;
	private JRadioButton jRB_RF                 ;
	private JTextField jTF_FirmwareName         ;
	private JTextField jTF_FirmwareName1        ;
	private JTextField jTF_License              ;
	private JTextField jT_Baseaddress           ;
	private JTextField jT_RLicense              ;
	private JButton newPllFileButton           ;
	
	private void jCB_BoardActionPerformed(java.awt.event.ActionEvent evt) {
		boolean s = false;
		int i = jCB_Board.getSelectedIndex();
       	// The index is -1 after jCB_ChooseActionPerformed installs a new model and clears the
       	// selection. Returning here keeps -1 from being used as an array index.
       	if (i == -1) return;
   		
       	jButton1.setVisible(true);
       	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
       	// Removing and re-adding resets the radio button's AbsoluteConstraints to (10,60),
       	// whatever position it had before.
       	jPanel1.remove(jRB_PageB);
       	jPanel1.add(jRB_PageB, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));
       	// && binds tighter than ||. The test reads "model has none of these prefixes" OR "mode 1".
       	// So the listed prefixes take the HVF/RF branch in every mode except 1.
       	if (!boardModels[i].startsWith("DT55") && !boardModels[i].startsWith("DT5780") &&
       			!boardModels[i].startsWith("DT579") && !boardModels[i].startsWith("N679") && !boardModels[i].startsWith("N6780")  ||
       			jCB_Choose.getSelectedIndex() == 1) {
       		
       		// Components are removed before being re-added so each ends up once, at the
       		// coordinates given below.
       		jP_Upgrade.remove(jRB_HVF);
       		jP_Upgrade.remove(jRB_RF);
    		jP_Upgrade.remove(jButton2);
    		jP_Upgrade.remove(jTF_FirmwareName);
       		jP_Upgrade.add(jButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, 70, -1));
    		jP_Upgrade.add(jL_Link2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
    		// The PLL file button is placed only in mode 1.
    		if (jCB_Choose.getSelectedIndex() == 1)
    			jP_Upgrade.add(newPllFileButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 90, 70, -1));
    		jP_Upgrade.add(jTF_FirmwareName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
    		
       	} else {
    		jP_Upgrade.remove(jButton2);
    		jP_Upgrade.remove(jL_Link2);
    		// In mode 2 (Verify) HVF is disabled and also deselected, so line 101 then enables
    		// PageB.
    		if (jCB_Choose.getSelectedIndex() == 2)
    		{
    			jRB_HVF.setEnabled(false);
    			jRB_HVF.setSelected(false);
    		}
    		else jRB_HVF.setEnabled(true);
    		
    		// PageB stays disabled while HVF is selected.
    		if (jRB_HVF.isSelected()) jRB_PageB.setEnabled(false);
    		else jRB_PageB.setEnabled(true);
    		// Marks that PageB enablement was already decided here, so line 137 does not override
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

		// In mode 1 cardPanel2 keeps whatever card it already shows.
		if (jCB_Choose.getSelectedIndex() != 1)
		  ((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "jPanel1");

		// Only models starting with "V" show the base address field. All others show jP_Deskboot
		// in its place.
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
		// get neither. Every non-digitizer disables PageB, even if line 101 enabled it.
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
		// SY2791 boards are offered OPTLINK only.
		if (boardFiles[i].contains("SY2791")) jCB_ConnectionType.setModel(new DefaultComboBoxModel(new String[] {  "OPTLINK"}));
       	else jCB_ConnectionType.setModel(new DefaultComboBoxModel(new String[] { "USB", "OPTLINK"}));
		// Called directly so the dependent controls follow the new connection model. The handler
		// must accept a null event.
		jCB_ConnectionTypeItemStateChanged(null);

       	// The PLL file button is only enabled for boards known as PLL devices
       	try {
        		// valueOf throws IllegalArgumentException when the selected name is not a
        		// BoardType constant. That exception is the test that disables the button.
        		PllDevice.BoardType.valueOf((String)jCB_Board.getSelectedItem());
        		newPllFileButton.setEnabled(true);
        	}
        catch (IllegalArgumentException iae) {
        	newPllFileButton.setEnabled(false);
        }
       	
	    this.repaint();
	}

	private void jCB_ChooseActionPerformed(java.awt.event.ActionEvent evt) {
		int j, count = 0, z;
		int i = jCB_Choose.getSelectedIndex();
        // Every mode-specific panel and control is removed first, so each case below adds only
        // what it needs. Removing a component that is not a child does nothing.
        jPanel3.remove(jP_BoardInfo);
        jPanel3.remove(jP_StoreInfo);
        jPanel3.remove(jP_GLicense);
        jPanel3.remove(jP_DLicense);
      	jP_Upgrade.remove(jButton2);
      	jP_Upgrade.remove(newPllFileButton);
		jP_Upgrade.remove(jL_Link2);
		jP_Upgrade.remove(jTF_FirmwareName);
		jTF_FirmwareName.setText("");
		jButton1.setVisible(false);
      	((CardLayout) (cardPanel2.getLayout())).show(cardPanel2, "emptyCard2");
      	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
		jP_Upgrade.remove(jCB_VME);
		jP_Upgrade.remove(jCB_USER);
        jPanel3.remove(jP_Upgrade);
        jL_Status.setText("  cvUpgrade Ready...");
        jT_RLicense.setText("");
        // Modes by index, matching the button text each sets: 0 Upgrade, 1 PLL Upgrade, 2 Verify,
        // 3 Get Fw Rel, 4 GetInfo, 5 Store PUC, 6 Get PUC, 7 Delete PUC.
        switch (i) {
        case 0:
      			jButton1.setText("Upgrade");
    	    	jCB_Board.setModel(new DefaultComboBoxModel(boardModels));
    	    	// Clearing the selection means no board is preselected. Any action event this
    	    	// fires hits the -1 guard in the board handler.
    	    	jCB_Board.setSelectedIndex(-1);
    	    	jRB_PageB.setEnabled(false);
    	    	jCB_VME.setSelected(false);
    	    	// Mode 0 defaults: USER checked, VME unchecked, PageS selected.
    	    	jCB_USER.setSelected(true);
    	    	jRB_PageB.setSelected(false);
    	    	jRB_PageS.setSelected(true);
    	    	jL_Link2.setText("Firmware binary file");
  	        	jPanel1.add(jCB_NoVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 23));
    	    	jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
        	break;
        case 1:
    		count = 0;
    		// Two passes size the array exactly and keep the original order. For example, 3
    		// "Digitizers" entries out of 10 give a length-3 array.
    		count = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers")) count++;
    		ComboString = new String[count]; 
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers")) ComboString[z++] = boardModels[j];
	      	jL_Link2.setText("PLL upgrade file");
			jButton1.setText("Upgrade");
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
	        jPanel1.add(jCB_NoVer, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 110, 23));
			jCB_Board.setModel(new DefaultComboBoxModel(ComboString));
			jCB_Board.setSelectedIndex(-1);
			jRB_PageB.setEnabled(true);
            jPanel3.add(jP_Upgrade, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
        	break;
        case 2:
        	// Verify mode drops the NoVer checkbox. Modes 0 and 1 add it back.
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
    		// Modes 3 to 7 list V1495 boards as well as digitizers.
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count]; 
    		z = 0; 
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board3.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board3.setSelectedIndex(-1);
	    	jButton1.setText("Get Fw Rel");
	    	jEditorPaneLicense.setFocusable(false);
            // On Windows the body has no background style. Elsewhere it is set to #EEEEEE.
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
            // The license panel is shown without its editor pane. The prompt text is set ahead of
            // time.
            jP_GLicense.remove(jEditorPaneLicense);
            ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
        	break;
        case 4:
        	count = 0;
        	// The last character of DefaultSaveDir is dropped, so "abc/" becomes "abc". An empty
        	// value makes substring(0, -1) throw StringIndexOutOfBoundsException.
        	jTF_FirmwareName1.setText(AppProperties.DefaultSaveDir);
        	jTF_FirmwareName1.setText(jTF_FirmwareName1.getText().substring(0, jTF_FirmwareName1.getText().length() - 1));
    		for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) count++;
    		ComboString = new String[count]; 
    		z = 0; for (j = 0; j < boardFiles.length; j++) if (boardFiles[j].contains("Digitizers") || boardFiles[j].contains("V1495")) ComboString[z++] = boardModels[j];
	    	jCB_Board1.setModel(new DefaultComboBoxModel(ComboString));
	    	jCB_Board1.setSelectedIndex(-1);
            jPanel3.add(jP_BoardInfo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
            // These controls stay hidden until a board is picked in jCB_Board1ActionPerformed.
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
            // The license field and its label appear only once a board is picked in
            // jCB_Board2ActionPerformed.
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
			
			// The delete panel is shown without its editor pane.
			jP_DLicense.remove(jEditorPaneLicense1);
			jPanel3.add(jP_DLicense, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, 270, 115));
   
	        ((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "emptyCard1");
        break;
        }
        // Resizes the frame to fit whichever panel set the case left in place.
        this.pack();
	}

	/**
	 * Board picked in GetInfo mode: shows the folder field, its label and the browse button.
	 */
	private void jCB_Board1ActionPerformed(java.awt.event.ActionEvent evt) {
		int i = jCB_Board1.getSelectedIndex();
		if (i == -1) return;
      	jButton1.setVisible(true);
      	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
        // Container.add takes a component out of its current parent first, so repeated picks never
        // duplicate these controls.
        jP_BoardInfo.add(jL_Link3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 12, 100, -1));
        jP_BoardInfo.add(jTF_FirmwareName1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
   		jP_BoardInfo.add(jL_Link4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
        jP_BoardInfo.add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 60, -1, -1));
        jP_BoardInfo.repaint();

        // Unlike jCB_BoardActionPerformed, only the enabled state changes here, not visibility.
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
		// The help text names the output file after the selected model. SN is literal placeholder
		// text.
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
	 * Lets the user pick a folder for the GetInfo output, starting from the last folder chosen
	 * ("." at first).
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		String NameFile = null;
		JFileChooser fd = new JFileChooser();
		fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fd.setCurrentDirectory(new File(GetInfoPath));
              
		int returnVal = fd.showOpenDialog(this);
		// On cancel both GetInfoPath and the text field are left unchanged.
		if (returnVal == JFileChooser.APPROVE_OPTION) 
		{
			NameFile = fd.getSelectedFile().getPath();
			GetInfoPath = NameFile;
			jTF_FirmwareName1.setText(NameFile);
		}
	}

	/**
	 * Board picked in Store PUC mode: shows the license field and always shows the base address
	 * row in place of jP_Deskboot.
	 */
	private void jCB_Board2ActionPerformed(java.awt.event.ActionEvent evt) {
		int i = jCB_Board2.getSelectedIndex();
	   	if (i == -1) return;
	   	((CardLayout) (cardPanel1.getLayout())).show(cardPanel1, "jPanel2");
	    jP_StoreInfo.add(jTF_License, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 170, -1));
   		jP_StoreInfo.add(jL_Link6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
	    jP_StoreInfo.repaint();
		jLabel4.setVisible(true);
		jLabel5.setVisible(true);
		jT_Baseaddress.setVisible(true);
		jP_Deskboot.setVisible(false);
    	
	    // The base address row is visible for every model, but it is enabled only for "V" models.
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
}
