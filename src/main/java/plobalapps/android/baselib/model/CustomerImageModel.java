/*
 * Holds an image URL, a poster name and two like counts. Only the counts have setters, so they can
 * change after parsing while the rest stay as received.
 */
package plobalapps.android.baselib.model;

public class CustomerImageModel {
    private String id;
    /**
     * Int counts start at 0 when the data leaves them out.
     */
    private int image_likes_count;
    private int my_image_likes_count;
    private String image_url;
    private String customer_name;

    public String getId() {
        return id;
    }

    public int getImage_likes_count() {
        return image_likes_count;
    }

    public void setImage_likes_count(int image_likes_count) {
        this.image_likes_count = image_likes_count;
    }

    public void setMy_image_likes_count(int my_image_likes_count) {
        this.my_image_likes_count = my_image_likes_count;
    }

    public int getMy_image_likes_count() {
        return my_image_likes_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCustomer_name() {
        return customer_name;
    }
}
