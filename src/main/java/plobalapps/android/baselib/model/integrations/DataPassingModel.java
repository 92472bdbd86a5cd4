/*
 * Carries one page of reviews: the average score and the total count, whether this is the last
 * page, the page number and the raw review list. With no setters, reflection fills it.
 */
package plobalapps.android.baselib.model.integrations;

import java.util.ArrayList;

public class DataPassingModel {
    private int avgreview;
    private int totalreview;
    private boolean is_end;
    private int pagebumber;
    /**
     * Raw list with unchecked element types; null until something fills it.
     */
    private ArrayList reviewlistModels;

    public int getAvgreview() {
        return avgreview;
    }

    public int getTotalreview() {
        return totalreview;
    }

    public boolean getIs_end() {
        return is_end;
    }

    public int getPagebumber() {
        return pagebumber;
    }

    public ArrayList getReviewlistModels() {
        return reviewlistModels;
    }
}
