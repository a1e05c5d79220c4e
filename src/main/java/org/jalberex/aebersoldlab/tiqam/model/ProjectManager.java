package org.jalberex.aebersoldlab.tiqam.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ITransactionListener;
import org.jalberex.aebersoldlab.core.db.TransactionAdapter;

public final class ProjectManager {

    private static final Set<Experiment> NO_EXPERIMENTS = Collections.emptySet();
    
    private static final ProjectManager instance = new ProjectManager();
    
    public static ProjectManager getInstance() {
        return instance;
    }
    
    private Map<Long, Project> projects;
    private Project currentProject;
    
    private Map<Long, Experiment> experiments;
    private Experiment currentExperiment;
    
    private List<ProjectListener> listeners;
    
    // per-thread transaction listeners already registered, keyed by entity id
    private ThreadLocal<Map<Long, ITransactionListener>> scheduledProjects
        = new ThreadLocal<Map<Long, ITransactionListener>>() {
            protected Map<Long, ITransactionListener> initialValue() {
                return new HashMap<>();
            }
        };
    private ThreadLocal<Map<Long, ITransactionListener>> scheduledExperiments
        = new ThreadLocal<Map<Long, ITransactionListener>>() {
            protected Map<Long, ITransactionListener> initialValue() {
                return new HashMap<>();
            }
        };
    
    private ProjectManager() {
        listeners = new ArrayList<>();
    }
    
    public void addListener(ProjectListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(ProjectListener listener) {
        listeners.remove(listener);
    }
    
    public synchronized void refresh() {
        closeProject();
        loadProjects();
    }
        
    public synchronized boolean hasCurrentProject() {
        if (currentProject != null) {
            return true;
        }
        return false;
    }
    
    /**
     * <p>Set the specified project as current, changing the existing
     * current project (if any).</p>
     * 
     * @throws IllegalArgumentException if a non-null {@link Project} is
     * specified that is not known (does not yet exist in the db).
     */
    public synchronized void setCurrentProject(Project proj) {
        if (proj != null && !hasProject(proj)) {
            throw new IllegalArgumentException("Invalid project: " + proj);
        }
        if (currentProject != proj) {
            closeProject();
        }
        openProject(proj);
    }
    
    private void openProject(Project proj) {
        currentProject = proj;
        if (proj != null) {
            for (ProjectListener listener : listeners) {
                listener.projectOpened(proj);
            }
        }   
    }
    
    private void closeProject() {
        closeExperiment();
        if (currentProject != null) {
            for (ProjectListener listener : listeners) {
                listener.projectClosing(currentProject);
            }
            currentProject = null;
            experiments = null;
        }
    }

    /**
     * Get the current {@link Project}.
     */
    public synchronized Project getCurrentProject() {
        return currentProject;
    }
    
    public synchronized boolean hasCurrentExperiment() {
        if (currentExperiment != null) {
            return true;
        }
        return false;
    }
    
    /**
     * <p>Set the specified experiment as current, changing the existing
     * current experiment (if any).</p>
     * 
     * @throws IllegalArgumentException if a non-null {@link Experiment} is
     * specified that is does not yet exist in the db (or is not in the
     * current project).
     */
    public synchronized void setCurrentExperiment(Experiment exp) {
        if (exp != null && !hasCurrentProjectExperiment(exp)) {
            throw new IllegalArgumentException("Invalid experiment: " + exp);
        }
        if (currentExperiment != exp) {
            closeExperiment();
        }
        openExperiment(exp);
    }
    
    public synchronized Experiment getCurrentExperiment() {
        return currentExperiment;
    }
    
    private void openExperiment(Experiment exp) {
        currentExperiment = exp;
        if (exp != null) {
            for (ProjectListener listener : listeners) {
                listener.experimentOpened(exp);
            }
        }
    }
    
    private void closeExperiment() {
        if (currentExperiment != null) {
            for (ProjectListener listener : listeners) {
                listener.experimentClosing(currentExperiment);
            }
            currentExperiment = null;
        }
    }
    
    public synchronized boolean hasProjects() {
        return !getProjects().isEmpty();
    }
    
    /**
     * Determine if the specified {@link Project} exists in the db
     * and has the same id.
     */
    public synchronized boolean hasProject(Project proj) {
        if (hasProjects()
            && proj != null
            && proj.getId() != null
            && getProjectMap().containsKey(proj.getId()))
        {
           return true;
        }
        return false;
    }
    
    /**
     * Get all {@link Project} in db. Each element in
     * the {@link Collection} should be a shallow instance: see
     * {@link ProjectDao#findAll_Shallow()}.
     */
    public synchronized Collection<Project> getProjects() {
        return getProjectMap().values();
    }
    
    private synchronized Map<Long, Project> getProjectMap() {
        if (projects == null) {
            loadProjects();
        }
        return projects;
    }
    
    private void loadProjects() {
        List<Project> projects = ProjectDao.getInstance().findAll_Shallow();
        this.projects = new HashMap<>();
        for (Project p : projects) {
            this.projects.put(p.getId(), p);
        }
        for (ProjectListener listener : listeners) {
            listener.projectsLoaded(projects);
        }
    }
    
   public synchronized boolean hasCurrentProjectExperiments() {
        return !getCurrentProjectExperiments().isEmpty();
    }
    
    /**
     * Determine if the specified {@link Experiment} exists in the
     * current {@link Project}.
     */
    public synchronized boolean hasCurrentProjectExperiment(Experiment exp) {
        if (hasCurrentProjectExperiments()
            && exp != null
            && exp.getId() != null
            && getExperimentsMap().containsKey(exp.getId()))
        {
           return true;
        }
        return false;
    }
    
    /**
     * Get all {@link Experiment} in the current {@link Project} (the collection
     * will be empty if no project is currently opened).
     */
    public synchronized Collection<Experiment> getCurrentProjectExperiments() {
        if (hasCurrentProject()) {
            return getExperimentsMap().values();
        }
        return NO_EXPERIMENTS;
    }
    
    private synchronized Map<Long, Experiment> getExperimentsMap() {
        if (hasCurrentProject() && experiments == null) {
            List<Experiment> experiments = getCurrentProject().getExperiments();
            this.experiments = new HashMap<>(experiments.size());
            for (Experiment exp : experiments) {
                this.experiments.put(exp.getId(), exp);
            }
        }
        return experiments;
    }
    
    /**
     * Persist the new {@link Project}, adding it to the
     * existing {@link Collection} of projects accessible via
     * {@link #getProjects()}.
     * 
     * @throws IllegalArgumentException if the {@link Project}
     * is null, an existing project or has already been inserted (has a non-null id)
     */
    public synchronized void addProject(Project proj) {
        validateProject(proj, false);
        ProjectDao.getInstance().makePersistent(proj);

        final Long id = proj.getId();
        if (scheduledProjects.get().containsKey(id)) {
            return;
        }
        
        ITransactionListener listener = new TransactionAdapter(true) {
            public void transactionCommitted(Transaction tx) {
                synchronized (ProjectManager.this) {
                    scheduledProjects.get().remove(id);
                    Project shallow = ProjectDao.getInstance().findById_Shallow(id);
                    getProjectMap().put(id, shallow);
                    for (ProjectListener listener : listeners) {
                        listener.projectAdded(shallow);
                    }
                }
            }
            public void transactionRolledBack(Transaction tx) {
                scheduledProjects.get().remove(id);
            }
        };
        HibernateUtil.addTransactionListener(listener);
        scheduledProjects.get().put(id, listener);
    }
    
    /**
     * Update the specified {@link Project}.
     * 
     * @throws IllegalArgumentException if the {@link Project}
     * is null or if it is not already persistent
     */
    public synchronized void updateProject(Project proj) {
        validateProject(proj, true);
        ProjectDao.getInstance().makePersistent(proj);
        
        final Long id = proj.getId();
        if (scheduledProjects.get().containsKey(id)) {
            return;
        }
        
        ITransactionListener listener = new TransactionAdapter(true) {
            public void transactionCommitted(Transaction tx) {
                synchronized (ProjectManager.this) {
                    scheduledProjects.get().remove(id);
                    boolean isCurrent = currentProject != null && currentProject.getId().equals(id);
                    Project newShallow = ProjectDao.getInstance().findById_Shallow(id);
                    getProjectMap().put(id, newShallow);
                    
                    if (isCurrent) {
                        currentProject = newShallow;
                        Long currentExpId = currentExperiment == null ? null : currentExperiment.getId();
                        experiments = null;
                        if (currentExpId != null && getExperimentsMap().containsKey(currentExpId)) {
                            currentExperiment = getExperimentsMap().get(currentExpId);
                            for (ProjectListener listener : listeners) {
                                listener.experimentUpdated(currentExperiment, true);
                            }
                        } else {
                            closeExperiment();
                        }
                    }
                    for (ProjectListener listener : listeners) {
                        listener.projectUpdated(newShallow, isCurrent);
                    }
                }
                    
                
            }
            public void transactionRolledBack(Transaction tx) {
                scheduledProjects.get().remove(id);                
            }
        };
        HibernateUtil.addTransactionListener(listener);
        scheduledProjects.get().put(id, listener);
    }
    
    /**
     * Update the specified {@link Experiment}.
     * 
     * @throws IllegalArgumentException if the {@link Experiment}
     * is null or if it is not already persistent
     */
    public synchronized void updateExperiment(Experiment exp) {
        validateExperiment(exp);
        ExperimentDao.getInstance().makePersistent(exp);
        
        final Long id = exp.getId();
        final Long projId = exp.getProject().getId();
        if (scheduledExperiments.get().containsKey(id)
            || scheduledProjects.get().containsKey(projId))
        {
            return;
        }
        
        ITransactionListener listener = new TransactionAdapter(true) {
            public void transactionCommitted(Transaction tx) {
                synchronized (ProjectManager.this) {
                    scheduledExperiments.get().remove(id);
                    if (currentProject == null || !projId.equals(currentProject.getId())) {
                        return;
                    }
                    boolean isCurrent = currentExperiment != null && currentExperiment.getId().equals(id);
                    Experiment newShallow = ExperimentDao.getInstance().findById_Shallow(id);
                    getExperimentsMap().put(id, newShallow);
                    currentProject.updateExperiment(newShallow);
                    
                    if (isCurrent) {
                        currentExperiment = newShallow;
                        for (ProjectListener listener : listeners) {
                            listener.experimentUpdated(currentExperiment, true);
                        }
                    }
                }
            }
            public void transactionRolledBack(Transaction tx) {
                scheduledExperiments.get().remove(id);                
            }
        };
        HibernateUtil.addTransactionListener(listener);
        scheduledExperiments.get().put(id, listener);
    }
    
    /**
     * Delete the specified {@link Project}.
     * 
     * @throws IllegalArgumentException if the {@link Project}
     * is null or if it is not already persistent
     */
    public synchronized void deleteProject(Project proj) {
        validateProject(proj, true);

        final long id = proj.getId();
        ProjectDao.getInstance().makeTransient(proj);
        
        if (scheduledProjects.get().containsKey(id)) {
            ITransactionListener listener = scheduledProjects.get().remove(id);
            HibernateUtil.removeTransactionListener(listener);
        }
        for (Experiment exp : proj.getExperiments()) {
            Long expId = exp.getId();
            if (scheduledExperiments.get().containsKey(expId)) {
                ITransactionListener listener = scheduledExperiments.get().remove(expId);
                HibernateUtil.removeTransactionListener(listener);
            }   
        }
        
        ITransactionListener listener = new TransactionAdapter(true) {
            public void transactionCommitted(Transaction tx) {
                synchronized (ProjectManager.this) {
                    scheduledProjects.get().remove(id);
                    Project shallow = getProjectMap().remove(id);
                    boolean isCurrent = currentProject != null && currentProject.getId().equals(id);
                    if (isCurrent) {
                        closeProject();
                    }
                    for (ProjectListener listener : listeners) {
                        listener.projectDeleted(shallow, isCurrent);
                    }
                }
            }
            public void transactionRolledBack(Transaction tx) {
                scheduledProjects.get().remove(id);                
            }
        };
        HibernateUtil.addTransactionListener(listener);
        scheduledProjects.get().put(id, listener);
    }
    
    /**
     * Load the specified {@link Project} fully populated. This
     * method will hit the database.
     * 
     * @throws IllegalArgumentException if the {@link Project}
     * is null or if it has not been inserted
     */
    public synchronized Project loadFullProject(Project proj) {
        validateProject(proj, true);
        return ProjectDao.getInstance().findById_Deep(proj.getId());
    }
    
    private void validateProject(Project proj, boolean persistent) {
        if (proj == null) {
            throw new IllegalArgumentException("'proj' cannot be null");
        }
        if (persistent) {
            if (proj.getId() == null) {
                throw new IllegalArgumentException("Project has not been inserted");
            }
            if (!hasProject(proj)) {
                throw new IllegalArgumentException("Invalid project");
            }
        } else {
            if (proj.getId() != null) {
                throw new IllegalArgumentException("Project has already been inserted");
            }
        }
    }
    
    /**
     * Load the specified {@link Experiment} fully populated. This
     * method will hit the database.
     * 
     * @throws IllegalArgumentException if the {@link Experiment}
     * is null or if it has not been inserted
     */
    public synchronized Experiment loadFullExperiment(Experiment exp) {
        validateExperiment(exp);
        return ExperimentDao.getInstance().findById_Deep(exp.getId());
    }
    
    private void validateExperiment(Experiment exp) {
        if (exp == null) {
            throw new IllegalArgumentException("'exp' cannot be null");
        }
        if (exp.getId() == null) {
            throw new IllegalArgumentException("Experiment has not been inserted");
        }
    }

}
