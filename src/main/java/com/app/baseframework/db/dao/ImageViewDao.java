/*
 * Maps ImageViewEntity to the IMAGE_VIEW table. The url is both the primary key and the greenDAO
 * key. Columns run url, unicode, backOne, backTwo, and the Properties ordinals, statement bind
 * indices (ordinal plus 1) and cursor offsets all follow that order.
 */
package com.app.baseframework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.app.baseframework.db.entity.ImageViewEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IMAGE_VIEW": ImageViewEntity, keyed by its url.
 */
public class ImageViewDao extends AbstractDao<ImageViewEntity, String> {

	public static final String TABLENAME = "IMAGE_VIEW";

	/**
	 * Properties of entity ImageViewEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 and the primary-key flag: QueryBuilder conditions on Url work on the key
		 * column.
		 */
		public final static Property Url = new Property(0, String.class, "url", true, "URL");
		public final static Property Unicode = new Property(1, String.class, "unicode", false, "UNICODE");
		public final static Property BackOne = new Property(2, String.class, "backOne", false, "BACK_ONE");
		public final static Property BackTwo = new Property(3, String.class, "backTwo", false, "BACK_TWO");
	}

	public ImageViewDao(DaoConfig config) {
		super(config);
	}

	public ImageViewDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// An empty constraint makes creation fail if the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only URL is NOT NULL; the other three columns accept nulls.
		db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_VIEW\" (" //
				+ "\"URL\" TEXT PRIMARY KEY NOT NULL ," // 0: url
				+ "\"UNICODE\" TEXT," // 1: unicode
				+ "\"BACK_ONE\" TEXT," // 2: backOne
				+ "\"BACK_TWO\" TEXT);"); // 3: backTwo
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_VIEW\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, ImageViewEntity entity) {
		// Statements are reused between rows, so old bindings are cleared first. A skipped null
		// value then goes in as NULL.
		stmt.clearBindings();
		// Bind indices are 1-based, so the url (ordinal 0) binds at 1.
		bindString(stmt, 1, entity.getUrl());
		bindString(stmt, 2, entity.getUnicode());
		bindString(stmt, 3, entity.getBackOne());
		bindString(stmt, 4, entity.getBackTwo());
	}

	/**
	 * Skips nulls, relying on clearBindings to leave that slot NULL.
	 */
	private static void bindString(SQLiteStatement stmt, int index, String value) {
		if (value != null) {
			stmt.bindString(index, value);
		}
	}

	/**
	 * The key is read from the first column of this entity, at offset.
	 */
	@Override
	protected String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getString(offset);
	}

	/**
	 * offset is where this entity's columns start in the cursor, so rows read from wider cursors
	 * still map correctly.
	 */
	@Override
	protected ImageViewEntity readEntity(Cursor cursor, int offset) {
		return new ImageViewEntity( //
				cursor.isNull(offset) ? null : cursor.getString(offset), // url
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unicode
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // backOne
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // backTwo
	}

	@Override
	protected void readEntity(Cursor cursor, ImageViewEntity entity, int offset) {
		// Fills an existing object in place, with the same column order as the constructor form.
		entity.setUrl(cursor.isNull(offset) ? null : cursor.getString(offset));
		entity.setUnicode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setBackOne(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setBackTwo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	/**
	 * The key is the url, not SQLite's row id, so rowId is not used.
	 */
	@Override
	protected String updateKeyAfterInsert(ImageViewEntity entity, long rowId) {
		return entity.getUrl();
	}

	@Override
	protected String getKey(ImageViewEntity entity) {
		// A null entity has no key.
		return entity == null ? null : entity.getUrl();
	}

	/**
	 * Reports that the entity's fields can be written after creation, which the setter-based
	 * readEntity relies on.
	 */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
