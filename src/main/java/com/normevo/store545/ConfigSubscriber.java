/*
 * Applies the menu configuration stream to the side-menu activity. The optional theme sets the
 * background color and the optional category settings are stored. The category list becomes a new
 * root adapter. The theme and settings are stored before the adapter is built, because the adapter
 * takes both from the activity when it is constructed.
 */
package com.normevo.store545;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ThemeModel;
import plobalapps.android.baselib.utils.AppConfig;

class ConfigSubscriber extends DisposableObserver<ConfigModel> {
    final MainMenuTypeThree mainMenu;
    final String source;

    ConfigSubscriber(MainMenuTypeThree mainMenuTypeThree, String str) {
        this.mainMenu = mainMenuTypeThree;
        this.source = str;
    }

    @Override
    public void onError(Throwable throwable) {
        // On error, the stored menu theme, if there is one, gets its drawer flag turned off and is
        // saved back.
        if (AppConfig.appInfo.getMenuThemeModel() != null) {
            ThemeModel menuThemeModel = AppConfig.appInfo.getMenuThemeModel();
            menuThemeModel.setDrawer(false);
            AppConfig.appInfo.setMenuThemeModel(menuThemeModel);
        }
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object2 != null) {
            this.mainMenu.menuTheme = (ThemeModel) configModel.object2;
            if (this.mainMenu.menuTheme.getBg_color() != null) {
                this.mainMenu.menuContainer.setBackgroundColor(Color.parseColor(this.mainMenu.menuTheme.getBg_color()));
            }
        }
        if (configModel.object3 != null) {
            this.mainMenu.categoryConfig = (CategoryConfigModel) configModel.object3;
        }
        if (configModel.object1 != null) {
            ArrayList arrayList = (ArrayList) configModel.object1;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mainMenu, 1, false);
            this.mainMenu.menuRecyclerView.setLayoutManager(linearLayoutManager);
            this.mainMenu.menuRecyclerView.setHasFixedSize(true);
            // Root adapter: type "list", level 0, an empty CategoryModel as parent, starting path
            // "0", and the source string that picks inline or drill-down behavior on tap.
            MainMenuTypeThree.CategoryAdapter categoryAdapter = this.mainMenu.new CategoryAdapter(this.mainMenu, arrayList, "list", 0, this.mainMenu.menuTheme, this.mainMenu.categoryConfig, new CategoryModel(), "0", this.source);
            this.mainMenu.menuRecyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Completion needs no action; everything is applied per item in onNext.
     */
    @Override
    public void onComplete() {
    }
}
