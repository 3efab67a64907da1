/*
 * Opens the app's DatabaseHelper on the Robolectric application, reads every table name from
 * sqlite_master, and expects one table for each class in DatabaseConfigCreateUtil.classes, named
 * by that class's simple name in lower case. It then saves a ClientEntity with a new
 * DelegateAgentEntity as its delegation agent and reads the agent's name back through the client.
 * Last, it checks that clearAllData leaves the client table empty.
 */
package com.dalmevio.beaver.module.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dalmevio.beaver.entity.ClientEntity;
import com.dalmevio.beaver.entity.DelegateAgentEntity;
import com.j256.ormlite.dao.Dao;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 建库时建出全部表；委托人作为外键行自动保存、读回；clearAllData 清空数据 */
@RunWith(com.dalmevio.beaver.EallTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void createsTablesStoresForeignAgentAndClears() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Set<String> tables = new HashSet<String>();
        Cursor c = helper.getWritableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (Class<?> k : DatabaseConfigCreateUtil.classes) {
            assertTrue(k.getSimpleName(), tables.contains(k.getSimpleName().toLowerCase()));
        }
        DelegateAgentEntity agent = new DelegateAgentEntity();
        agent.setName("王五");
        ClientEntity client = new ClientEntity();
        client.setId("c1");
        client.setDelegation_agent(agent);
        Dao<ClientEntity, String> dao = helper.getDao(ClientEntity.class);
        // The agent is never created through its own DAO, so the name check below depends on the
        // client DAO saving the foreign agent and reading it back by itself.
        dao.create(client);
        assertEquals("王五", dao.queryForId("c1").getDelegation_agent().getName());
        helper.clearAllData();
        assertEquals(0, dao.countOf());
        helper.close();
    }
}
