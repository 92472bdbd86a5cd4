/*
 * A Gson type token that carries the full generic type ArrayList<CategoryModel>, which a plain
 * class literal cannot express.
 */
package com.normevo.store545.listeners;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import plobalapps.android.baselib.model.CategoryModel;

class CategoryListTypeToken extends TypeToken<ArrayList<CategoryModel>> {

    final CategoryFragment2 host;

    CategoryListTypeToken(CategoryFragment2 host) {
        this.host = host;
    }
}
