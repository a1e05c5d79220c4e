/*
 * The import path chosen in the wizard, which ImportTask uses to decide whether to create or
 * reload the project and the experiment.
 */
package org.jalberex.aebersoldlab.tiqam.importdata;

enum ImportType {
    NEW_PROJECT,
    NEW_EXPERIMENT,
    EXISTING_EXPERIMENT
}
