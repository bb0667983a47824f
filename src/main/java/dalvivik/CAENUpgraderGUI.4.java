package dalvivik;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class CAENUpgraderGUI extends JFrame implements PropertyChangeListener {

    private String cvUpgradeParameters = ""; //Stores command line parameters that have to be run as a process
    private Boolean StillRunning = false; //Set while an operation is running in background
    private int InspectOutputLevel = 0;
    /**
     * Lock guarding StillRunning between the UI thread and the background run.
     */
    private final Object Mutex = new Object();

    private String[] boardModels; //All available Models
    private String[] boardFiles; //All special cv_param

	private JCheckBox jCB_VME;
    private Task task;
    private boolean Windows = false;
	private SimpleLogger logger;
    private JComboBox jCB_Board;
    private JComboBox jCB_Board1;
    private JComboBox jCB_Board2;
    private JComboBox jCB_Board3;
    private JComboBox jCB_Board4;
	private JComboBox jCB_Choose;
    private JComboBox jCB_ConnectionType;
	private JCheckBox jCB_NoVer;
    private JProgressBar jPB_busy;
    private JRadioButton jRB_HVF;
	private JRadioButton jRB_PageB;
	private JSpinner jS_BDNum;
	private JSpinner jS_Link;
	private JTextField jTF_FirmwareName;
    private JTextField jTF_FirmwareName1;
    private JTextField jTF_License;
    private JTextField jT_Baseaddress;
	private JTextField jT_RLicense;
    private JToolBar jToolBar1;

	/**
	 * Builds the command line for the selected operation from the current
	 * options and starts it in the background.
	 */
	private void jButton1ActionPerformed(ActionEvent evt)
	{
		int err, handle;
        IntBuffer phandle = IntBuffer.allocate(1);
		ShortBuffer pShort=ShortBuffer.allocate(1);
		IntBuffer pInt=IntBuffer.allocate(1);
		String ParamsString="", extension="";
		int FlashType=0;
 
		int type = jCB_ConnectionType.getSelectedIndex();
		int link = (Integer) jS_Link.getValue();
		int bdnum =0;
		// Connection index 0 keeps board number 0 and omits -bdnum from the command line.
		if (jCB_ConnectionType.getSelectedIndex() != 0) {
			bdnum = (Integer) jS_BDNum.getValue();
		}
		int choose = jCB_Choose.getSelectedIndex();

		int ba = 0;
		if (jT_Baseaddress.isEnabled() && !jT_Baseaddress.getText().isEmpty())
			ba = (int) Long.parseLong(jT_Baseaddress.getText(), 16);
		// The device is opened once, only to read register 0xF050 into FlashType. If the open
		// fails, FlashType stays 0 and the plain parameter files are used.
		err = NativeComm.CAENComm_OpenDevice(type, link, bdnum, ba, phandle);
		if (err == 0) {
			handle = phandle.get(0);
			err = NativeComm.CAENComm_Read32(handle, 0xF050, pInt);
			FlashType = pInt.get(0);
			err = NativeComm.CAENComm_CloseDevice(handle); 
		}

        switch (choose) {
            case 0: //Fw upgrade

				if (jTF_FirmwareName.getText().equals("")) {
					ShowError(98);
					return;
				}

                    // The extension is the text after the last dot and is compared
                    // case-sensitively. A name with no dot leaves it empty and gets error 94.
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
    
				if (jRB_HVF.isVisible() && jRB_HVF.isSelected()) {

                // Open input stream for source hvf file
                try {
                    List<String> Model = new ArrayList<String>();
                    List<Integer> Start = new ArrayList<Integer>();
                    List<Integer> Size = new ArrayList<Integer>();

					File file = new File(jTF_FirmwareName.getText());
					FileOutputStream fop = null;

					boolean exit = false;
					InputStream inputStream = new FileInputStream(file);

					String HVFile;
					// The Windows branch relies on java.io.tmpdir already ending in a separator;
					// elsewhere a slash is added.
					if (Windows) {
						HVFile = System.getProperty("java.io.tmpdir") + "HVUpgradeFile.hex";
					} else {
						HVFile = System.getProperty("java.io.tmpdir") + "/HVUpgradeFile.hex";
					}
					file = new File(HVFile);
					fop = new FileOutputStream(file);

					// The HVF container starts with the 6-byte marker "CAENHV", then a table of
					// entries (6-byte model name, 4-byte start, 4-byte size) closed by a second
					// "CAENHV".
					byte[] header = new byte[6];
					byte[] data = new byte[4];
					inputStream.read(header);
					String str = new String(header, "UTF-8");
					if (str.equals("CAENHV")) {
						do {
							inputStream.read(header);
							str = new String(header, "UTF-8");
							if (str.equals("CAENHV")) {
								exit = true;
							} else {
								Model.add(str.toUpperCase());
								inputStream.read(data);
								int num = fromByteArray(data);
								Start.add(num);
								inputStream.read(data);
								num = fromByteArray(data);
								Size.add(num);
							}
						} while (exit == false);

						// Names are upper-cased when read, so the selected combo item must equal
						// the upper-case 6-character name or the file is rejected with error 98.
						int idx = Model.indexOf(jCB_Board.getSelectedItem());
						if (idx != -1) {
							// Start is an offset counted from the end of the table, where the
							// stream now stands; those bytes are read and dropped before Size
							// bytes of image are copied to the temporary hex file.
							byte[] filedata = new byte[Start.get(idx)];
							inputStream.read(filedata);
							filedata = new byte[Size.get(idx)];
							inputStream.read(filedata);
							file.createNewFile();
							fop.write(filedata);

							fop.flush();
							fop.close();
							inputStream.close();

							// DTHVUpgrade takes positional arguments: connection index, link,
							// board number and the temporary file path. The board number is always
							// passed here, even for connection index 0.
							cvUpgradeParameters = "DTHVUpgrade " + jCB_ConnectionType.getSelectedIndex() + " ";
							cvUpgradeParameters += String.valueOf(jS_Link.getValue()) + " ";
							cvUpgradeParameters += String.valueOf(jS_BDNum.getValue()) + " ";
							cvUpgradeParameters += HVFile;
							if (!Windows) {
								JOptionPane.showMessageDialog(null, "This operation may require some minutes!!", "Warning", JOptionPane.INFORMATION_MESSAGE);
							}
						} else {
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

				InspectOutputLevel = 0;
				// FlashType 1 picks the "_32M" parameter file; any other value picks the plain
				// one, e.g. entry "X" with FlashType 1 gives "X_32M.txt".
				switch (FlashType) {
					case 0:
						// boardFiles and boardModels are indexed by the combo's selected index, so
						// both arrays must follow the same order as the combo items.
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + ".txt";
						break;
				}
				// V1495 boards override the FlashType choice: "V1495" with the VME box checked
				// gives "V1495_VME.txt", otherwise "V1495_USER.txt".
				if (boardFiles[jCB_Board.getSelectedIndex()].contains("V1495")) {
					ParamsString = jCB_VME.isSelected() ? boardFiles[jCB_Board.getSelectedIndex()] + "_VME.txt" : boardFiles[jCB_Board.getSelectedIndex()] + "_USER.txt";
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
					// The parameter file is passed only for .rbf images; .cfa and .hex images go
					// without it.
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
                // Boot firmware uses the "_PLL" parameter files and, unlike the other image
                // operations, always passes -rbf -param whatever the image extension.
                switch (FlashType) {
                    case 0:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_PLL.txt";
                        break;
                    case 1:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_PLL_32M.txt";
                        break;
                    default:
                        ParamsString = boardFiles[jCB_Board.getSelectedIndex()] + "_PLL.txt";
                        break;
                }
				if (boardFiles[jCB_Board.getSelectedIndex()].contains("V1495")) {
					ParamsString = jCB_VME.isSelected() ? boardFiles[jCB_Board.getSelectedIndex()] + "_VME.txt" : boardFiles[jCB_Board.getSelectedIndex()] + "_USER.txt";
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

				// For DT55*, DT5780* and DT579* the HV firmware release is read over CAENComm: set
				// bit 0x80 of register 0x1234, wait 500 ms, read 0x1238, then write the register
				// back with that bit cleared. If the open fails, this step is skipped and the
				// cvUpgrade query below runs instead.
				if (boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT55") || boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT5780") || boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT579")) {

					// This open always uses base address 0, not the value typed in the base
					// address field.
					err = NativeComm.CAENComm_OpenDevice(type, link, bdnum, 0, phandle);
					if (err == 0) {
						handle = phandle.get(0);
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
						// val still holds the value written with bit 0x80 set, so this clears only
						// that bit and keeps the others as first read.
						val &= 0x7F;
						err = NativeComm.CAENComm_Write16(handle, 0x1234, val);

						// The high byte is the major number and the low byte the minor, e.g.
						// 0x0203 gives "2.3".
						String FWRel = "HV Firmware Rel: " + String.valueOf((val1 & 0xFF00) >> 8) + "." + String.valueOf(val1 & 0xFF);
						err = NativeComm.CAENComm_Read32(handle, 0x80E4, pInt);
						err = NativeComm.CAENComm_CloseDevice(handle);
						int ival = pInt.get(0);
						// Register 0x80E4 packs build in bits 31..16, major in 15..8 and minor in
						// 7..0, e.g. 0x00120305 gives "3.5 build " + hex(0x12).
						short build = (short) ((ival & 0xFFFF0000) >> 16);
						short major = (short) ((ival & 0x0000FF00) >> 8);
						short minor = (short) ((ival & 0x000000FF));
						if (boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT55")) {
							FWRel += "\nFPGA Rel: " + String.valueOf(major) + "." + String.valueOf(minor) + " build " + hex(build);
						}

						JOptionPane.showMessageDialog(this, FWRel, "HV Firmware Release", JOptionPane.INFORMATION_MESSAGE);
						// Only DT55 models stop here; DT5780 and DT579 models go on to also run
						// cvUpgrade -fwrel.
						if (boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT55")) {
							return;
						}
					}

				}

				// Firmware release and Get License set level 1. Del License does not set it, so it
				// keeps the value of the previous run.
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
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + ".txt";
						break;
				}
				// For read-only queries a V1495 board always uses its "_VME" file and ignores the
				// VME checkbox.
				if (boardFiles[jCB_Board3.getSelectedIndex()].contains("V1495")) {
					ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath(AppProperties.CvParametersDir + ParamsString);
                break;

            case 4: //KeyInfo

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
						ParamsString = boardFiles[jCB_Board1.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board1.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board1.getSelectedIndex()] + ".txt";
						break;
				}
				if (boardFiles[jCB_Board1.getSelectedIndex()].contains("V1495")) {
					ParamsString = boardFiles[jCB_Board1.getSelectedIndex()] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				cvUpgradeParameters += " -modelname " + boardModels[jCB_Board1.getSelectedIndex()];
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
				// License operations are refused for DT578*, N678* and DT579* models.
				if (boardModels[jCB_Board2.getSelectedIndex()].startsWith("DT578") || boardModels[jCB_Board2.getSelectedIndex()].startsWith("N678") || boardModels[jCB_Board2.getSelectedIndex()].startsWith("DT579")) {
					ShowError(93);
					return;
				}
				InspectOutputLevel = 0;
				// The key is upper-cased and added without protectPath, unlike the file paths.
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
						ParamsString = boardFiles[jCB_Board2.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board2.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board2.getSelectedIndex()] + ".txt";
						break;
				}
				if (boardFiles[jCB_Board2.getSelectedIndex()].contains("V1495")) {
					ParamsString = boardFiles[jCB_Board2.getSelectedIndex()] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
                break;

            case 6: //Get License

				if (jCB_Board3.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
				if (boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT578") || boardModels[jCB_Board3.getSelectedIndex()].startsWith("N678") || boardModels[jCB_Board3.getSelectedIndex()].startsWith("DT579")) {
					ShowError(93);
					return;
				}

				InspectOutputLevel = 1;
				// The shown license is cleared so that no stale value remains while the query
				// runs.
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
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + ".txt";
						break;
				}
				if (boardFiles[jCB_Board3.getSelectedIndex()].contains("V1495")) {
					ParamsString = boardFiles[jCB_Board3.getSelectedIndex()] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				break;

			case 7: //Del License

				if (jCB_Board4.getSelectedIndex() == -1) {
					ShowError(96);
					return;
				}
				if (boardModels[jCB_Board4.getSelectedIndex()].startsWith("DT578") || boardModels[jCB_Board4.getSelectedIndex()].startsWith("N678") || boardModels[jCB_Board4.getSelectedIndex()].startsWith("DT579")) {
					ShowError(92);
					return;
				}

				// Delete uses the same -License command as Get License, plus -delete.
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
						ParamsString = boardFiles[jCB_Board4.getSelectedIndex()] + ".txt";
						break;
					case 1:
						ParamsString = boardFiles[jCB_Board4.getSelectedIndex()] + "_32M.txt";
						break;
					default:
						ParamsString = boardFiles[jCB_Board4.getSelectedIndex()] + ".txt";
						break;
				}
				if (boardFiles[jCB_Board4.getSelectedIndex()].contains("V1495")) {
					ParamsString = boardFiles[jCB_Board4.getSelectedIndex()] + "_VME.txt";
				}
				cvUpgradeParameters += " -param " + protectPath( AppProperties.CvParametersDir + ParamsString);
				cvUpgradeParameters += " -delete";
				break;
		}

		// The flag is raised under Mutex before the worker thread starts, so any check sees the
		// run as active from its first moment.
		synchronized (Mutex) {
			StillRunning = true;
		}

		Thread thread = new ExecvUpgrade();
		thread.start();

		// Every early return above leaves the window enabled and starts no thread; only a fully
		// built command reaches this point.
		logger.println("Run: " + cvUpgradeParameters);

		jToolBar1.add(jPB_busy);
		this.repaint();
		task = new Task();
		task.addPropertyChangeListener(this);
		task.execute();
		// The window stays disabled while the task runs; this frame receives the task's property
		// changes as its listener.
		this.setEnabled(false);

    }
}
