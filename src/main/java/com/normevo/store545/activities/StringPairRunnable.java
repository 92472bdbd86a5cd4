/*
 * Defers a call to the activity's processValues until this runnable is run. The two captured
 * strings are passed in the order given to the constructor.
 */
package com.normevo.store545.activities;

class StringPairRunnable implements Runnable{
    final ProductDetailsActivity activity;
    final String first,second;
    StringPairRunnable(ProductDetailsActivity activity,
                               String a,
                               String b){
        this.activity = activity;
        this.first = a;
        this.second = b;
    }

    @Override
    public void run() {
        activity.processValues(first,second);
    }
}
