package plobalapps.android.baselib.model;

import com.google.gson.Gson;

public class LanguageModel {
    private String country_code;
    private String name;

    public String getCountry_code() {
        return country_code;
    }

    public String getName() {
        return name;
    }

    /**
     * The language as JSON, the form in which it is stored in the preferences.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
