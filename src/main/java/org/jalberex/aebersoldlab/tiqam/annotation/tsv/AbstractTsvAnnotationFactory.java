/*
 * Reads tab-separated annotation files with a peptide column and a value column, and turns each
 * row into an annotation keyed by its peptide. Subclasses choose the value type by supplying
 * createAnnotation, which builds an empty element for each row the parser reads, and convert,
 * which turns cell text into a value.
 */
package org.jalberex.aebersoldlab.tiqam.annotation.tsv;

import java.io.BufferedReader;
import java.lang.reflect.Array;
import java.util.Map;

import org.jalberex.aebersoldlab.core.sv.SvFormat;
import org.jalberex.aebersoldlab.core.sv.SvParserException;
import org.jalberex.aebersoldlab.core.sv.TableSvParser;
import org.jalberex.aebersoldlab.core.table.TableColumn;
import org.jalberex.aebersoldlab.tiqam.annotation.AbstractAnnotationFactory;
import org.jalberex.aebersoldlab.tiqam.annotation.Annotation;

public abstract class AbstractTsvAnnotationFactory<T extends Comparable<T>, A extends Annotation<T>> extends AbstractAnnotationFactory<T, A> {
	protected AbstractTsvAnnotationFactory(String typeName, Class<T> type, int dataLength, Class<A> annotationType) {
		super(String.format("tsv (%s)", typeName), type, dataLength, annotationType, "*.tsv");

		// The columns field initializer has already run at this point, since instance initializers
		// execute before the rest of the constructor body, so the array exists to be filled.
		columns[0] = new TableColumn<A>() {
			public String getTitle() {
				return "Peptide";
			}

			public String getText(A element) {
				return element.getPeptideSequence();
			}

			public void setText(String text, A element) {
			    String s = text == null ? null : text.trim();

				element.setPeptideSequence(s);
			}

			public boolean validate(String text) {
				return true;
			}
		};

		columns[1] = new TableColumn<A>() {
			public String getTitle() {
				return AbstractTsvAnnotationFactory.this.getLabel();
			}

			public String getText(A element) {
				return element.getValue() == null ? "" : element.getValue().toString();
			}

			// Cell text is trimmed before conversion, and validate reports false whenever convert
			// throws.
			public void setText(String text, A element) {
			    String s = text == null ? null : text.trim();

				element.setAnnotation(convert(s));
			}

			public boolean validate(String text) {
				try {
					convert(text);

					return true;
				}

				catch(Exception ex) {
					return false;
				}
			}
		};
	}

	/**
	 * Array.newInstance is used because Java does not allow creating an array of a generic type
	 * directly.
	 */
	private final TableColumn<A>[] columns = (TableColumn<A>[]) Array.newInstance(TableColumn.class, 2);

	protected abstract A createAnnotation(final String name);

	@Override
	protected void parse(String name, BufferedReader reader, Map<String, A> annotations) throws SvParserException {
		TableSvParser<A> parser = new TableSvParser<A>(reader, SvFormat.TSV, getAnnotationType(), columns, true) {
			@Override
            protected A createElement() {
			    return createAnnotation(name);
			}
		};

		// Rows that share a peptide sequence overwrite each other, so the last row for a peptide
		// wins.
		for(A element : parser)
			annotations.put(element.getPeptideSequence(), element);

	}

	protected abstract T convert(String value);
}
