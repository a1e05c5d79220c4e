/*
 * Handler descriptor that claims a wizard path when the whole path, joined with the path
 * delimiter, matches a fixed regex. evaluate returns the handler's total work on a match and -1
 * otherwise.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.List;
import java.util.regex.Pattern;

import org.jalberex.aebersoldlab.core.autowire.Consumer;
import org.jalberex.aebersoldlab.core.util.LangUtils;

/**
 * Provides a handler for paths matching a fixed pattern.
 */
final class StaticPathWizardHandlerDescriptor extends WizardHandlerDescriptor {

    // ----------------------------
    // instance variables
    // ----------------------------

    private final Pattern pattern;

    // ----------------------------
    // constructors
    // ----------------------------

    public StaticPathWizardHandlerDescriptor(String name,
            String pathPattern,
            boolean requiresProgressMonitor,
            String errorTitle,
            String errorMessage,
            IWizardPathHandler<?> handler) {
        super(name, requiresProgressMonitor, errorTitle, errorMessage, handler);
        // Compiled once here and reused for every evaluate call.
        this.pattern = Pattern.compile(pathPattern);
    }

    // ----------------------------
    // public methods
    // ----------------------------

    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public int evaluate(List<String> pathElts, Consumer contextObjects) {
        // The elements are joined with WIZARD_PATH_DELIM before matching, so the pattern must be
        // written against the slash-separated form of the path.
        String path =
                LangUtils.listToString(pathElts, String.valueOf(IWizardPathHandler.WIZARD_PATH_DELIM), true, false);

        // matches() requires the pattern to cover the entire joined path, not just part of it.
        if (getPattern().matcher(path).matches()) {
            return getHandler().getTotalWork(pathElts, contextObjects);
        }

        // -1 marks no match, which is different from a match whose handler reports zero work.
        return -1;
    }

}
