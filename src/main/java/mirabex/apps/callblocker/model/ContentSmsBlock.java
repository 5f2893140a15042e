package mirabex.apps.callblocker.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * @Class Sms blocked content
 * @brief  this class contain all attributes of ContentSmsBlock
 */

public class ContentSmsBlock {

	/**
	 *  Table name and column names
	 *	@param	TABLE_NAME		name of table in sqlite
	 *	@param	ID 		id of content sms need block
	 *	@param	CONTENT 		content of sms need block
     */
	public static final String TABLE_NAME = "ContentSmsBlock";

	/**
	 * Must match the ContentSmsBlock table columns created in DatabaseHanler.
	 */
	public static final String ID = "id";
	public static final String CONTENT = "content";
	/**
	 *  @param  id 			id of ContentSmsBlock
	 *  @param  content 	content blocked
     */
	private int id;
	private String content;

	public ContentSmsBlock() {

	}

	public ContentSmsBlock(int id, String content) {
		this.id = id;
		this.content = content;
	}

	/**
	 * For a new pattern; id stays 0 and the database assigns it on insert.
	 */
	public ContentSmsBlock(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Content Sms: " + this.getId() + " " + this.getContent();
	}


	/**
	 * Set ContentSmsBlock With Cursor is written in database
	 *
	 * @param cursor
	 * @return ContentSmsBlock
	 */
	public static ContentSmsBlock setValueFromCursor(Cursor cursor) {
		// Id and content are read at any index including 0.
		ContentSmsBlock contentSmsBlock = new ContentSmsBlock();
		if (cursor.getColumnIndex(ID) >= 0) {
			contentSmsBlock.setId(cursor.getInt(cursor.getColumnIndex(ID)));
		}
		if (cursor.getColumnIndex(CONTENT) >= 0) {
			contentSmsBlock.setContent(cursor.getString(cursor
					.getColumnIndex(CONTENT)));
		}
		return contentSmsBlock;
	}

	/**
	 * Builds the values written to the database
	 *
	 * @return ContentValues
	 */
	public ContentValues getValues() {
		// Only CONTENT is put, so inserts get an autoincrement id and updates never touch the key.
		ContentValues values = new ContentValues();
		values.put(CONTENT, this.getContent());
		return values;
	}
}
