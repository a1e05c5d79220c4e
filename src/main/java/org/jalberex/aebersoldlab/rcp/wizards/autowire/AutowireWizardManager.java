/*
 * Reads the wizard extension point once and then acts as a static registry of wizard, wizard-page
 * and wizard-page-UI descriptors, each keyed by id or name. Every lookup first makes sure the lazy
 * initialization has run. That initialization walks all extensions and their configuration
 * elements and builds descriptors, images, handler objects and UI factories from attributes and
 * child elements. The get methods throw IllegalArgumentException for unknown keys, and the
 * matching has methods let callers test first. Handler objects are instantiated while descriptors
 * are built, whereas page UIs are only given a stored factory that injects arguments into each
 * instance it creates.
 */
package org.jalberex.aebersoldlab.rcp.wizards.autowire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.jalberex.aebersoldlab.core.patterns.factory.IPropertyInjectionFactory;
import org.jalberex.aebersoldlab.rcp.util.ConfigurationElementFactory;

/**
 * Lookup class for wizards registered in the org.jalberex.aebersoldlab.rcp.wizard extension
 * point.
 * 
 */
public final class AutowireWizardManager {

    /**
     * UI factory for autowire wizard pages.
     */
    private static class WizardPageUiFactory extends ConfigurationElementFactory<IWizardPageUi>
            implements IPropertyInjectionFactory<IWizardPageUi> {
        /**
         * Ties the factory to the wizardPageUi element it was built from, with IWizardPageUi as
         * the expected type.
         */
        private WizardPageUiFactory(IConfigurationElement elt) {
            super(IWizardPageUi.class, elt);
        }

        /**
         * Creates a UI through the base factory and passes the properties on as its arguments. The
         * cast is unchecked, so every property value must be a String for the UI to read it
         * without a ClassCastException.
         */
        public IWizardPageUi getInstance(Map<String, ?> properties) {
            IWizardPageUi ui = getInstance();
            ui.setArguments((Map<String, String>) properties);
            return ui;
        }
    }

    /**
     * Becomes true only at the end of a complete init. The three maps are null until init assigns
     * them, which is why every accessor calls init first.
     */
    private static boolean initialized = false;
    /**
     * Wizard descriptors keyed by id. A later element with the same id replaces an earlier one.
     */
    private static Map<String, WizardDescriptor> wizardDescriptors;
    /**
     * Page descriptors keyed by page name, with the same rule that a later duplicate replaces an
     * earlier one.
     */
    private static Map<String, WizardPageDescriptor> wizardPageDescriptors;
    /**
     * Page UI descriptors keyed by UI id.
     */
    private static Map<String, WizardPageUiDescriptor> wizardPageUiDescriptors;

    /**
     * Check if a wizard with a specific identifier has been registered in the
     * org.jalberex.aebersoldlab.rcp.wizard extension point.
     * 
     * @param id
     *            Wizard identifier.
     * @return true if there is a wizard registered with specific identifier.
     */
    public static boolean hasWizard(String id) {
        // Delegates to the package-level check, which initializes the registry on first use.
        return hasWizardDescriptor(id);
    }

    /**
     * Create an autowire wizard.
     * 
     * @param id
     *            Identifier of wizard to create.
     * @return Autowire wizard corresponding to specific identifier.
     */
    public static AutowireWizard createWizard(String id) {
        // An unknown id throws IllegalArgumentException from getWizardDescriptor, so callers can
        // test with hasWizard first.
        return new AutowireWizard(getWizardDescriptor(id));
    }

    /**
     * Return the set of names for all registered autowire wizard pages.
     * 
     * @return Set of names for all registered wizard pages.
     */
    public static Set<String> getPageNames() {
        if (!initialized) {
            init();
        }
        // Returns the HashMap's own key view, not a copy.
        return wizardPageDescriptors.keySet();
    }

    static boolean hasWizardDescriptor(String id) {
        if (!initialized) {
            init();
        }
        return wizardDescriptors.containsKey(id);
    }

    static WizardDescriptor getWizardDescriptor(String id) {
        // Going through hasWizardDescriptor ensures initialization happens before the map is read.
        if (!hasWizardDescriptor(id)) {
            throw new IllegalArgumentException("no such wizard: " + id);
        }
        return wizardDescriptors.get(id);
    }

    static boolean hasPageDescriptor(String pageName) {
        if (!initialized) {
            init();
        }
        return wizardPageDescriptors.containsKey(pageName);
    }

    static WizardPageDescriptor getPageDescriptor(String pageName) {
        if (!hasPageDescriptor(pageName)) {
            throw new IllegalArgumentException("no such wizard page: " + pageName);
        }
        return wizardPageDescriptors.get(pageName);
    }

    static boolean hasUiDescriptor(String id) {
        if (!initialized) {
            init();
        }
        return wizardPageUiDescriptors.containsKey(id);
    }

    static WizardPageUiDescriptor getUiDescriptor(String id) {
        if (!hasUiDescriptor(id)) {
            throw new IllegalArgumentException("no such wizard ui: " + id);
        }
        return wizardPageUiDescriptors.get(id);
    }

    /**
     * Synchronized, and it rechecks the flag, so callers that race on the first lookup build the
     * maps only once.
     */
    private static synchronized void init() {
        if (initialized) {
            return;
        }
        wizardDescriptors = new HashMap<String, WizardDescriptor>();
        wizardPageDescriptors = new HashMap<String, WizardPageDescriptor>();
        wizardPageUiDescriptors = new HashMap<String, WizardPageUiDescriptor>();

        // PlatformUI.getWorkbench() needs a running workbench, so the first lookup must happen
        // after the workbench has started.
        ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extPt = registry
                .getExtensionPoint("org.jalberex.aebersoldlab.rcp.wizard");
        IExtension[] extensions = extPt.getExtensions();
        for (IExtension ext : extensions) {
            // The contributing extension's namespace is used as the plug-in id for resolving image
            // paths.
            String pluginId = ext.getNamespaceIdentifier();
            for (IConfigurationElement elt : ext.getConfigurationElements()) {
                // Elements with any other name are skipped. The three kinds can be mixed in any
                // order within one extension.
                if ("wizard".equals(elt.getName())) {
                    WizardDescriptor wizard = createWizardDescriptor(elt, pluginId,
                            sharedImages);
                    wizardDescriptors.put(wizard.getId(), wizard);
                }
                else if ("wizardPage".equals(elt.getName())) {
                    WizardPageDescriptor page = createWizardPageDescriptor(elt, pluginId,
                            sharedImages);
                    wizardPageDescriptors.put(page.getName(), page);
                }
                else if ("wizardPageUi".equals(elt.getName())) {
                    WizardPageUiDescriptor ui = createWizardPageUiDescriptor(elt);
                    wizardPageUiDescriptors.put(ui.getId(), ui);
                }
            }
        }
        // Set last: if building any descriptor throws, the flag stays false, and the next lookup
        // runs init again with fresh maps.
        initialized = true;
    }

    /**
     * Builds a wizard descriptor from its attributes and children. Boolean.valueOf(null) is false,
     * so forcePreviousAndNextButtons defaults to off when the attribute is missing.
     */
    private static WizardDescriptor createWizardDescriptor(IConfigurationElement elt,
            String pluginId, ISharedImages sharedImages) {
        String id = elt.getAttribute("id");
        String title = elt.getAttribute("title");
        boolean forcePreviousAndNextButtons = Boolean.valueOf(elt
                .getAttribute("forcePreviousAndNextButtons"));
        String initialPage = elt.getAttribute("initialPage");
        String selectionPage = elt.getAttribute("selectionPage");
        List<WizardHandlerDescriptor> paths = new ArrayList<WizardHandlerDescriptor>();

        ImageDescriptor image = null;
        // When there are several image or sharedImage children, the last one wins. Each
        // wizardHandler child adds one handler descriptor, in the order getChildren returns them.
        for (IConfigurationElement child : elt.getChildren()) {
            if ("image".equals(child.getName())) {
                image = getImage(child, pluginId);
            }
            else if ("sharedImage".equals(child.getName())) {
                image = getSharedImage(child, sharedImages);
            }
            else if ("wizardHandler".equals(child.getName())) {
                paths.add(createWizardHandlerDescriptor(child));
            }
        }

        return new WizardDescriptor(id, title, image, forcePreviousAndNextButtons, initialPage,
                selectionPage, paths);
    }

    /**
     * Returns a static-path descriptor when the element has a wizardPath child, and otherwise a
     * variable-path descriptor built from a wizardPathSequence child. A missing
     * requiresProgressMonitor attribute means false.
     */
    private static WizardHandlerDescriptor createWizardHandlerDescriptor(IConfigurationElement elt) {
        String name = elt.getAttribute("taskName");
        boolean requiresProgressMonitor = Boolean.valueOf(elt
                .getAttribute("requiresProgressMonitor"));
        String errorTitle = elt.getAttribute("errorTitle");
        String errorMessage = elt.getAttribute("errorMessage");

        IConfigurationElement[] children = elt.getChildren("wizardPath");
        // Only the first wizardPath child is used. Its handler class must be creatable, because no
        // default type is given and a failure is rethrown.
        if (children.length > 0) { // Static path
            IConfigurationElement pathElt = children[0];
            String pathPattern = pathElt.getAttribute("path");
            IWizardPathHandler handler = createTypeFromElement(pathElt, "handler", null);

            return new StaticPathWizardHandlerDescriptor(name, pathPattern, requiresProgressMonitor,
                    errorTitle, errorMessage, handler);
        }
        else { // Variable path
            // An element with no wizardPath child must have a wizardPathSequence child. Otherwise
            // indexing the empty array throws ArrayIndexOutOfBoundsException.
            IConfigurationElement sequenceElt = elt.getChildren("wizardPathSequence")[0];
            // If the sequence's handler class cannot be created through the registry, a
            // DefaultChainWizardPathHandler is instantiated instead.
            ChainWizardPathHandler handler = createTypeFromElement(sequenceElt, "handler",
                    DefaultChainWizardPathHandler.class);
            for (IConfigurationElement pathElt : sequenceElt.getChildren("wizardPath")) {
                // Each wizardPath child under the sequence registers its path pattern and handler
                // on the chain, in getChildren order.
                handler.addPathSegmentHandler(pathElt.getAttribute("path"), createTypeFromElement(
                        pathElt, "handler", null));
            }

            return new VariablePathWizardHandlerDescriptor(name, requiresProgressMonitor,
                    errorTitle, errorMessage, handler);
        }
    }

    /**
     * Reads the page attributes and children, then picks a descriptor type: static references take
     * priority, then a dynamic prefix, and a page with neither gets the plain descriptor.
     */
    private static WizardPageDescriptor createWizardPageDescriptor(IConfigurationElement elt,
            String pluginId, ISharedImages sharedImages) {
        String name = elt.getAttribute("name");
        String title = elt.getAttribute("title");
        String description = elt.getAttribute("description");
        String uiId = elt.getAttribute("ui");
        Map<String, String> arguments = new HashMap<String, String>();
        // canFinishAfter is true only when the attribute says true, ignoring case. It is false
        // when the attribute is missing.
        boolean canFinishAfter = Boolean.valueOf(elt.getAttribute("canFinishAfter"));
        String followUpPage = elt.getAttribute("followUpPage");

        ImageDescriptor image = null;
        List<String> staticPageRefs = null;
        String dynamicPageRefPrefix = null;
        boolean sort = false;
        String defaultNextPage = null;
        for (IConfigurationElement child : elt.getChildren()) {
            String childName = child.getName();
            if ("image".equals(childName)) {
                image = getImage(child, pluginId);
            }
            else if ("sharedImage".equals(childName)) {
                image = getSharedImage(child, sharedImages);
            }
            else if ("dynamicWizardPageRef".equals(childName)) {
                // A later dynamicWizardPageRef overwrites the prefix, default and sort flag set by
                // earlier ones. Its default also replaces any default set by a static reference
                // that came before it.
                dynamicPageRefPrefix = child.getAttribute("namePrefix");
                defaultNextPage = child.getAttribute("default");
                sort = Boolean.valueOf(child.getAttribute("sort"));
            }
            else if ("staticWizardPageRef".equals(childName)) {
                String pageName = child.getAttribute("name");
                // The list is created on the first static reference. Later references with a name
                // already seen are skipped before their default or sort attributes are read; for
                // example, refs a, b, a give [a, b].
                if (staticPageRefs == null) {
                    staticPageRefs = new ArrayList<String>();
                }
                else if (staticPageRefs.contains(pageName)) {
                    continue;
                }
                staticPageRefs.add(pageName);
                // A reference marked default replaces any earlier default. The sort flag comes
                // from the last static reference that was not skipped.
                boolean isDefault = Boolean.valueOf(child.getAttribute("default"));
                if (isDefault) {
                    defaultNextPage = pageName;
                }
                sort = Boolean.valueOf(child.getAttribute("sort"));
            }
            else if ("argument".equals(childName)) {
                String argName = child.getAttribute("name");
                String argValue = child.getAttribute("value");
                // Arguments that repeat a name keep the last value.
                arguments.put(argName, argValue);
            }
        }

        // A page with both static and dynamic references gets a
        // StaticReferenceWizardPageDescriptor, so its dynamic prefix and sort flag are not passed
        // on.
        if (staticPageRefs != null) {
            return new StaticReferenceWizardPageDescriptor(name, title, description, image, uiId,
                    arguments, followUpPage, canFinishAfter, staticPageRefs, defaultNextPage);
        }
        else if (dynamicPageRefPrefix != null) {
            return new DynamicReferenceWizardPageDescriptor(name, title, description, image, uiId,
                    arguments, followUpPage, canFinishAfter, dynamicPageRefPrefix, defaultNextPage,
                    sort);
        }
        else {
            return new WizardPageDescriptor(name, title, description, image, uiId, arguments,
                    followUpPage, canFinishAfter);
        }
    }

    /**
     * Resolves src relative to the plug-in that contributed the extension. AbstractUIPlugin
     * returns null when the image cannot be found.
     */
    private static ImageDescriptor getImage(IConfigurationElement elt, String pluginId) {
        String src = elt.getAttribute("src");
        return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, src);
    }

    /**
     * Looks up a workbench shared image by its ISharedImages key. An unknown key gives null.
     */
    private static ImageDescriptor getSharedImage(IConfigurationElement elt, ISharedImages images) {
        String name = elt.getAttribute("name");
        return images.getImageDescriptor(name);
    }

    /**
     * The UI class is not instantiated here. Only a factory bound to the element is stored,
     * together with the declared parameters.
     */
    private static WizardPageUiDescriptor createWizardPageUiDescriptor(IConfigurationElement elt) {
        String id = elt.getAttribute("id");
        IPropertyInjectionFactory<IWizardPageUi> uiFactory = new WizardPageUiFactory(elt);

        Map<String, WizardPageUiParameter> parameters = new HashMap<String, WizardPageUiParameter>();
        for (IConfigurationElement child : elt.getChildren("parameter")) {
            WizardPageUiParameter param = createWizardPageUiParameter(child);
            // Parameters that repeat a name collapse to the last one.
            parameters.put(param.getName(), param);
        }

        return new WizardPageUiDescriptor(id, uiFactory, parameters);
    }

    private static WizardPageUiParameter createWizardPageUiParameter(IConfigurationElement elt) {
        String name = elt.getAttribute("name");
        String description = elt.getAttribute("description");
        // optional is false unless the attribute reads true, ignoring case.
        boolean optional = Boolean.valueOf(elt.getAttribute("optional"));
        return new WizardPageUiParameter(name, description, optional);
    }

    /**
     * Instantiates the class named by attributeName through the extension registry. On a
     * CoreException it falls back to the no-argument constructor of defaultType when one is given,
     * and otherwise rethrows the error wrapped in a RuntimeException. The cast is unchecked, so a
     * class of the wrong type fails with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T createTypeFromElement(IConfigurationElement elt, String attributeName,
            Class<? extends T> defaultType) {
        try {
            return (T) elt.createExecutableExtension(attributeName);
        }
        catch (CoreException cex) {
            if (defaultType == null) {
                throw new RuntimeException(cex);
            }
            // A failing default constructor is wrapped in a RuntimeException as well.
            try {
                return defaultType.newInstance();
            }
            catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * The constructor is private because all members are static, so the class is never
     * instantiated.
     */
    private AutowireWizardManager() {
        // Nop
    }

}
