/*
 * Wraps a list of menu items as a reorderable, removable list for a data provider base class. Each
 * item becomes a ConcreteData holding its menu, an id equal to its starting position and a text
 * label. removeItem remembers the last removed item and its position, so undoLastRemoval can put
 * it back once. moveItem and swapItem clear only the remembered position, so an undo after them
 * appends the item at the end.
 */
package com.syrezo.coromant.onlineoffer.database;

import androidx.fragment.app.FragmentActivity;

import com.syrezo.coromant.onlineoffer.models.IFindMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExampleDataProvider extends AbstractDataProvider {
    private List<ConcreteData> mData;
    private ConcreteData mLastRemovedData;
    private int mLastRemovedPosition = -1;
    /**
     * The constructor replaces this with the caller's list, so it refers to that list rather than
     * a copy.
     */
    List<IFindMenu> mMenuData = new ArrayList<IFindMenu>();

    public ExampleDataProvider(FragmentActivity fragmentActivity, List<IFindMenu> menuItems) {
        mMenuData = menuItems;
        mData = new LinkedList<>();
        for (int i = 0; i < mMenuData.size(); i++) {
            // The id is the size before adding, which equals i: the first item gets id 0 and text
            // "0 - A", the second id 1 and "1 - B". Letters are taken by index from a 26-character
            // string.
            mData.add(new ConcreteData(mData.size(), 0, Character.toString("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)), 524416, mMenuData.get(i)));
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Data getItem(int index) {
        // Bounds are checked here so callers get an IndexOutOfBoundsException that names the
        // index.
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }
        return mData.get(index);
    }

    @Override
    public int undoLastRemoval() {
        if (mLastRemovedData != null) {
            int insertedPosition;
            // Falls back to the end when the position is unset (-1) or past the list. For example,
            // removing index 1 from A,B,C leaves A,C, and undo reinserts at 1 to give A,B,C again.
            if (mLastRemovedPosition >= 0 && mLastRemovedPosition < mData.size()) {
                insertedPosition = mLastRemovedPosition;
            } else {
                insertedPosition = mData.size();
            }

            mData.add(insertedPosition, mLastRemovedData);

            // Clearing both makes a second undo return -1.
            mLastRemovedData = null;
            mLastRemovedPosition = -1;

            return insertedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // toPosition refers to the list after removal: moving index 0 to 2 in A,B,C gives B,C,A.
        final ConcreteData item = mData.remove(fromPosition);

        mData.add(toPosition, item);
        mLastRemovedPosition = -1;
    }

    @Override
    public void swapItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Exchanges only the two entries, unlike moveItem, which shifts the ones between them.
        Collections.swap(mData, toPosition, fromPosition);
        mLastRemovedPosition = -1;
    }

    @Override
    public void removeItem(int position) {
        //noinspection UnnecessaryLocalVariable
        final ConcreteData removedItem = mData.remove(position);

        // Only one removal is remembered; a later removal overwrites it.
        mLastRemovedData = removedItem;
        mLastRemovedPosition = position;
    }

    /**
     * One menu row. Id, text and view type are fixed at construction, while the pinned state and
     * menu can change.
     */
    public static final class ConcreteData extends Data {

        private final long mId;
        private final String mText;
        private final int mViewType;
        private boolean mPinned;
        private IFindMenu iFindMenu;

        public IFindMenu getIFindMenu() {
            return iFindMenu;
        }

        public void setIFindMenu(IFindMenu iFindMenu) {
            this.iFindMenu = iFindMenu;
        }

        ConcreteData(long id, int viewType, String text, int swipeReaction, IFindMenu menu) {
            mId = id;
            mViewType = viewType;
            iFindMenu = menu;
            mText = makeText(id, text, swipeReaction);
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }

        @Override
        public IFindMenu getMenu() {
            return iFindMenu;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public boolean isSectionHeader() {
            return false;
        }


        @Override
        public boolean isPinned() {
            return mPinned;
        }

        @Override
        public void setPinned(boolean pinned) {
            mPinned = pinned;
        }

        @Override
        public String toString() {
            return mText;
        }

        /**
         * Produces "id - text", e.g. id 3 and text "D" give "3 - D".
         */
        private static String makeText(long id, String text, int swipeReaction) {
            final StringBuilder sb = new StringBuilder();
            sb.append(id);
            sb.append(" - ");
            sb.append(text);

            return sb.toString();
        }

    }
}
