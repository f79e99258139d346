/*
 * Stand-in for TIFFField of Java Advanced Imaging 1.1.3 (com.sun.media.jai.codec), of which no
 * registry here serves the jars. Only the members this project calls; the JAI stand-in writes the
 * field with the JDK's TIFF plugin.
 */
package com.sun.media.jai.codec;

public class TIFFField {

    public static final int TIFF_SHORT = 3;
    public static final int TIFF_DOUBLE = 12;

    private final int tag;
    private final int type;
    private final int count;
    private final Object data;

    /**
     * The data is a char[] for TIFF_SHORT and a double[] for TIFF_DOUBLE.
     */
    public TIFFField(int tag, int type, int count, Object data) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    public int getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public Object getData() {
        return data;
    }
}
