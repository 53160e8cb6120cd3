package com.app.baseframework.manager.imgcache.mapping.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.db.DaoWrapper;
import com.app.baseframework.db.OperationDb;
import com.app.baseframework.db.entity.ImageViewEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The image cache's url → file name mapping, kept in the framework database (greenDAO).
 * One test method: the mapping and its session are process-wide singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BitmapMappingCtrlTest {

	@Test
	public void mappingIsStoredInTheTableFoundAgainAndRemoved() {
		BitmapMappingCtrl mapping = BitmapMappingCtrl.getInstance();
		DaoWrapper table = OperationDb.getInstance().setDaoWrapper(ImageViewEntity.class);
		String url = "http://127.0.0.1/img/a.png";

		// an empty name gets a generated one, and the row is written
		mapping.addValue(url, "");
		ImageViewEntity row = (ImageViewEntity) table.findByKey(url);
		assertNotNull(row);
		assertFalse(row.getUnicode().isEmpty());
		assertEquals(row.getUnicode(), mapping.getValue(url));

		// the same url again replaces its row
		mapping.addValue(url, "second");
		assertEquals(1, table.findData("where url=?", url).size());
		assertEquals("second", ((ImageViewEntity) table.findByKey(url)).getUnicode());

		// a row only in the table is found by the mapping
		String stored = "http://127.0.0.1/img/b.png";
		ImageViewEntity other = new ImageViewEntity();
		other.setUrl(stored);
		other.setUnicode("b-file");
		table.insertOrReplace(other);
		assertTrue(mapping.isExist(stored));
		assertEquals("b-file", mapping.getValue(stored));

		mapping.remove(url);
		assertFalse(mapping.isExist(url));
		assertNull(table.findByKey(url));
		assertNull(mapping.getValue("http://127.0.0.1/img/none.png"));

		mapping.clear();
		assertFalse(mapping.isExist(stored));
	}
}
