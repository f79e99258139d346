import java.lang.reflect.Array;
import java.util.List;

import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;

/**
 * Reads the band datasets of the /Image_Data group and the attributes of the /Map_Projection group
 * of an HDF5 file, for CreateTiffFromHDF5.
 */
public class HDF5Read {

    String hdfFileName = null;
    FileFormat hdf5FileFormat = null;

    // The band datasets in member order, each [rows][pixels]
    List imgDataGrpList = null;
    int rows = 0;
    int pixels = 0;

    boolean isMapProjectionGroupAttributesPresent = false;
    String mapProjection = null;
    String Reference_Ellipsoid = null;
    String Datum = null;
    double xResolution = 0;
    double yResolution = 0;
    double tiePointX = 0;
    double tiePointY = 0;
    double parallel1 = 0;
    double parallel2 = 0;
    double longCentralMeridian = 0;
    double latProjOrigin = 0;
    double semiMajorAxis = 0;
    double semiMinorAxis = 0;
    double falseEasting = 0;
    double falseNorthing = 0;
    int utmZoneNo = 0;

    HDF5Read(String hdfFileName) {

        this.hdfFileName = hdfFileName;
    }

    /**
     * Opens the file and fills the band list, the image size and the map projection members. An
     * attribute that is absent leaves its member at its default. Throws when the file can not be
     * opened or has no image data group.
     */
    public void readHDF5File() throws Exception {

        hdf5FileFormat = FileFormat.getFileFormat("HDF5").createInstance(hdfFileName, FileFormat.READ);
        hdf5FileFormat.open();

        Group imageDataGroup = (Group) hdf5FileFormat.get("/Image_Data");
        if (imageDataGroup == null) {
            throw new Exception("No /Image_Data group in " + hdfFileName);
        }
        imgDataGrpList = imageDataGroup.getMemberList();

        Dataset firstBand = (Dataset) imgDataGrpList.get(0);
        firstBand.init();
        rows = (int) firstBand.getDims()[0];
        pixels = (int) firstBand.getDims()[1];
        System.out.println("Bands=" + imgDataGrpList.size() + " rows=" + rows + " pixels=" + pixels);

        HObject mapProjectionGroup = hdf5FileFormat.get("/Map_Projection");
        if (mapProjectionGroup == null || !mapProjectionGroup.hasAttribute()) {
            return;
        }
        isMapProjectionGroupAttributesPresent = true;

        for (Object ob : mapProjectionGroup.getMetadata()) {

            Attribute attr = (Attribute) ob;
            // The value is an array; a scalar attribute is its first element
            Object value = Array.get(attr.getValue(), 0);

            switch (attr.getName()) {
                case "Projection_Name":
                    mapProjection = value.toString();
                    break;
                case "Reference_Ellipsoid":
                    Reference_Ellipsoid = value.toString();
                    break;
                case "Datum":
                    Datum = value.toString();
                    break;
                case "X_Resolution":
                    xResolution = ((Number) value).doubleValue();
                    break;
                case "Y_Resolution":
                    yResolution = ((Number) value).doubleValue();
                    break;
                case "TiePoint_X":
                    tiePointX = ((Number) value).doubleValue();
                    break;
                case "TiePoint_Y":
                    tiePointY = ((Number) value).doubleValue();
                    break;
                case "Standard_Parallel_1":
                    parallel1 = ((Number) value).doubleValue();
                    break;
                case "Standard_Parallel_2":
                    parallel2 = ((Number) value).doubleValue();
                    break;
                case "Central_Meridian":
                    longCentralMeridian = ((Number) value).doubleValue();
                    break;
                case "Origin_Latitude":
                    latProjOrigin = ((Number) value).doubleValue();
                    break;
                case "Semi_Major_Axis":
                    semiMajorAxis = ((Number) value).doubleValue();
                    break;
                case "Semi_Minor_Axis":
                    semiMinorAxis = ((Number) value).doubleValue();
                    break;
                case "False_Easting":
                    falseEasting = ((Number) value).doubleValue();
                    break;
                case "False_Northing":
                    falseNorthing = ((Number) value).doubleValue();
                    break;
                case "UTM_Zone":
                    utmZoneNo = ((Number) value).intValue();
                    break;
                default:
                    break;
            }
        }
        System.out.println("mapProjection=" + mapProjection + " Reference_Ellipsoid=" + Reference_Ellipsoid);
    }

    /**
     * Closes the file that readHDF5File opened, once the bands have been read from it.
     */
    public void close() {
        try {
            hdf5FileFormat.close();
        } catch (Exception e) {
            System.out.println("Exception occured while closing " + hdfFileName + "..." + e);
        }
    }
}
