/*
 * A Spinner whose two setSelection overloads also call the item-selected listener when the
 * requested position is already the selected one, passing the view and id read after the stock
 * call.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner {

	public MySpinner(Context context) {
		super(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Re-selecting the current position also notifies the listener
	@Override
	public void setSelection(int position) {
		// Compared before the super call, which may change the selected position, so only a
		// request for the position already selected counts as a reselection.
		boolean reselected = ( position == getSelectedItemPosition() );
		super.setSelection(position);
		if (reselected && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean reselected = ( position == getSelectedItemPosition() );
		super.setSelection(position, animate);
		if (reselected && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
