// Stand-in for eu.davidea:flexible-adapter 5.0.0-b8 (IFilterable), which no registry serves for support library 25.
package eu.davidea.flexibleadapter.items;

/**
 * An item that tells whether it matches a search text.
 */
public interface IFilterable {

    boolean filter(String constraint);
}
