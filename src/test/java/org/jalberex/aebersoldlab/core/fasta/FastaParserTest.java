/*
 * JUnit tests that feed in-memory FASTA text to FastaParser.parseReader and check the parsed
 * model. They cover a plain entry, a file header block with backslash terms on the definition
 * line, and a term with an empty value at the end of the line.
 */
package org.jalberex.aebersoldlab.core.fasta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class FastaParserTest {

    @Test
    public void simple() throws FastaParserException {
        // The last sequence line has no newline, which checks that the parser adds the pending
        // sequence after the read loop ends.
        String fasta = ">foo generic protein\n"
                + "ACIDGRAMPS";

        FastaFile result = FastaParser.parseReader(new StringReader(fasta));

        assertNotNull(result);

        assertEquals(Integer.valueOf(1), Integer.valueOf(result.countSequences()));
        
        FastaSequence seq = result.getSequence(0);
        
        assertTrue(seq.hasDeflines());
        assertEquals(Integer.valueOf(1), Integer.valueOf(seq.countDeflines()));
        assertEquals("ACIDGRAMPS", seq.getSequence());
        
        FastaDefline defline = seq.getDefline();
        // The identifier is everything before the first space and the comment is everything after
        // it.
        assertEquals("foo", defline.getId());
        assertEquals("generic protein", defline.getComment());
        assertEquals("foo generic protein", defline.getDefline());
    }
    
    @Test
    public void headers() throws FastaParserException {
        // In the parsed text each header line starts with "#\". Blank lines are skipped while
        // still in header mode, and the first line not starting with "#" ends header mode.
        String fasta = "#\\Dbcomponent=1\n"
                + "#\\Name=UniProt_SwissProt\n"
                + "#\\PrimaryIdentifierType=sp\n"
                + "#\\Version=52.3\n"
                + "#\\ReleaseDate=20070425\n"
                + "#\\NumberOfEntries=248942\n"
                + "#\\Sequence_type=Protein_sequence\n"
                + "\n"
                + ">foo \\ID=FOOTEIN \\DE=\"Primary protein in foo metabolism\" \\ALT_AC=(P00786)(Q22222)\n"
                + "ACIDGRAMPS";

        FastaFile result = FastaParser.parseReader(new StringReader(fasta));

        assertNotNull(result);
        // Dbcomponent=1 maps to index 0, so all seven headers share a single block.
        assertEquals(Integer.valueOf(1), Integer.valueOf(result.countHeaderBlocks()));
        // The lowercase constants match the mixed-case keys in the text because FastaFile
        // lowercases keys when storing and when looking up.
        assertEquals("UniProt_SwissProt", result.getHeader(FastaFile.DATABASE_NAME));
        assertEquals("sp", result.getHeader(FastaFile.PRIMARY_IDENTIFIER_TYPE));
        assertEquals("52.3", result.getHeader(FastaFile.VERSION));
        assertEquals("20070425", result.getHeader(FastaFile.RELEASE_DATE));
        assertEquals("248942", result.getHeader(FastaFile.NUMBER_OF_ENTRIES));
        assertEquals("Protein_sequence", result.getHeader(FastaFile.SEQUENCE_TYPE));

        assertEquals(Integer.valueOf(1), Integer.valueOf(result.countSequences()));
        
        FastaSequence seq = result.getSequence(0);
        
        assertTrue(seq.hasDeflines());
        assertEquals(Integer.valueOf(1), Integer.valueOf(seq.countDeflines()));
        assertEquals("ACIDGRAMPS", seq.getSequence());
        
        FastaDefline defline = seq.getDefline();
        assertEquals("foo", defline.getId());
        // The comment keeps the raw term text, including quotes and backslashes; parsed terms are
        // stored separately.
        assertEquals("\\ID=FOOTEIN \\DE=\"Primary protein in foo metabolism\" \\ALT_AC=(P00786)(Q22222)", defline.getComment());
        assertEquals("foo \\ID=FOOTEIN \\DE=\"Primary protein in foo metabolism\" \\ALT_AC=(P00786)(Q22222)", defline.getDefline());
        
        assertEquals("FOOTEIN", defline.getHeaderTerm(FastaDefline.ID)[0]);
        // The quotes are stripped and the spaces inside the quoted value are kept as one token.
        assertEquals("Primary protein in foo metabolism", defline.getHeaderTerm(FastaDefline.DESCRIPTION)[0]);
        // Each parenthesised group becomes a separate element, in order.
        assertArrayEquals(new String[] { "P00786", "Q22222" }, defline.getHeaderTerm(FastaDefline.ALT_ACCESSION));
    }

    @Test
    public void emptyLastHeaderValue() throws FastaParserException {
        // DE= is the last thing on the line, so its value is an empty string.
        String fasta = ">foo \\ID=FOOTEIN \\DE=\n"
                + "ACIDGRAMPS";

        FastaFile result = FastaParser.parseReader(new StringReader(fasta));

        FastaDefline defline = result.getSequence(0).getDefline();
        assertEquals("foo", defline.getId());
        assertEquals("FOOTEIN", defline.getHeaderTerm(FastaDefline.ID)[0]);
        // An empty value is stored as a zero-length array, not as a missing term.
        assertEquals(0, defline.getHeaderTerm(FastaDefline.DESCRIPTION).length);
        assertEquals("ACIDGRAMPS", result.getSequence(0).getSequence());
    }

}
