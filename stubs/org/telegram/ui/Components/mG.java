/*
 * Stand-in for the messenger core's RecyclerListView under its obfuscated name: v_2 is its
 * SelectionAdapter, k_2 its Holder and o_2 its OnItemClickListener (a is onItemClick); t_2 its
 * SectionsAdapter, whose rows are numbered section by section.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

public class mG extends RecyclerListView {

    public interface o_2 {
        void a(View view, int position);
    }

    public abstract static class v_2 extends SelectionAdapter {
    }

    /**
     * Rows in sections: y the section count, t a section's row count, w a row's view type, F binds a
     * row, D whether a row takes taps, v a row's item, A a section's pinned header view, f the
     * fast-scroll letter, h the scroll position for a fast-scroll progress.
     */
    public abstract static class t_2 extends v_2 {

        public abstract int y();

        public abstract int t(int section);

        public abstract int w(int section, int position);

        public abstract void F(int section, int position, androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

        public abstract boolean D(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int section, int position);

        public abstract Object v(int section, int position);

        public abstract View A(int section, View view);

        public abstract String f(int section);

        public abstract void h(mG listView, float progress, int[] position);

        /** The section of a list position in [0] and the row within it in [1]. */
        private int[] locate(int position) {
            int count = y();
            for (int section = 0; section < count; section++) {
                int rows = t(section);
                if (position < rows) {
                    return new int[]{section, position};
                }
                position -= rows;
            }
            return new int[]{-1, -1};
        }

        @Override
        public int getItemCount() {
            int total = 0;
            for (int section = 0, count = y(); section < count; section++) {
                total += t(section);
            }
            return total;
        }

        @Override
        public int getItemViewType(int position) {
            int[] at = locate(position);
            return w(at[0], at[1]);
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
            int[] at = locate(position);
            F(at[0], at[1], holder);
        }

        @Override
        public boolean isEnabled(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
            int[] at = locate(holder.getAdapterPosition());
            return at[0] >= 0 && D(holder, at[0], at[1]);
        }
    }

    public static class k_2 extends Holder {
        public k_2(View itemView) {
            super(itemView);
        }
    }

    public mG(Context context) {
        super(context);
    }

    public void setOnItemClickListener(o_2 listener) {
        setOnItemClickListener(listener == null ? null : (OnItemClickListener) listener::a);
    }
}
