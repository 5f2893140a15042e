package mirabex.apps.callblocker.model;

/**
 * A day header of the chat list: its title and the list position where that day starts.
 */
public class HeaderListViewStruct {

	private String title;
	private int position;

	public HeaderListViewStruct(String title, int position) {
		this.title = title;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public int getPosition() {
		return position;
	}
}
