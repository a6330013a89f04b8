/*
 * The contract the draggable grid works against. Each tile is a Data, addressed by its index from
 * zero to getCount() minus one. A concrete provider decides how removing, moving, swapping and
 * undoing a removal change that list.
 */
package com.syrezo.coromant.onlineoffer.database;

import com.syrezo.coromant.onlineoffer.models.IFindMenu;

/**
 * The items of the draggable main menu grid, which the grid can move, swap and remove.
 */
public abstract class AbstractDataProvider {

    public static abstract class Data {
        public abstract long getId();

        public abstract int getViewType();

        public abstract IFindMenu getMenu();

        public abstract String getText();

        public abstract boolean isSectionHeader();

        public abstract boolean isPinned();

        public abstract void setPinned(boolean pinned);
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    public abstract void removeItem(int position);

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void swapItem(int fromPosition, int toPosition);

    public abstract int undoLastRemoval();
}
