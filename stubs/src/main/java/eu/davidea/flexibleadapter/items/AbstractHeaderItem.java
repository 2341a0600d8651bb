// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (AbstractHeaderItem), which no registry serves for support library 25.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * Base header item. Like the library, a header starts hidden; a subclass calls setHidden(false)
 * to show it from the start.
 */
public abstract class AbstractHeaderItem<VH extends FlexibleViewHolder> extends AbstractFlexibleItem<VH> implements IHeader<VH> {

    public AbstractHeaderItem() {
        setHidden(true);
    }
}
