/*
 * Shows the end-of-exam result in a dialog that cannot be cancelled. onCreateDialog inflates the
 * layout and reads the total and acquired points from the arguments. isPassed then stores the
 * rounded percentage in a field and compares the exact ratio with the pass threshold from the
 * app's preference manager. The outcome selects the success or fail colour, text and image. The
 * percentage line is written afterwards, so isPassed must run before it.
 */
package com.zenvotec.droid.autoskola.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvotec.droid.autoskola.R;
import com.zenvotec.droid.autoskola.app.App;

public class ResultDialog extends DialogFragment {

	public static final String ARG_POINTS_TOTAL = "points_total";
	/**
	 * Argument keys; both values are read with getInt, so a missing key counts as zero points.
	 */
	public static final String ARG_POINTS_ACQUIRED = "points_aquired";

	/**
	 * Set only by isPassed; stays 0 when either point count is zero.
	 */
	private int percentage;

	private ViewGroup dialogLayout;
	private ImageView resultImage;
	private TextView resultText;
	private TextView successPercentage;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_result, null);

		initLayout(rootView);

		final int totalPoints = getArguments().getInt(ARG_POINTS_TOTAL);
		final int acquiredPoints = getArguments().getInt(ARG_POINTS_ACQUIRED);

		if (isPassed(totalPoints, acquiredPoints)) {
			createSuccessLayout();
		} else {
			createFailLayout();
		}

		// Shows the value isPassed left in the field; for example, 17 of 23 points shows as 74%.
		successPercentage.setText(getString(R.string.success_percentage) + ": " + percentage
				+ "%");

		// DialogFragment applies its own cancelable flag to the dialog, so it is set here too.
		setCancelable(false);
		builder.setView(rootView)
				.setCancelable(false)
				.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		return builder.create();
	}

	/**
	 * Both counts must be non-zero, so zero acquired points or a zero total always fails. The
	 * threshold is compared with the unrounded value: 17 of 23 is 73.9, which shows as 74% but
	 * fails a threshold of 74.
	 */
	private boolean isPassed(int totalPoints, int acquiredPoints) {
		if (totalPoints != 0 && acquiredPoints != 0) {
			float floatPercentage = 100f * acquiredPoints / totalPoints;
			percentage = Math.round(floatPercentage);

			int percentageToPass = getApp().getPreferenceManager().getPercentsToPass();
			if (floatPercentage >= percentageToPass) {
				return true;
			}
		}

		return false;
	}

	private void initLayout(View rootView) {
		dialogLayout = (ViewGroup) rootView.findViewById(R.id.result_layout);
		resultImage = (ImageView) rootView.findViewById(R.id.result_icon);
		resultText = (TextView) rootView.findViewById(R.id.result_text);
		successPercentage = (TextView) rootView.findViewById(R.id.success_percentage);
	}

	private void createSuccessLayout() {
		dialogLayout.setBackgroundResource(R.color.answer_correct);
		resultText.setText(R.string.exam_passed);
		resultImage.setImageResource(R.drawable.succes);
	}

	private void createFailLayout() {
		dialogLayout.setBackgroundResource(R.color.answer_incorrect);
		resultText.setText(R.string.exam_failed);
		resultImage.setImageResource(R.drawable.fail);
	}

	private App getApp() {
		return (App) getActivity().getApplication();
	}

}
