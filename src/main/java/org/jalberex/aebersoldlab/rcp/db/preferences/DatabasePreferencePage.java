/*
 * Preference page that edits the database connection settings kept in a plug-in's preference
 * store, under the keys defined by PreferenceSessionManagerFactory. init points the page at that
 * store, and createFieldEditors builds one editor per key. performOk saves the values and passes
 * the auto-connect flag to HibernateUtil. Only when some value changed does it build and
 * initialize a new session manager from the factory and install it; a failed connect is reported
 * in a dialog, but the page still closes.
 */
package org.jalberex.aebersoldlab.rcp.db.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.core.db.Engine;
import org.jalberex.aebersoldlab.core.db.HibernateUtil;
import org.jalberex.aebersoldlab.core.db.ISessionManager;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;

/**
 * Preference page for the database settings; on OK it reconnects when one of them changed.
 */
public class DatabasePreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
    private final AbstractUIPlugin plugin;
    private final PreferenceSessionManagerFactory factory;

    public DatabasePreferencePage(AbstractUIPlugin plugin, PreferenceSessionManagerFactory factory) {
        // GRID lays out each field editor as a label and its control in a grid of columns.
        super(GRID);
        this.plugin = plugin;
        this.factory = factory;
        setDescription("Database connection settings");
    }

    protected AbstractUIPlugin getPlugin() {
        return plugin;
    }

    protected PreferenceSessionManagerFactory getPreferenceSessionManagerFactory() {
        return factory;
    }

    public void init(IWorkbench workbench) {
        setPreferenceStore(getPlugin().getPreferenceStore());
    }

    @Override
    protected void createFieldEditors() {
        addField(new ComboFieldEditor(PreferenceSessionManagerFactory.ENGINE, "Engine:", Engine.asNameValueArray(),
            getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceSessionManagerFactory.HOST, "Host:", getFieldEditorParent()));
        addField(new IntegerFieldEditor(PreferenceSessionManagerFactory.PORT, "Port:", getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceSessionManagerFactory.CATALOG, "Catalog:", getFieldEditorParent()));
        addField(new StringFieldEditor(PreferenceSessionManagerFactory.USERNAME, "User name:", getFieldEditorParent()));
        StringFieldEditor password = new StringFieldEditor(PreferenceSessionManagerFactory.PASSWORD, "Password:",
            getFieldEditorParent());
        password.getTextControl(getFieldEditorParent()).setEchoChar('*');
        addField(password);
        addField(new BooleanFieldEditor(PreferenceSessionManagerFactory.AUTOINIT, "Connect automatically",
            getFieldEditorParent()));
    }

    @Override
    public boolean performOk() {
        // the store tells only of values that changed
        final boolean[] changed = { false };
        // The one-element array lets the lambda set a flag that the method reads after saving. The
        // listener is attached only while super.performOk writes the editors' values to the store.
        IPropertyChangeListener listener = event -> changed[0] = true;
        getPreferenceStore().addPropertyChangeListener(listener);
        boolean ok = super.performOk();
        getPreferenceStore().removePropertyChangeListener(listener);
        if (!ok) {
            return false;
        }
        // Runs on every successful OK, even when nothing changed, so the auto-connect flag always
        // follows the stored value.
        HibernateUtil.setAutoInit(getPreferenceStore().getBoolean(PreferenceSessionManagerFactory.AUTOINIT));
        if (!changed[0]) {
            return true;
        }
        try {
            // The new session manager is built from the values just saved, and the current one is
            // replaced only after init succeeds.
            ISessionManager sm = getPreferenceSessionManagerFactory().createSessionManager();
            sm.init();
            HibernateUtil.setSessionManager(sm);
        } catch (RuntimeException ex) {
            Dialogs.error(getShell(), "Database", "Could not connect to the database.", ex);
        }
        // Returning true closes the page even after a failed connect, and the saved settings are
        // kept.
        return true;
    }
}
