// Stand-in for the IOC framework's com.android.pc.ioc.db.sqlite.Selector (library not served by any registry).
package com.android.pc.ioc.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one @Table class for {@link DbUtils}: Selector.from(Dict.class).where("id", "=", 3).
 * Column names and operators go into the SQL as given; the values are bound as parameters.
 */
public class Selector {

	final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** Starts the condition over with column op value. */
	public Selector where(String column, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(column, op, value);
	}

	/** Adds AND column op value to the condition. */
	public Selector and(String column, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column).append(' ').append(op).append(" ?");
		args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
		return this;
	}

	String whereSql() {
		return where.toString();
	}

	String[] whereArgs() {
		return args.toArray(new String[args.size()]);
	}
}
