import java.awt.EventQueue;

import javax.swing.JOptionPane;

/**
 * Runs one conversion for the main window, off the event dispatch thread: reads the HDF5 file,
 * writes the GeoTIFF, tells the user how it ended and enables Clear All for the next conversion.
 */
public class HDF5ToTiffConversion_Thread extends Thread {

    GUI_Main guiOb;
    String hdfFileName = null;
    String tifFileName = null;

    HDF5ToTiffConversion_Thread(GUI_Main guiOb, String hdfFileName, String tifFileName) {

        this.guiOb = guiOb;
        this.hdfFileName = hdfFileName;
        this.tifFileName = tifFileName;
    }

    /**
     * Shows the message on the event dispatch thread, as Swing asks, and waits until it is closed.
     */
    private void showMessage(String message, String title, int messageType) {

        try {
            EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(guiOb, message, title, messageType));
        } catch (Exception e) {
            System.out.println("Exception occured while showing the message..." + e);
        }
    }

    public void run() {

        // On the event dispatch thread, after the click that started this thread has ended: a
        // button changed from here could be enabled again by that click's own state change.
        EventQueue.invokeLater(guiOb::disableProcessRelatedItems);

        HDF5Read hdf5Obj = new HDF5Read(hdfFileName);

        try {
            hdf5Obj.readHDF5File();
        } catch (Exception e) {
            System.out.println("Exception occured while reading the input HDF5 file..." + e);
            hdf5Obj.close();
            showMessage("Unable to read the input HDF5 file...Please check input file!", "HDF5 reading error", JOptionPane.ERROR_MESSAGE);
            guiOb.clearButton.setEnabled(true);
            return;
        }

        boolean isTiffCreated = new CreateTiffFromHDF5(guiOb, hdf5Obj, hdfFileName, tifFileName).createTiff();
        hdf5Obj.close();

        if (isTiffCreated) {
            System.out.println("GeoTiff file created: " + tifFileName);
            showMessage("GeoTiff file created successfully...\n" + tifFileName, "Conversion completed", JOptionPane.INFORMATION_MESSAGE);
        } else {
            System.out.println("GeoTiff file is not created...");
            showMessage("GeoTiff file is not created...Please check input file!", "Conversion failed", JOptionPane.ERROR_MESSAGE);
        }

        // Clear All is the only way back to a new conversion
        guiOb.clearButton.setEnabled(true);
    }
}
