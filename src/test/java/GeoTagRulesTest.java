/*
 * Checks which GeoKeys are chosen for each projection, ellipsoid and datum, without any file. tags
 * fills an HDF5Read's members directly and asks CreateTiffFromHDF5 for the projection fields. keys
 * decodes the returned directory back into key ids and values, and assertKeys compares the listed
 * pairs. Keys that a call does not list are not checked.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.media.jai.codec.TIFFField;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The rules that choose the GeoTIFF keys for a projection and ellipsoid, through
 * CreateTiffFromHDF5.addProjectionTags as each band file reaches them.
 */
class GeoTagRulesTest {

    /**
     * The Everest axes go in through the members and are expected back unchanged among the double
     * parameters.
     */
    private static final double EVEREST_A = 6377276.345;
    private static final double EVEREST_B = 6356075.413;

    private static TIFFField[] tags(String projection, String ellipsoid, String datum) {
        HDF5Read hdf5Obj = new HDF5Read("in.h5");
        hdf5Obj.mapProjection = projection;
        hdf5Obj.Reference_Ellipsoid = ellipsoid;
        hdf5Obj.Datum = datum;
        hdf5Obj.xResolution = 5.8;
        hdf5Obj.yResolution = 5.9;
        hdf5Obj.tiePointX = 1000;
        hdf5Obj.tiePointY = 2000;
        // Zone 43 is set with no hemisphere, so the UTM tests expect 32643 and a central meridian
        // of 75.
        hdf5Obj.utmZoneNo = 43;
        hdf5Obj.parallel1 = 12.5;
        hdf5Obj.parallel2 = 35.5;
        hdf5Obj.longCentralMeridian = 80;
        hdf5Obj.latProjOrigin = 24;
        hdf5Obj.semiMajorAxis = EVEREST_A;
        hdf5Obj.semiMinorAxis = EVEREST_B;
        hdf5Obj.falseEasting = 100;
        hdf5Obj.falseNorthing = 200;
        // No window is passed; only the tag fields are asked for.
        return new CreateTiffFromHDF5(null, hdf5Obj, "in.h5", "out.tif").addProjectionTags();
    }

    /**
     * Reads the GeoKey directory into key id and value, the double ones from GeoDoubleParams;
     * checks its header and that the keys are in ascending order.
     */
    private static Map<Integer, Double> keys(TIFFField[] fields) {
        Map<Integer, TIFFField> byTag = new HashMap<>();
        for (TIFFField field : fields) {
            byTag.put(field.getTag(), field);
        }
        char[] directory = (char[]) byTag.get(34735).getData();
        // Header check: a directory of n keys is 4 * (n + 1) chars with n in slot 3. For example,
        // 20 chars hold 4 keys.
        assertEquals(directory.length / 4 - 1, directory[3]);

        Map<Integer, Double> keys = new HashMap<>();
        for (int k = 4; k < directory.length; k += 4) {
            assertTrue(k == 4 || directory[k] > directory[k - 4]);
            // Location 0 means the value sits in the entry; otherwise the value is an index into
            // the GeoDoubleParams doubles. Both branches give a Double, so SHORT values compare
            // as, for example, 32643.0.
            keys.put((int) directory[k], directory[k + 1] == 0
                    ? directory[k + 3] : ((double[]) byTag.get(34736).getData())[directory[k + 3]]);
        }
        return keys;
    }

    private static void assertKeys(Map<Integer, Double> keys, double... expected) {
        for (int i = 0; i < expected.length; i += 2) {
            // A listed key that is missing gives null, and the assertion then fails with the key
            // id in its message.
            assertEquals(expected[i + 1], keys.get((int) expected[i]), "key " + (int) expected[i]);
        }
    }

    @Test
    void geographicAndUtmTakeTheirEpsgCodes() {
        // The geographic case is reached with an EVEREST ellipsoid and the datum written 'WGS 84'
        // with a space, and the WGS 84 keys are still expected.
        TIFFField[] geographic = tags("GEOGRAPHIC", "EVEREST", "WGS 84");
        assertArrayEquals(new double[] {5.8, 5.9, 0}, (double[]) geographic[0].getData());
        assertArrayEquals(new double[] {0, 0, 0, 1000, 2000, 0}, (double[]) geographic[1].getData());
        assertKeys(keys(geographic), 1024, 2, 1025, 1, 2048, 4326);

        assertKeys(keys(tags("UTM", "WGS84", "WGS84")), 1024, 1, 3072, 32643, 3076, 9001);
    }

    @Test
    void everestUtmIsTransverseMercatorOnTheGivenAxes() {
        // Zone 43 gives a central meridian of 75 and a false northing of 0, as for the north.
        assertKeys(keys(tags("UTM", "EVEREST", "EVEREST")), 1024, 1, 2048, 32767, 2057, EVEREST_A, 2058, EVEREST_B,
                3072, 32767, 3075, 1, 3076, 9001, 3080, 75, 3081, 0, 3082, 500000, 3083, 0, 3092, 0.9996);
    }

    @Test
    void lambertConformalConicIsUserDefinedWithTwoStandardParallels() {
        assertKeys(keys(tags("LCC", "WGS84", "WGS84")), 1024, 1, 2048, 4326, 3072, 32767, 3075, 8, 3076, 9001,
                3078, 12.5, 3079, 35.5, 3084, 80, 3085, 24, 3086, 0, 3087, 0);
        assertKeys(keys(tags("LCC", "EVEREST", "EVEREST")), 2048, 32767, 2050, 32767, 2056, 32767,
                2057, EVEREST_A, 2058, EVEREST_B, 3075, 8, 3078, 12.5, 3079, 35.5);
    }

    @Test
    void polyconicIsUserDefinedWithItsNaturalOrigin() {
        assertKeys(keys(tags("POLYCONIC", "WGS84", "WGS84")), 1024, 1, 2048, 4326, 3072, 32767, 3075, 22, 3076, 9001,
                3080, 80, 3081, 24, 3082, 100, 3083, 200);
        assertKeys(keys(tags("POLYCONIC", "EVEREST", "EVEREST")), 2048, 32767, 2057, EVEREST_A, 2058, EVEREST_B, 3075, 22, 3081, 24);
        // Indian 1975 is named by EPSG code 4240, so no axis key 2057 is expected.
        Map<Integer, Double> indian1975 = keys(tags("POLYCONIC", "EVEREST", "INDIAN_1975"));
        assertKeys(indian1975, 2048, 4240, 3075, 22, 3081, 24);
        assertNull(indian1975.get(2057));
    }

    @Test
    void combinationsThatAreNotHandledGiveNoTags() {
        // Each of these returns null instead of a field array, including the cases with a missing
        // projection, ellipsoid or datum.
        assertNull(tags("LCC", "CLARKE", "CLARKE"));
        assertNull(tags("LCC", "EVEREST", "WGS84"));
        assertNull(tags("GEOGRAPHIC", "WGS84", "EVEREST"));
        assertNull(tags(null, "WGS84", "WGS84"));
        assertNull(tags("UTM", null, "WGS84"));
        assertNull(tags("UTM", "WGS84", null));
    }
}
