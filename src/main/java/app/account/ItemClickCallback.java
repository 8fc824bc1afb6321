/*
 * The callback the bookshelf return button uses to report the tapped row position to its owner.
 */
package app.account;

public interface ItemClickCallback {
    void onItemClick(int position);
}
