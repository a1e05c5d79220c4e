/*
 * Loads, saves and deletes protein digestion projects and their proteins through Hibernate, all as
 * static calls. Most methods follow one pattern: take the current session from HibernateUtil,
 * begin a transaction, run an HQL query or write, flush, commit, and close the session in a
 * finally block so it is released whether or not the work fails. Because the session is closed
 * before each method returns, callers get back objects no longer attached to a session. Saving and
 * listing instead go through a shared HibernateDao run by HibernateUtil.runInTransaction_Quiet.
 */
package org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateDao;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.proteinDigestor.model.PDProject;
import org.jalberex.aebersoldlab.proteinDigestor.model.Protein;

public class PDProjectIO
{
    private static final Logger log = Logger.getLogger(PDProjectIO.class);

    /**
     * Returns the project with the given name, or null when none matches. It has no catch, so a
     * query failure reaches the caller as thrown, after the session is closed.
     */
    public static PDProject getPDProject(String name) throws HibernateException
    {
        PDProject project = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            project = (PDProject)s.createQuery("select p from PDProject p where p.name = :pname").
                    setParameter("pname", name).
                    uniqueResult();
            s.flush();
            s.getTransaction().commit();
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return project;
    }

    /**
     * True when no project has the given id; the answer comes from loading the whole entity rather
     * than a count. Failures are printed to standard error and rethrown as a new
     * HibernateException carrying the message.
     */
    public static boolean doesNotExist(Long pdProjectId) throws HibernateException
    {
        PDProject project = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            project = (PDProject)s.createQuery("select p from PDProject p where p.id = :pid").
                    setParameter("pid", pdProjectId).
                    uniqueResult();
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        if (project == null)
            return true;
        else
            return false;
    }

    /**
     * Returns the project with this id, or null when none matches; setLong unboxes the id, so it
     * must not be null.
     */
    public static PDProject getPDProject(Long id) throws HibernateException
    {
        PDProject project = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            project = (PDProject)s.createQuery("select p from PDProject p where p.id = :pid").
                    setLong("pid", id).
                    uniqueResult();
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return project;

    }

    /**
     * Like getPDProject(String), but the left join fetch loads the proteins collection in the same
     * query, so it is filled before the session closes, and a project with no proteins is still
     * returned.
     */
    public static PDProject getPDProjectAndProteins(String name) throws HibernateException
    {
        PDProject project = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            project = (PDProject)s.createQuery("select p from PDProject p left join fetch p.proteins where p.name = :pname").
                    setParameter("pname", name).
                    uniqueResult();
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return project;
    }

    /**
     * Selects only the id column, so no project entity is loaded; returns null when no project has
     * that name.
     */
    public static Long getPDProjectId(String name) throws HibernateException
    {
        Long projectId = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            projectId = (Long)s.createQuery("select id from PDProject p where p.name = :pname").
                    setParameter("pname", name).
                    uniqueResult();
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return projectId;
    }

    /**
     * Used only by storePDProject and getAvailablePDProjects; the other methods work on the raw
     * session.
     */
    private static final HibernateDao<Long, PDProject> dao =
            new HibernateDao<Long, PDProject>(PDProject.class);


    /**
     * Saves the project via the DAO inside runInTransaction_Quiet, leaving session and transaction
     * handling to HibernateUtil.
     */
    public static void storePDProject(final PDProject project) throws HibernateException
    {
        HibernateUtil.runInTransaction_Quiet(new ITransactionRunnable()
        {
            public void run(Transaction transaction) throws Exception
            {
                dao.makePersistent(project);
            }
        });
    }

    /**
     * Deletes only a project that already has an id; with no id it prints a note and returns
     * without throwing.
     */
    public static void deletePDProject(PDProject project) throws HibernateException, Exception
    {
        if (project.getId() != null)
        {
            try
            {
                Session s = HibernateUtil.currentSession();
                s.beginTransaction();
                s.delete(project);
                s.flush();
                // Evicting after the flush drops the deleted instance from the session cache
                // before commit, so the session stops tracking it.
                s.evict(project);
                s.getTransaction().commit();
            }
            catch (HibernateException ex)
            {
                System.err.println(ex.getMessage());
                throw new HibernateException(ex);
            }
            catch (Exception ex)
            {
                System.err.println(ex.getMessage());
                // Failures that are not HibernateException are rethrown as a plain Exception whose
                // message is the original's toString.
                throw new Exception(ex.toString());
            }
            finally
            {
                HibernateUtil.closeSession();
            }
        }
        else
            System.out.println("Trying to delete a PD project without a project id, failed.");
    }

    /**
     * Looks up and deletes a project by name in two transactions on one session: the first reads,
     * the second deletes. A missing name is reported on standard output, and the second
     * transaction still commits with nothing to do.
     */
    public static void deletePDProject(String projectName) throws Exception
    {
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            PDProject project = (PDProject)s.createQuery("select p from PDProject p where p.name = :pname").
                    setParameter("pname", projectName).
                    uniqueResult();
            s.getTransaction().commit();
            s.beginTransaction();
            if (project != null)
                s.delete(project);
            else
                System.out.println("project named " + projectName + " does not exist in database.");
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.toString());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
    }

    /**
     * Returns every protein of the project with this id, or an empty list when it has none; the
     * join fetch loads each protein's project in the same query.
     */
    public static List<Protein> getProteins(Long projectId) throws HibernateException
    {
        List<Protein> list = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();

            StringBuffer sql = new StringBuffer("from Protein prot ");

            sql.append(" join fetch prot.pdProject ");
            sql.append(" where prot.pdProject.id = :pid");

            list = s.createQuery(sql.toString()).
                    setParameter("pid", projectId).
                    list();
            s.flush();
            // Clearing detaches all loaded proteins and projects before commit; the returned list
            // still holds them.
            s.clear();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return list;
    }

    /**
     * Runs the same query as getProteins(Long) but matches on project name, and does not clear the
     * session.
     */
    public static List<Protein> getProteins(String projectName) throws HibernateException
    {
        List<Protein> list = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();

            StringBuffer sql = new StringBuffer("from Protein prot ");

            sql.append(" join fetch prot.pdProject ");
            sql.append(" where prot.pdProject.name = :pname");

            list = s.createQuery(sql.toString()).
                            setParameter("pname", projectName).
                            list();
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return list;
    }

    /**
     * Lists projects through the DAO inside runInTransaction_Quiet; the transaction passed to the
     * callback is not used.
     */
    public static List<PDProject> getAvailablePDProjects() throws Exception
    {
        return HibernateUtil.runInTransaction_Quiet(new ITransactionCallable<List<PDProject>>()
        {
            public List<PDProject> run(Transaction uselessTransaction) throws Exception
            {
                return dao.createQuery("select p from PDProject p where p.id != null").list();
            }
        });
    }

    /**
     * Reattaches a detached project with update and writes its state in one transaction; failures
     * go to standard error and are rethrown.
     */
    public static void updatePDProject(PDProject project) throws HibernateException
    {
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();

            s.update(project);
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
    }

    /**
     * Loads the project with this id, links the protein to it on both sides, and returns the
     * project. The id must name an existing project, since the result is used without a null
     * check. The protein's project field is set before it is added, so both sides agree when the
     * flush and commit run.
     */
    public static PDProject addProtein(Protein protein, Long id) throws HibernateException
    {
        PDProject project = null;
        try
        {
            Session s = HibernateUtil.currentSession();
            s.beginTransaction();
            project = (PDProject)s.createQuery("select p from PDProject p where p.id = :pid").
                    setLong("pid", id).
                    uniqueResult();
            protein.setPdProject(project);
            project.addProtein(protein);
            s.flush();
            s.getTransaction().commit();
        }
        catch (HibernateException ex)
        {
            System.err.println(ex.getMessage());
            throw new HibernateException(ex.getMessage());
        }
        finally
        {
            HibernateUtil.closeSession();
        }
        return project;
    }
}
