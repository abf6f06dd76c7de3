/*
 * Converts the gap from dp to pixels once, then gives every cell half of it on all four sides, so
 * two neighbours add up to the full gap. For 8 dp at density 3, space is 24 px and each side gets
 * 12.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given size in dp between the cells of a grid, which shows as dividers
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace; // Half the gap, in pixels, on each side of a cell

	public GridDividerDecoration(Context context, float spaceDp) {
		float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics());
		// Odd gaps round up: 5 px gives round(2.5) = 3 per side, so 6 px between cells.
		this.halfSpace = Math.round(space / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every cell is treated alike, so the grid's outer edges get only the half gap.
		outRect.set(this.halfSpace, this.halfSpace, this.halfSpace, this.halfSpace);
	}
}
