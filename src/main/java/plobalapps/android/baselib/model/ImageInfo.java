/*
 * Describes one media item: display source, original source, a type string and a video URL, all
 * read-only.
 */
package plobalapps.android.baselib.model;

public class ImageInfo {
    private String src;
    private String originalSrc;
    private String type;
    private String videoUrl;

    public String getSrc() {
        return src;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
