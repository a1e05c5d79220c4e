/*
 * Builds SELECT text for peptide transition searches from a QueryBean's filters and turns it into
 * PreparedStatements for one protein. getPAPlusLibSQL joins consensus library spectra and their
 * peaks, so each row carries q1 and q3 values, while getPASQL reads modified peptide instances for
 * q1 only. Both builders leave the text open inside its WHERE clause. The two
 * get…PreparedStatement methods append the protein condition and ORDER BY, then bind placeholders
 * in exactly the order the builder emitted them, so a new conditional placeholder needs a matching
 * conditional bind in the same position.
 */
package org.lanvitro.mrm.targetlist.ejb.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.lanvitro.mrm.targetlist.bean.QueryBean;

public class StatementHandler {
    
    /**
     * Binds orgId, library name, each non-null numeric filter, Z1 and finally proteinName.
     * Example: with only PepLowLimP set, the placeholders are 1 organism, 2 library, 3
     * probability, 4 protein.
     */
    public static PreparedStatement getPAPlusLibPreparedStatement(Connection conn, QueryBean bean, String proteinName)
            throws SQLException{
        
        PreparedStatement ps = null;
        
        //Construct query
        StringBuffer sql = 
            StatementHandler.getPAPlusLibSQL(bean);
        // Appended after the builder returns, which is why this placeholder is always the last one
        // bound.
        sql.append(" AND B.biosequence_name=? ");
        // Groups rows by protein, then peptide, then precursor and fragment m/z.
        sql.append(" ORDER BY B.biosequence_name, P.peptide_sequence, q1, q3");
        ps = conn.prepareStatement(sql.toString());
        
        //Populate statement
        int sCount = 1;
        ps.setString(sCount, bean.getOrgId());
        sCount++;
        ps.setString(sCount, bean.getLibraryName());
        sCount++;
        // Each optional filter is bound only when its getter is non-null, matching the null checks
        // that decided whether the builder wrote its placeholder; sCount advances only in that
        // case.
        if (bean.getPepLowLimP() != null) {
            ps.setFloat(sCount, bean.getPepLowLimP());
            sCount++;
        }
        if (bean.getPepLowLimNObs() != null) {
            ps.setInt(sCount, bean.getPepLowLimNObs());
            sCount++;
        }
        if (bean.getPepLowLimNSamples() != null) {
            ps.setInt(sCount, bean.getPepLowLimNSamples());
            sCount++;
        }
        if (bean.getPepNumGenLocs() != null) {
            ps.setInt(sCount, bean.getPepNumGenLocs());
            sCount++;
        }
        if (bean.getZ1() != null) {
            ps.setInt(sCount, bean.getZ1());
            sCount++;
        }
        ps.setString(sCount, proteinName);
        sCount++;
        
        //Return the constructed statement
        return ps;
        
    }

    /**
     * The TOP row limit is concatenated into the text from getNumTransLimit rather than bound as a
     * parameter.
     */
    public static StringBuffer getPAPlusLibSQL(QueryBean bean){
//      Construct query
    StringBuffer sql = new StringBuffer()
        .append("SELECT DISTINCT top ")
        .append(bean.getNumTransLimit())
        .append(" B.biosequence_name as protein, ")
        .append(" P.peptide_sequence AS sequence, NLS.modified_sequence as modified_sequence, ")
        .append(" PEPI.best_probability AS best_prob, ")
        .append(" PEPI.n_observations AS n_obs, ")
        .append(" PEPI.n_genome_locations AS n_gen_loc, ")
        .append(" NLS.mz_exact as q1, NLS.charge as q1_charge, ")
        .append(" NLSP.mz as q3, ")
        .append(" NLSP.relative_intensity as q3_intens, ")
        .append(" NLSP.ion_label as q3_label, ")
        .append(" NLSP.charge as q3_charge, ")
        .append(" NLSP.NIST_library_spectrum_id as spectrum_id ")
        .append(" FROM LanviTro.dbo.NIST_library_spectrum NLS ")
        .append(" JOIN LanviTro.dbo.peptide P ")
        .append(" ON (NLS.sequence = P.peptide_sequence) ")
        .append(" JOIN LanviTro.dbo.peptide_instance PEPI ")
        .append(" ON (P.peptide_id = PEPI.peptide_id) ")
        .append(" JOIN LanviTro.dbo.peptide_mapping PM ")
        .append(" ON (PM.peptide_instance_id = PEPI.peptide_instance_id) ")
        .append(" JOIN LanviTro.dbo.biosequence B ")
        .append(" ON (B.biosequence_id = PM.matched_biosequence_id) ")
        .append(" JOIN LanviTro.dbo.NIST_library NL ")
        .append(" ON (NLS.NIST_library_id = NL.NIST_library_id) ")
        .append(" JOIN LanviTro.dbo.default_atlas_build DAB ")
        .append(" ON (PEPI.atlas_build_id = DAB.atlas_build_id) ")
        .append(" JOIN LanviTro.dbo.NIST_library_spectrum_peak NLSP ")
        .append(" ON (NLSP.NIST_library_spectrum_id = NLS.NIST_library_spectrum_id) ")
        .append(" JOIN LanviTro.dbo.NIST_spectrum_type NST ")
        .append(" ON (NST.NIST_spectrum_type_id = NLS.NIST_spectrum_type_id) ");
    
    // The comment table is joined whenever any pattern contains a dot, because protein-labelled
    // patterns refer to NSC in addPepSeqPatClauses.
    if(bean.getPepSeqPat() != null && bean.getPepSeqPat().indexOf(".") > -1){
        sql.append(" JOIN LanviTro.dbo.NIST_library_spectrum_comment NSC ")
            .append(" ON (NSC.NIST_library_spectrum_id = NLS.NIST_library_spectrum_id) ");
    }
        
        // Organism and library name are the first two placeholders; the spectrum type is fixed to
        // consensus spectra.
        sql.append(" WHERE DAB.organism_id = ? ")
        .append(" AND NL.NIST_library_name=? ")
        .append(" AND NST.NIST_spectrum_type_name='Consensus' ");
        
        if(bean.getPepLowLimP() != null){
            sql.append(" AND PEPI.best_probability > ? ");
        }
        if(bean.getPepLowLimNObs() != null){
            sql.append(" AND PEPI.n_observations > ? ");
        }
        if(bean.getPepLowLimNSamples() != null){
            sql.append(" AND PEPI.n_samples > ? ");
        }
        if(bean.getPepNumGenLocs() != null){
            sql.append(" AND PEPI.n_genome_locations = ? ");
        }
        // Passing true makes dotted patterns also match the NSC Fullname, which relies on the join
        // added above.
        if(bean.getPepSeqPat() != null){
            addPepSeqPatClauses(bean, sql, true);
        }
        
        //Build the SQL portion to control the Ion Series
        sql.append(" AND (");
    
        // The NLSP clauses filter the outer peak rows; the NNLSP copies repeat the same ion filter
        // for the alias used by the intensity subquery below.
        String bClause = "(NLSP.ion_label LIKE 'b%' AND NLSP.charge='1')";
        String yClause = "(NLSP.ion_label LIKE 'y%' AND NLSP.charge='1')";
        String y2Clause = "(NLSP.ion_label LIKE 'y%' AND NLSP.charge='2')";
        
        String bSubClause = "(NNLSP.ion_label LIKE 'b%' AND NNLSP.charge='1')";
        String ySubClause = "(NNLSP.ion_label LIKE 'y%' AND NNLSP.charge='1')";
        String y2SubClause = "(NNLSP.ion_label LIKE 'y%' AND NNLSP.charge='2')";
        
        boolean getYIons = bean.getGetYIons();
        boolean getY2Ions = bean.getGetY2Ions();
        boolean getBIons = bean.getGetBIons();
        
        StringBuffer ionClause = new StringBuffer();
        StringBuffer ionSubClause = new StringBuffer();
        // All three flags set and no flag set both select every ion type, so the AND ( ... ) group
        // is never empty. Example: with only getYIons true, only singly charged y ions are kept.
        if((getYIons && getY2Ions && getBIons) 
            || (!getYIons && !getY2Ions && !getBIons)){
            //All
            ionClause.append(yClause).append(" OR ").append(y2Clause).append(" OR ").append(bClause);
            ionSubClause.append(ySubClause).append(" OR ").append(y2SubClause).append(" OR ").append(bSubClause);
        }
        else if (getYIons && getY2Ions ){
            ionClause.append(yClause).append(" OR ").append(y2Clause);
            ionSubClause.append(ySubClause).append(" OR ").append(y2SubClause);
        }
        else if (getYIons && getBIons){
            ionClause.append(yClause).append(" OR ").append(bClause);
            ionSubClause.append(ySubClause).append(" OR ").append(bSubClause);
        }
        else if (getY2Ions && getBIons){
            ionClause.append(y2Clause).append(" OR ").append(bClause);
            ionSubClause.append(y2SubClause).append(" OR ").append(bSubClause);
        }
        else if(getYIons){
            ionClause.append(yClause);
            ionSubClause.append(ySubClause);
        }
        else if(getY2Ions){
            ionClause.append(y2Clause);
            ionSubClause.append(y2SubClause);
        }
        else if(getBIons){
            ionClause.append(bClause);
            ionSubClause.append(bSubClause);
        }
        
        sql.append(ionClause.toString()).append(") ");
        
        // Precursor charge is bound after the ion group, matching the order in which
        // getPAPlusLibPreparedStatement binds Z1.
        if(bean.getZ1() != null){
            sql.append(" AND NLS.charge = ? ");
        }
        // Keeps only peaks among the N most intense peaks of the same spectrum, counting only
        // peaks of the chosen ion types. Example: N=3 keeps each spectrum's three strongest
        // matching peaks. N is concatenated, not bound, so it adds no placeholder.
        if(bean.getSpecNumHighIntIons() != null){
            sql.append(" AND NLSP.NIST_library_spectrum_peak_id IN ( ")
            .append(" SELECT top ")
            .append(bean.getSpecNumHighIntIons())
            .append(" NNLSP.NIST_library_spectrum_peak_id ")
            .append(" FROM LanviTro.dbo.NIST_library_spectrum_peak NNLSP ")
            .append(" WHERE NNLSP.NIST_library_spectrum_id = NLS.NIST_library_spectrum_id ")
            .append(" AND (").append(ionSubClause.toString()).append(") ")
            .append(" ORDER BY NNLSP.relative_intensity DESC) ");
        }
        
        // The text ends inside the WHERE clause so callers can append further AND conditions and
        // an ORDER BY.
        return sql;
    }
    
    /**
     * Turns the comma-separated pattern list into conditions written as quoted literals. Several
     * patterns are wrapped in one AND ( ... ) group joined by OR; a single pattern is added with
     * AND. useConsensusLib decides whether dotted patterns also test NSC.
     */
    private static void addPepSeqPatClauses
        (QueryBean bean, StringBuffer sql, boolean useConsensusLib){
        String[] pats = bean.getPepSeqPat().split(",");
        if(pats.length > 1) sql.append(" AND (");
        for (int k=0; k < pats.length; k++) {
            String pat = pats[k];
            // Patterns are upper-cased before any wildcard or negation handling, so a lower-case
            // input such as a*k gives A%K.
            pat = pat.toUpperCase();
            //Turn asterisks into SQL %'s
            int astInd = pat.indexOf("*");
            // Replaces each asterisk in turn with the SQL % wildcard, e.g. A*K becomes A%K.
            while(astInd > -1){
                pat = pat.substring(0, astInd) + "%" + pat.substring(astInd+1);
                astInd = pat.indexOf("*");
            }
            // A pattern starting with *- (now %-) means the rest must not match: *-P becomes %-P,
            // then %P, and is written as NOT LIKE '%P'.
            int altNotInd = pat.indexOf("%-");
            int notInd = pat.indexOf("-");
            boolean hasNot = notInd > -1;
            if(altNotInd == 0){//starts with AlternativePeptideSequencePattern NOT operator
                pat = pat.substring(0, notInd) + pat.substring(notInd+1);
                //append Not Like
                appendLike(sql, "NOT LIKE", pat, k, pats.length);
            }
            else if(notInd > -1){//contains AlternativePeptideSequencePattern NOT operator
                // Elsewhere a minus negates the single character after it: K-P becomes K[^P]. A
                // minus at the very end is dropped, so KP- becomes KP.
                while(notInd > -1){
                    if(notInd == pat.length() - 1){
                        pat = pat.substring(0, notInd);
                        break;
                    }
                    pat = pat.substring(0, notInd) + "[^"+pat.substring(notInd+1,notInd+2)+"]" + pat.substring(notInd + 2);
                    notInd = pat.indexOf("-");
                }
                //append Like with [^] 
                appendLike(sql, "LIKE", pat, k, pats.length);
            }
            // A dot at index 1 or as the last character marks a protein label; the two dot
            // positions tell seqPart which part is the sequence.
            int prInd = pat.indexOf(".");
            int trInd = pat.lastIndexOf(".");
            // Example R.PEPTIDE with useConsensusLib: NSC Fullname LIKE 'R.PEPTIDE%' AND
            // peptide_sequence LIKE 'PEPTIDE'. Without it only the sequence condition is written
            // inside the parentheses.
            if(prInd == 1 || trInd == (pat.length() - 1)){
                //Found protein label indicator in sequence.
               if(pats.length > 1){
                    if(k == 0){
                        sql.append("(");
                        if(useConsensusLib){
                            sql.append("(NSC.parameter_key = 'Fullname' AND NSC.parameter_value LIKE '")
                            .append(literal(pat)).append("%') ");
                        }
                        sql.append(useConsensusLib ? " AND" : "").append(" P.peptide_sequence LIKE '")
                        .append(literal(seqPart(pat, prInd, trInd))).append("') ");
                    }
                    else{
                        sql.append("OR (");
                        if(useConsensusLib){
                            sql.append("(NSC.parameter_key = 'Fullname' AND NSC.parameter_value LIKE '")
                            .append(literal(pat)).append("%') ");
                        }
                        sql.append(useConsensusLib ? " AND" : "").append(" P.peptide_sequence LIKE '")
                        .append(literal(seqPart(pat, prInd, trInd))).append("') ");
                    }
                }
                else{
                    sql.append(" AND (");
                    if(useConsensusLib){
                        sql.append("(NSC.parameter_key = 'Fullname' AND NSC.parameter_value LIKE '")
                        .append(literal(pat)).append("%') ");
                    }
                    sql.append(useConsensusLib ? " AND" : "").append(" P.peptide_sequence LIKE '")
                    .append(literal(seqPart(pat, prInd, trInd))).append("') ");
                }
            }
            else if(!hasNot){
                appendLike(sql, "LIKE", pat, k, pats.length);
            }
        }
        // Closes the group opened for several patterns.
        if(pats.length > 1) sql.append(" )");
    }

    //One sequence condition: the first of several opens the OR list, a later one joins it, a single one is ANDed
    private static void appendLike(StringBuffer sql, String like, String pat, int k, int count){
        sql.append(count > 1 ? (k == 0 ? " " : " OR ") : " AND ")
        .append("P.peptide_sequence ").append(like).append(" '").append(literal(pat)).append("' ");
    }

    //Sequence part of a pattern carrying protein label dots
    private static String seqPart(String pat, int prInd, int trInd){
        // K.ABC.D has dots at 1 and 5 and gives ABC; R.PEPTIDE gives the text after the dot,
        // PEPTIDE; ABC. gives the text before the trailing dot, ABC.
        if(prInd < trInd) return pat.substring(prInd+1, trInd);
        return trInd == pat.length() - 1 ? pat.substring(0, trInd) : pat.substring(prInd+1);
    }

    //Doubles quotes so the finished value stays inside its SQL literal
    private static String literal(String value){
        return value.replace("'", "''");
    }

    /**
     * Same binding scheme as getPAPlusLibPreparedStatement but with no library placeholder:
     * organism, the non-null numeric filters, Z1, then proteinName.
     */
    public static PreparedStatement getPAPreparedStatement(Connection conn, QueryBean bean, String proteinName)
            throws SQLException{
        
        PreparedStatement ps = null;
        
        //Construct query
        StringBuffer sql = 
            StatementHandler.getPASQL(bean);
        sql.append(" AND B.biosequence_name=? ");
        // This query selects no q3, so ordering ends at q1.
        sql.append(" ORDER BY B.biosequence_name, P.peptide_sequence, q1");
        ps = conn.prepareStatement(sql.toString());
        
        //Populate statement
        int sCount = 1;
        ps.setString(sCount, bean.getOrgId());
        sCount++;
        if (bean.getPepLowLimP() != null) {
            ps.setFloat(sCount, bean.getPepLowLimP());
            sCount++;
        }
        if (bean.getPepLowLimNObs() != null) {
            ps.setInt(sCount, bean.getPepLowLimNObs());
            sCount++;
        }
        if (bean.getPepLowLimNSamples() != null) {
            ps.setInt(sCount, bean.getPepLowLimNSamples());
            sCount++;
        }
        if (bean.getPepNumGenLocs() != null) {
            ps.setInt(sCount, bean.getPepNumGenLocs());
            sCount++;
        }
        if (bean.getZ1() != null) {
            ps.setInt(sCount, bean.getZ1());
            sCount++;
        }
        ps.setString(sCount, proteinName);
        sCount++;
        
        //Return the constructed statement
        return ps;
        
    }

    /**
     * A peptide-level query with no spectrum, library or ion filters; q1 and its charge come from
     * the modified peptide instance.
     */
    private static StringBuffer getPASQL(QueryBean bean){
        StringBuffer sql = new StringBuffer()
        .append("SELECT DISTINCT top ")
        .append(bean.getNumTransLimit())
        .append(" B.biosequence_name as protein, ")
        .append(" P.peptide_sequence AS sequence, MPI.modified_peptide_sequence as modified_sequence, ")
        .append(" PEPI.best_probability AS best_prob, ")
        .append(" PEPI.n_observations AS n_obs, ")
        .append(" PEPI.n_genome_locations AS n_gen_loc, ")
        .append(" MPI.monoisotopic_parent_mz as q1, MPI.peptide_charge as q1_charge ")
        .append(" FROM LanviTro.dbo.modified_peptide_instance MPI ")
        .append(" JOIN LanviTro.dbo.peptide_instance PEPI ")
        .append(" ON (MPI.peptide_instance_id = PEPI.peptide_instance_id) ")
        .append(" JOIN LanviTro.dbo.peptide P ")
        .append(" ON (P.peptide_id = PEPI.peptide_id) ")
        .append(" JOIN LanviTro.dbo.peptide_mapping PM ")
        .append(" ON (PM.peptide_instance_id = PEPI.peptide_instance_id) ")
        .append(" JOIN LanviTro.dbo.biosequence B ")
        .append(" ON (B.biosequence_id = PM.matched_biosequence_id) ")
        .append(" JOIN LanviTro.dbo.default_atlas_build DAB ")
        .append(" ON (PEPI.atlas_build_id = DAB.atlas_build_id) ")
        .append(" WHERE DAB.organism_id = ? ");
        
        if(bean.getPepLowLimP() != null){
            sql.append(" AND PEPI.best_probability > ? ");
        }
        if(bean.getPepLowLimNObs() != null){
            sql.append(" AND PEPI.n_observations > ? ");
        }
        if(bean.getPepLowLimNSamples() != null){
            sql.append(" AND PEPI.n_samples > ? ");
        }
        if(bean.getPepNumGenLocs() != null){
            sql.append(" AND PEPI.n_genome_locations = ? ");
        }
        if(bean.getPepSeqPat() != null){
            // false because this query has no NSC join, so dotted patterns test only the peptide
            // sequence.
            addPepSeqPatClauses(bean, sql, false);
        }
        if(bean.getZ1() != null){
            sql.append(" AND MPI.peptide_charge = ? ");
        }
        
        return sql;
    
    }
}
