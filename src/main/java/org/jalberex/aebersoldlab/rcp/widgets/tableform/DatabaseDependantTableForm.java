/*
 * Extends TableForm so that entities populated or deleted through the form are also recorded in
 * two sets handed in by the caller. The sets are kept as references rather than copies, so the
 * caller sees every entity the form has filled in or deleted. The two constructors mirror
 * TableForm's full widget form and its short form, and each adds the two sets.
 */
package org.jalberex.aebersoldlab.rcp.widgets.tableform;

import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.jalberex.aebersoldlab.core.db.IEntity;
import org.jalberex.aebersoldlab.core.util.Messages;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;

public class DatabaseDependantTableForm<T extends IEntity> extends TableForm<T> {

    private final Set<IEntity> objectsToPersist;
    
    private final Set<IEntity> objectsToDelete;
    
    public DatabaseDependantTableForm(final Class<T> type,
            final Shell shell,
            final Messages messages,
            final String messagePrefix,
            final Table table,
            final TableWidgetColumn<T>[] columns,
            final ITableFormField<?>[] fields,
            final Button addButton,
            final Button saveButton,
            final Button deleteButton,
            final Button resetButton,
            final boolean enabled,
            final Set<IEntity> objectsToPersist,
            final Set<IEntity> objectsToDelete) {
        
        super(type, shell, messages, messagePrefix, table, columns, fields,
                addButton, saveButton, deleteButton, resetButton, enabled);
        
        // Both sets must be non-null and mutable, or the add calls below fail.
        this.objectsToPersist = objectsToPersist;
        this.objectsToDelete = objectsToDelete;
    }
    
    public DatabaseDependantTableForm(final Class<T> type,
            final Shell shell,
            final Messages messages,
            final String messagePrefix,
            final Set<IEntity> objectsToPersist,
            final Set<IEntity> objectsToDelete) {
        
        super(type, shell, messages, messagePrefix);
        
        this.objectsToPersist = objectsToPersist;
        this.objectsToDelete = objectsToDelete;
    }
    
    protected void populateObject(final T object, final boolean adding) {
        
        super.populateObject(object, adding);
        
        // The entity is recorded only after the superclass call returns, so an exception there
        // leaves the set unchanged. Saving the same entity again adds it once, according to its
        // equals.
        objectsToPersist.add(object);
    }
    
    protected void deleteObject(final T object) {
        
        super.deleteObject(object);
        
        objectsToDelete.add(object);
    }
}
