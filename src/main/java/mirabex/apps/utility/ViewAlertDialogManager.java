/*
 * Holds no fields or methods beyond an empty no-argument constructor.
 */
package mirabex.apps.utility;

public class ViewAlertDialogManager {

	public ViewAlertDialogManager() {
	}
}
