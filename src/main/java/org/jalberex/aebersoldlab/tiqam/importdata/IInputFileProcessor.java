/*
 * Contract for one kind of import file: getFileType names the progress step, and process reads the
 * input files into the experiment.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.tiqam.model.Experiment;

interface IInputFileProcessor {
    String getFileType();
    void process(InputFiles dataFiles, Experiment exp, Consumer context, ImportStatistics stats,
                 IProgressMonitor monitor) throws Exception;
}
