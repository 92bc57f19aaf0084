/*
 * Lays several StatelessSections end to end in one RecyclerView, mapping a global position to a
 * section and to a position inside it. shownItems remembers how many items the view was last told
 * about, so later growth can be announced as an insertion instead of a full refresh.
 */
package torrerix.com.comedydangal.libraries;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Shows its sections one after another; an item's view type is its section's index. */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<StatelessSection> sections = new ArrayList<>();
    private int shownItems;

    public void addSection(StatelessSection section) {
        sections.add(section);
        shownItems = getItemCount();
        notifyDataSetChanged();
    }

    /** Shows the items that a later page brought: the list now holds itemCount items. */
    public void addData(int itemCount) {
        // For example, with 10 shown and itemCount 15 this inserts 5 items at position 10;
        // itemCount must be the new total of all sections.
        notifyItemRangeInserted(shownItems, itemCount - shownItems);
        shownItems = itemCount;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getContentItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = 0;
        // Sections are skipped while the position lies past them. With sizes 3 and 5, position 4
        // gives index 1, and onBindViewHolder turns it into position 1 of that section. The
        // position must be below getItemCount.
        while (position >= sections.get(index).getContentItemsTotal()) {
            position -= sections.get(index++).getContentItemsTotal();
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType);
        return section.getItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(section.itemResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = getItemViewType(position);
        for (int i = 0; i < index; i++) {
            position -= sections.get(i).getContentItemsTotal();
        }
        sections.get(index).onBindItemViewHolder(holder, position);
    }
}
