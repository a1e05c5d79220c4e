/*
 * Runs the import sequences wizard through TestWizards along its FASTA and manual page paths. It
 * checks the stored proteins, accessions, peptides and project links with HQL counts and named
 * queries. Each test makes a fresh organism and project. Random twelve-letter tails keep the
 * proteins new in a database that keeps earlier runs' rows. The public helpers build the wizard
 * context, the page path, a trypsin digestor and transactional queries.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionCallable;
import org.jalberex.aebersoldlab.core.fasta.FastaParserException;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.TestWizards;
import org.jalberex.aebersoldlab.tiqam.TiqamTestDatabase;
import org.jalberex.aebersoldlab.tiqam.enzyme.IEnzymaticDigestor;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.project.Project;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptide;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectPeptideDao;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProtein;
import org.jalberex.aebersoldlab.tiqam.projectsequence.ProjectProteinDao;
import org.jalberex.aebersoldlab.tiqam.sequence.Protein;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinAccession;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.SequenceDatabaseManager;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.fasta.FastaStreamImportParser;
import org.jalberex.aebersoldlab.tiqam.sequences.importsource.MockStreamImportModel;
import org.hibernate.Transaction;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The import sequences wizard finished on its page paths against the tiqam catalog. Each run adds
 * a random tail (no K, R or P) to the proteins so that they are new; their tryptic peptides other
 * than the last are shared with earlier runs.
 */
public class ImportSequencesTest {
    public static final String WIZARD = "org.jalberex.aebersoldlab.tiqam.sequences.import";
    /**
     * Page ids are the wizard id, a dot and the page name; path builds them that way.
     */
    public static final String PAGE = WIZARD + ".";

    /**
     * Unseeded, so tails and project names differ from run to run.
     */
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void connect() throws Exception {
        TiqamTestDatabase.connect();
    }

    /**
     * Twelve letters from a seventeen-letter alphabet without K, R or P; with no K or R the tail
     * holds no tryptic cut, so it ends up inside the protein's last peptide.
     */
    public static String tail() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append("ACDEFGHILMNQSTVWY".charAt(RANDOM.nextInt(17)));
        }
        return sb.toString();
    }

    /**
     * Organism and project share one random hex name and are saved in one transaction; the
     * project's enzyme is trypsin.
     */
    public static Project newProject() throws Exception {
        final String name = "test-" + Long.toHexString(RANDOM.nextLong());
        return HibernateUtil.runInTransaction(new ITransactionCallable<Project>() {
            public Project run(Transaction tx) {
                Organism organism = new Organism();
                organism.setName(name);
                HibernateUtil.currentSession().save(organism);
                Project project = new Project();
                project.setName(name);
                project.setOrganism(organism);
                project.setEnzymeId("org.jalberex.aebersoldlab.tiqam.enzyme.trypsin");
                HibernateUtil.currentSession().save(project);
                return project;
            }
        });
    }

    /**
     * The digestor is offered only when non-null; the manual path, which has no digest page,
     * passes null.
     */
    public static Consumer context(Project project, Collection<ProteinDescriptor> proteins, IEnzymaticDigestor digestor) {
        Consumer context = new Consumer();
        context.consume(Project.class, Arrays.asList(project));
        context.consume(ProteinDescriptor.class, proteins);
        if (digestor != null) {
            context.consume(IEnzymaticDigestor.class, Arrays.asList(digestor));
        }
        return context;
    }

    static List<String> path(String... pages) {
        List<String> path = new ArrayList<String>();
        for (String page : pages) {
            path.add(PAGE + page);
        }
        return path;
    }

    /**
     * The project built here is never saved; it only supplies the trypsin enzyme whose default
     * digestor factory makes the instance.
     */
    public static IEnzymaticDigestor trypsin() {
        return project().getEnzyme().getDefaultDigestorFactory().getInstance();
    }

    private static Project project() {
        Project p = new Project();
        p.setEnzymeId("org.jalberex.aebersoldlab.tiqam.enzyme.trypsin");
        return p;
    }

    /**
     * Parameters bind by position from 0 in the order given; the query must yield one count, since
     * the result is cast to Long.
     */
    public static long count(final String hql, final Object... params) throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<Long>() {
            public Long run(Transaction tx) {
                org.hibernate.Query q = HibernateUtil.currentSession().createQuery(hql);
                for (int i = 0; i < params.length; i++) {
                    q.setParameter(i, params[i]);
                }
                return (Long) q.uniqueResult();
            }
        });
    }

    /**
     * Runs the DAO's named query with projectId bound, in a transaction of its own.
     */
    public static <T extends org.jalberex.aebersoldlab.core.db.IEntity<Long>> List<T> select(final org.jalberex.aebersoldlab.core.db.HibernateDao<Long, T> dao, final String query,
            final Long projectId) throws Exception {
        return HibernateUtil.runInTransaction(new ITransactionCallable<List<T>>() {
            public List<T> run(Transaction tx) {
                return dao.findByNamedQuery(query, "projectId", projectId);
            }
        });
    }

    private Collection<ProteinDescriptor> parse(String fasta) throws Exception {
        return new FastaStreamImportParser().parse(new MockStreamImportModel(fasta));
    }

    @Test
    public void fastaImportWithDigestionSavesEachRowOnceAndReimportFindsThem() throws Exception {
        String t1 = tail(), t2 = tail(), t3 = tail();
        String fasta = ">gi|129295|sp|P01013|OVAX_CHICK Ovalbumin-related protein X\n"
            + "MKLVNELTEFAKTCVADESHAGCEKSLHTLFGDELCKVASLRETYGDMADCCEKQEPERNECFLSHKDDSPDLPK" + t1 + "\n"
            + ">IPI:IPI00022434.1|SWISS-PROT:P02768 Serum albumin\n"
            + "MKWVTFISLLFLFSSAYSRGVFRRDAHKSEVAHRFKDLGEENFKALVLIAFAQYLQQCPFEDHVK" + t2 + "\n"
            + ">myprot1 manually named protein\n"
            + "SAFLQKGLVLIAFSQYLQK" + t3 + "\n";
        // Limits queries to this run's proteins by matching each tail as a sequence suffix.
        String seqs = "p.sequence like '%" + t1 + "' or p.sequence like '%" + t2 + "' or p.sequence like '%" + t3 + "'";

        Project first = newProject();
        Collection<ProteinDescriptor> proteins = parse(fasta);
        for (ProteinDescriptor desc : proteins) {
            // the digest page's tick: the IPI protein is imported but not digested
            desc.setSelectedForDigestion(!desc.getProtein().getSequence().endsWith(t2));
        }
        IEnzymaticDigestor digestor = trypsin();
        assertTrue(TestWizards.finish(WIZARD, path("project", "source", "fasta", "proteins", "digest"),
            context(first, proteins, digestor)) > 0);

        assertEquals(3, count("select count(p) from Protein p where " + seqs));
        assertEquals(3, count("select count(a) from ProteinAccession a join a.protein p where " + seqs));
        // The accession's fields come from the first header: gi 129295, number P01013, name
        // OVAX_CHICK.
        assertEquals(1, count("select count(a) from ProteinAccession a where a.number = 'P01013' and a.giNumber = '129295'"
            + " and a.name = 'OVAX_CHICK' and a.protein.sequence like ?", "%" + t1));
        List<ProjectProtein> projectProteins = select(ProjectProteinDao.getInstance(),
            ProjectProteinDao.SELECT_BY_PROJECT_ID, first.getId());
        assertEquals(3, projectProteins.size());
        for (ProjectProtein pp : projectProteins) {
            ProteinAccession acc = pp.getDefaultAccession();
            if (pp.getProtein().getSequence().endsWith(t1)) {
                assertEquals(SequenceDatabaseManager.getDatabase("SwissProt"), acc.getSequenceDatabase());
                // The 10 matches cutting after each K or R: MK, LVNELTEFAK, TCVADESHAGCEK,
                // SLHTLFGDELCK, VASLR, ETYGDMADCCEK, QEPER, NECFLSHK, DDSPDLPK and the tail.
                assertEquals(10, pp.countPeptides()); // MK, LVNELTEFAK ... DDSPDLPK, the tail
            } else if (pp.getProtein().getSequence().endsWith(t2)) {
                assertEquals("P02768", acc.getNumber());
                // The header's IPI00022434.1 is stored as 00022434.1; the unticked protein gets no
                // peptides.
                assertEquals("00022434.1", pp.getProtein().getIpiNumber());
                assertEquals(0, pp.countPeptides());
            } else {
                assertEquals("myprot1", acc.getNumber());
                // SAFLQK, GLVLIAFSQYLQK and the tail make 3 peptides.
                assertEquals(3, pp.countPeptides());
            }
        }
        List<ProjectPeptide> peptides = select(ProjectPeptideDao.getInstance(),
            ProjectPeptideDao.SELECT_BY_PROJECT_ID, first.getId());
        // 13 project peptides: 10 from the first protein, 0 from the second and 3 from the third.
        assertEquals(13, peptides.size());
        for (ProjectPeptide pp : peptides) {
            // Each sequence has exactly one Peptide row, even where an earlier run stored that
            // peptide already.
            assertEquals(1, count("select count(p) from Peptide p where p.sequence = ?", pp.getPeptide().getSequence()));
        }

        // the same file again, into another project, all digested
        Project second = newProject();
        // The same text parsed anew into fresh descriptors and imported into a second project.
        assertTrue(TestWizards.finish(WIZARD, path("project", "source", "fasta", "proteins", "digest"),
            context(second, parse(fasta), trypsin())) > 0);
        // Still three proteins and three accessions, so the reimport reused the stored rows.
        assertEquals(3, count("select count(p) from Protein p where " + seqs));
        assertEquals(3, count("select count(a) from ProteinAccession a join a.protein p where " + seqs));
        // All three project proteins of the second project use a default accession that a project
        // protein of the first also uses.
        assertEquals(3, count("select count(pp) from ProjectProtein pp where pp.project.id = ? and pp.defaultAccession in "
            + "(select pp1.defaultAccession from ProjectProtein pp1 where pp1.project.id = ?)", second.getId(), first.getId()));
        for (ProjectPeptide pp : select(ProjectPeptideDao.getInstance(), ProjectPeptideDao.SELECT_BY_PROJECT_ID, second.getId())) {
            assertEquals(1, count("select count(p) from Peptide p where p.sequence = ?", pp.getPeptide().getSequence()));
        }
    }

    @Test
    public void fastaImportGivesAStoredProteinWithoutAccessionsTheNewAccession() throws Exception {
        // Stored with no accession before the import; the fresh tail keeps any other row from
        // having this sequence.
        final String sequence = "SAFLQKGLVLIAFSQYLQK" + tail();
        HibernateUtil.runInTransaction(new ITransactionCallable<Object>() {
            public Object run(Transaction tx) {
                Protein stored = new Protein();
                stored.setSequence(sequence);
                return HibernateUtil.currentSession().save(stored);
            }
        });

        Project project = newProject();
        assertTrue(TestWizards.finish(WIZARD, path("project", "source", "fasta", "proteins", "digest"),
            context(project, parse(">myprot2 stored without accession\n" + sequence + "\n"), trypsin())) > 0);

        // The import reuses that row instead of adding a second protein, and attaches the myprot2
        // accession to it.
        assertEquals(1, count("select count(p) from Protein p where p.sequence = ?", sequence));
        assertEquals(1, count("select count(a) from ProteinAccession a where a.number = 'myprot2' and a.protein.sequence = ?",
            sequence));
    }

    @Test
    public void manualEntryImportedWithoutDigestion() throws Exception {
        // as the manual page's Save builds it
        ProteinDescriptor desc = new ProteinDescriptor();
        ProteinAccession acc = new ProteinAccession();
        // The accession is attached before its fields are set; it is the same object, so the
        // values still reach the protein.
        desc.getProtein().addAccession(acc);
        acc.setName("P1");
        acc.setNumber("ACC1");
        acc.setSequenceDatabase(SequenceDatabaseManager.getDatabase("SwissProt"));
        desc.getProtein().setIpiNumber("IPI00000001");
        String sequence = "SAFLQKGLVLIAFSQYLQK" + tail();
        desc.getProtein().setSequence(sequence);

        Project project = newProject();
        // The manual path skips the FASTA and digest pages and receives no digestor.
        assertTrue(TestWizards.finish(WIZARD, path("project", "source", "manual"),
            context(project, Arrays.asList(desc), null)) > 0);

        List<ProjectProtein> proteins = select(ProjectProteinDao.getInstance(), ProjectProteinDao.SELECT_BY_PROJECT_ID,
            project.getId());
        assertEquals(1, proteins.size());
        assertEquals(sequence, proteins.get(0).getProtein().getSequence());
        assertEquals("IPI00000001", proteins.get(0).getProtein().getIpiNumber());
        assertEquals("P1", proteins.get(0).getDefaultAccession().getName());
        // Without digestion, the project protein has no peptides and the project has no project
        // peptides.
        assertEquals(0, proteins.get(0).countPeptides());
        assertEquals(0, count("select count(pp) from ProjectPeptide pp where pp.project.id = ?", project.getId()));
    }

    @Test
    public void strictParserRefusesABadFileWithItsMessage() throws Exception {
        // fail() is reached only if parse returns; the parser must throw FastaParserException with
        // a message quoting the sequence line.
        try {
            parse(">x bad\nACIDGRAMPS1\n");
            fail();
        } catch (FastaParserException ex) {
            assertEquals("Invalid sequence: ACIDGRAMPS1", ex.getMessage());
        }
    }
}
