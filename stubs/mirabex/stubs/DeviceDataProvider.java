// Stand-in for the device's own content providers that the app reads: contacts (phones),
// the SIM phone book (content://icc/adn), the SMS inbox and the call log. Rows live in memory and
// a run adds them with the static helpers. It answers only the queries and deletes the app makes:
//   query  content://com.android.contacts/data/phones  "data1=?"                  (columns data1, display_name)
//   query  content://icc/adn                           "data1=?" (the number)     (column number)
//   query  content://sms/inbox                         "address =? and body =?"   (_id first), "_id DESC"
//   delete content://sms/<id>
//   query  content://call_log/calls                    "number =? "               (column _id), "_id DESC"
//   delete content://call_log/calls/<id>
// It must be registered for the AUTHORITIES below (attachTo gives an instance ready for that).
package mirabex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceDataProvider extends ContentProvider {
	public static final String[] AUTHORITIES = { "com.android.contacts", "icc", "sms", "call_log" };

	private static final int CONTACTS = 1;
	private static final int SIM = 2;
	private static final int SMS_INBOX = 3;
	private static final int SMS_ID = 4;
	private static final int CALLS = 5;
	private static final int CALLS_ID = 6;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "data/phones", CONTACTS);
		MATCHER.addURI("icc", "adn", SIM);
		MATCHER.addURI("sms", "inbox", SMS_INBOX);
		MATCHER.addURI("sms", "#", SMS_ID);
		MATCHER.addURI("call_log", "calls", CALLS);
		MATCHER.addURI("call_log", "calls/#", CALLS_ID);
	}

	private static final Object LOCK = new Object();
	private static final Table CONTACTS_TABLE = new Table(null, "_id", "data1", "display_name");
	// the app selects SIM entries by "data1", which here means the number
	private static final Table SIM_TABLE = new Table(new String[] { "data1", "number" }, "_id", "name", "number");
	private static final Table SMS_TABLE = new Table(null, "_id", "address", "body");
	private static final Table CALLS_TABLE = new Table(null, "_id", "number");

	private static final Pattern TERM = Pattern.compile("^\\s*(\\w+)\\s*=\\s*(\\?|'[^']*'|-?\\d+)\\s*$");
	private static final Pattern SORT = Pattern.compile("^\\s*(\\w+)(?:\\s+(ASC|DESC))?\\s*$", Pattern.CASE_INSENSITIVE);

	public static long addContact(String name, String number) {
		return CONTACTS_TABLE.add(number, name);
	}

	public static long addSimEntry(String name, String number) {
		return SIM_TABLE.add(name, number);
	}

	public static long addInboxSms(String address, String body) {
		return SMS_TABLE.add(address, body);
	}

	public static long addCallLog(String number) {
		return CALLS_TABLE.add(number);
	}

	public static void clear() {
		synchronized (LOCK) {
			CONTACTS_TABLE.rows.clear();
			SIM_TABLE.rows.clear();
			SMS_TABLE.rows.clear();
			CALLS_TABLE.rows.clear();
		}
	}

	/** A provider bound to the context, with AUTHORITIES as its authorities; the caller registers it. */
	public static DeviceDataProvider attachTo(Context context) {
		ProviderInfo info = new ProviderInfo();
		info.authority = TextUtils.join(";", AUTHORITIES);
		DeviceDataProvider provider = new DeviceDataProvider();
		provider.attachInfo(context, info);
		return provider;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Table table;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			table = CONTACTS_TABLE;
			break;
		case SIM:
			table = SIM_TABLE;
			break;
		case SMS_INBOX:
			table = SMS_TABLE;
			break;
		case CALLS:
			table = CALLS_TABLE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		synchronized (LOCK) {
			String[] columns = projection == null ? table.columns : projection;
			int[] indexes = new int[columns.length];
			for (int i = 0; i < columns.length; i++)
				indexes[i] = table.column(columns[i], false);
			List<Object[]> rows = table.select(selection, selectionArgs);
			table.sort(rows, sortOrder);
			MatrixCursor cursor = new MatrixCursor(columns, rows.size());
			for (Object[] row : rows) {
				Object[] values = new Object[indexes.length];
				for (int i = 0; i < indexes.length; i++)
					values[i] = row[indexes[i]];
				cursor.addRow(values);
			}
			return cursor;
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Table table;
		switch (MATCHER.match(uri)) {
		case SMS_ID:
			table = SMS_TABLE;
			break;
		case CALLS_ID:
			table = CALLS_TABLE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		long id = Long.parseLong(uri.getLastPathSegment());
		synchronized (LOCK) {
			List<Object[]> rows = table.select(selection, selectionArgs);
			int count = 0;
			for (Object[] row : rows) {
				if (((Long) row[0]).longValue() == id) {
					table.rows.remove(row);
					count++;
				}
			}
			return count;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("The app inserts nothing here: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app updates nothing here: " + uri);
	}

	/** Rows of one provider; column 0 is always _id. */
	private static class Table {
		final String[] columns;
		final String[] alias;
		final List<Object[]> rows = new ArrayList<Object[]>();
		long nextId = 1;

		Table(String[] alias, String... columns) {
			this.alias = alias;
			this.columns = columns;
		}

		long add(String... values) {
			synchronized (LOCK) {
				Object[] row = new Object[columns.length];
				row[0] = Long.valueOf(nextId);
				System.arraycopy(values, 0, row, 1, values.length);
				rows.add(row);
				return nextId++;
			}
		}

		int column(String name, boolean inSelection) {
			if (inSelection && alias != null && alias[0].equals(name))
				name = alias[1];
			for (int i = 0; i < columns.length; i++)
				if (columns[i].equals(name))
					return i;
			throw new IllegalArgumentException("No column " + name);
		}

		/** The rows that match "col = ?" / "col = literal" terms joined by AND (no selection: all rows). */
		List<Object[]> select(String selection, String[] selectionArgs) {
			List<Object[]> result = new ArrayList<Object[]>(rows);
			if (selection == null || selection.trim().length() == 0)
				return result;
			int arg = 0;
			for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
				Matcher m = TERM.matcher(term);
				if (!m.matches())
					throw new IllegalArgumentException("Unsupported selection " + selection);
				int col = column(m.group(1), true);
				String value = m.group(2);
				if (value.equals("?"))
					value = selectionArgs[arg++];
				else if (value.startsWith("'"))
					value = value.substring(1, value.length() - 1);
				for (Iterator<Object[]> it = result.iterator(); it.hasNext();) {
					if (!value.equals(String.valueOf(it.next()[col])))
						it.remove();
				}
			}
			return result;
		}

		/** "col", "col ASC" or "col DESC"; no order: the order rows were added in. */
		void sort(List<Object[]> list, String sortOrder) {
			if (TextUtils.isEmpty(sortOrder))
				return;
			Matcher m = SORT.matcher(sortOrder);
			if (!m.matches())
				throw new IllegalArgumentException("Unsupported sort order " + sortOrder);
			final int col = column(m.group(1), false);
			final boolean desc = "DESC".equalsIgnoreCase(m.group(2));
			Collections.sort(list, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] a, Object[] b) {
					int c;
					if (a[col] instanceof Long && b[col] instanceof Long)
						c = ((Long) a[col]).compareTo((Long) b[col]);
					else
						c = String.valueOf(a[col]).compareTo(String.valueOf(b[col]));
					return desc ? -c : c;
				}
			});
		}
	}
}
