/*
 * Shows an untitled, non-cancelable dialog anchored at the bottom of the screen whose
 * toggle-button group offers six sort orders, ascending and descending for three keys. The
 * constructor stores the order already in use and a callback. onCreate lays out the window,
 * registers the dialog itself as the group's item listener and passes the button id for the stored
 * order to the group. A click is turned back from the view id into an ORDER_ constant and reported
 * through the callback, and the dialog then dismisses itself.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.ToggleButtonGroupTableLayout;

public class FilterDialogManagerStencil extends Dialog implements ToggleButtonGroupTableLayout.OnItemFilterSelected {

	/**
	 * May be null, in which case a click only dismisses the dialog.
	 */
	private FilterCallback mFilterCallback;

	public static final int ORDER_ZONE_ASC = 0;
	public static final int ORDER_ZONE_DES = 1;
	public static final int ORDER_FULLERETTE_COUNT_ASC = 2;
	public static final int ORDER_FULLERETTE_COUNT_DES = 3;
	public static final int ORDER_POTENTIAL_DOWNS_ASC = 4;
	public static final int ORDER_POTENTIAL_DOWNS_DES = 5;
	public static final int ORDER_NOT_SET = -1;

	/**
	 * Must be ORDER_NOT_SET or a value from 0 to 5, otherwise onCreate throws.
	 */
	private int mCurrentFilter = ORDER_NOT_SET;

	public FilterDialogManagerStencil(Context context, int currentFilter, FilterCallback filterCallback) {
		super(context);
		this.mFilterCallback = filterCallback;
		this.mCurrentFilter = currentFilter;
		// Window features must be requested before any content is added, so this runs here, ahead
		// of setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_filter_manager_stencil);

		Window window = this.getWindow();
		window.getAttributes().windowAnimations = R.style.DialogAnimationLeftRight;
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.x = 150;
		wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);

        ToggleButtonGroupTableLayout tableRadioGroup = (ToggleButtonGroupTableLayout) findViewById(R.id.radGroup1);
		tableRadioGroup.setOnItemFilterSelected(this);
		// ORDER_NOT_SET leaves the group untouched. For example, a stored value of 3 passes
		// filter_fullerette_count_des, while 6 throws IllegalStateException during creation.
		switch (mCurrentFilter) {
			case ORDER_NOT_SET:
				break;
			case ORDER_ZONE_ASC:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_asc);
				break;
			case ORDER_ZONE_DES:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_des);
				break;
			case ORDER_FULLERETTE_COUNT_ASC:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_fullerette_count_asc);
				break;
			case ORDER_FULLERETTE_COUNT_DES:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_fullerette_count_des);
				break;
			case ORDER_POTENTIAL_DOWNS_ASC:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_potential_downs_asc);
				break;
			case ORDER_POTENTIAL_DOWNS_DES:
				tableRadioGroup.setCheckedItemPosition(R.id.filter_potential_downs_des);
				break;
			default:
				throw new IllegalStateException("Invalid filter argument: " + mCurrentFilter);
		}
	}

	@Override
	public void onClick(View view) {
		// An id outside the six cases reports nothing, but the dialog is still dismissed.
		if (mFilterCallback != null) {
			switch (view.getId()) {
				case R.id.filter_zone_asc:
					mFilterCallback.onFilterSelected(ORDER_ZONE_ASC);
					break;
				case R.id.filter_zone_des:
					mFilterCallback.onFilterSelected(ORDER_ZONE_DES);
					break;
				case R.id.filter_fullerette_count_asc:
					mFilterCallback.onFilterSelected(ORDER_FULLERETTE_COUNT_ASC);
					break;
				case R.id.filter_fullerette_count_des:
					mFilterCallback.onFilterSelected(ORDER_FULLERETTE_COUNT_DES);
					break;
				case R.id.filter_potential_downs_asc:
					mFilterCallback.onFilterSelected(ORDER_POTENTIAL_DOWNS_ASC);
					break;
				case R.id.filter_potential_downs_des:
					mFilterCallback.onFilterSelected(ORDER_POTENTIAL_DOWNS_DES);
					break;
			}
		}
		dismiss();
	}

	/**
	 * Receives one of the constants 0 to 5; this dialog never reports ORDER_NOT_SET.
	 */
	public interface FilterCallback {
		void onFilterSelected(int orderItems);
	}

}
