/*
 * Holds app and shop settings from JSON plus the user's chosen language, currency, menu theme and
 * image settings. The nested Currency parcels its code and rate field by field.
 */
package plobalapps.android.baselib.model;

/**
 * The app and shop info that init and config deliver (AppConfig.appInfo). Fields are named like
 * the JSON keys, so Gson fills them.
 */
public class AppInfo {
    private String app_id;
    private String name;
    private String client_id;
    private String platform;
    private String menu_type;
    private String myshopify_domain;
    /**
     * These are primitive flags, so a key missing from the JSON leaves them false.
     */
    private boolean is_preview_app;
    private boolean is_free_trial_expired;
    private boolean is_deep_linking_enable;
    /** The shop's customer accounts: "disabled", "optional" or "required". */
    private String customer_accounts;
    /** The checkout the cart hands over to: "web" (default, the web page), "web_sheet", "address_book" or "one_page". */
    private String checkout_type;
    /**
     * The first three have setters, so they can be replaced after parsing; imageConfigModel has
     * none and keeps its parsed value.
     */
    private LanguageModel selectedLanguage;
    private Currency selectedCurrency;
    private ThemeModel menuThemeModel;
    private ImageConfigModel imageConfigModel;

    public String getApp_id() {
        return app_id;
    }

    public String getName() {
        return name;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public String getMyshopify_domain() {
        return myshopify_domain;
    }

    public boolean is_preview_app() {
        return is_preview_app;
    }

    public boolean is_free_trial_expired() {
        return is_free_trial_expired;
    }

    public boolean is_deep_linking_enable() {
        return is_deep_linking_enable;
    }

    /**
     * Returns null when the key is absent; callers must then apply the web default named in the
     * field note themselves.
     */
    public String getCheckout_type() {
        return checkout_type;
    }

    public String getCustomer_accounts() {
        return customer_accounts;
    }

    public LanguageModel getSelectedLanguage() {
        return selectedLanguage;
    }

    public Currency getSelectedCurrency() {
        return selectedCurrency;
    }

    public void setSelectedCurrency(Currency selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    public void setSelectedLanguage(LanguageModel selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    public ThemeModel getMenuThemeModel() {
        return menuThemeModel;
    }

    public void setMenuThemeModel(ThemeModel menuThemeModel) {
        this.menuThemeModel = menuThemeModel;
    }

    public ImageConfigModel getImageConfigModel() {
        return imageConfigModel;
    }

    /** The currency the user picked; rate converts from the shop's currency. */
    public static class Currency implements android.os.Parcelable {
        private String code;
        /**
         * Rate is a double, so amounts converted with it carry floating-point rounding.
         */
        private double rate;

        /**
         * Stores the values as given; a null code or a zero rate is accepted.
         */
        public Currency(String code, double rate) {
            this.code = code;
            this.rate = rate;
        }

        public String getCode() {
            return code;
        }

        public double getRate() {
            return rate;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Writes code, then rate. createFromParcel must read in this same order, or the double
            // would be read from the string's bytes.
            dest.writeString(code);
            dest.writeDouble(rate);
        }

        public static final Creator<Currency> CREATOR = new Creator<Currency>() {
            @Override
            public Currency createFromParcel(android.os.Parcel in) {
                // Java evaluates arguments left to right, so readString runs before readDouble,
                // matching the write order.
                return new Currency(in.readString(), in.readDouble());
            }

            @Override
            public Currency[] newArray(int size) {
                // Returns an array of nulls sized for Parcelable array reads.
                return new Currency[size];
            }
        };
    }
}
