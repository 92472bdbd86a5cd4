/*
 * Holds one image display setting as a read-only string.
 */
package plobalapps.android.baselib.model;

public class ImageConfigModel {
    private String image_view_type;

    public String getImage_view_type() {
        return image_view_type;
    }
}
