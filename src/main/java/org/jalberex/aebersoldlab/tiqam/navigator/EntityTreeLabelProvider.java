/*
 * Supplies navigator labels: the MapTree root gets fixed text, and every MapTreeNode is labelled
 * from the tiqam entity held as its data, giving its name, its description when it has one, and an
 * image chosen through ProjectTreeLevel. The init, restoreState and saveState hooks are empty, so
 * the provider keeps no state.
 */
package org.jalberex.aebersoldlab.tiqam.navigator;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.ICommonLabelProvider;
import org.jalberex.aebersoldlab.core.collections.IMapTreeNode;
import org.jalberex.aebersoldlab.core.collections.MapTree;
import org.jalberex.aebersoldlab.core.collections.MapTreeNode;
import org.jalberex.aebersoldlab.tiqam.TiqamPlugin;
import org.jalberex.aebersoldlab.tiqam.db.IDescribedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.db.INamedTiqamEntity;
import org.jalberex.aebersoldlab.tiqam.db.ITiqamEntity;
import org.jalberex.aebersoldlab.tiqam.project.ProjectTreeLevel;

/**
 * Provides labels for the entity navigation tree.
 */
public class EntityTreeLabelProvider extends LabelProvider implements ICommonLabelProvider {

    @Override
    public void init(ICommonContentExtensionSite config) {

    }

    @Override
    public String getText(Object element) {

        return (element instanceof MapTree) ? "Project Navigator" : toEntity(element).getName();
    }

    @Override
    public Image getImage(Object element) {

        INamedTiqamEntity entity = toEntity(element);
        if (entity == null) {
            return null;
        }
        // The level is picked from the entity's runtime class, and its image key is resolved
        // through the plugin's getImage.
        String key = ProjectTreeLevel.forType(entity.getClass()).getImageKey();
        return TiqamPlugin.getDefault().getImage(key);
    }

    private INamedTiqamEntity toEntity(Object element) {

        // instanceof is already false for null, so null and any non-node element both give null.
        if ((element != null) && (element instanceof MapTreeNode)) {
            @SuppressWarnings("unchecked") IMapTreeNode<Long, Object> node = (IMapTreeNode<Long, Object>)element;
            return (INamedTiqamEntity) node.getData();
        }

        return null;
    }

    @Override
    public String getDescription(Object element) {

        if ((element != null) && (element instanceof MapTreeNode)) {
            @SuppressWarnings("unchecked") IMapTreeNode<Long, Object> node = (IMapTreeNode<Long, Object>)element;
            ITiqamEntity entity = (ITiqamEntity) node.getData();

            // Only entities implementing IDescribedTiqamEntity have a description; others give
            // null.
            return (entity instanceof IDescribedTiqamEntity) ? ((IDescribedTiqamEntity)entity).getDescription() : null;
        }

        return null;
    }

    @Override
    public void restoreState(IMemento memento) {

    }

    @Override
    public void saveState(IMemento memento) {

    }
}
