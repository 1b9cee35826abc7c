/*
 * Merges a base adapter's items with header rows. setSections sorts the sections by the base
 * position they come before and stores each header's place in the merged list. The other methods
 * map a merged position back to either a header or a base position. View type 0 is kept for
 * headers, and base types are shifted up by one. No observer is registered on the base adapter, so
 * after its data changes the caller must call setSections again or notify this adapter.
 */
package it.mahd.taxidriver.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps an adapter and shows a header row before the first item of each section.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater inflater;
    private final int sectionResourceId;
    private final int textResourceId;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter baseAdapter;
    private Section[] sections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              @SuppressWarnings("rawtypes") RecyclerView.Adapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
    }

    public static class Section {
        final int firstPosition;
        final CharSequence title;
        /**
         * The header's index in the merged list; setSections fills it in.
         */
        int sectionedPosition;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    /**
     * Each section's header goes before the base item at its firstPosition.
     */
    public void setSections(Section[] sections) {
        // The caller's array is kept and sorted in place, so it is reordered too.
        this.sections = sections;
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section lhs, Section rhs) {
                return Integer.compare(lhs.firstPosition, rhs.firstPosition);
            }
        });
        for (int i = 0; i < sections.length; i++) {
            // Each earlier header pushes this one down by one. Sections at base positions 0 and 3
            // land at merged positions 0 and 4.
            sections[i].sectionedPosition = sections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan; returns null when the position belongs to a base item.
     */
    private Section sectionAt(int position) {
        for (Section section : sections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /**
     * The base adapter's position of the item at this position, past the headers before it.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        // With headers at merged 0 and 4, merged 5 is past both headers, so offset is 2 and the
        // base position is 3. Merged 2 is past one header, giving 1.
        int offset = 0;
        for (Section section : sections) {
            // Stopping early relies on the sections being sorted, which setSections ensures.
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getItemViewType(int position) {
        // Base view types get +1 so none of them can equal SECTION_TYPE.
        return sectionAt(position) != null ? SECTION_TYPE : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(inflater.inflate(sectionResourceId, parent, false), textResourceId);
        }
        // Subtracting one restores the base adapter's own view type.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((SectionViewHolder) holder).title.setText(section.title);
        } else {
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Two sections with the same firstPosition still count as two headers, shown one after the
        // other.
        return baseAdapter.getItemCount() + sections.length;
    }
}
