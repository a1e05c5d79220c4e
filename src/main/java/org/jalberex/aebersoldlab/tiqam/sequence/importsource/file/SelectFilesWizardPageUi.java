/*
 * Wizard page that lets the user pick one or more file paths and turns them into protein
 * descriptors for later pages. Page arguments choose between file and non-file selection, single
 * or multiple paths, the accepted extensions and the parser class. Other pages call provide to get
 * the parsed result. Parsing is lazy and cached until the path text changes.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.importsource.file;

import java.io.File;
import java.util.Collection;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.dialogs.Dialogs;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilderUtils;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.importsource.IStreamImportParser;

public class SelectFilesWizardPageUi extends AbstractWizardPageUi implements IProvider {
	public static final String PARAM_EXTENSIONS = "extensions";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_ALLOWS_MULTIPLE_FILES = "allowsMultipleFiles";
	public static final String PARAM_PARSER = "parser";

	private Text paths;
	
	private transient Collection<ProteinDescriptor> proteinDescriptors;
	private transient IStreamImportParser parser;
	
	public void addControls(GridBuilder builder) {
		boolean selectFiles = true;
		if (hasArgument(PARAM_TYPE)) {
			// Any type other than "file" leaves extensions null below.
			selectFiles = "file".equals(getArgument(PARAM_TYPE));
		}
		
		boolean allowsMultipleFiles = true;
		if (hasArgument(PARAM_ALLOWS_MULTIPLE_FILES)) {
			// Boolean.valueOf yields true only for "true" in any letter case, so any other value
			// limits the field to one path.
			allowsMultipleFiles = Boolean.valueOf(getArgument(PARAM_ALLOWS_MULTIPLE_FILES));
		}

		String[] extensions = null;
		if (selectFiles) {
			extensions = new String[0];
			if (hasArgument(PARAM_EXTENSIONS)) {
				// Extensions are space separated, so "fasta txt" becomes two entries.
				extensions = getArgument(PARAM_EXTENSIONS).split(" ");
			}
		}
		
		String labelText = allowsMultipleFiles ? "Path(s)*:" : "Path*:";
		
		paths = (Text) GridBuilderUtils.fileSelectionField(builder, labelText,
			extensions, allowsMultipleFiles, new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Dropping the cache makes the next provide call re-parse the edited paths.
					proteinDescriptors = null;
					getContainer().updateButtons();
				}
			});
	}

	public String validate() {
		if (SwtUtils.isEmpty(paths)) {
			return "You need to select a file";
		}
		return null;
	}

	
	@SuppressWarnings("unchecked")
	public Collection<Class<?>> getProvidedTypes() {
		return CollectionUtils.<Collection<Class<?>>>genericCollection(Class.class, ProteinDescriptor.class);
	}


	public <T> Collection<T> provide(Class<T> type) {
		if (ProteinDescriptor.class.equals(type)) {
			// A null cache means either nothing was parsed yet or the last attempt failed, so a
			// failed parse is retried on the next request.
			if (proteinDescriptors == null) {
				parseFiles();
			}
			return (Collection<T>) proteinDescriptors;
		} else {
			return null;
		}
	}

	
	private void parseFiles() {
		try {
			if (parser == null) {
				// The parser class named by the argument is instantiated once by reflection and
				// then reused for every parse.
				parser = (IStreamImportParser) Class.forName(getArgument(PARAM_PARSER)).newInstance();
			}

			// Paths are split on commas with no trimming, so "a.fasta,b.fasta" gives two files
			// while "a.fasta, b.fasta" keeps the leading space in the second name.
			String[] paths = this.paths.getText().split(",");
			File[] files = new File[paths.length];
			
			for (int i = 0; i < paths.length; i++) {
				files[i] = new File(paths[i]);
			}
			
			proteinDescriptors = parser.parse(new FileImportModel(files));
		} catch (Exception ex) {
			// On any failure the cache stays null, so provide returns null to the caller after the
			// error dialog.
			Dialogs.error(getContainer().getShell(), "Error parsing files", ex.getMessage(), ex);
		}
	}
}
