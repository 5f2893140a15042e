package mirabex.apps.callblocker.model;

/**
 * One row of the history lists: pointSection 1 marks a day header row, 0 an entry row.
 */
public class HeaderSMSBlockedItem extends SmsBlockedItem {

	private int pointSection;

	public int getPointSection() {
		return pointSection;
	}

	public void setPointSection(int pointSection) {
		this.pointSection = pointSection;
	}

	public String getDateTime() {
		return getDate_time();
	}

	public void setDateTime(String dateTime) {
		setDate_time(dateTime);
	}
}
