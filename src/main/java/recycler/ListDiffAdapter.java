/*
 * Base adapter that updates its rows by diffing an old and a new list of DiffItem entries and
 * dispatching the resulting changes to itself. updateItems hands both lists to a reused
 * DiffCallback before each diff. DiffItem decides identity through equals and content through
 * areContentsEqual, each only within the same itemType.
 */
package recycler;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import org.telegram.ui.Components.mG;

/**
 * Adapter base that applies item list changes through a computed diff.
 */
public abstract class ListDiffAdapter extends mG.v_2 {

    DiffCallback diffCallback = new DiffCallback();


    /**
     * A null newItems is treated as empty, so every old row is reported removed. oldItems has its
     * size read during the diff and must be non-null.
     */
    public void updateItems(ArrayList oldItems, ArrayList newItems) {
        if (newItems == null) newItems = new ArrayList();
        diffCallback.setLists(oldItems, newItems);
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
    }

    public static abstract class DiffItem {

        public int itemType;
        public boolean checked;

        public DiffItem(int itemType, boolean checked) {
            this.itemType = itemType;
            this.checked = checked;
        }

        /**
         * Same identity means an equal itemType and equals, which is reference equality unless a
         * subclass overrides it.
         */
        boolean isSameItem(DiffItem item) {
            if (itemType != item.itemType)
                return false;
            else
                return equals(item);
        }

        boolean isSameContent(DiffItem item) {
            if (itemType != item.itemType)
                return false;
            else
                return areContentsEqual(item);
        }

        /**
         * The default false makes every matched item count as changed; subclasses can override it
         * to report unchanged content.
         */
        protected boolean areContentsEqual(DiffItem item) {
            return false;
        }
    }


    /**
     * Holds the two lists of the latest updateItems call and reads them by position for DiffUtil.
     */
    private class DiffCallback extends DiffUtil.Callback {

        ArrayList<DiffItem> oldList;
        ArrayList<DiffItem> newList;

        public void setLists(ArrayList oldList, ArrayList newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).isSameContent(newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).isSameItem(newList.get(newItemPosition));
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }


}
