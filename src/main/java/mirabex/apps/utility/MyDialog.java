/*
 * Builds a text-entry dialog from the dialog_3button_1edittext_1textbox layout, sized to the
 * screen. The center button row and message text are hidden, so only the edit field and two
 * buttons show. The back key cannot cancel it. The full constructor must run before showDialog,
 * getKeyCodeString or the other methods, because the one-argument constructor leaves myDialog and
 * txtCheckCode null.
 */
package mirabex.apps.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import mirabex.apps.callblocker.R;

public class MyDialog {
	Dialog myDialog;
	EditText txtCheckCode;
	CheckBox cbxCheck;

	public MyDialog(Context ctx) {
	}

	public MyDialog(final Context context, String title, String message,
			String title_button1, String title_button2,
			final View.OnClickListener leftClickListener,
			final View.OnClickListener rightClickListener,
			String content_edittext) {
		myDialog = new Dialog(context);
		final int screenHeight, screenWidht;
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidht = displayMetrics.widthPixels;

		myDialog.setContentView(R.layout.dialog_3button_1edittext_1textbox);
		// The cast needs context to be an Activity; any other Context throws ClassCastException
		// here.
		myDialog.setOwnerActivity((Activity) context);
		LinearLayout rDialog = (LinearLayout) myDialog
				.findViewById(R.id.r_dialog);
		FrameLayout.LayoutParams params_dialog;
		// The width is 85% of the shorter screen side, so on a 1920x1080 screen in either
		// orientation the dialog is 1080 * 85 / 100 = 918 pixels wide.
		if (screenWidht > screenHeight)
		{
			params_dialog = new FrameLayout.LayoutParams(
					screenHeight * 85 / 100, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			params_dialog = new FrameLayout.LayoutParams(
					screenWidht * 85 / 100, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		
		params_dialog.gravity = Gravity.CENTER;
		rDialog.setLayoutParams(params_dialog);
		myDialog.setCancelable(false);
		myDialog.setTitle(title);
		TextView text = (TextView) myDialog.findViewById(R.id.TextView01);
		
		if (screenWidht > screenHeight)
		{
			// The height uses the longer side: for 1920 pixels, 1920 * 30 / 100 = 576, then 576 *
			// 77 / 100 = 443 by integer division.
			text.setHeight(screenWidht * 30 / 100 * 77 / 100);
		}
		else
		{
			text.setHeight(screenHeight * 30 / 100 * 77 / 100);
		}
		
		text.setMovementMethod(ScrollingMovementMethod.getInstance());

		text.setVisibility(View.GONE);
		txtCheckCode = (EditText) myDialog.findViewById(R.id.txtCheckCode);
		txtCheckCode.setText(content_edittext);
		txtCheckCode.setBackgroundResource(R.drawable.text_login_border);

		Button cmdleft = (Button) myDialog.findViewById(R.id.cmdLeft);
		cmdleft.setText(title_button1);
		cmdleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input makes the left button do nothing and the dialog
				// stays open. The listener runs before dismiss, so it can still read the field.
				if(!txtCheckCode.getText().toString().trim().equals(""))
				{
					if (leftClickListener != null)
					{
						leftClickListener.onClick(v);
					}
					myDialog.dismiss();
				}
				
			}
		});

		Button cmdCenter = (Button) myDialog.findViewById(R.id.cmdCenter);
		cmdCenter.setVisibility(View.GONE);

		LinearLayout levelCenter = (LinearLayout) myDialog
				.findViewById(R.id.linear_center);
		levelCenter.setVisibility(View.GONE);

		Button cmdRight = (Button) myDialog.findViewById(R.id.cmdRight);
		cmdRight.setText(title_button2);

		// The right button always dismisses the dialog after calling its listener, if one was
		// given, whatever the field holds.
		cmdRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightClickListener != null)
				{
					rightClickListener.onClick(v);
				}
				myDialog.dismiss();
			}
		});

	}

	public void showDialog() {
		myDialog.show();
	}

	/**
	 * Returns the field text trimmed, so "  1234 " gives "1234".
	 */
	public String getKeyCodeString() {
		return txtCheckCode.getText().toString().trim();
	}

	public void txtCheckCodeSetHint(String _hint) {
		txtCheckCode.setHint(_hint);
	}

	public void txtCheckCodeSetInputType(int _inputType) {
		txtCheckCode.setInputType(_inputType);
	}

	public void hideDialog()
	{
		myDialog.dismiss();
	}
	
	public boolean isShowDialog()
	{
		return myDialog.isShowing();
	}
}
