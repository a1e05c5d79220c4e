package org.jalberex.aebersoldlab.proteinDigestor.views.providers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.map.ListOrderedMap;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jalberex.aebersoldlab.core.collections.BoundedStack;
import org.jalberex.aebersoldlab.core.comparator.AbstractReversibleComparator;
import org.jalberex.aebersoldlab.core.comparator.IReversibleComparator;
import org.jalberex.aebersoldlab.core.util.LangUtils;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.rcp.widgets.table.AbstractTableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.table.StaticTableWidgetColumn;
import org.jalberex.aebersoldlab.rcp.widgets.table.TableWidgetColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotation;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.IAnnotationFilter;

public class PeptideSummaryContentProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider{
    /**
     * Provides the table rows and column information for a List of Peptide objects and their annotations.
     */
    
    private static final int MAX_SORT_COLUMNS = 3;
    
    private static final String PROTEIN_COLUMN_TITLE = "Protein";
    private static final String PEPTIDE_COLUMN_TITLE = "Peptide";
    private static final String DEFAULT_COMPARATOR_NAME = PROTEIN_COLUMN_TITLE;
    
    private List<Peptide> peptides;
    
    //compares annotations directly, taking the null sorting and direction of a source comparator
    private static class AnnotationComparator extends AbstractReversibleComparator<IAnnotation>{
        public AnnotationComparator(AbstractReversibleComparator src){
            super();
            setNullSorting(src.getNullSorting());
            setReversed(src.isReversed());
        }

        @Override
        protected int doCompare(IAnnotation a1, IAnnotation a2) {
            return LangUtils.compare(a1, a2);
        }
    }


    
    private Set<String> included = new HashSet<String>();
    private Map<String, List<IAnnotation>> annotations = new HashMap<String, List<IAnnotation>>();
    private Set<String> requiredAnnotations = new HashSet<String>();
    private Map<String, List<IAnnotationFilter>> annotationFilters = new HashMap<String, List<IAnnotationFilter>>();
    private Integer peptidesPerProteinFilter;
    private List<TableWidgetColumn<PeptideRow>> columns;
    private ListOrderedMap<String, PeptideRow> rows;
    private Map<String, IReversibleComparator<PeptideRow>> comparators;
    private BoundedStack<String> sortComparators;
    private boolean sortedOnDefault = true;
    
    public PeptideSummaryContentProvider(){
        super();
        this.columns = new ArrayList<TableWidgetColumn<PeptideRow>>();
        this.comparators = new HashMap<String, IReversibleComparator<PeptideRow>>();
        this.sortComparators = new BoundedStack<String>(MAX_SORT_COLUMNS);
        
        addColumn((TableWidgetColumn) new StaticTableWidgetColumn("", SWT.CENTER, 20, PeptideRow.class, null, ""));
        addColumn(new AbstractTableWidgetColumn<PeptideRow>(PROTEIN_COLUMN_TITLE, SWT.LEFT, 200, PeptideRow.class) {
            public String getText(PeptideRow peptideRow){
                return peptideRow.getProteinName();
            }
        });
        addColumn(new AbstractTableWidgetColumn<PeptideRow>(PEPTIDE_COLUMN_TITLE, SWT.LEFT, 200, PeptideRow.class){
            public String getText(PeptideRow peptideRow){
                return peptideRow.getPeptideSequence();
            }
        });
    }

    
    private void addColumn(TableWidgetColumn<PeptideRow> column){
        this.columns.add(column);
        if(column.isSortable())
            this.comparators.put(column.getTitle(), (IReversibleComparator<PeptideRow>)column);
    }
    
    public void setPeptides(List<Peptide> peptideList){
        this.peptides = peptideList;
        
        included.clear();
        rows = null;
        for(Peptide pep: peptides)
            included.add(getKey(pep));
    }

    public List<Peptide> getPeptides(){
        return this.peptides;
    }
    
    /**
     * Indicates whether or not the peptide with the given key is to be included in the output.
     * 
     * @param key key of a peptide
     * @return <code>true</code> if the peptide is to be included; <code>false</code> if it is not to be included
     */
    public boolean isIncluded(String key){
        return included.contains(key);
    }
    
    /**
     * Sets whether or not the peptide with the given key is to be included in the output.
     * 
     * @param key key of a peptide
     * @param included <code>true</code> if the peptide is to be included; <code>false</code> if it is not to be included
     */
    public void setIncluded(String key, boolean included){
        if(included)
            this.included.add(key);
        else
            this.included.remove(key);
    }
    
    /**
     * Adds the set of annotations to columns in the table.
     * 
     * @param name name of the annotation
     * @param factory annotation factory for each annotation
     * @param required <code>true</code> if this annotation must be present on each entry in the table; otherwise,
     *  <code>false</code> to allow the entry to appear even if the annotation is not present on it
     * @param width width of the column created to represent these annotations
     * @param annotations list of the annotations themselves
     * @return the column created to represent all of the annotations with the given name
     */
    public TableWidgetColumn<PeptideRow> addAnnotation(String name, IAnnotationFactory factory, boolean required, int width, List<IAnnotation> annotations){
        if(required){
            requiredAnnotations.add(name);
            this.rows = null; //force rebuild
        }
        
        for(IAnnotation annotation: annotations){
            List<IAnnotation> pepAnnotations = this.annotations.get(annotation.getPeptideSequence());
            if(pepAnnotations != null){
                boolean found = false;
                for(IAnnotation a: pepAnnotations){
                    if(a.getName().equals(name)){
                        found = true;
                        break;
                    }
                }
                if(found)
                    continue;
            }else{
                pepAnnotations = new ArrayList<IAnnotation>();
                this.annotations.put(annotation.getPeptideSequence(), pepAnnotations);
            }
            pepAnnotations.add(annotation);
            
            // add to rows if it's already been instantiated
            if(rows != null){
                for(PeptideRow row: rows.values()){
                    if(row.getPeptideSequence().equals(annotation.getPeptideSequence()))
                        row.addAnnotation(annotation);
                }
            }
        }
        
        final AnnotationColumn column = new AnnotationColumn(name, factory.getType(), width); 
        addColumn(column);
        
        return column;
    }
    
    public TableWidgetColumn<PeptideRow>[] getColumns(){
        return this.columns.toArray(new TableWidgetColumn[this.columns.size()]);
    }
    
    public String[] getColumnNames(){
        String[] names = new String[this.columns.size()];
        for(int i = 0; i < this.columns.size(); i++)
            names[i] = this.columns.get(i).getTitle();
        return names;
    }
    
    /**
     * Adds a filter for annotations of the given name; a peptide with an annotation of that name that the
     * filter does not accept is left out of the view.
     * 
     * @param annotationName name of the annotation against which to filter
     * @param filter instance of the <code>AnnotationFilter</code> class that will remove any unwanted values for the 
     *  given annotation
     */
    public void addAnnotationFilter(String annotationName, IAnnotationFilter filter){
        List<IAnnotationFilter> filters = this.annotationFilters.get(annotationName);
        if(filters == null){
            filters = new ArrayList<IAnnotationFilter>();
            this.annotationFilters.put(annotationName, filters);
        }
        filters.add(filter);
        
        this.rows = null; // force rebuild
    }
    
    public Map<String, List<IAnnotationFilter>> getAnnotationFilters(){
        return annotationFilters;
    }
    
    /**
     * Sets the number of peptides to include from each protein. When the number of peptides per protein exceeds
     * the value set here, then only the top peptides will be included. The top peptides are selected by the active
     * sort comparators applied against the existing annotations.
     *  
     * @param peptidesPerProtein number of peptides per protein to include; if <code>null</code>, then all
     *  peptides will be included
     */
    public void setPeptidesPerProteinFilter(Integer peptidesPerProtein){
        this.peptidesPerProteinFilter = peptidesPerProtein;
        
        this.rows = null; // force rebuild
    }
    
    public Integer getPeptidesPerProteinFilter(){
        return this.peptidesPerProteinFilter;
    }

    public Object[] getElements(Object inputElement) {
        final ListOrderedMap<String, PeptideRow> rows = getRows();
        return rows == null ? new Object[0] : rows.values().toArray();
    }

    public String getColumnText(Object element, int columnIndex) {
        return this.columns.get(columnIndex).getText((PeptideRow)element);
    }

    public void addListener(ILabelProviderListener listener) { /* No behavior needed */ }

    public void dispose() { /* No behavior needed */ }

    public boolean isLabelProperty(Object element, String property) {
        return false; /* No behavior needed */
    }

    public void removeListener(ILabelProviderListener listener) { /* No behavior needed */ }
    
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { /* No behavior needed */ }
    
    public Image getColumnImage(Object element, int columnIndex) {
        return null; /* No behavior needed */
    }

    
    /**
     * For the list of peptides, return their indices in the structure that is maintained by this
     * content provider (a table).
     * 
     * @param peptides list of Peptide objects
     * @return array of integers that specify which row in a table each peptide represents
     */
    public int[] getIndicesOfForPeptides(List<Peptide> peptides){
        if(peptides == null)
            return null;

        // just in case we need to recreate the rows
        final ListOrderedMap<String, PeptideRow> rows = getRows();
        
        final int[] indices = new int[peptides.size()];
        for(int i = 0; i < peptides.size(); i++){
            final Peptide pep = peptides.get(i);
            final String key = getKey(pep);
            if(rows.containsKey(key))
                indices[i] = rows.indexOf(key);
            else
                indices[i] = -1;
        }
        
        return indices;
    }
    
    public int size(boolean includedOnly){
        final ListOrderedMap<String, PeptideRow> rows = getRows();
        if(rows == null)
            return -1;
        
        if(includedOnly){
            int count = 0;
            for(PeptideRow row: rows.values())
                if(isIncluded(row.getKey()))
                    count++;
            return count;
        }

        return rows.size();
    }
    
    public int countProteins(boolean includedOnly){
        final ListOrderedMap<String, PeptideRow> rows = getRows();
        if(rows == null)
            return -1;
        
        final Set<String> proteins = new HashSet<String>();
        for(PeptideRow row: rows.values()){
            if(includedOnly && !isIncluded(row.getKey()))
                continue;
            
            proteins.add(row.getProteinName());
        }
        
        return proteins.size();
    }
    
    public ListOrderedMap<String, PeptideRow> getRows(){
        if(rows == null)
            rows = createFilteredRows();
        
        return rows; 
    }


    private ListOrderedMap<String, PeptideRow> createFilteredRows(){
        if(peptides == null)
            return null;
        
        final ListOrderedMap<String, PeptideRow> rows = new ListOrderedMap<String, PeptideRow>();
        final Map<String, Integer> proteinCount = new HashMap<String, Integer>();

        List<Peptide> peptides = this.peptides;
        
        //sort peptides only if we are storing a limited quantity of peptides per protein
        if(peptidesPerProteinFilter != null){
            final ListOrderedMap<String, Comparator<IAnnotation>> comparators = getAnnotationSortComparators();
            final String[] comparatorNames = comparators.asList().toArray(new String[comparators.size()]);
            
            peptides = new ArrayList<Peptide>(peptides);
            Collections.sort(peptides, new Comparator<Peptide>(){
                public int compare(Peptide p1, Peptide p2) {
                    int c = 0;
                    for(int i = 0; i < comparatorNames.length && c == 0; i++){
                        final String name = comparatorNames[i];
                        final IAnnotation a1 = findAnnotation(p1, name);
                        final IAnnotation a2 = findAnnotation(p2, name);

                        c = comparators.get(name).compare(a1, a2);
                    }
                    return c;
                }
            });
        }

        nextPeptide:
        for(Peptide peptide: peptides){
            final String proteinName = peptide.getProtein().getName();
            final Integer count = proteinCount.get(proteinName);
            if(peptidesPerProteinFilter != null && count != null && count >= peptidesPerProteinFilter)
                continue;

            PeptideRow row = new PeptideRow();
            row.setPeptide(peptide);

            //todo: optimize; build map of peptide to annotations instead of searching mult. collections
            final List<IAnnotation> annotations = this.annotations.get(peptide.getSequence());
            if(annotations != null){
                for(IAnnotation a: annotations){
                    final String name = a.getName();
                    if(annotationFilters.containsKey(name)){
                        final List<IAnnotationFilter> filters = annotationFilters.get(name);
                        boolean accept = true;
                        for(IAnnotationFilter filter: filters){
                            if(!filter.accept(a)){
                                accept = false;
                                break;
                            }
                        }
                        // a rejected annotation leaves out the whole peptide
                        if(!accept)
                            continue nextPeptide;
                    }
                    row.addAnnotation(a);
                }
            }

            // ensure that all required annotations are present
            boolean missing = false;
            for(String required: requiredAnnotations){
                if(!row.hasAnnotation(required)){
                    missing = true;
                    break;
                }
            }
            
            if(!missing){
                rows.put(getKey(peptide), row);
                if(peptidesPerProteinFilter != null)
                    proteinCount.put(proteinName, count == null ? 1 : count+1);
            }
        }
        
        return rows;
    }
    
    
    /**
     * Returns the annotation comparators of the active sort columns, keyed by column title
     */
    public ListOrderedMap<String, Comparator<IAnnotation>> getAnnotationSortComparators(){
        final List<Comparator<PeptideRow>> comparators = getSortComparators();
        final ListOrderedMap<String, Comparator<IAnnotation>> annotationSortComparators = new ListOrderedMap<String, Comparator<IAnnotation>>();
        for(Comparator<PeptideRow> c: comparators){
            if(c instanceof AnnotationColumn){
                AnnotationColumn ac = (AnnotationColumn)c;
                annotationSortComparators.put(ac.getTitle(), new AnnotationComparator(ac));
            }
        }
        /* if no annotation comparators are set, 
         * find a comparator for the quantitative values; 
         * simply looks for numeric annotation types
         */
        if(annotationSortComparators.isEmpty()){
            for(Comparator<PeptideRow> c: this.comparators.values()){
                if(c instanceof AnnotationColumn){
                    final AnnotationColumn ac = (AnnotationColumn)c;
                    if(Number.class.isAssignableFrom(ac.getAnnotationType()))
                        annotationSortComparators.put(ac.getTitle(), new AnnotationComparator(ac));
                }
            }
            return annotationSortComparators;
        }
        
        return annotationSortComparators;
    }

    public List<Comparator<PeptideRow>> setSortColumn(String name){
        if(PROTEIN_COLUMN_TITLE.equals(name)){
            getDefaultComparator().invertReversed();
            
            sortedOnDefault = true;
        }else{
            boolean add = true;
            boolean invert = true;
            if(sortedOnDefault || sortComparators.isEmpty()){
                invert = false;
            }else if(sortComparators.peek().equals(name)){
                add = false;
            }else{
                // a clicked column already in the stack is moved to the top without inverting its direction
                sortComparators.remove(name);
                invert = false;
            } 
            if(invert)
                comparators.get(name).invertReversed();
            else
                comparators.get(name).resetReversed();
                
            if(add)
                sortComparators.add(name);
            
            sortedOnDefault = false;
        }

        return getSortComparators();
    }
    
    public List<Comparator<PeptideRow>> getSortComparators(){
        List<Comparator<PeptideRow>> comparators = new ArrayList<Comparator<PeptideRow>>(sortComparators.size());
        comparators.add(getDefaultComparator());
        for(String name: sortComparators){
            comparators.add(this.comparators.get(name));
        }
        
        return  comparators;
    }
    
    public IReversibleComparator<PeptideRow> getDefaultComparator(){
        return comparators.get(DEFAULT_COMPARATOR_NAME);
    }
    
    private IAnnotation findAnnotation(Peptide pep, String name){
        final List<IAnnotation> annotations = this.annotations.get(pep.getSequence());
        if(annotations != null){
            for(IAnnotation a: annotations)
                if(name.equals(a.getName()))
                    return a;
        }
        
        return null;        
    }

    
    private String getKey(Peptide peptide){
        return new StringBuilder(String.valueOf(peptide.getProtein().getName())).append(':').append(peptide.getSequence()).toString();
    }

}
