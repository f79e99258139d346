/*
 * Stand-in for Dataset of the HDF Group's HDF-Java object library (ncsa.hdf.object) over a 2-D
 * dataset of io.jhdf. Only the members this project calls.
 */
package ncsa.hdf.object;

import io.jhdf.api.Node;
import io.jhdf.object.datatype.FixedPoint;

import java.lang.reflect.Array;
import java.util.Arrays;

public class Dataset extends HObject {

    private long[] dims;
    private long[] startDims;
    private long[] stride;
    private long[] selectedDims;

    Dataset(Node node) {
        super(node);
    }

    /**
     * Selects the whole dataset: start 0, stride 1 and the selected size equal to the dimensions.
     */
    public void init() {
        dims = Arrays.stream(((io.jhdf.api.Dataset) node).getDimensions()).asLongStream().toArray();
        startDims = new long[dims.length];
        stride = new long[dims.length];
        Arrays.fill(stride, 1);
        selectedDims = dims.clone();
    }

    /**
     * The selection arrays are returned live: a change to them changes what read() reads.
     */
    public long[] getDims() {
        return dims;
    }

    public long[] getStartDims() {
        return startDims;
    }

    public long[] getStride() {
        return stride;
    }

    public long[] getSelectedDims() {
        return selectedDims;
    }

    /**
     * Reads the selected block of rows and columns into a flat row-major array. The array type
     * follows the stored element size: 1-byte integers give byte[] and 2-byte integers short[],
     * signed or not, so the unsigned values that io.jhdf widens are narrowed back.
     */
    public Object read() throws Exception {
        io.jhdf.api.Dataset dataset = (io.jhdf.api.Dataset) node;
        int rows = (int) selectedDims[0];
        int cols = (int) selectedDims[1];
        Object block = dataset.getData(new long[] {startDims[0], startDims[1]},
                new int[] {(int) ((rows - 1) * stride[0] + 1), (int) ((cols - 1) * stride[1] + 1)});

        Class type = dataset.getJavaType();
        if (dataset.getDataType() instanceof FixedPoint) {
            int size = dataset.getDataType().getSize();
            type = size == 1 ? byte.class : size == 2 ? short.class : type;
        }
        Object data = Array.newInstance(type, rows * cols);
        for (int r = 0; r < rows; r++) {
            Object row = Array.get(block, (int) (r * stride[0]));
            for (int c = 0; c < cols; c++) {
                Number value = (Number) Array.get(row, (int) (c * stride[1]));
                if (type == byte.class) {
                    Array.setByte(data, r * cols + c, value.byteValue());
                } else if (type == short.class) {
                    Array.setShort(data, r * cols + c, value.shortValue());
                } else {
                    Array.set(data, r * cols + c, value);
                }
            }
        }
        return data;
    }

    /**
     * read() keeps nothing, so there is no held data to drop.
     */
    public void clearData() {
    }
}
