/*
 * Defines how a list entry creates, binds, identifies and handles clicks on its row view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

interface ItemView {
    CardViewHolder createView(LayoutInflater inflater, ViewGroup parent);
    int getViewType();
    void onBind();

    void onItemClick();
}
