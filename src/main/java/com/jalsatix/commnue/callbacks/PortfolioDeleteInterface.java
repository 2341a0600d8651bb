package com.jalsatix.commnue.callbacks;

import com.caltevan.models.PortfolioModel;

/**
 * Taps on the editable portfolio grid: delete a work, or add a new one.
 */
public interface PortfolioDeleteInterface {

    void onDeletePortfolio(PortfolioModel portfolio);

    void onAddNewPortfolio(boolean add);
}
