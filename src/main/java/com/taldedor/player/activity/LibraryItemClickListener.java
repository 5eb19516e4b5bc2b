/*
 * Click handler for one library row that dispatches on the clicked view id: details shows product
 * details, delete opens the product dialog, join opens the category dialog, and leave takes the
 * row's item out of the current category. Each action has a button id and a text id that behave
 * the same. A category keeps two parallel comma-separated lists, local ids in value and product
 * ids in description; leaving rebuilds both without this item, saves the category and removes the
 * row from the adapter.
 */
package com.taldedor.player.activity;

import android.view.View;

import com.taldedor.player.data.dao.LibraryCategoryStore;
import com.taldedor.player.content.ContentOption;
import com.taldedor.player.content.LocalContent;
import com.faraketab.irancell.R;

final class LibraryItemClickListener implements View.OnClickListener
{
    final LibraryActivity activity;
    /**
     * Adapter position of the row, fixed when the listener is created.
     */
    final int position;

    LibraryItemClickListener(LibraryActivity libraryactivity, int i)
    {
        activity = libraryactivity;
        position = i;
    }

    public final void onClick(View view)
    {
        if(view.getId() == R.id.btnDetails || view.getId() == R.id.txtDetails)
            activity.showProductDetails((LocalContent)activity.adapter.getItem(position));
        else{
            if(view.getId() == R.id.btnDelete || view.getId() == R.id.txtDelete)
            {
                activity.showProductDialog((LocalContent)activity.adapter.getItem(position));
            }
            else
            {
                ContentOption contentoption;
                if(view.getId() == R.id.btnJoinToCat || view.getId() == R.id.txtJoinToCat)
                {
                    activity.showCategoryDialog((LocalContent)activity.adapter.getItem(position));
                }
                else
                {
                    String s;
                    String as[];
                    int j;
                    int k;
                    // View ids that match no branch fall through and do nothing.
                    if(view.getId() == R.id.btnLeaveFromCat || view.getId() == R.id.txtLeaveFromCat)
                    {
                        new LibraryCategoryStore();
                        contentoption = LibraryCategoryStore.getCategory(activity.categoryId);
                        // Rebuild the id list without this item
                        s = "";
                        as = contentoption.value.split(",");
                        k = as.length;
                        j = 0;
                        do
                        {
                            if(j >= k)
                                break;
                            String s2 = as[j];
                            // Entries are compared as strings with the item's id in decimal, so
                            // every occurrence is dropped, not only the first; for value 3,7,3 and
                            // id 3 the loop builds ,7.
                            if(!s2.equals((new StringBuilder()).append(((LocalContent)activity.adapter.getItem(position)).getId()).toString()))
                                s = (new StringBuilder()).append(s).append(",").append(s2).toString();
                            j++;
                        } while(true);
                        String s1;
                        String as1[];
                        int i;
                        int l;
                        // Each kept entry was prefixed with a comma, so the leading one is cut; an
                        // empty string stays empty when nothing was kept.
                        if(s.length() > 0)
                            s1 = s.substring(1);
                        else
                            s1 = s;
                        contentoption.value = s1;
                        // Rebuild the product id list without this item
                        s = "";
                        // Same filtering over description, matched against getProductId instead of
                        // getId.
                        as1 = contentoption.description.split(",");
                        l = as1.length;
                        i = 0;
                        do
                        {
                            if(i >= l)
                                break;
                            String s3 = as1[i];
                            if(!s3.equals((new StringBuilder()).append(((LocalContent)activity.adapter.getItem(position)).getProductId()).toString()))
                                s = (new StringBuilder()).append(s).append(",").append(s3).toString();
                            i++;
                        } while(true);
                        if(s.length() > 0)
                            s1 = s.substring(1);
                        else
                            s1 = s;
                        contentoption.description = s1;
                        // Both rebuilt lists are saved in one update before the row leaves the
                        // adapter.
                        LibraryCategoryStore.updateCategory(contentoption);
                        activity.adapter.remove((LocalContent)activity.adapter.getItem(position));
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
