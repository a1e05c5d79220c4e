/*
 * Fills the mrm catalog with one imported project and counts the projects in a transaction. It
 * then calls HibernateUtil.dropCreateDatabase and expects the count to fall from 1 to 0.
 */
package org.jalberex.aebersoldlab.tiqam.db;

import static org.junit.Assert.assertEquals;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.tiqam.MrmTestDb;
import org.jalberex.aebersoldlab.tiqam.importdata.ImportTaskTest;
import org.jalberex.aebersoldlab.tiqam.model.ProjectDao;
import org.junit.Test;

/** Tools > Drop/Create Database on the catalog mrm: the schema is rebuilt empty. */
public class DropCreateDatabaseTest {

    @Test
    public void dropCreateEmptiesTheDatabase() throws Exception {
        // recreate starts from an empty schema, so the import below leaves exactly one project.
        MrmTestDb.recreate();
        ImportTaskTest.importNewProject();
        assertEquals(1L, projects());
        HibernateUtil.dropCreateDatabase();
        assertEquals(0L, projects());
    }

    private static long projects() throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<Long>() {
            public Long run(Transaction tx) {
                return ProjectDao.getInstance().count();
            }
        });
    }
}
