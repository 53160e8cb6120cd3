/*
 * Checks the two login-record DAOs against a LitePal database on the Robolectric application.
 * Enterprise logins are keyed by credit code, rejected without one, listed newest first up to a
 * limit, and deletable by record id. Bio-auth info keeps only the most recently saved user and
 * treats a quoted uid as a literal value.
 */
package com.meltavan.yyyfb.depend.sdk.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.meltavan.yyyfb.depend.sdk.entity.daoentity.BioAuthInfo;
import com.meltavan.yyyfb.depend.sdk.entity.daoentity.EnterpriseLoginInfo;
import com.meltavan.yyyfb.depend.sdk.litepal.LitePal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoDaoTest {

    @Before
    public void setUp() {
        // LitePal is initialised with the application before every test so both DAOs have a
        // database to work on.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * The identity is fixed, so the built records differ only in name and credit code.
     */
    private static EnterpriseLoginInfo enterprise(String name, String creditCode) {
        EnterpriseLoginInfo info = new EnterpriseLoginInfo();
        info.enterpriseName = name;
        info.creditCode = creditCode;
        info.identity = "110101199001011234";
        return info;
    }

    @Test
    public void enterpriseLoginsAreKeptOncePerCompanyNewestFirst() throws Exception {
        // An empty credit code is refused and nothing is stored; the count of two below confirms
        // it.
        assertFalse(EnterpriseLoginInfoDao.saveOrUpdate(enterprise("no code", "")));
        assertTrue(EnterpriseLoginInfoDao.saveOrUpdate(enterprise("A", "91A")));
        // The 5 ms pauses give each save a distinct login time, so the newest-first order is
        // deterministic.
        Thread.sleep(5);
        assertTrue(EnterpriseLoginInfoDao.saveOrUpdate(enterprise("B", "91B")));
        List<EnterpriseLoginInfo> all = EnterpriseLoginInfoDao.query(10);
        assertEquals(2, all.size());
        assertEquals("B", all.get(0).enterpriseName);
        // A's record id is kept so the update below can be shown to reuse the same row.
        String recordA = all.get(1).recordId;

        // Logging in again with A updates only its login time: name and record stay, A comes first.
        Thread.sleep(5);
        // Same credit code 91A with a new name: the existing row's time is updated, the count
        // stays 2, and the stored name stays "A".
        assertTrue(EnterpriseLoginInfoDao.saveOrUpdate(enterprise("A renamed", "91A")));
        all = EnterpriseLoginInfoDao.query(10);
        assertEquals(2, all.size());
        assertEquals("A", all.get(0).enterpriseName);
        assertEquals(recordA, all.get(0).recordId);
        // The argument is a row limit: asking for 1 returns one record even though two exist.
        assertEquals(1, EnterpriseLoginInfoDao.query(1).size());

        // deleteByRecordId returns the number of rows removed, here 1, after which B is the only
        // and newest record.
        assertEquals(1, EnterpriseLoginInfoDao.deleteByRecordId(recordA));
        assertEquals("B", EnterpriseLoginInfoDao.query(10).get(0).enterpriseName);
    }

    @Test
    public void bioAuthInfoKeepsOnlyTheLastUser() {
        BioAuthInfo first = new BioAuthInfo();
        first.uid = "u1";
        first.password = "p1";
        BioAuthInfo second = new BioAuthInfo();
        second.uid = "u2";
        second.password = "p2";
        // Both saves succeed, but the second replaces the first, so u1 can no longer be found.
        assertTrue(BioAuthInfoDao.save(first));
        assertTrue(BioAuthInfoDao.save(second));
        assertNull(BioAuthInfoDao.getBioAuthInfo("u1"));
        assertEquals("p2", BioAuthInfoDao.getBioAuthInfo("u2").password);
        // A quote in the value is data, not SQL.
        assertNull(BioAuthInfoDao.getBioAuthInfo("u2' or '1'='1"));
        // getPassword takes no uid and returns the password of the one stored user, p2.
        assertEquals("p2", BioAuthInfoDao.getPassword());
    }
}
