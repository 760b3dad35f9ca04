/*
 * Holds an item view for rows with no binding logic; it keeps no fields.
 */
package com.welriria.aiandroid.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UnKnowViewHolder extends RecyclerView.ViewHolder {
	
	public UnKnowViewHolder(View itemView) {
		super(itemView);
	}

}
