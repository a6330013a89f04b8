/*
 * Declares one callback that takes an index, a coordinate and a CoolDragAndDropGridView, and
 * returns a boolean.
 */
package com.syrezo.coromant.onlineoffer.widget;

public interface ScrollingStrategy {

	boolean performScrolling(int index, int coordinate, CoolDragAndDropGridView gridView);

}
