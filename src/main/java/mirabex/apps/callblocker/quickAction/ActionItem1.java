package mirabex.apps.callblocker.quickAction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction1 popup.
 */
public class ActionItem1 {

	private int actionId;
	private String title;
	private Drawable icon;
	private boolean is_last;

	public ActionItem1(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * The last entry is shown without the divider below it.
	 */
	public void set_is_last(boolean is_last) {
		this.is_last = is_last;
	}

	int getActionId() {
		return actionId;
	}

	String getTitle() {
		return title;
	}

	Drawable getIcon() {
		return icon;
	}

	boolean is_last() {
		return is_last;
	}
}
