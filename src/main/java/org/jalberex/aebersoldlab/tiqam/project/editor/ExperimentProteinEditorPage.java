/*
 * Declares an empty public class with no fields or methods.
 */
package org.jalberex.aebersoldlab.tiqam.project.editor;

public class ExperimentProteinEditorPage {
}
