package org.jalberex.aebersoldlab.tiqam.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractDatabaseDependantWizardPathHandler;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.DatabaseWizardContext;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.project.wizard.NewExperimentWizardPathHandler;
import org.jalberex.aebersoldlab.tiqam.project.wizard.NewProjectWizardPathHandler;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Organism, project, sample and experiment saved as the dialog and the New Project / New Experiment
 * wizards save them, and the navigator's tree kept by {@link ProjectManager}.
 */
public class ProjectManagerTest {

    @BeforeClass
    public static void connect() throws Exception {
        TiqamTestDatabase.connect();
        ProjectManager.init();
    }

    /** As DatabaseDependantDialog.okPressed commits the Organisms and Samples dialog. */
    static void saveAsDialog(final IEntity<?>... objects) throws Exception {
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run(Transaction tx) {
                for (IEntity obj : objects) {
                    DaoRegistry.getDao(obj).makePersistent(obj);
                }
            }
        });
    }

    /** As DatabaseDependantChainWizardPathHandler runs a wizard's segment and commits its context. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void finish(final AbstractDatabaseDependantWizardPathHandler handler, Object... objects) throws Exception {
        Consumer provided = new Consumer();
        for (Object obj : objects) {
            provided.consume((Class) obj.getClass(), Collections.singletonList(obj));
        }
        final DatabaseWizardContext context = handler.createContext(provided);
        HibernateUtil.runInTransaction(new ITransactionRunnable() {
            public void run(Transaction tx) throws Exception {
                handler.performFinish(null, Collections.<String>emptyList(), context, new NullProgressMonitor());
                context.commit();
            }
        });
    }

    static Organism organismWithSample(String name, String sampleName) throws Exception {
        Organism organism = new Organism();
        organism.setName(name);
        Sample sample = new Sample();
        sample.setName(sampleName);
        sample.setOrganism(organism);
        organism.getSamples().add(sample);
        saveAsDialog(organism, sample);
        return organism;
    }

    @Test
    public void projectAndExperimentsSavedByTheWizardsAppearInTheTree() throws Exception {
        Organism organism = organismWithSample(TiqamTestDatabase.unique("Homo sapiens"), "plasma-1");
        Sample sample = organism.getSamples().get(0);
        ProjectTree tree = ProjectManager.getProjectTree();

        Project project = new Project();
        project.setName(TiqamTestDatabase.unique("BSA_test"));
        project.setDescription("bovine serum albumin");
        project.setOrganism(organism);
        project.setEnzymeId("org.jalberex.aebersoldlab.tiqam.enzyme.trypsin");
        project.setInstrumentId("org.jalberex.aebersoldlab.tiqam.instrument.qtrap4000");
        finish(new NewProjectWizardPathHandler(), project);
        assertNotNull(project.getId());
        assertEquals(project.getName(), tree.getProject(project.getId()).getName());
        assertTrue(ProjectManager.getProjects().contains(tree.getProject(project.getId())));

        // the New Experiment wizard takes the project from ProjectManager (Select Project page)
        Experiment exp1 = new Experiment();
        exp1.setName("exp1");
        exp1.setSample(sample);
        finish(new NewExperimentWizardPathHandler(), tree.getProject(project.getId()), exp1);
        Experiment exp2 = new Experiment();
        exp2.setName("exp2");
        exp2.setSample(sample);
        finish(new NewExperimentWizardPathHandler(), tree.getProject(project.getId()), exp2);

        // organism -> project -> sample -> experiment, kept current by the insert events
        IMapTreeNode<Long, Object> projNode = tree.getRoot().getChild(organism.getId()).getChild(project.getId());
        IMapTreeNode<Long, Object> sampleNode = projNode.getChild(sample.getId());
        assertEquals(2, sampleNode.getChildren().size());
        assertEquals(2, tree.getProject(project.getId()).getExperiments().size());

        // the same from the database (Refresh)
        ProjectManager.refresh();
        projNode = tree.getRoot().getChild(organism.getId()).getChild(project.getId());
        assertEquals(1, projNode.getChildren().size());
        List<String> names = new ArrayList<String>();
        for (IMapTreeNode<Long, Object> expNode : projNode.getChild(sample.getId()).getChildren()) {
            Experiment exp = (Experiment) expNode.getData();
            assertEquals(project.getId(), exp.getProject().getId());
            names.add(exp.getName());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("exp1", "exp2"), names);
        assertTrue(TiqamTestDatabase.tx(new ITransactionCallable<Boolean>() {
            public Boolean run(Transaction tx) {
                return ProjectDao.getInstance().hasProjects();
            }
        }));
    }

    @Test
    public void treeLevelsAreFoundForSubclassesOfTheEntities() {
        // Hibernate proxies are subclasses of the mapped class
        assertSame(ProjectTreeLevel.ORGANISM, ProjectTreeLevel.forType(new Organism() { }.getClass()));
        assertSame(ProjectTreeLevel.EXPERIMENT, ProjectTreeLevel.forType(new Experiment() { }.getClass()));
        assertSame(ProjectTreeLevel.ROOT, ProjectTreeLevel.forType(null));
    }
}
