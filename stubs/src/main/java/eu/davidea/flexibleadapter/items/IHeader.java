// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (IHeader), which no registry serves for support library 25.
package eu.davidea.flexibleadapter.items;

import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * An item that heads a section of the list.
 */
public interface IHeader<VH extends FlexibleViewHolder> extends IFlexible<VH> {
}
