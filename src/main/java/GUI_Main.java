/*
 * Shows a Swing form where the user picks an input HDF5 file and an output .tif path, then passes
 * both paths to an HDF5ToTiffConversion_Thread, which runs the conversion on its own thread. Each
 * browse handler checks the user's choice and writes the path into a read-only text field. It
 * clears that field again on any failure, so a non-empty field means its checks passed. The
 * convert handler reads only those two fields, so both browse steps must come before convert. The
 * frame hands itself to the thread and exposes its buttons, progress bar, coordinate fields and
 * disableProcessRelatedItems as public members; Clear All resets that state and re-enables the
 * inputs.
 */
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import ncsa.hdf.object.FileFormat;

/**
 * All handlers here run on the Swing event thread, while the public members can also be reached by
 * any class holding the frame, including the conversion thread that receives it.
 */
public class GUI_Main extends javax.swing.JFrame {

    /**
     * The convert handler copies this from the input text field; Clear All sets it to the empty
     * string, not back to null.
     */
    String hdfFilName1;
    String tifFilName1;
    /**
     * This class assigns this field nowhere except in Clear All, which empties it.
     */
    String geoTifFilName1;
    /**
     * This holds the latest thread started by the convert handler; each click replaces the
     * reference, and Clear All sets it to null without stopping the thread.
     */
    HDF5ToTiffConversion_Thread ob_hdfConvertThread = null;

    /**
     * This class never sets these, apart from Clear All, which zeroes them.
     */
    int imgWidth ;
    int imgHeight;

    int rows = 0;
    int cols = 0;
    /**
     * Corner coordinates and per-axis resolution; Clear All zeroes all six.
     */
    double ulLat = 0;
    double ulLon = 0;
    double lrLat = 0;
    double lrLon = 0;
    double xResolution = 0;
    double yResolution = 0;
    /**
     * These are public, so any class holding the frame can read or write them; Clear All resets
     * both to zero.
     */
    public double latOffsetPerPixel = 0;
    public double longOffsetPerPixel = 0;
    /**
     * Creates new form GUI_Main
     */
    public GUI_Main() {
        // This must run before anything touches the component fields, because they stay null until
        // initComponents creates them.
        initComponents();
        this.setResizable(false);
        
        // The frame icon comes from logo.generateLogo() and is set after the layout is built.
        logo logoImage = new logo();
        this.setIconImage(logoImage.generateLogo());
    }

    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any properties or listeners are attached, because the
        // layout code further down refers to all of them.
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        hdfFileNameTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        tiffFileNameTextField = new javax.swing.JTextField();
        convertButton = new javax.swing.JButton();
        tiffFileBrowseButton = new javax.swing.JButton();
        hdfFileBrowseButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        bhuvanLabel = new javax.swing.JLabel();
        processProgressBar = new javax.swing.JProgressBar();
        jLabel3 = new javax.swing.JLabel();
        nrscLabel = new javax.swing.JLabel();
        helpDisclaimerButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();

        // EXIT_ON_CLOSE ends the whole JVM when the window closes, which also stops a conversion
        // thread that is still running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Resourcesat-2 HDF5 to GeoTiff Conversion (Beta version for evaluation)");
        setBackground(new java.awt.Color(204, 204, 255));
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(204, 204, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        // Font style 1 is Font.BOLD, and the later style 0 is Font.PLAIN.
        jLabel1.setFont(new java.awt.Font("Times New Roman", 1, 24)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(0, 0, 255));
        jLabel1.setText("ResourceSat-2 HDF5 to Geotiff (H2G) Conversion");

        jLabel2.setText("Input HDF File Name");

        // Both path fields are read-only, so their text changes only through the browse handlers
        // and Clear All, and the convert handler takes whatever they hold.
        hdfFileNameTextField.setEditable(false);
        hdfFileNameTextField.setBackground(new java.awt.Color(247, 223, 223));

        jLabel4.setText("Output GeoTIFF File Name");

        tiffFileNameTextField.setEditable(false);
        tiffFileNameTextField.setBackground(new java.awt.Color(247, 223, 223));

        convertButton.setText("Create GeoTiff");
        // This forwards to convertButtonActionPerformed, which starts the conversion thread.
        convertButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                convertButtonActionPerformed(evt);
            }
        });

        tiffFileBrowseButton.setText("Select");
        tiffFileBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tiffFileBrowseButtonActionPerformed(evt);
            }
        });

        hdfFileBrowseButton.setText("Browse");
        hdfFileBrowseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hdfFileBrowseButtonActionPerformed(evt);
            }
        });

        clearButton.setText("Clear All");
        // Clear All starts disabled, and its own handler disables it again; because the button is
        // a public field, other code holding the frame can enable it.
        clearButton.setEnabled(false);
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        bhuvanLabel.setFont(new java.awt.Font("Tahoma", 0, 13)); // NOI18N
        bhuvanLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // This text is only displayed; bhuvanLabelMouseClicked opens a fixed address and ignores
        // it, so editing the text does not change where a click goes.
        bhuvanLabel.setText("bhuvan.nrsc.gov.in");
        bhuvanLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bhuvanLabelMouseClicked(evt);
            }
        });

        // With string painting on, the bar shows its percentage as text; the default range is 0 to
        // 100, and within this class only Clear All sets its value.
        processProgressBar.setStringPainted(true);

        jLabel3.setText("(*.tif)");

        nrscLabel.setFont(new java.awt.Font("Tahoma", 0, 13)); // NOI18N
        nrscLabel.setText("www.nrsc.gov.in");
        nrscLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nrscLabelMouseClicked(evt);
            }
        });

        helpDisclaimerButton.setText("Help & Disclaimer");
        helpDisclaimerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpDisclaimerButtonActionPerformed(evt);
            }
        });

        jLabel5.setForeground(new java.awt.Color(0, 0, 255));
        jLabel5.setText("This is Beta version for user evaluation and feedback ");

        jLabel6.setText("Progress Bar");

        // This generated GroupLayout places the labels, path fields and browse buttons in three
        // columns, with the action buttons, progress bar, link row and beta notice below them.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal axis: one sequential run covers the label column, the field column with
        // Create and Clear under it, and the button column; a right-aligned run holds the title,
        // progress bar and beta notice.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabel3)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGap(62, 62, 62)
                                .addComponent(convertButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(clearButton, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(83, 83, 83))
                            .addComponent(tiffFileNameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 467, Short.MAX_VALUE)
                            .addComponent(hdfFileNameTextField, 0, 1, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(tiffFileBrowseButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(hdfFileBrowseButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(nrscLabel)
                        .addGap(82, 82, 82)
                        .addComponent(helpDisclaimerButton)
                        .addGap(43, 43, 43)
                        .addComponent(bhuvanLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(90, 90, 90)))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(38, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(processProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 526, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(8, 8, 8)))
                        .addGap(56, 56, 56))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(185, 185, 185)))));
        // Vertical axis: rows are stacked as title, input row, output row, action buttons,
        // progress bar, link row and beta notice, with BASELINE groups keeping the text in each
        // row aligned.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(hdfFileNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(hdfFileBrowseButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tiffFileNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(tiffFileBrowseButton))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(17, 17, 17)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(convertButton)
                            .addComponent(clearButton))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(processProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bhuvanLabel)
                    .addComponent(nrscLabel)
                    .addComponent(helpDisclaimerButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds only jPanel1, stretched horizontally and kept at its preferred
        // height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // pack sizes the frame to the layout's preferred sizes; since the frame is not resizable,
        // that is the size the user gets.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Resets the path fields, coordinate fields and progress bar and re-enables the three input
     * buttons, so the form can take a new pair of files.
     */
    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed

        // clearing all the variables for now
        hdfFilName1 ="";
        tifFilName1 = "";
        geoTifFilName1 = "";
        // Dropping the reference does not interrupt a running thread; it only forgets it.
        ob_hdfConvertThread = null;

        imgWidth = 0;
        imgHeight = 0;

        ulLat = 0;
        ulLon = 0;
        lrLat = 0;
        lrLon = 0;
        xResolution = 0;
        yResolution = 0;

        latOffsetPerPixel = 0;
        longOffsetPerPixel = 0;

        hdfFileNameTextField.setText("");
        tiffFileNameTextField.setText("");

        // This undoes disableProcessRelatedItems by enabling the same three buttons, while Clear
        // All disables itself.
        clearButton.setEnabled(false);
        hdfFileBrowseButton.setEnabled(true);
        tiffFileBrowseButton.setEnabled(true);
        convertButton.setEnabled(true);
        processProgressBar.setValue(0);
    }//GEN-LAST:event_clearButtonActionPerformed
    /**
     * Checks run in order: dialog approved, file exists and is a regular file, file readable, HDF5
     * format available, trial open succeeds. The path is shown first, and each failed check clears
     * the field and returns, so the field keeps the path only when every check passes. Cancelling
     * the dialog leaves any earlier path untouched.
     */
    private void hdfFileBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hdfFileBrowseButtonActionPerformed
        JFileChooser brJFC = new JFileChooser("");
        brJFC.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The first argument is only the filter's description; the extensions are HDF, h5 and H5,
        // matched without regard to case, so .hdf and .h5 files are listed. A filter only limits
        // what is listed and does not restrict a typed name.
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter("hdf", "HDF", "h5", "H5");
        brJFC.setFileFilter(filter1);
        // Any result other than APPROVE_OPTION, such as Cancel or closing the dialog, skips
        // everything below and keeps the current field text.
        int status = brJFC.showOpenDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) 
        {
            File hdfFileLoc = brJFC.getSelectedFile();
            hdfFileNameTextField.setText(hdfFileLoc.getAbsolutePath());   
            
            File f = null;
            try {
                f = new File(hdfFileLoc.getAbsolutePath());
            } catch (Exception ex) {
                hdfFileNameTextField.setText("");
                System.out.println("Failed to open file....Properly Select Input HDF5 File!" + ex.getMessage());
                JOptionPane.showMessageDialog(null, "Failed to open file....Properly Select Input HDF5 File!", "Failed to open", JOptionPane.ERROR_MESSAGE); 
                return;
            }

            // A typed name may point to nothing or to a directory; both are rejected here, before
            // any HDF5 library call.
            if (!f.exists() || !f.isFile()) {
                hdfFileNameTextField.setText("");
                JOptionPane.showMessageDialog(this, "Selected file does not exists. Please choose correct hdf file name....", "File does not exists", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (!f.canRead()) {
                hdfFileNameTextField.setText("");
                JOptionPane.showMessageDialog(this, "Given HDF file can not read...Please choose correct hdf file name!", "Reading problem", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // getFileFormat gives null when no HDF5 format is registered, and the next check turns
            // that into a message about the libraries.
            FileFormat fileFormat = FileFormat.getFileFormat("HDF5");

            if (fileFormat == null) {
                hdfFileNameTextField.setText("");
                System.out.println("Cannot find HDF5 FileFormat Libraries....Please check installation!");
                JOptionPane.showMessageDialog(null, "Cannot find HDF5 FileFormat Libraries....Please check installation!", "Libraries Problem", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Trial open to check that the selected file is a readable HDF5 file
            try {
                // FileFormat.READ opens the file read-only, so this trial open cannot change the
                // input file.
                FileFormat hdf5FileFormat = fileFormat.createInstance(hdfFileLoc.getAbsolutePath(), FileFormat.READ);
                hdf5FileFormat.open();
                hdf5FileFormat.close();
            } catch (Exception ex) {
                hdfFileNameTextField.setText("");
                System.out.println("Failed to open file....Properly Select Input HDF5 File!");
                JOptionPane.showMessageDialog(null, "Failed to open file....Properly Select Input HDF5 File!", "HDF5 File opening error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
    }//GEN-LAST:event_hdfFileBrowseButtonActionPerformed

    /**
     * Chooses the output path with a save dialog. The checks run as approval, .tif suffix, show
     * the path, parent folder writable, then deleting an existing file only after the user
     * confirms. Each failure clears the field, so a non-empty field means these checks passed.
     */
    private void tiffFileBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tiffFileBrowseButtonActionPerformed
        JFileChooser brJFC = new JFileChooser("");
        brJFC.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The description is "tiff" and the extensions are tif, TIFF and TIF; matching ignores
        // case, so both .tif and .tiff files are listed, though the suffix check below accepts
        // only .tif.
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter("tiff", "tif", "TIFF", "TIF");
        brJFC.setFileFilter(filter1);
        int status = brJFC.showSaveDialog(null);
        if (status == JFileChooser.APPROVE_OPTION) 
        {
            File tifFileLoc = brJFC.getSelectedFile();
            String tempFileName = tifFileLoc.getAbsolutePath();
            // Compares the last four characters without regard to case. For example, "scene.TIF"
            // gives ".TIF" and is accepted, "scene.tiff" gives "tiff" and is rejected, and a name
            // typed without an extension is rejected rather than given one.
            String last4Chars = tempFileName.substring(tempFileName.length() - 4);
            if(!last4Chars.equalsIgnoreCase(".tif"))
            {
                tiffFileNameTextField.setText("");
                System.out.println("Properly Select Output GeoTIFF File....Suffix should be \".tif\"....!");
                JOptionPane.showMessageDialog(null, "Properly Select Output GeoTIFF File....Suffix should be \".tif\"....!", "Output file name error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // The path is shown before the folder check, so that check has to clear it again on
            // failure.
            tiffFileNameTextField.setText(tifFileLoc.getAbsolutePath());
            
            
            // Write permission is tested on the parent folder because the output file may not
            // exist yet.
            File tifParentFolder = tifFileLoc.getParentFile();
            if (!tifParentFolder.canWrite()) {
                tiffFileNameTextField.setText("");
                System.out.println("Tif file can not be created...please check for permissions!");
                JOptionPane.showMessageDialog(this, "Tif file can not be created...Please check for permissions!", "File permissions error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // An existing file is deleted now, at selection time, not when conversion starts, so
            // it is already gone even if the user never clicks convert.
            if (tifFileLoc.exists()) {
                System.out.println("Output tif file already exists...Do you want to delete?");
                int optionDel = JOptionPane.showConfirmDialog(this, "Output tif file already exists...Do you want to delete?", "Delete output file?", JOptionPane.YES_NO_CANCEL_OPTION);
                // No, Cancel and closing the dialog all clear the field and keep the existing file.
                if (optionDel != JOptionPane.YES_OPTION) {
                    tiffFileNameTextField.setText("");
                    return;
                }
                try {
                    // File.delete reports failure by returning false instead of throwing, so the
                    // false case is turned into an exception to share the error path below.
                    if (!tifFileLoc.delete()) {
                        throw new Exception("File.delete returned false");
                    }
                } catch (Exception e) {
                    System.out.println("Exception occured while deleting..." + e.getMessage());
                    JOptionPane.showMessageDialog(this, "Unable to delete existing tif file...!", "Exception", JOptionPane.ERROR_MESSAGE);
                    tiffFileNameTextField.setText("");
                    return;
                }
            }
        }
    }//GEN-LAST:event_tiffFileBrowseButtonActionPerformed

    /**
     * Reads both path fields, refuses to start if either is empty, then builds and starts a
     * conversion thread with this frame and both paths. No button is disabled here, and each click
     * starts another thread. The catch covers only failures while building or starting the thread,
     * not errors raised later inside it.
     */
    private void convertButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_convertButtonActionPerformed
        try {
                       
            hdfFilName1 = hdfFileNameTextField.getText();
            // An empty JTextField returns an empty string from getText, so isEmpty is the test
            // that catches a path never chosen or cleared by a failed check.
            if(hdfFilName1.isEmpty() || hdfFilName1 == null )
            {
                JOptionPane.showMessageDialog(this, "Please enter hdf file name....", "Empty input file name", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            tifFilName1 = tiffFileNameTextField.getText();
            if(tifFilName1.isEmpty() || tifFilName1 == null )
            {
                JOptionPane.showMessageDialog(this, "Please enter tiff file name....", "Empty output file name", JOptionPane.ERROR_MESSAGE); return;
            }
            
            // The thread receives this frame, whose public widgets and fields it can then reach;
            // start returns at once, and the handler finishes while conversion runs.
            ob_hdfConvertThread = new HDF5ToTiffConversion_Thread(this, hdfFilName1, tifFilName1);
            ob_hdfConvertThread.start();
            
            // pack recomputes the frame size from the current preferred sizes of its components.
            this.pack();
        } catch (Exception ex) {
            // The record is logged at SEVERE with a null message, so it carries only the
            // exception.
            Logger.getLogger(GUI_Main.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Exception occured in conversion process...Plese check input file!!!", "Exception",JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_convertButtonActionPerformed

    private void nrscLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nrscLabelMouseClicked
        try {
            // The link target is the label's own text after "http://", so changing that text
            // changes where the click goes. Desktop throws on platforms without browse support,
            // and the catch turns that into a message.
            Desktop.getDesktop().browse(URI.create("http://" + nrscLabel.getText()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Exception occured in NRSC website link opening!", "Exception",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_nrscLabelMouseClicked

    private void bhuvanLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_bhuvanLabelMouseClicked
        try {
            // Desktop throws on platforms without browse support and browse can fail with an
            // IOException; both end in the message below.
            Desktop.getDesktop().browse(URI.create("http://www.bhuvan.nrsc.gov.in"));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Exception occured in Bhuvan website link opening!", "Exception",JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_bhuvanLabelMouseClicked

    /**
     * Builds a read-only, word-wrapped text area inside a scroll pane that always shows its
     * vertical bar, and shows it in an information dialog.
     */
    private void helpDisclaimerButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_helpDisclaimerButtonActionPerformed
        JPanel helpPanel = new JPanel();
        // The dialog size follows FlowLayout and the scroll pane's 500 by 200 preferred size
        // rather than these calls: with FlowLayout's default 5-pixel gaps on each side, the panel
        // asks for 510 by 210.
        helpPanel.setSize(512,512);
        helpPanel.setBounds(0,0,512,512);
        
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        
        
        
        // Fifty columns set the area's preferred width, and word wrapping keeps long paragraphs
        // within the scroll pane's width, so only vertical scrolling is needed.
        textArea.setColumns(50);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        
        JScrollPane areaScrollPane = new JScrollPane(textArea);
        areaScrollPane.setVerticalScrollBarPolicy(
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        areaScrollPane.setPreferredSize(new Dimension(500, 200));

        helpPanel.setLayout(new FlowLayout());
        helpPanel.add(areaScrollPane);

        String message = "Help\nThis utility is for creating Geotiff file from HDF5 data for Resourcesat-2. \n\n" +
                            "Hardware and software requirements\n" +
                                "Computer System with minimum 2 GB RAM and preinstalled Java Runtime Environment (JRE) Build 1.7 or higher. " +
                            "\n\n" +
                            "Update Environment Variable Settings\n" +
                                "Add Java installation directory at the end of \"path\" variable inside Environment Variable Settings of your system." +
                            "\n\n" +
                            "Invoking H2G Program\n" +
                                "Double click the run.bat file in windows system\n (Or) \n" +
                        "Type the following command in the command / terminal window of your operating system.\n" +
                        "run.bat \n\t\n(Give full path of java command & full path of RS2HDF5ToGeoTiff.jar in run.bat file incase if above command doesn't work)" +
                        "\n\nIf your system is having more memory try allocating more memory to JVM using -Xmx option in run.bat file (Example: To allocate 4GB of memory:  -Xmx4096m )" +
                            "\n\n" +
                            "Download JRE\n" +
                                "Java SE can be downloaded and installed from Oracle website (www.oracle.com)." +
                            "\n\n" +
                            "Input and Output requirement:\n" +
                                "Input file should be in Resoucesat-2 HDF5 format. Output file format will always be in GeoTiff file. Incase of multi band output Geotiff, individual band wise Geotif file are also created Input files should contain InfraRed, Red and Green." +
                            "\n\n" +
                            "Disclaimer\n" +
                                "1. This software product is provided by NRSC \"as is\" and conveys no license or title under any patent, copyright, or mask work right to the product. NRSC reserves the right to make changes in the software without notification. NRSC also make no representation or warranty that such application will be suitable for the specified use without further testing or modification. There are inherent dangers in the use of any software, and you are solely responsible for determining whether this software product is compatible with your computer and other software installed on your computer. You are also solely responsible for the protection of your system and backup of your data, and NRSC will not be liable for any damages you may suffer in connection with using, modifying, or distributing this software.\n" +
                                "2. This software utility is one of the modules implemented based upon the technical paper given in the reference. Apart from this, many other techniques are also available in the literature. User on its sole discretion may adopt this utility for creating NCC.\n" +
                                "3. This software generates synthesized blue band, which is not a replacement of originally acquired blue band. " +
                            "\n\n" +
                            "\nAbout\n" +
                                "This software utility is developed for user to create NCC at their end. Following are the relevant information regarding this:" +
                            "\n\n" +
                            "1. It is written in JAVA and does not require any additional library.\n" +
                            "2. This is a Beta version and for user evaluation and feedback.\n" +
                            "3. Software uses Resourcesat-2 HDF5 format onbly.";

        textArea.setText(message);
        // setText leaves the caret at the end of the text, which would scroll the pane to the
        // bottom; moving it to 0 opens the dialog at the top.
        textArea.setCaretPosition(0);

        // The dialog is modal, so this handler returns only after the user closes it.
        JOptionPane.showMessageDialog(null, helpPanel, "Help & Disclaimer", JOptionPane.INFORMATION_MESSAGE);
    }//GEN-LAST:event_helpDisclaimerButtonActionPerformed
    
    /**
     * Turns off the three buttons that choose files or start a conversion. The method is public
     * and is not called inside this class, and the Clear All handler turns the same three buttons
     * back on.
     */
    public void disableProcessRelatedItems()
    {
        convertButton.setEnabled(false);
        hdfFileBrowseButton.setEnabled(false);
        tiffFileBrowseButton.setEnabled(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            // run executes later on the event dispatch thread, which keeps construction and
            // display of the frame on the Swing thread.
            public void run() 
            {
                new GUI_Main().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel bhuvanLabel;
    /**
     * The action buttons, the panel and the progress bar are public, so code outside the frame can
     * reach them; the path fields and labels stay private.
     */
    public javax.swing.JButton clearButton;
    public javax.swing.JButton convertButton;
    public javax.swing.JButton hdfFileBrowseButton;
    private javax.swing.JTextField hdfFileNameTextField;
    private javax.swing.JButton helpDisclaimerButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    public javax.swing.JPanel jPanel1;
    private javax.swing.JLabel nrscLabel;
    public javax.swing.JProgressBar processProgressBar;
    public javax.swing.JButton tiffFileBrowseButton;
    private javax.swing.JTextField tiffFileNameTextField;
    // End of variables declaration//GEN-END:variables
}
