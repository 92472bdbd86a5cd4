/*
 * Click handler for a filter chip at level index in SearchFragment's tag adapter. It removes the
 * shown chips, blanks selectedTags from index onward, stores the clicked view's tag at index, and
 * refreshes the filters.
 */
package com.normevo.store545.listeners;

import android.view.View;

class TagChipClickListener implements View.OnClickListener
{
    final SearchFragment.FilterTagAdapter holder;
    final int index;

    TagChipClickListener(SearchFragment.FilterTagAdapter holder, int index)
    {
        this.holder=holder;
        this.index=index;
    }

    @Override
    public void onClick(View v)
    {
        //Clear First
        holder.chipContainer.removeAllViews();

        //Clear Selected from Index
        for (int tagR=index; tagR< holder.selectedTags.length; tagR++)
        {
            // For example, with 4 slots and index 1, slots 1 to 3 are blanked and then slot 1
            // takes the chip's tag.
            holder.selectedTags[tagR] ="";
        }

        //Add current Selected Tag
        holder.selectedTags[index]= (String) v.getTag();
        holder.refreshFilters();
    }
}
