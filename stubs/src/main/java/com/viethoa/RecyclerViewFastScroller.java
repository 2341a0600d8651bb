// Stand-in for com.viethoa recyclerview fast scroller, which no registry serves: only the bubble text contract
// that adapters implement.
package com.viethoa;

public class RecyclerViewFastScroller {

    private RecyclerViewFastScroller() {
    }

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }
}
