// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (AbstractFlexibleItem), which no registry serves for support library 25.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Base item: enabled and shown by default. Subclasses that are put in an adapter override
 * getLayoutRes, createViewHolder and bindViewHolder.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {
    private boolean enabled = true;
    private boolean hidden = false;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        throw new IllegalStateException("createViewHolder() is not implemented in " + getClass().getSimpleName());
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads) {
        throw new IllegalStateException("bindViewHolder() is not implemented in " + getClass().getSimpleName());
    }
}
