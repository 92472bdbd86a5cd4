/*
 * Toggles one filter value when its row is clicked. It flips the value's required flag, tells the
 * activity which filter changed, and updates the check box. It then keeps the filter model's
 * selected-values list in step by adding or removing that value. Values are matched by their id
 * joined to their value text, so two model objects with the same id and value count as the same
 * selection. Any exception is reported through ErrorReportTask and is not rethrown.
 */
package com.normevo.store545.activities;

import android.view.View;

import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.model.FilterValueModel;

class FilterValueToggleListener implements View.OnClickListener {
    final FilterActivity2.FilterOptionAdapter adapterHolder;
    final int position;
    final FilterActivity2.FilterOptionAdapter.FilterCheckBoxHolder checkBoxHolder;

    FilterValueToggleListener(FilterActivity2.FilterOptionAdapter adapterHolder, int position, FilterActivity2.FilterOptionAdapter.FilterCheckBoxHolder checkBoxHolder) {
        this.adapterHolder = adapterHolder;
        this.position = position;
        this.checkBoxHolder = checkBoxHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            // position is captured when the listener is built, so it must still point at the same
            // item in filterValues when the click arrives.
            FilterValueModel filterValueModel = adapterHolder.filterValues.get(position);
            filterValueModel.setRequired(!filterValueModel.isRequired());
            adapterHolder.filterActivity.onFilterValueToggled(adapterHolder.filterActivity.selectedFilterName, filterValueModel.isRequired());
            checkBoxHolder.checkBox.setChecked(filterValueModel.isRequired());

            if (filterValueModel.isRequired()) {
                boolean filterValueToBeAdded = true;
                int index;
                // Look for an entry whose id+value string equals this value's. The value is
                // appended only when no entry matches, so repeated toggles never add it twice.
                for (index = 0; index < adapterHolder.filterModel.getSelectedValues().size(); index++) {
                    FilterValueModel selectedFilterValue = adapterHolder.filterModel.getSelectedValues().get(index);
                    String selectedValueConcatenated = selectedFilterValue.getId() + selectedFilterValue.getValue();
                    String currentValueConcatenated = filterValueModel.getId() + filterValueModel.getValue();
                    if (selectedValueConcatenated.equals(currentValueConcatenated)) {
                        filterValueToBeAdded = false;
                        break;
                    }
                }
                if (filterValueToBeAdded) {
                    adapterHolder.filterModel.getSelectedValues().add(filterValueModel);
                }
            } else {
                // -1 means no entry with the same id+value was found. In that case removal falls
                // back to List.remove(Object), which relies on the model's equals.
                int index = -1;
                for (int i = 0; i < adapterHolder.filterModel.getSelectedValues().size(); i++) {
                    FilterValueModel selectedFilterValue = adapterHolder.filterModel.getSelectedValues().get(i);
                    String selectedValueConcatenated = selectedFilterValue.getId() + selectedFilterValue.getValue();
                    String currentValueConcatenated = filterValueModel.getId() + filterValueModel.getValue();
                    if (selectedValueConcatenated.equals(currentValueConcatenated)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1)
                    adapterHolder.filterModel.getSelectedValues().remove(filterValueModel);
                else
                    adapterHolder.filterModel.getSelectedValues().remove(index);
            }

            // Redraw so every row reads its required flag again.
            adapterHolder.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReportTask(adapterHolder.filterActivity, e, "YOUR_APP_ID",
                    "YOUR_SECRET_KEY", FilterValueToggleListener.class.getSimpleName()).execute();
        }
    }
}
