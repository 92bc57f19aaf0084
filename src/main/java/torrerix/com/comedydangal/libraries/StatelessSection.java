/*
 * Base for one section: the subclass reports its item count, wraps a view inflated from
 * itemResourceId in a holder, and binds items by their position inside the section.
 */
package torrerix.com.comedydangal.libraries;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A section of a SectionedRecyclerViewAdapter: its items, each shown with one layout. */
public abstract class StatelessSection {
    final int itemResourceId;

    public StatelessSection(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
