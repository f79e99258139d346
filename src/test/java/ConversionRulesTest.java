/*
 * Checks the conversion end to end on small HDF5 files that TestSupport writes into a temporary
 * folder. read opens a file through HDF5Read, convert runs CreateTiffFromHDF5.createTiff on a
 * worker thread, and the written TIFF files are read back. One window is built before all tests
 * and disposed after them, both on the event dispatch thread. The tests cover stacking of
 * sixteen-bit bands, a single byte band with its GeoTIFF tags, and the way each map projection
 * attribute fills its member.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reading and writing rules the conversion rests on, through HDF5Read and CreateTiffFromHDF5
 * as the conversion thread joins them.
 */
class ConversionRulesTest {

    /**
     * JUnit gives each test its own folder, so a file listing in one test sees only that test's
     * files.
     */
    @TempDir
    Path dir;

    // createTiff moves the window's progress bar
    static GUI_Main gui;

    @BeforeAll
    static void openWindow() throws Exception {
        // The window is built on the event dispatch thread, as Swing requires. invokeAndWait makes
        // sure gui is set before any test runs.
        EventQueue.invokeAndWait(() -> gui = new GUI_Main());
    }

    @AfterAll
    static void closeWindow() throws Exception {
        EventQueue.invokeAndWait(gui::dispose);
    }

    private static HDF5Read read(Path input) throws Exception {
        HDF5Read hdf5Obj = new HDF5Read(input.toString());
        hdf5Obj.readHDF5File();
        return hdf5Obj;
    }

    private boolean convert(Path input, Path output) throws Exception {
        // The FutureTask carries back createTiff's boolean result or its exception, while this
        // thread stays free to deal with any message the conversion shows.
        FutureTask<Boolean> conversion = new FutureTask<>(
                new CreateTiffFromHDF5(gui, read(input), input.toString(), output.toString())::createTiff);
        new Thread(conversion).start();
        // A failed conversion shows a modal message: it is closed, so the test fails, not hangs
        while (!conversion.isDone()) {
            JOptionPane message = TestSupport.findDialog(JOptionPane.class);
            if (message != null) {
                TestSupport.close(message);
            }
            Thread.sleep(50);
        }
        // get rethrows, wrapped, any exception thrown by createTiff, so that exception fails the
        // test.
        return conversion.get();
    }

    @Test
    void sixteenBitBandsAreReadInBlocksOfRowsAndStackedInNameOrder() throws Exception {
        // 1201 rows take three blocks of rows: 500, 500 and 201
        short[][] band1 = new short[1201][3];
        short[][] band2 = new short[1201][3];
        for (int row = 0; row < 1201; row++) {
            for (int col = 0; col < 3; col++) {
                // Values pass 32767 and wrap when cast. Row 1200 of band1 gives 60000, stored as
                // -5536, and band2 starts at 65535, stored as -1. This checks that the bits
                // survive the round trip.
                band1[row][col] = (short) (row * 50 + col);
                band2[row][col] = (short) (65535 - row * 3 - col);
            }
        }
        // The bands are inserted out of name order, BAND2 first. The assertions below then show
        // that the stack follows the names, with BAND1 in band 0.
        Map<String, Object> bands = new LinkedHashMap<>();
        bands.put("BAND2", band2);
        bands.put("BAND1", band1);
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"), bands, Map.of());
        Path output = dir.resolve("out.tif");

        assertTrue(convert(input, output));

        Raster stacked = TestSupport.readTiff(output);
        // With more than one band, each band also gets a file of its own, named after the output
        // and the band.
        Raster bandFile2 = TestSupport.readTiff(dir.resolve("out_BAND2.tif"));
        assertEquals(DataBuffer.TYPE_SHORT, stacked.getDataBuffer().getDataType());
        assertEquals(2, stacked.getNumBands());
        for (int row = 0; row < 1201; row++) {
            for (int col = 0; col < 3; col++) {
                // getSample returns an int, and the cast back to short lets a wrapped value such
                // as -1 compare equal.
                assertEquals(band1[row][col], (short) stacked.getSample(col, row, 0));
                assertEquals(band2[row][col], (short) stacked.getSample(col, row, 1));
                assertEquals(band2[row][col], (short) bandFile2.getSample(col, row, 0));
            }
        }
    }

    @Test
    void aSingleBandGoesStraightToTheOutputWithItsGeoTiffTags() throws Exception {
        // UTM zone 44 on WGS 84 should give the northern EPSG code 32644 in the key directory.
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"),
                Map.of("BAND1", new byte[][] {{(byte) 200, 1}, {2, 3}}),
                Map.of("Projection_Name", "UTM", "Reference_Ellipsoid", "WGS84", "Datum", "WGS84", "UTM_Zone", 44,
                        "X_Resolution", 23.5, "Y_Resolution", 23.5, "TiePoint_X", 500000.0, "TiePoint_Y", 2000000.0));
        Path output = dir.resolve("out.tif");

        assertTrue(convert(input, output));

        // With a single band, no extra band file is written beside out.tif.
        assertEquals(List.of("in.h5", "out.tif"), List.of(dir.toFile().list()).stream().sorted().toList());
        // The byte 200 reads back as 200, so the band is kept as unsigned bytes.
        assertEquals(200, TestSupport.readTiff(output).getSample(0, 0, 0));

        ImageReader reader = ImageIO.getImageReadersByFormatName("TIFF").next();
        reader.setInput(ImageIO.createImageInputStream(output.toFile()));
        TIFFDirectory tiff = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
        // 33550 and 33922 are the pixel scale and tie point tags of SetGeoTags. The tie point ties
        // raster corner (0, 0) to 500000, 2000000.
        assertArrayEquals(new double[] {23.5, 23.5, 0}, tiff.getTIFFField(33550).getAsDoubles());
        assertArrayEquals(new double[] {0, 0, 0, 500000, 2000000, 0}, tiff.getTIFFField(33922).getAsDoubles());
        char[] keys = tiff.getTIFFField(34735).getAsChars();
        // This is the full ProjectedCSType entry: key 3072, value held in place (location 0),
        // count 1, value 32644.
        assertTrue(new String(keys).contains(new String(new char[] {3072, 0, 1, 32644})));
    }

    @Test
    void mapProjectionAttributesFillTheirMembers() throws Exception {
        Map<String, Object> projection = new LinkedHashMap<>();
        projection.put("Projection_Name", "LCC");
        projection.put("Reference_Ellipsoid", "EVEREST");
        projection.put("Datum", "INDIAN_1975");
        // The attribute types are mixed (float, long, int and double) so that each one goes
        // through Number. 56.5f is exact in float, so it compares equal to 56.5.
        projection.put("X_Resolution", 56.5f);
        projection.put("Y_Resolution", 56L);
        projection.put("TiePoint_X", 100000.0);
        projection.put("TiePoint_Y", 200000);
        projection.put("Standard_Parallel_1", 12.472944);
        projection.put("Standard_Parallel_2", 35.172806);
        projection.put("Central_Meridian", 80.0);
        projection.put("Origin_Latitude", 24.0);
        projection.put("Semi_Major_Axis", 6377276.345);
        projection.put("Semi_Minor_Axis", 6356075.413);
        // False_Easting is left out, so falseEasting keeps its default 0, the eleventh expected
        // value.
        projection.put("False_Northing", 2000.0);
        projection.put("UTM_Zone", 43);
        Path input = TestSupport.writeHdf5(dir.resolve("in.h5"), Map.of("B", new byte[4][5]), projection);

        HDF5Read hdf5Obj = read(input);

        assertEquals(1, hdf5Obj.imgDataGrpList.size());
        assertEquals(4, hdf5Obj.rows);
        assertEquals(5, hdf5Obj.pixels);
        assertTrue(hdf5Obj.isMapProjectionGroupAttributesPresent);
        assertEquals("LCC", hdf5Obj.mapProjection);
        assertEquals("EVEREST", hdf5Obj.Reference_Ellipsoid);
        assertEquals("INDIAN_1975", hdf5Obj.Datum);
        assertArrayEquals(new double[] {56.5, 56, 100000, 200000, 12.472944, 35.172806, 80, 24, 6377276.345, 6356075.413, 0, 2000},
                new double[] {hdf5Obj.xResolution, hdf5Obj.yResolution, hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                    hdf5Obj.parallel1, hdf5Obj.parallel2, hdf5Obj.longCentralMeridian, hdf5Obj.latProjOrigin,
                    hdf5Obj.semiMajorAxis, hdf5Obj.semiMinorAxis, hdf5Obj.falseEasting, hdf5Obj.falseNorthing});
        assertEquals(43, hdf5Obj.utmZoneNo);

        Path withoutProjection = TestSupport.writeHdf5(dir.resolve("plain.h5"), Map.of("B", new byte[4][5]), Map.of());
        // A file with no projection attributes leaves the flag false.
        assertFalse(read(withoutProjection).isMapProjectionGroupAttributesPresent);
    }
}
