/*
 * Saves three platform rows through PlatformDao, two of them for the same company id. It checks
 * that a save for an existing company replaces that company's row, that lookups by company id take
 * a string, and that deleting a company makes getLastPlatform fall back to the remaining row.
 */
package com.hb.weex.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hb.weex.sqlite.model.DBPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Platform rows kept in the app's SQLite database (ActiveAndroid, initialised by MyApplication). */
@RunWith(RobolectricTestRunner.class)
public class PlatformDaoTest {

    private static DBPlatform platform(long companyId, String company) {
        DBPlatform p = new DBPlatform();
        p.setCompanyId(companyId);
        p.setCompany(company);
        return p;
    }

    @Test
    public void savingReplacesTheCompanysRowAndReadsBackNewestFirst() {
        // The table starts empty in this test, so there is no last platform yet.
        assertNull(PlatformDao.getLastPlatform());
        PlatformDao.saveDBPlatform(platform(7, "old"));
        PlatformDao.saveDBPlatform(platform(8, "other"));
        PlatformDao.saveDBPlatform(platform(7, "new"));

        List<DBPlatform> rows = PlatformDao.findDBPlatformByCompanyId("7");
        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).getCompany());
        assertEquals(7L, rows.get(0).getCompanyId());
        assertEquals("new", PlatformDao.getLastPlatform().getCompany());

        PlatformDao.deleteByCompanyId("7");
        assertEquals(0, PlatformDao.findDBPlatformByCompanyId("7").size());
        assertEquals("other", PlatformDao.getLastPlatform().getCompany());
    }
}
