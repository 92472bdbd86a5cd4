/*
 * Handles a tap on one entry of the side menu's category list. Each tap records a "Sidepanel
 * Clicked" analytics event. Its Position value is a dash-joined path of positions kept on the
 * adapter. The entry then either opens its category, expands or collapses its sub-categories
 * inline in a nested list, or, when the adapter's source is "2", replaces the whole menu list with
 * its sub-categories and pushes the category onto AppConfig.categoryBackStack. In that last mode a
 * one-element lock array on the adapter drops further taps until a ClickResetRunnable clears it
 * 1.5 seconds later.
 */
package com.normevo.store545;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.LinkedHashMap;

import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ThemeModel;
import plobalapps.android.baselib.utils.AppConfig;

class CategoryClickListener implements View.OnClickListener {
    /**
     * Adapter the tapped row belongs to; its positionPath, level, source and clickLock are read
     * and written here.
     */
    final MainMenuTypeThree.CategoryAdapter adapter;
    /**
     * Filled with ID, LinkType, Name, Source and Position before each event; the same map serves
     * every tap of this row, so each tap overwrites the previous values.
     */
    final LinkedHashMap analyticsParams;
    final CategoryModel category;
    final MainMenuTypeThree.CategoryAdapter.ViewHolder holder;
    /**
     * Colors used for the row while it is expanded: background and title text.
     */
    final ThemeModel itemTheme;
    /**
     * The row's adapter position; only the level-2 path step uses it, where the other steps use
     * the category's own position.
     */
    final int position;
    /**
     * Menu theme: its submenu_levels caps inline nesting, and it is handed on to each child
     * adapter.
     */
    final ThemeModel theme;

    /**
     * Parameter order differs from field order: the int is the row position, the first ThemeModel
     * the menu theme, the last the row theme.
     */
    CategoryClickListener(MainMenuTypeThree.CategoryAdapter categoryAdapter, LinkedHashMap linkedHashMap, CategoryModel categoryModel, int i, ThemeModel themeModel, MainMenuTypeThree.CategoryAdapter.ViewHolder viewHolder, ThemeModel themeModel2) {
        this.adapter = categoryAdapter;
        this.analyticsParams = linkedHashMap;
        this.category = categoryModel;
        this.position = i;
        this.theme = themeModel;
        this.holder = viewHolder;
        this.itemTheme = themeModel2;
    }

    @Override
    public void onClick(View view) {
        try {
            // An empty source or any value other than "2" (case-insensitive) means inline
            // expansion; "2" means drill-down, where the list is replaced and taps are
            // rate-limited.
            if (TextUtils.isEmpty(this.adapter.source) || !this.adapter.source.equalsIgnoreCase("2")) {
                if (this.category != null) {
                    this.analyticsParams.put("ID", this.category.getCategory_id());
                    this.analyticsParams.put("LinkType", this.category.getCategoryType());
                    this.analyticsParams.put("Name", this.category.getCategory_name());
                    // A parent with no name marks the top-level list, so the path restarts at this
                    // category's position, e.g. position 3 gives "3".
                    if (this.adapter.parentCategory.getCategory_name() == null) {
                        this.analyticsParams.put("Source", "Side Panel");
                        MainMenuTypeThree.CategoryAdapter categoryAdapter = this.adapter;
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("");
                        stringBuilder.append(this.category.getPosition());
                        categoryAdapter.positionPath = stringBuilder.toString();
                    } else {
                        // Level 1 joins the parent's position and this one, e.g. parent 3 and
                        // child 1 give "3-1". Level 2 appends the row position to whatever path
                        // the adapter holds, so "3-1" and row 0 give "3-1-0". Other levels keep
                        // the path as it is.
                        if (this.adapter.level == 1) {
                            MainMenuTypeThree.CategoryAdapter categoryAdapter2 = this.adapter;
                            StringBuilder stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(this.adapter.parentCategory.getPosition());
                            stringBuilder2.append("-");
                            stringBuilder2.append(this.category.getPosition());
                            categoryAdapter2.positionPath = stringBuilder2.toString();
                        } else if (this.adapter.level == 2) {
                            MainMenuTypeThree.CategoryAdapter categoryAdapter3 = this.adapter;
                            StringBuilder stringBuilder3 = new StringBuilder();
                            stringBuilder3.append(this.adapter.positionPath);
                            stringBuilder3.append("-");
                            stringBuilder3.append(this.position);
                            categoryAdapter3.positionPath = stringBuilder3.toString();
                        }
                        this.analyticsParams.put("Source", this.adapter.parentCategory.getCategory_name());
                    }
                    // Put after the path update, so the event carries the path just built.
                    this.analyticsParams.put("Position", this.adapter.positionPath);
                    this.adapter.analytics.trackEvent("Sidepanel Clicked", this.analyticsParams);
                }
                // A category with no sub-categories, whether the list is null or empty, opens
                // directly.
                if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
                    this.adapter.openCategory(this.adapter.context, this.category, this.adapter.categoryConfig);
                } else if (this.theme.getSubmenu_levels() > this.adapter.level) {
                    // The arrow's rotation is the row's open state: 90 degrees means collapsed, so
                    // this tap expands; any other rotation collapses.
                    if (this.holder.arrowView.getRotation() == 90.0f) {
                        if (this.itemTheme.getBg_color() != null) {
                            this.holder.itemLayout.setBackgroundColor(Color.parseColor(this.itemTheme.getBg_color()));
                        }
                        this.holder.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                        this.holder.titleTextView.setTextColor(Color.parseColor(this.itemTheme.getText_color()));
                        this.holder.arrowView.setRotation(270.0f);
                        this.holder.subCategoryRecyclerView.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.adapter.context, 1, false);
                        this.holder.subCategoryRecyclerView.setLayoutManager(linearLayoutManager);
                        this.holder.subCategoryRecyclerView.setHasFixedSize(true);
                        // The child adapter is one level deeper, typed "sub", takes this category
                        // as parent and the current path as its start, so its level-2 taps extend
                        // this row's path.
                        MainMenuTypeThree.CategoryAdapter subCategoryAdapter = this.adapter.mainMenu.new CategoryAdapter(this.adapter.context, this.category.getSubCategorieLayoutModels(), "sub", this.adapter.level + 1, this.theme, this.adapter.categoryConfig, this.category, this.adapter.positionPath, this.adapter.source);
                        this.holder.subCategoryRecyclerView.setAdapter(subCategoryAdapter);
                    } else {
                        this.holder.arrowView.setRotation(90.0f);
                        this.holder.subCategoryRecyclerView.setVisibility(View.GONE);
                        // Collapsed rows in a sub list drop to regular weight and half-transparent
                        // text (alpha 128 of 255).
                        if (this.adapter.listType.equals("sub")) {
                            this.holder.titleTextView.setTypeface(Typeface.DEFAULT);
                            this.holder.titleTextView.setTextColor(this.holder.titleTextView.getTextColors().withAlpha(128));
                        } else if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() == 0) {
                            this.holder.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                } else {
                    // Past the theme's depth limit, a row with children opens like a leaf.
                    this.adapter.openCategory(this.adapter.context, this.category, this.adapter.categoryConfig);
                }
            } else if (!this.adapter.clickLock[0]) {
                // Set before any work, so a second tap inside the 1500 ms window is ignored.
                this.adapter.clickLock[0] = true;
                this.analyticsParams.put("ID", this.category.getCategory_id());
                this.analyticsParams.put("LinkType", this.category.getCategoryType());
                this.analyticsParams.put("Name", this.category.getCategory_name());
                this.analyticsParams.put("ID", this.category.getCategory_id());
                this.analyticsParams.put("LinkType", this.category.getCategoryType());
                this.analyticsParams.put("Name", this.category.getCategory_name());
                // Same path rules as in the inline branch above.
                if (this.adapter.parentCategory.getCategory_name() == null) {
                    this.analyticsParams.put("Source", "Side Panel");
                    MainMenuTypeThree.CategoryAdapter categoryAdapter4 = this.adapter;
                    StringBuilder stringBuilder4 = new StringBuilder();
                    stringBuilder4.append("");
                    stringBuilder4.append(this.category.getPosition());
                    categoryAdapter4.positionPath = stringBuilder4.toString();
                } else {
                    if (this.adapter.level == 1) {
                        MainMenuTypeThree.CategoryAdapter categoryAdapter5 = this.adapter;
                        StringBuilder stringBuilder5 = new StringBuilder();
                        stringBuilder5.append(this.adapter.parentCategory.getPosition());
                        stringBuilder5.append("-");
                        stringBuilder5.append(this.category.getPosition());
                        categoryAdapter5.positionPath = stringBuilder5.toString();
                    } else if (this.adapter.level == 2) {
                        MainMenuTypeThree.CategoryAdapter categoryAdapter6 = this.adapter;
                        StringBuilder stringBuilder6 = new StringBuilder();
                        stringBuilder6.append(this.adapter.positionPath);
                        stringBuilder6.append("-");
                        stringBuilder6.append(this.position);
                        categoryAdapter6.positionPath = stringBuilder6.toString();
                    }
                    this.analyticsParams.put("Source", this.adapter.parentCategory.getCategory_name());
                }
                this.analyticsParams.put("Position", this.adapter.positionPath);
                this.adapter.analytics.trackEvent("Sidepanel Clicked", this.analyticsParams);
                if (this.category.getSubCategorieLayoutModels() == null || this.category.getSubCategorieLayoutModels().size() <= 0) {
                    this.adapter.openCategory(this.adapter.context, this.category, this.adapter.categoryConfig);
                } else {
                    // The menu title becomes this category's name and the list is rebuilt from its
                    // children at the current level; the category is pushed onto the back stack
                    // after that.
                    this.adapter.mainMenu.menuTitleTextView.setText(this.category.getCategory_name());
                    this.adapter.mainMenu.showSubCategories(this.category.getSubCategorieLayoutModels(), this.theme, this.adapter.categoryConfig, this.adapter.level, true);
                    AppConfig.categoryBackStack.add(this.category);
                    if (this.theme.getBg_color() != null) {
                        this.adapter.mainMenu.menuContainer.setBackgroundColor(Color.parseColor(this.theme.getBg_color()));
                    }
                }
                // Releases the lock after 1500 ms; Handler() binds to this thread's looper, the UI
                // thread for a click.
                new Handler().postDelayed(new ClickResetRunnable(this), 1500);
            }
        } catch (Exception e) {
            // Exceptions are swallowed; if the lock is set, it is still released after 1500 ms so
            // the menu does not stay frozen.
            if (this.adapter.clickLock[0]) {
                new Handler().postDelayed(new ClickResetRunnable(this), 1500);
            }
        }
    }
}
