/*
 * Turns a projection's parameters into the GeoTIFF fields that go into a TIFF file. Each public
 * method picks the key and value pairs for one projection, ellipsoid and datum. The private
 * builders supply the shared user-defined system keys and the groups of double parameters, and
 * concat joins them. Every method ends in createGeoTiffFields, which sorts all keys into one
 * directory and gives each double its slot in the GeoDoubleParams array. It returns the pixel
 * scale, the tie point and the key directory, then the double parameters when there are any. No
 * state is kept between calls, so one instance can build tags for any number of files.
 */
import com.sun.media.jai.codec.TIFFField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the GeoTIFF fields (GeoTIFF 1.0) that carry a map projection: the pixel scale, the tie
 * point of the upper-left pixel corner, the GeoKey directory and the double parameters it points
 * at. Each method returns the fields for one projection, ellipsoid and datum.
 */
public class SetGeoTags {

    /**
     * TIFF tag numbers of the GeoTIFF fields. Pixel scale and tie point hold doubles, the key
     * directory holds unsigned shorts, and the double parameters hold the values that directory
     * entries point at by index.
     */
    static final int ModelPixelScaleTag = 33550;
    static final int ModelTiepointTag = 33922;
    static final int GeoKeyDirectoryTag = 34735;
    static final int GeoDoubleParamsTag = 34736;

    /**
     * GeoKey ids. createGeoTiffFields orders the directory by these ids, so the order in which a
     * method lists its pairs does not change the output.
     */
    static final int GTModelTypeGeoKey = 1024;
    static final int GTRasterTypeGeoKey = 1025;
    static final int GeographicTypeGeoKey = 2048;
    static final int GeogGeodeticDatumGeoKey = 2050;
    static final int GeogAngularUnitsGeoKey = 2054;
    static final int GeogEllipsoidGeoKey = 2056;
    static final int GeogSemiMajorAxisGeoKey = 2057;
    static final int GeogSemiMinorAxisGeoKey = 2058;
    static final int ProjectedCSTypeGeoKey = 3072;
    static final int ProjectionGeoKey = 3074;
    static final int ProjCoordTransGeoKey = 3075;
    static final int ProjLinearUnitsGeoKey = 3076;
    static final int ProjStdParallel1GeoKey = 3078;
    static final int ProjStdParallel2GeoKey = 3079;
    static final int ProjNatOriginLongGeoKey = 3080;
    static final int ProjNatOriginLatGeoKey = 3081;
    static final int ProjFalseEastingGeoKey = 3082;
    static final int ProjFalseNorthingGeoKey = 3083;
    static final int ProjFalseOriginLongGeoKey = 3084;
    static final int ProjFalseOriginLatGeoKey = 3085;
    static final int ProjFalseOriginEastingGeoKey = 3086;
    static final int ProjFalseOriginNorthingGeoKey = 3087;
    static final int ProjScaleAtNatOriginGeoKey = 3092;

    /**
     * Key values: model and raster types, EPSG codes for geographic systems and units, and
     * coordinate transformation codes. UserDefined marks a key whose meaning comes from other keys
     * in the same directory, such as the projection parameters or the ellipsoid axes.
     */
    static final int ModelTypeProjected = 1;
    static final int ModelTypeGeographic = 2;
    static final int RasterPixelIsArea = 1;
    static final int UserDefined = 32767;
    static final int GCS_WGS_84 = 4326;
    static final int GCS_Indian_1975 = 4240;
    static final int Linear_Meter = 9001;
    static final int Angular_Degree = 9102;
    static final int CT_TransverseMercator = 1;
    static final int CT_LambertConfConic_2SP = 8;
    static final int CT_Polyconic = 22;

    /**
     * The simplest case has four SHORT keys and no doubles, so the result holds only three fields
     * and no GeoDoubleParams.
     */
    public TIFFField[] addProjection_Geographic_WGS84_WGS84(double xResolution, double yResolution,
            double tiePointX, double tiePointY) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY, new int[] {
            GTModelTypeGeoKey, ModelTypeGeographic,
            GTRasterTypeGeoKey, RasterPixelIsArea,
            GeographicTypeGeoKey, GCS_WGS_84,
            GeogAngularUnitsGeoKey, Angular_Degree}, new double[] {});
    }

    /**
     * The hemisphere is 'N' or 'S'; WGS 84 / UTM is EPSG 32600 + zone in the north and 32700 +
     * zone in the south.
     */
    public TIFFField[] addProjection_UTM_WGS84_WGS84(double xResolution, double yResolution,
            double tiePointX, double tiePointY, int zone, char hemisphere) {

        // Example: zone 43 with 'N' gives 32643, and with 'S' gives 32743. Any hemisphere
        // character other than 'S' counts as north. The sum must stay below 65536, since
        // createGeoTiffFields stores each value as a char.
        int projectedCSType = (hemisphere == 'S' ? 32700 : 32600) + zone;

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY, new int[] {
            GTModelTypeGeoKey, ModelTypeProjected,
            GTRasterTypeGeoKey, RasterPixelIsArea,
            ProjectedCSTypeGeoKey, projectedCSType,
            ProjLinearUnitsGeoKey, Linear_Meter}, new double[] {});
    }

    /**
     * UTM on the Everest ellipsoid given by its axes: a user-defined Transverse Mercator with the
     * zone's central meridian, scale 0.9996 and false easting 500000 m, false northing 10000000 m
     * in the south.
     */
    public TIFFField[] addProjection_UTM_Everest_Everest(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double semiMajorAxis, double semiMinorAxis, int zone,
            char hemisphere) {

        // The central meridian is the middle of the zone's 6 degree strip: zone 43 gives 43 * 6 -
        // 183 = 75. The five projection doubles come before the two axes, so they take
        // GeoDoubleParams slots 0 to 4 and the axes take slots 5 and 6.
        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedEllipsoidProjection(CT_TransverseMercator),
                concat(new double[] {
                    ProjNatOriginLatGeoKey, 0,
                    ProjNatOriginLongGeoKey, zone * 6 - 183,
                    ProjScaleAtNatOriginGeoKey, 0.9996,
                    ProjFalseEastingGeoKey, 500000,
                    ProjFalseNorthingGeoKey, hemisphere == 'S' ? 10000000 : 0},
                        ellipsoidParameters(semiMajorAxis, semiMinorAxis)));
    }

    /**
     * The geographic system is WGS 84 by EPSG code, so no ellipsoid axes are written. All six LCC
     * parameters go in as doubles.
     */
    public TIFFField[] addProjection_LCC_WGS84_WGS84(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double standardParallel1, double standardParallel2,
            double centralMeridian, double originLatitude, double falseEasting, double falseNorthing) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedProjection(CT_LambertConfConic_2SP, GeographicTypeGeoKey, GCS_WGS_84),
                lccParameters(standardParallel1, standardParallel2, centralMeridian, originLatitude, falseEasting, falseNorthing));
    }

    /**
     * Like the WGS 84 form, except that the geographic system is user defined. Its ellipsoid is
     * fixed by the two axes, which are appended after the LCC parameters.
     */
    public TIFFField[] addProjection_LCC_Everest_Everest(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double semiMajorAxis, double semiMinorAxis,
            double standardParallel1, double standardParallel2, double centralMeridian,
            double originLatitude, double falseEasting, double falseNorthing) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedEllipsoidProjection(CT_LambertConfConic_2SP),
                concat(lccParameters(standardParallel1, standardParallel2, centralMeridian, originLatitude, falseEasting, falseNorthing),
                        ellipsoidParameters(semiMajorAxis, semiMinorAxis)));
    }

    /**
     * Polyconic on WGS 84 by EPSG code, with its four natural-origin parameters as doubles and no
     * axes.
     */
    public TIFFField[] addProjection_Polyconic_WGS84_WGS84(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double originLatitude, double centralMeridian,
            double falseEasting, double falseNorthing) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedProjection(CT_Polyconic, GeographicTypeGeoKey, GCS_WGS_84),
                polyconicParameters(originLatitude, centralMeridian, falseEasting, falseNorthing));
    }

    /**
     * The same polyconic parameters, but on a user-defined ellipsoid, so the two axes follow them
     * in GeoDoubleParams.
     */
    public TIFFField[] addProjection_Polyconic_Everest_Everest(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double semiMajorAxis, double semiMinorAxis,
            double originLatitude, double centralMeridian, double falseEasting, double falseNorthing) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedEllipsoidProjection(CT_Polyconic),
                concat(polyconicParameters(originLatitude, centralMeridian, falseEasting, falseNorthing),
                        ellipsoidParameters(semiMajorAxis, semiMinorAxis)));
    }

    /**
     * Here the Everest ellipsoid comes from the EPSG Indian 1975 geographic system. No axis keys
     * are written, and this method takes no semi-axes at all.
     */
    public TIFFField[] addProjection_Polyconic_Everest_Indian1975(double xResolution, double yResolution,
            double tiePointX, double tiePointY, double originLatitude, double centralMeridian,
            double falseEasting, double falseNorthing) {

        return createGeoTiffFields(xResolution, yResolution, tiePointX, tiePointY,
                userDefinedProjection(CT_Polyconic, GeographicTypeGeoKey, GCS_Indian_1975),
                polyconicParameters(originLatitude, centralMeridian, falseEasting, falseNorthing));
    }

    /**
     * The SHORT keys of a user-defined projected system with the given coordinate transformation
     * and metre units, followed by the extra key and value pairs that name its geographic system.
     */
    private int[] userDefinedProjection(int coordTrans, int... geographicKeys) {

        // Gives six pairs, followed by whatever pairs the caller passes. An empty geographicKeys
        // would leave the geographic system unset.
        return concat(new int[] {
            GTModelTypeGeoKey, ModelTypeProjected,
            GTRasterTypeGeoKey, RasterPixelIsArea,
            ProjectedCSTypeGeoKey, UserDefined,
            ProjectionGeoKey, UserDefined,
            ProjCoordTransGeoKey, coordTrans,
            ProjLinearUnitsGeoKey, Linear_Meter}, geographicKeys);
    }

    /**
     * A user-defined projected system on a user-defined datum and ellipsoid, whose axes are given
     * by ellipsoidParameters.
     */
    private int[] userDefinedEllipsoidProjection(int coordTrans) {

        // All three geographic parts are UserDefined, so every caller also appends
        // ellipsoidParameters. Without the axes, nothing in the directory would define the
        // ellipsoid.
        return userDefinedProjection(coordTrans,
                GeographicTypeGeoKey, UserDefined,
                GeogGeodeticDatumGeoKey, UserDefined,
                GeogAngularUnitsGeoKey, Angular_Degree,
                GeogEllipsoidGeoKey, UserDefined);
    }

    /**
     * The two-parallel Lambert transformation is given by a false origin. The central meridian and
     * origin latitude therefore go to the FalseOrigin keys, not to the NatOrigin keys that
     * polyconicParameters uses. Key ids are stored here as doubles and turned back into ints in
     * createGeoTiffFields.
     */
    private double[] lccParameters(double standardParallel1, double standardParallel2, double centralMeridian,
            double originLatitude, double falseEasting, double falseNorthing) {

        return new double[] {
            ProjStdParallel1GeoKey, standardParallel1,
            ProjStdParallel2GeoKey, standardParallel2,
            ProjFalseOriginLongGeoKey, centralMeridian,
            ProjFalseOriginLatGeoKey, originLatitude,
            ProjFalseOriginEastingGeoKey, falseEasting,
            ProjFalseOriginNorthingGeoKey, falseNorthing};
    }

    /**
     * Natural-origin latitude and longitude plus false easting and northing: four pairs, which
     * take four GeoDoubleParams slots.
     */
    private double[] polyconicParameters(double originLatitude, double centralMeridian, double falseEasting,
            double falseNorthing) {

        return new double[] {
            ProjNatOriginLatGeoKey, originLatitude,
            ProjNatOriginLongGeoKey, centralMeridian,
            ProjFalseEastingGeoKey, falseEasting,
            ProjFalseNorthingGeoKey, falseNorthing};
    }

    /**
     * The axes are written as doubles, since values such as 6377276.345 are not whole numbers and
     * could not fit a SHORT entry.
     */
    private double[] ellipsoidParameters(double semiMajorAxis, double semiMinorAxis) {

        return new double[] {
            GeogSemiMajorAxisGeoKey, semiMajorAxis,
            GeogSemiMinorAxisGeoKey, semiMinorAxis};
    }

    /**
     * Arrays.copyOf keeps first and pads it with zeros to the joint length, then arraycopy
     * overwrites the zeros with second. The pairs stay aligned as long as first has an even
     * length.
     */
    private static int[] concat(int[] first, int[] second) {

        int[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * The same join as the int form, used for the lists of double keys and values.
     */
    private static double[] concat(double[] first, double[] second) {

        double[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Returns the pixel scale, the tie point, the GeoKey directory and, when any key has a double
     * value, the double parameters. shortKeys and doubleKeys hold key and value pairs; the
     * directory lists all keys in ascending key order, as GeoTIFF requires.
     */
    private TIFFField[] createGeoTiffFields(double xResolution, double yResolution, double tiePointX,
            double tiePointY, int[] shortKeys, double[] doubleKeys) {

        // key id -> {key id, tag location, count, value or index}
        Map<Integer, char[]> keyEntries = new TreeMap<Integer, char[]>();
        // Location 0 tells a reader that the value sits in the entry itself, with count 1. A key
        // id given twice keeps only its last value, since put replaces the earlier entry.
        for (int i = 0; i < shortKeys.length; i += 2) {
            keyEntries.put(shortKeys[i], new char[] {(char) shortKeys[i], 0, 1, (char) shortKeys[i + 1]});
        }
        // Each double pair takes the next slot i, in the order the pairs were given. A double key
        // whose id is also among the SHORT keys replaces that SHORT entry.
        double[] doubleParams = new double[doubleKeys.length / 2];
        for (int i = 0; i < doubleParams.length; i++) {
            // The key id was stored as a double, so casting it back is exact for these small whole
            // numbers.
            int keyId = (int) doubleKeys[2 * i];
            doubleParams[i] = doubleKeys[2 * i + 1];
            // The entry names GeoDoubleParams as its location and puts the slot index where a
            // value would go. For Everest UTM, the false northing is the fifth pair, so its index
            // is 4.
            keyEntries.put(keyId, new char[] {(char) keyId, GeoDoubleParamsTag, 1, (char) i});
        }

        // header: key directory version 1, revision 1.0, number of keys
        char[] keyDirectory = new char[4 * (keyEntries.size() + 1)];
        keyDirectory[0] = 1;
        keyDirectory[1] = 1;
        keyDirectory[2] = 0;
        // The number of keys is the map size, so a repeated key id is counted once. The header
        // takes one entry-sized block, which is why the array holds n + 1 blocks. Example: WGS 84
        // UTM has four keys, giving a 20-char directory that starts 1, 1, 0, 4.
        keyDirectory[3] = (char) keyEntries.size();
        int k = 4;
        // Entries are copied in the TreeMap's ascending key order, four chars each, starting just
        // after the header block.
        for (char[] entry : keyEntries.values()) {
            System.arraycopy(entry, 0, keyDirectory, k, 4);
            k += 4;
        }

        List<TIFFField> fields = new ArrayList<TIFFField>();
        // The z scale is 0 because the raster has no height dimension.
        fields.add(new TIFFField(ModelPixelScaleTag, TIFFField.TIFF_DOUBLE, 3, new double[] {xResolution, yResolution, 0}));
        // Raster point (0, 0, 0) maps to model point (tiePointX, tiePointY, 0). With
        // RasterPixelIsArea, that raster point is the upper-left corner of the first pixel.
        fields.add(new TIFFField(ModelTiepointTag, TIFFField.TIFF_DOUBLE, 6, new double[] {0, 0, 0, tiePointX, tiePointY, 0}));
        fields.add(new TIFFField(GeoKeyDirectoryTag, TIFFField.TIFF_SHORT, keyDirectory.length, keyDirectory));
        // The geographic case and WGS 84 UTM have no doubles, so they return three fields; a
        // GeoDoubleParams field with count 0 is never added.
        if (doubleParams.length > 0) {
            fields.add(new TIFFField(GeoDoubleParamsTag, TIFFField.TIFF_DOUBLE, doubleParams.length, doubleParams));
        }
        // The order is fixed: pixel scale first, tie point second, then the directory.
        // GeoTagRulesTest reads the first two fields by position.
        return fields.toArray(new TIFFField[0]);
    }
}
