package dalvivik;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class CAENUpgraderGUI extends javax.swing.JFrame implements java.beans.PropertyChangeListener {
    
    private Boolean StillRunning = false;
    private int InspectOutputLevel = 0; 
    private int ExitCode = 0;
    private final Object Mutex = new Object();
    
    /**
     * Codes outside 92..99 leave the status label unchanged.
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
    
    class ExecvUpgrade extends Thread
    {
        public void run()
        {  
            String line0="";
            String line1="";
            String linep="";
          
            // Each space-separated token becomes one argument, and the first token is the
            // executable name.
            String[] commands = cvUpgradeParameters.split(" ");
            
            try { 
                    String cur = System.getProperty("user.dir");
                    // On Windows the executable is resolved against the user.dir folder, not the
                    // search path.
                    if(Windows)
                    commands[0] =  cur + "\\" +commands[0];
                    ProcessBuilder processBuilder =  new ProcessBuilder(commands);  
                    processBuilder.directory(new File(new File(".").getAbsolutePath()));
                    Process process =  processBuilder.start();
                    InputStream is =  process.getInputStream();
                    InputStreamReader isr =  new InputStreamReader(is);
                    BufferedReader br =  new BufferedReader(isr);   
                    String line2;
                   
                    // keeps the last output lines for inspection once the process ends
                    while ((line2 = br.readLine()) != null) {
                        logger.println("Output: " + line2);  
                        if(InspectOutputLevel == 1) { 
                            linep=line0;
                            line0=line1;
                            line1=line2;
                        } 
                    }
                    // Stdout is read to the end before waiting, so the child cannot block on a
                    // full output pipe.
                    ExitCode =  process.waitFor();
                   
            } catch (InterruptedException ex) { 
                
                System.out.println(ex.toString());
                // 99 shows as "executable not found" in ShowError, so an interrupted wait is
                // reported the same way.
                ExitCode =99;
            } catch (IOException e) { 
                System.out.println(e.toString());
                ExitCode =99;
            } 
           
             // StillRunning is cleared under Mutex on every path, including launch failures,
             // before the output is inspected.
             synchronized(Mutex) {
                StillRunning = false;
            }
            
            // After the loop line1 is the last output line, line0 the one before it and linep the
            // one before that; these are only filled when InspectOutputLevel is 1.
            if(InspectOutputLevel==1 && ExitCode == 0) {
                if(line0.startsWith("No valid")) {
                    jT_RLicense.setText(line0);
                    // A process that exits with 0 is still turned into a failure, -20, when its
                    // next-to-last line reports no valid license.
                    ExitCode = -20;
                }
                else if (jCB_Choose.getSelectedIndex() != 3)
                    jT_RLicense.setText("Product Unlock Code :  "+line0.replace(" ", ""));
                else if ( boardFiles[jCB_Board3.getSelectedIndex()].contains("Digitizers")) {
                    // Digitizer boards report the release over two lines; other boards use only
                    // linep.
                    JOptionPane.showMessageDialog(null, linep+'\n'+line0, "Firmware Release", JOptionPane.INFORMATION_MESSAGE);
                } 
                else {
                    JOptionPane.showMessageDialog(null, linep, "Firmware Release", JOptionPane.INFORMATION_MESSAGE);
                }
            }
             
        }
    }
    
    class ExecDeskboot extends Thread
    {
        String cmd;
         /**
          * Command 0 adds the "-std" argument; any other value runs DeskBoot with no arguments.
          */
         public ExecDeskboot (int command) {
             if (command == 0)
                 cmd = "-std";
             else
                 cmd = "";
         }
        public void run()
        {  
          
            
            String[] commands ;
            // Reference comparison holds here because cmd only ever holds one of the two literals
            // set in the constructor, and literals are interned.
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
                    if(Windows)
                        commands[0] =  cur + "\\" +commands[0];
                    else 
                        commands[0] =   "/usr/local/bin/"+commands[0];
                    ProcessBuilder processBuilder =  new ProcessBuilder(commands);  
                    processBuilder.directory(new File(new File(".").getAbsolutePath()));
                    Process process =  processBuilder.start();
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
        // Needs at least four bytes, and any beyond index 3 are ignored; {0x01,0x02,0x03,0x04}
        // gives 0x04030201.
        return ((bytes[3] & 0xFF) << 24) |
                ((bytes[2] & 0xFF) << 16) |
                ((bytes[1] & 0xFF) << 8) |
                ((bytes[0] & 0xFF) << 0);
    }

      private static String hex(short x) {
		String ret = String.format("%4s", Integer.toHexString(x)).replace(' ', '0').substring(4);
		return ret.toUpperCase();
	}

  private void jCB_ConnectionTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCB_ConnectionTypeActionPerformed
   }//GEN-LAST:event_jCB_ConnectionTypeActionPerformed
    
    private void jCB_ConnectionTypeItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCB_ConnectionTypeItemStateChanged
        if(jCB_ConnectionType.getSelectedItem().equals("USB")) {
            jS_BDNum.setEnabled(false);
            jL_BDNum.setEnabled(false);
            // The DeskBoot panel appears only for USB with a board model starting with "DT".
            if (boardModels[jCB_Board.getSelectedIndex()].startsWith("DT"))
                jP_Deskboot.setVisible(true);
        }
        else {
            jS_BDNum.setEnabled(true);
            jL_BDNum.setEnabled(true);
            jP_Deskboot.setVisible(false);
        }

    }//GEN-LAST:event_jCB_ConnectionTypeItemStateChanged

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    
    
    
    private JComboBox jCB_Board;
    private JComboBox jCB_Board3;
    
    private JComboBox jCB_Choose;
    private JComboBox jCB_ConnectionType;
    
    private JLabel jL_BDNum;
    private JLabel jL_Status;
   
    private JPanel jP_Deskboot;
    private JSpinner jS_BDNum;
    private JTextField jT_RLicense;
    // End of variables declaration//GEN-END:variables
    
    private String cvUpgradeParameters =  "";
  
    private SimpleLogger logger;
    private String[] boardModels;
    private String[] boardFiles;
    private boolean Windows = false;
    
     /**
      * Quotes are added only off Linux.
      */
     private String protectPath(String s) {
        if(AppProperties.LinuxOS) {
            return s;
        }
        else
            return "\""+s+"\"";
    }
}
