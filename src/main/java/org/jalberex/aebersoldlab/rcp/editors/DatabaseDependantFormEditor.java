/*
 * Saves the entity that the editor input holds, inside a Hibernate transaction. doSave gets the
 * entity from the DatabaseEntityEditorInput, which loads it first if needed. It then hands the
 * entity to the DAO that DaoRegistry returns for it and shows any failure in an error dialog. Save
 * As is turned off.
 */
package org.jalberex.aebersoldlab.rcp.editors;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.forms.editor.FormEditor;
import org.hibernate.Transaction;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.db.ITransactionRunnable;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoRegistry;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

/**
 * Form editor of a database entity given by a {@link DatabaseEntityEditorInput}; saving persists it.
 */
public abstract class DatabaseDependantFormEditor<ID extends Serializable, T extends IEntity<ID>> extends FormEditor {

    @SuppressWarnings("unchecked")
    @Override
    public void doSave(IProgressMonitor monitor) {
        // The cast requires every editor built on this class to be opened with a
        // DatabaseEntityEditorInput; any other input type fails here with a ClassCastException.
        final T o = ((DatabaseEntityEditorInput<ID, T>) getEditorInput()).getObject();
        try {
            HibernateUtil.runInTransaction(new ITransactionRunnable() {
                public void run(Transaction tx) throws Exception {
                    DaoRegistry.getDao(o).makePersistent(o);
                }
            });
        } catch (InvocationTargetException ex) {
            // The dialog gets the exception's cause, not the InvocationTargetException that wraps
            // it.
            Dialogs.error(getSite().getShell(), "Save", "Error saving " + getPartName(), ex.getCause());
        } catch (InterruptedException ex) {
            // cancelled: nothing saved
        }
    }

    /**
     * Left empty because isSaveAsAllowed always returns false.
     */
    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }
}
