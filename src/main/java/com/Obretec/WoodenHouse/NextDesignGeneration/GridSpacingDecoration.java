/*
 * RecyclerView calls getItemOffsets for every cell. The span count comes from a GridLayoutManager,
 * and any other manager counts as one column. The spacing is split so that each cell loses the
 * same width, spacing*(columns-1)/columns, while two neighbours together always leave exactly
 * spacing between them.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space between the cells of a grid, none at its outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * @param spacingDp the space between two cells, in dp
     */
    public GridSpacingDecoration(Context context, float spacingDp) {
        // The width is converted to pixels once; for example, 4dp at density 3.0 gives 12 px.
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int columns = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int column = position % columns;
        // Each cell gives up the same width, so the columns stay equally wide.
        outRect.left = column * spacing / columns;
        outRect.right = spacing - (column + 1) * spacing / columns;
        // Only the first row has no top space. Bottom is never set, so nothing is added under the
        // last row.
        outRect.top = position < columns ? 0 : spacing;
    }
}
