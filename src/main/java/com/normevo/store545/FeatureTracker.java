package com.normevo.store545;

/**
 * Remembers the feature that the feature container shows now.
 */
public class FeatureTracker {
    private static String currentFeature;

    public static void setCurrentFeature(String featureName) {
        currentFeature = featureName;
    }
}
