/*
 * Wizard page that collects digestion settings from the user and turns them into a configured
 * enzymatic digestor. addControls lays out and wires the fields, and widgetSelected resets the
 * length bounds when their unit changes. validate checks every field before the wizard moves on.
 * Through the autowire hooks, consume receives the Enzyme chosen elsewhere in the wizard, and
 * provide later builds that enzyme's default digestor with the validated values applied. consume
 * must therefore run before provide.
 */
package org.jalberex.aebersoldlab.tiqam.sequence.digest;

import java.util.Collection;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jalberex.aebersoldlab.core.autowire.IProvider;
import org.jalberex.aebersoldlab.core.collections.CollectionUtils;
import org.jalberex.aebersoldlab.core.numerics.IntRange;
import org.jalberex.aebersoldlab.core.numerics.Range;
import org.jalberex.aebersoldlab.rcp.widgets.SwtUtils;
import org.jalberex.aebersoldlab.rcp.widgets.layout.GridBuilder;
import org.jalberex.aebersoldlab.tiqam.enzyme.Enzyme;
import org.jalberex.aebersoldlab.tiqam.enzyme.IEnzymaticDigestor;
import org.jalberex.aebersoldlab.tiqam.enzyme.PeptidePattern;
import org.jalberex.aebersoldlab.tiqam.sequence.ProteinDescriptor;
import org.jalberex.aebersoldlab.tiqam.sequence.ui.AbstractProteinTableWizardPageUi;

public class DigestProteinsWizardPageUi extends
  AbstractProteinTableWizardPageUi implements IProvider {

  /**
   * Regex that splits a pattern field into separate patterns on any run of whitespace, so "C
   * N_[ST]" yields two patterns.
   */
  public static final String PEPTIDE_PATTERN_DELIM = "\\s+";

  public static final String DEFAULT_MIN_MASS = "300";
  public static final String DEFAULT_MAX_MASS = "1600";
  public static final String DEFAULT_MIN_LENGTH = "10";
  public static final String DEFAULT_MAX_LENGTH = "100";
  public static final String DEFAULT_MIN_LENGTH_PCT = "1";
  public static final String DEFAULT_MAX_LENGTH_PCT = "10";


  /**
   * Shown as the tooltip of both pattern labels, so the syntax help is one hover away from either
   * field.
   */
  private static final String PATTERN_HELP = "Include/Exclude patterns are specified using a simple language:" +
      "\n\n" +
      "_ = any single AA\n" +
      "[ACG] = A, C, or G\n" +
      "[^ACG] = any AA *except* A, C, and G\n" +
      "A.CGH.M = match peptides containing CGH that are preceeded by A and followed by M\n" +
      "Note: If you specify leading or trailing AA's, *both* periods must appear in the pattern.\n" +
      "\n" +
      "There are also quantifier expressions (X means either an AA, or a group):\n" +
      "\n" +
      "X* = zero or more times\n" +
      "X+ = one or more times\n" +
      "X{n} = exactly n times\n" +
      "X{n,} = at least n times\n" +
      "X{n,m} = at least n but not more than m times\n" +
      "Note: quantifier expressions cannot be used to specify leading/trailing AA's.\n" +
      "\n" +
      "Here are some examples:\n" +
      "\n" +
      "C = peptides containing at least one 'C'\n" +
      "[CM] = peptides containing either C or M (or both)\n" +
      "A_{2}C = peptides containing A and C separated by any two AA's\n" +
      "N_[ST] = glycosylation motif\n" +
      "A.[DQ]+. = peptides preceded by an A and containing at least one D or Q\n" +
      "A[CL]Y.M.Y = peptides preceded by ACY or ALY, containing an M and followed by Y";

  private Text minPeptideLength;
  private Text maxPeptideLength;
  private Combo peptideLengthType;

  private Text minPeptideMass;
  private Text maxPeptideMass;

  private Text skipLeadingAAs;

  private Text includePatterns;
  private Text excludePatterns;

  /**
   * Set by consume and dereferenced by provide without a null check.
   */
  private Enzyme enzyme;

  /**
   * Adds the range and pattern rows after the superclass's controls, then fetches the created
   * widgets by (row, column) and registers this page as their listener.
   */
  public void addControls(GridBuilder builder) {

    super.addControls(builder);

    // Cells per row run label(0), text(1), label(2), text(3), then a combo or spacer(4). Each
    // textField row gives label(0), text(1). The get calls below rely on exactly this order.
    builder.label("Peptide Length Between:").text(DEFAULT_MIN_LENGTH).label("and").text(DEFAULT_MAX_LENGTH).combo().
      endRow().
      label("Peptide Mass Between:").text(DEFAULT_MIN_MASS).label("and").text(DEFAULT_MAX_MASS).spacer().
      endRow().
      textField("Skip Num Leading AA's:").
      textField("Include Patterns:").
      textField("Exclude Patterns:");

    // Row indices start at 2 here, so inserting or reordering rows in the builder chain means
    // updating every get index and cast below.
    minPeptideLength = (Text) builder.get(2, 1);
    minPeptideLength.addModifyListener(this);

    maxPeptideLength = (Text) builder.get(2, 3);
    maxPeptideLength.addModifyListener(this);

    peptideLengthType = (Combo) builder.get(2, 4);
    // Index 0 means absolute amino-acid counts and index 1 means percent of protein length.
    // validate and provide branch on these indices.
    peptideLengthType.setItems(new String[]{"Amino Acids", "% of Protein Length"});
    peptideLengthType.select(0);
    peptideLengthType.addSelectionListener(this);

    minPeptideMass = (Text) builder.get(3, 1);
    minPeptideMass.addModifyListener(this);

    maxPeptideMass = (Text) builder.get(3, 3);
    maxPeptideMass.addModifyListener(this);

    skipLeadingAAs = (Text) builder.get(4, 1);
    skipLeadingAAs.addModifyListener(this);

    final Label toolTipOpener = (Label) builder.get(5, 0);
    toolTipOpener.setToolTipText(PATTERN_HELP);
    includePatterns = (Text) builder.get(5, 1);
    includePatterns.addModifyListener(this);

    final Label excludeOpener = (Label) builder.get(6, 0);
    excludeOpener.setToolTipText(PATTERN_HELP);
    excludePatterns = (Text) builder.get(6, 1);
    excludePatterns.addModifyListener(this);

  }


  /**
   * Changing the length unit overwrites both bounds with that unit's defaults. This keeps 10–100
   * amino acids from being read as 10–100 percent, and the reverse.
   */
  public void widgetSelected(SelectionEvent e) {

    if (e.widget == peptideLengthType) {
      if (peptideLengthType.getSelectionIndex() == 0) {
        // setText fires the modify listeners registered in addControls, so the page re-reacts to
        // the new values.
        minPeptideLength.setText(DEFAULT_MIN_LENGTH);
        maxPeptideLength.setText(DEFAULT_MAX_LENGTH);
      } else {
        minPeptideLength.setText(DEFAULT_MIN_LENGTH_PCT);
        maxPeptideLength.setText(DEFAULT_MAX_LENGTH_PCT);
      }
    }

    super.widgetSelected(e);
  }

  /**
   * Returns the first problem found as a message, or null when all fields pass. Superclass errors
   * take precedence, and the checks below run only when the superclass reports none.
   */
  public String validate() {
    String errMsg = super.validate();
    int lenType = peptideLengthType.getSelectionIndex();

    if (errMsg == null) {
      Float minLen;
      try {
        // A null result skips the range checks for that bound, so a bound may be left open.
        minLen = SwtUtils.getFloat(minPeptideLength);
        if (lenType == 0) {
          SwtUtils.getInteger(minPeptideLength);
        }
      } catch (NumberFormatException ex) {
        return "Invalid minimum peptide length.";
      }
      if (minLen != null) {
        if (minLen < 0) {
          return "Mininum peptide length must be greater than zero.";
        } else if (lenType == 1 && minLen > 100) {
          return "Minimum peptide length must be less than 100% of protein length.";
        }
      }

      Float maxLen;
      try {
        maxLen = SwtUtils.getFloat(maxPeptideLength);
        if (lenType == 0) {
          SwtUtils.getInteger(maxPeptideLength);
        }
      } catch (NumberFormatException ex) {
        return "Invalid maximum peptide length.";
      }
      if (maxLen != null) {
        if (maxLen < 0) {
          return "Maximum peptide length must be greater than zero.";
        } else if (lenType == 1 && maxLen > 100) {
          return "Maximum peptide length must be less than 100% of protein length.";
        } else if (minLen != null && minLen > maxLen) {
          return "Maximum peptide length must be greater than minimum peptide length.";
        }
      }

      Float minMass;
      try {
        minMass = SwtUtils.getFloat(minPeptideMass);
      } catch (NumberFormatException ex) {
        return "Invalid minimum peptide mass.";
      }
      if (minMass != null && minMass < 0) {
        return "Minimum peptide mass must be greater than or equal to zero.";
      }

      Float maxMass;
      try {
        maxMass = SwtUtils.getFloat(maxPeptideMass);
      } catch (NumberFormatException ex) {
        return "Invalid maximum peptide mass.";
      }
      if (maxMass != null) {
        // The min/max ordering is tested before the sign of the maximum, so a maximum of -5 with a
        // minimum of 300 reports the ordering message.
        if (minMass != null && maxMass < minMass) {
          return "Maximum peptide mass must be greater than minimum mass.";
        } else if (maxMass < 0) {
          return "Maximum peptide mass must be greater than zero.";
        }
      }

      Integer skipAAs;
      try {
        skipAAs = SwtUtils.getInteger(skipLeadingAAs);
      } catch (NumberFormatException ex) {
        return "Invalid number of leading AAs to skip.";
      }
      if (skipAAs != null && skipAAs < 0) {
        return "Number of leading AAs to skip must be greater than or equal to zero.";
      }

      String includePatterns = SwtUtils.getText(this.includePatterns);
      if (includePatterns != null) {
        try {
          // The parsed list is discarded; this only proves the text parses, because provide
          // repeats the same parse.
          PeptidePattern.parseList(includePatterns, PEPTIDE_PATTERN_DELIM);
        } catch (Exception ex) {
          return "Invalid include pattern(s).";
        }
      }

      String excludePatterns = SwtUtils.getText(this.excludePatterns);
      if (excludePatterns != null) {
        try {
          PeptidePattern.parseList(excludePatterns, PEPTIDE_PATTERN_DELIM);
        } catch (Exception ex) {
          return "Invalid exclude pattern(s).";
        }
      }

    }

    return errMsg;
  }

  /**
   * The table checkboxes of the superclass read and write the protein's digestion flag through
   * this pair.
   */
  protected boolean isSelected(ProteinDescriptor proteinDescriptor) {
    return proteinDescriptor.isSelectedForDigestion();
  }

  protected void setSelected(ProteinDescriptor proteinDescriptor,
    boolean selected) {
    proteinDescriptor.setSelectedForDigestion(selected);
  }

  /**
   * Accepts whatever the superclass accepts, plus Enzyme.
   */
  public boolean canConsume(Class<?> type) {
    if (!super.canConsume(type) &&
      !Enzyme.class.equals(type)) {
      return false;
    }
    return true;
  }

  /**
   * The Enzyme is stored only when the superclass did not take the elements. Only the first
   * element is kept. The returned value reflects the superclass's result alone.
   */
  public <T>boolean consume(Class<T> type, Collection<T> elts) {
    boolean consumed = super.consume(type, elts);

    if (!consumed && Enzyme.class.equals(type)) {
      enzyme = (Enzyme) CollectionUtils.getFirst(elts);
    }

    return consumed;
  }


  /**
   * Advertises a single product type, matching the one branch in provide.
   */
  public Collection<Class<?>> getProvidedTypes() {
    return CollectionUtils.genericCollection(
      Class.class,
      new Class[]{
        IEnzymaticDigestor.class,
      });
  }

  /**
   * Builds a fresh digestor from the consumed enzyme's default factory on each call and applies
   * only the settings whose fields are non-empty. Other types yield null.
   */
  public <T>Collection<T> provide(Class<T> type) {
    if (IEnzymaticDigestor.class.equals(type)) {
      IEnzymaticDigestor digestor =
        enzyme.getDefaultDigestorFactory().getInstance();

      // If either length field has text, both are parsed into one range. In mode 0, "10" and "100"
      // become IntRange(10, 100). In mode 1, "1" and "10" become Range(1.0, 10.0) as percent
      // bounds.
      if (!SwtUtils.isEmpty(minPeptideLength) ||
        !SwtUtils.isEmpty(maxPeptideLength)) {
        int lenType = peptideLengthType.getSelectionIndex();
        if (lenType == 0) {
          digestor.setPeptideLengthRange(
              new IntRange(
                SwtUtils.getInteger(minPeptideLength),
                SwtUtils.getInteger(maxPeptideLength)));
        } else {
          digestor.setPeptideLengthPercentRange(
              new Range(
                SwtUtils.isEmpty(minPeptideLength) ? 0f : SwtUtils.getFloat(minPeptideLength).floatValue(),
                SwtUtils.isEmpty(maxPeptideLength) ? 100f : SwtUtils.getFloat(maxPeptideLength).floatValue()));
        }
      }

      // As with length, both mass fields are read once either one is filled, giving for example
      // Range(300.0, 1600.0) with the defaults.
      if (!SwtUtils.isEmpty(minPeptideMass) ||
        !SwtUtils.isEmpty(maxPeptideMass)) {
        digestor.setPeptideMassRange(
            new Range(SwtUtils.isEmpty(minPeptideMass) ? 0f : SwtUtils.getFloat(minPeptideMass).floatValue(),
            SwtUtils.isEmpty(maxPeptideMass) ? Float.MAX_VALUE : SwtUtils.getFloat(maxPeptideMass).floatValue()));
      }

      if (!SwtUtils.isEmpty(skipLeadingAAs)) {
        digestor.setNumberOfLeadingAAsToSkip(
            SwtUtils.getInteger(skipLeadingAAs));
      }

      if (!SwtUtils.isEmpty(includePatterns)) {
        // Parse failures are swallowed here because validate rejects unparsable patterns first. A
        // failed parse simply leaves the digestor without include patterns.
        try {
          digestor.setIncludePatterns(PeptidePattern.parseList(
              SwtUtils.getText(includePatterns), PEPTIDE_PATTERN_DELIM));
        } catch (Exception e) {
          // ignore
        }
      }

      if (!SwtUtils.isEmpty(excludePatterns)) {
        try {
          digestor.setExcludePatterns(PeptidePattern.parseList(
              SwtUtils.getText(excludePatterns), PEPTIDE_PATTERN_DELIM));
        } catch (Exception e) {
          // ignore
        }
      }

      return CollectionUtils.genericCollection(IEnzymaticDigestor.class,
        new IEnzymaticDigestor[]{
          digestor,
        });
    }

    return null;
  }

}
