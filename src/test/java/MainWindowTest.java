/*
 * Drives the main window on the Swing event thread the way a user would, and checks its fields,
 * buttons, progress bar and the messages it shows. Each test gets a fresh window and a fresh
 * temporary folder, and both are closed or removed afterwards. Clicks are queued with invokeLater,
 * because a handler may block in a modal dialog. TestSupport then polls for that dialog so the
 * test thread can read it, answer it or close it. Conversion tests write small HDF5 inputs, wait
 * until Clear All is enabled, and then read back the TIFF output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.Raster;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the main window does, run through its buttons and labels as a user runs them.
 */
class MainWindowTest {

    @TempDir
    Path dir;

    GUI_Main gui;

    @BeforeEach
    void openWindow() throws Exception {
        // Swing components are built and shown on the event thread; invokeAndWait makes sure the
        // window exists before the test body runs.
        EventQueue.invokeAndWait(() -> {
            gui = new GUI_Main();
            gui.setVisible(true);
        });
    }

    @AfterEach
    void closeWindow() throws Exception {
        EventQueue.invokeAndWait(gui::dispose);
    }

    private void click(Object button) {
        // invokeLater, because invokeAndWait would not return while the handler waits on a modal
        // dialog that only the test thread can close.
        EventQueue.invokeLater(((AbstractButton) button)::doClick);
    }

    private String text(String fieldName) throws Exception {
        // An empty task that returns only after every event queued before it has run, so the field
        // already holds what earlier handlers set.
        EventQueue.invokeAndWait(() -> { });
        return ((JTextField) TestSupport.field(gui, fieldName)).getText();
    }

    /**
     * Waits for the message dialog, closes it and returns its message.
     */
    private String message() throws Exception {
        JOptionPane pane = TestSupport.waitForDialog(JOptionPane.class);
        TestSupport.close(pane);
        return pane.getMessage().toString();
    }

    private void choose(AbstractButton button, File file) throws Exception {
        click(button);
        // The chooser is modal, so it is found by polling and then answered on the event thread.
        JFileChooser chooser = TestSupport.waitForDialog(JFileChooser.class);
        EventQueue.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    void startOpensTheMainWindowWithItsIcon() throws Exception {
        // Opens a second window besides the one from openWindow; that window is excluded from the
        // search below.
        GUI_Main.main(new String[0]);

        GUI_Main started = null;
        // Polls up to 100 times at 100 ms, about ten seconds, for the new window to show.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof GUI_Main && frame != gui && frame.isShowing()) {
                    started = (GUI_Main) frame;
                }
            }
        }
        assertNotNull(started);
        assertTrue(started.getTitle().contains("HDF5 to GeoTiff Conversion"));
        assertNotNull(started.getIconImage());
        EventQueue.invokeAndWait(started::dispose);
    }

    @Test
    void browseAcceptsAnHdf5FileAndRefusesOthers() throws Exception {
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"), Map.of("BAND1", new byte[][] {{1}}), Map.of());
        choose(gui.hdfFileBrowseButton, input.toFile());
        assertEquals(input.toString(), text("hdfFileNameTextField"));

        // Named .h5 but holds plain text, so opening it fails and the field must stay empty.
        Path notHdf5 = Files.writeString(dir.resolve("text.h5"), "not an HDF5 file");
        choose(gui.hdfFileBrowseButton, notHdf5.toFile());
        assertTrue(message().startsWith("Failed to open file"));
        assertEquals("", text("hdfFileNameTextField"));

        choose(gui.hdfFileBrowseButton, dir.resolve("missing.h5").toFile());
        assertTrue(message().startsWith("Selected file does not exists"));
        assertEquals("", text("hdfFileNameTextField"));
    }

    @Test
    void selectRefusesOtherSuffixesAndDeletesAConfirmedExistingFile() throws Exception {
        // A ".tiff" suffix is refused; only ".tif" is accepted.
        choose(gui.tiffFileBrowseButton, dir.resolve("out.tiff").toFile());
        assertTrue(message().contains("Suffix should be \".tif\""));
        assertEquals("", text("tiffFileNameTextField"));

        Path existing = Files.writeString(dir.resolve("out.tif"), "old output");
        choose(gui.tiffFileBrowseButton, existing.toFile());
        JOptionPane confirm = TestSupport.waitForDialog(JOptionPane.class);
        // Setting the pane's value answers the confirmation as a click on Yes would, which closes
        // the dialog.
        EventQueue.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));
        assertEquals(existing.toString(), text("tiffFileNameTextField"));
        assertFalse(Files.exists(existing));
    }

    /**
     * Fills the two read-only fields, as the browse handlers do after their checks.
     */
    private void fill(String input, String output) throws Exception {
        // The fields are private, so they are reached by reflection.
        JTextField inputField = (JTextField) TestSupport.field(gui, "hdfFileNameTextField");
        JTextField outputField = (JTextField) TestSupport.field(gui, "tiffFileNameTextField");
        EventQueue.invokeAndWait(() -> {
            inputField.setText(input);
            outputField.setText(output);
        });
    }

    private void convert(Path input, Path output) throws Exception {
        fill(input.toString(), output.toString());
        click(gui.convertButton);
    }

    private void waitForClearAll() throws Exception {
        // Clear All turning enabled is the sign that processing has ended, with success or error;
        // the wait is at most about ten seconds.
        for (int i = 0; i < 100 && !gui.clearButton.isEnabled(); i++) {
            Thread.sleep(100);
        }
        assertTrue(gui.clearButton.isEnabled());
    }

    @Test
    void createGeoTiffStacksTheBandsIntoTheOutput() throws Exception {
        // With both fields empty, conversion stops at the first check.
        click(gui.convertButton);
        assertEquals("Please enter hdf file name....", message());

        // A LinkedHashMap writes BAND2 before BAND1 into the file, so the output band order cannot
        // come from write order alone.
        Map<String, Object> bands = new LinkedHashMap<>();
        bands.put("BAND2", new byte[][] {{10, 11, 12}, {13, 14, 15}});
        bands.put("BAND1", new byte[][] {{(byte) 200, 1, 2}, {3, 4, (byte) 255}});
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"), bands, Map.of());
        Path output = dir.resolve("out.tif");
        convert(input, output);

        assertTrue(message().startsWith("GeoTiff file created successfully"));
        waitForClearAll();
        assertEquals(100, gui.processProgressBar.getValue());
        assertFalse(gui.convertButton.isEnabled());

        // One single-band file per band is expected next to the output, named after the output
        // plus the band name.
        assertTrue(Files.exists(dir.resolve("out_BAND1.tif")));
        assertTrue(Files.exists(dir.resolve("out_BAND2.tif")));
        Raster stacked = TestSupport.readTiff(output);
        // Two bands; width is the three columns and height the two rows of each dataset.
        assertEquals(2, stacked.getNumBands());
        assertEquals(3, stacked.getWidth());
        assertEquals(2, stacked.getHeight());
        // Sample (x 0, y 0, band 0) is 200, BAND1's first byte, so BAND1 is band 0 despite being
        // written second; the byte is read unsigned.
        assertEquals(200, stacked.getSample(0, 0, 0));
        // x 2, y 1 is BAND1's last byte, (byte) 255, read back as 255.
        assertEquals(255, stacked.getSample(2, 1, 0));
        // Band 1 is BAND2, whose row 1, column 2 value is 15.
        assertEquals(15, stacked.getSample(2, 1, 1));
    }

    @Test
    void anUnreadableInputEndsInAnErrorAndEnablesClearAll() throws Exception {
        // The input has a projection attribute but no image bands.
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"), Map.of(), Map.of("Projection_Name", "UTM"));
        convert(input, dir.resolve("out.tif"));

        assertTrue(message().startsWith("Unable to read the input HDF5 file"));
        waitForClearAll();
    }

    @Test
    void clearAllResetsTheWindow() throws Exception {
        fill("in.h5", "out.tif");
        // Puts the window in its after-processing state first, since Clear All is disabled
        // otherwise; doClick can run inside invokeAndWait because the checks expect no dialog from
        // it.
        EventQueue.invokeAndWait(() -> {
            gui.disableProcessRelatedItems();
            gui.processProgressBar.setValue(100);
            gui.clearButton.setEnabled(true);
            gui.clearButton.doClick();
        });

        assertEquals("", text("hdfFileNameTextField"));
        assertEquals("", text("tiffFileNameTextField"));
        assertTrue(gui.convertButton.isEnabled());
        assertTrue(gui.hdfFileBrowseButton.isEnabled());
        assertTrue(gui.tiffFileBrowseButton.isEnabled());
        assertFalse(gui.clearButton.isEnabled());
        assertEquals(0, gui.processProgressBar.getValue());
    }

    @Test
    void helpShowsTheHelpAndDisclaimer() throws Exception {
        click(TestSupport.field(gui, "helpDisclaimerButton"));
        JOptionPane pane = TestSupport.waitForDialog(JOptionPane.class);
        TestSupport.close(pane);

        // The test expects the message to be a panel whose first component scrolls the help text.
        JScrollPane scrollPane = (JScrollPane) ((JPanel) pane.getMessage()).getComponent(0);
        String help = ((JTextArea) scrollPane.getViewport().getView()).getText();
        assertTrue(help.startsWith("Help\n"));
        assertTrue(help.contains("Disclaimer\n"));
    }

    @Test
    void websiteLabelsShowTheErrorWhereNoBrowserCanOpen() throws Exception {
        // Skipped where a browser could open, since the click would then open a real page instead
        // of the error.
        assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));

        for (String labelName : new String[] {"nrscLabel", "bhuvanLabel"}) {
            JLabel label = (JLabel) TestSupport.field(gui, labelName);
            // A single click at (1, 1), queued so that the handler's modal message can be read
            // from this thread.
            EventQueue.invokeLater(() -> label.dispatchEvent(
                    new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
            assertTrue(message().endsWith("website link opening!"));
        }
    }
}
