/*
 * Lists the states a list can be in: EMPTY, ALL_READY or LOADING.
 */
package code.ui.widget;

public enum ItemListState {
    EMPTY,
    ALL_READY,
    LOADING
}
