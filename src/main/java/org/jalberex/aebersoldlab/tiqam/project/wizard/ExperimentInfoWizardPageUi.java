/*
 * Collects a name, an optional description and a sample for a new experiment, and provides them as
 * an Experiment. The organism comes in through consume and decides which samples the combo lists.
 * refreshSamples reloads that list from the database on each visibility change and after the
 * organism command returns OK. validate checks the name before the sample, so only the first
 * missing field is reported.
 */
package org.jalberex.aebersoldlab.tiqam.project.wizard;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.autowire.IConsumer;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.rcp.commands.Commands;
import org.jalberex.aebersoldlab.rcp.db.dao.DaoUtils;
import org.jalberex.aebersoldlab.rcp.viewers.SimpleViewerServices;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.rcp.wizards.autowire.AbstractWizardPageUi;
import org.jalberex.aebersoldlab.tiqam.organism.Organism;
import org.jalberex.aebersoldlab.tiqam.organism.Sample;
import org.jalberex.aebersoldlab.tiqam.organism.SampleDao;
import org.jalberex.aebersoldlab.tiqam.organism.dialog.OrganismDialog;
import org.jalberex.aebersoldlab.tiqam.project.Experiment;

public class ExperimentInfoWizardPageUi extends AbstractWizardPageUi
	implements IConsumer, IProvider {
	public static final String NAME = "ExperimentInfo";

	/**
	 * Set only by consume. refreshSamples dereferences it, so an organism must be consumed before
	 * the page first becomes visible.
	 */
	private Organism organism;
	private Text name;
	private Text description;
	private ComboViewer sample;

	public ExperimentInfoWizardPageUi() {
		super();
	}

	public void addControls(GridBuilder builder) {
		builder
			.textField("Name*:", true)
			.textareaField("Description:", 5, true)
			.comboPushField("Sample*:", "New");

		// Cells are addressed by row and column in the order the fields were added above, so
		// adding or reordering a field shifts these coordinates.
		name = (Text) builder.get(0, 1);
		name.addModifyListener(this);

		description = (Text) builder.get(2, 0);

		sample = new ComboViewer((Combo) builder.get(3, 1));
		new SimpleViewerServices<Sample>(Sample.class) {
			protected String toString(Sample sample) { return sample.getName(); }
		}.attach(sample);
		sample.addSelectionChangedListener(this);

		((Button) builder.get(3, 2)).addSelectionListener(new SelectionAdapter() {
			// When an organism is known, its id and the sample tab index are passed to the
			// organism command; otherwise the command gets an empty map. Only an IStatus.OK return
			// code reloads the samples, so samples added in the dialog show up in the combo.
			public void widgetSelected(SelectionEvent e) {
				Map<String, Object> params = new HashMap<String, Object>();
				if (organism != null) {
					params.put("org.jalberex.aebersoldlab.tiqam.organism.open_organismId", organism.getId().toString());
					// tab index to show in the organism editor
					params.put("org.jalberex.aebersoldlab.tiqam.organism.open_tab", String.valueOf(OrganismDialog.SAMPLE_TAB));
				}
				Integer rc = (Integer) Commands.execute("org.jalberex.aebersoldlab.tiqam.organism.open", params);
				if (rc.intValue() == IStatus.OK) {
					refreshSamples();
				}
			}
		});
	}

	@Override
	public void onSetVisible(boolean visible) {
		// Runs on both showing and hiding of the page, and reloads the samples each time.
		refreshSamples();
	}

	public String validate() {
		String errMsg = null;
		if (SwtUtils.isEmpty(name)) {
			errMsg = "Missing experiment name";
		} else if (SwtUtils.isEmpty(sample)) {
			errMsg = "Missing sample";
		}
		return errMsg;
	}

	public boolean canConsume(Class<?> type) { return Organism.class.equals(type); }

	/**
	 * Keeps only the first element of the collection and returns true only for Organism, the one
	 * type canConsume accepts.
	 */
	public <T> boolean consume(Class<T> type, Collection<T> elts) {
		if (Organism.class.equals(type)) {
			organism = (Organism) CollectionUtils.getFirst(elts);
			return true;
		}
		return false;
	}

	public Collection<Class<?>> getProvidedTypes() {
		return CollectionUtils.genericCollection(Class.class, Experiment.class);
	}
	/**
	 * Builds a fresh Experiment from the current widget values on each call. An empty description
	 * becomes null, and any type other than Experiment yields null.
	 */
	public <T> Collection<T> provide(Class<T> type) {
		if (Experiment.class.equals(type)) {
			Experiment experiment = new Experiment();
			experiment.setName(name.getText());
			experiment.setDescription(SwtUtils.isEmpty(description) ? null : description.getText());
			experiment.setSample((Sample) SwtUtils.getSelection(sample));
			return CollectionUtils.genericCollection(Experiment.class, experiment);
		}
		return null;
	}


	private void refreshSamples() {
		// Remembers the selected sample's id, not the object, because the reloaded list holds new
		// instances. For example, with sample id 7 selected, the sample with id 7 in the new list
		// is selected again; if none matches, no selection is set.
		IStructuredSelection sel = (IStructuredSelection) sample.getSelection();
		Long selectedId = sel.isEmpty() ? null : ((Sample) sel.getFirstElement()).getId();
		List<Sample> samples = DaoUtils.select(SampleDao.getInstance(), "SelectSamplesByOrganismId", "organismId", organism.getId());
		sample.setInput(samples);
		if (selectedId != null) {
			for (Sample sample : samples) {
				if (sample.getId().equals(selectedId)) {
					this.sample.setSelection(new StructuredSelection(sample));
					break;
				}
			}
		}
	}
}
