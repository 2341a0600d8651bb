// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (IFlexible), which no registry serves for support library 25.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * An item of a FlexibleAdapter: it names its layout (which is also its view type) and creates
 * and binds its own holder.
 */
public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isHidden();

    void setHidden(boolean hidden);

    int getLayoutRes();

    VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);
}
