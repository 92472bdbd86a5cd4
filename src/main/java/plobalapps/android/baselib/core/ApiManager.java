package plobalapps.android.baselib.core;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.ArrayList;
import java.util.List;

import plobalapps.android.baselib.model.AddressModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.utils.AppLogger;

/**
 * The app's shared data: load-state flags (static), the category/collection cache of the category
 * screen and the customer's saved addresses. The requests that load the data fill these.
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    private static ApiManager instance;

    // Start-up state.
    public static boolean isAppInitialized;
    public static boolean isConfigLoaded;
    public static boolean isLayoutLoaded;
    public static boolean shopLoaded;
    public static boolean collectionsEnabled;

    // Category chain: main menu, then custom collections page by page, then smart collections.
    public static boolean mainMenuFetched;
    public static boolean collectionsFetched;
    public static boolean customCollectionsComplete;
    public static boolean smartCollectionsComplete;
    public static boolean smartCollectionsFallback;
    public static boolean replaceWithCollections;
    public static int customCollectionPage;
    public static int smartCollectionPage;

    // Home and more-page updates waiting to be shown.
    public static boolean productsChanged;
    public static boolean productCacheChanged;
    public static boolean productUpdatePending;
    public static boolean smartBannersChanged;
    public static boolean customBannersChanged;
    public static Object pageResponseUpdate;
    public static Object policiesResponseUpdate;
    public static Object cachedData;

    private final Context context;
    private final ArrayList<CategoryModel> categories = new ArrayList<>();
    private final ArrayList<CategoryModel> latestCategories = new ArrayList<>();
    private final ArrayList<CategoryModel> updatedCategories = new ArrayList<>();
    private final ArrayList<CategoryModel> customCollections = new ArrayList<>();
    private final ArrayList<CategoryModel> smartCollections = new ArrayList<>();
    private String updatedSource = "";
    private boolean requestInProgress;
    private boolean updatesAvailable;

    private final ArrayList<AddressModel> savedAddresses = new ArrayList<>();
    private AddressModel editAddress;
    private AddressModel selectedAddress;

    private ApiManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ApiManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    /** Records a tap on a push notification (its extras) with CleverTap. */
    public void pushNotificationClickedEvent(Bundle extras) {
        try {
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(context);
            if (cleverTap != null) {
                cleverTap.pushNotificationClickedEvent(extras);
            }
        } catch (Exception e) {
            AppLogger.log(TAG, "pushNotificationClickedEvent: " + e);
        }
    }

    /** The customer's saved addresses, as the address requests last loaded them. */
    public List<AddressModel> getSavedAddresses() {
        return savedAddresses;
    }

    /** Keeps the address the edit screen is opened for. */
    public void editAddress(AddressModel address) {
        this.editAddress = address;
    }

    /** Keeps the address chosen for the checkout. */
    public void saveAddress(AddressModel address) {
        this.selectedAddress = address;
    }

    /** The address the edit screen is opened for, or null. */
    public AddressModel getEditAddress() {
        return editAddress;
    }

    /** The address chosen for the checkout, or null. */
    public AddressModel getSelectedAddress() {
        return selectedAddress;
    }

    /** Drops the category cache so the category chain loads again from the main menu. */
    public void refresh() {
        categories.clear();
        latestCategories.clear();
        updatedCategories.clear();
        customCollections.clear();
        smartCollections.clear();
        updatedSource = "";
        requestInProgress = false;
        updatesAvailable = false;
        mainMenuFetched = false;
        collectionsFetched = false;
        customCollectionsComplete = false;
        smartCollectionsComplete = false;
        customCollectionPage = 0;
        smartCollectionPage = 0;
    }

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }

    /** The batch of categories the last response delivered. */
    public ArrayList<CategoryModel> getLatestCategories() {
        return latestCategories;
    }

    /** The categories kept on screen while newer ones wait for the user. */
    public ArrayList<CategoryModel> getUpdatedCategories() {
        return updatedCategories;
    }

    public ArrayList<CategoryModel> getCustomCollections() {
        return customCollections;
    }

    public ArrayList<CategoryModel> getSmartCollections() {
        return smartCollections;
    }

    public String getUpdatedSource() {
        return updatedSource;
    }

    public void setUpdatedSource(String updatedSource) {
        this.updatedSource = updatedSource;
    }

    public boolean isRequestInProgress() {
        return requestInProgress;
    }

    public void setRequestInProgress(boolean requestInProgress) {
        this.requestInProgress = requestInProgress;
    }

    public boolean isUpdatesAvailable() {
        return updatesAvailable;
    }

    public void setUpdatesAvailable(boolean updatesAvailable) {
        this.updatesAvailable = updatesAvailable;
    }

    public boolean isMainMenuAvailable() {
        return mainMenuFetched;
    }

    public boolean isCustomCollectionsLoaded() {
        return customCollectionsComplete;
    }

    public boolean isSmartCollectionsLoaded() {
        return smartCollectionsComplete;
    }

    /** Whether collection pages remain to be fetched. */
    public boolean hasMorePages() {
        return !collectionsFetched && !(customCollectionsComplete && smartCollectionsComplete);
    }
}
