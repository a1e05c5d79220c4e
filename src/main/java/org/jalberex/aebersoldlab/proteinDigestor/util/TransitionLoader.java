/*
 * Builds precursor/fragment transition rows for the peptides chosen in a TransitionGeneratorBean
 * and persists them; setBean must be called before makeTransitions. For each peptide it applies
 * the requested modifications, computes a precursor m/z for each charge, and fragments the peptide
 * for each requested ion series. Fragments that pass the Q1/Q3 limits are attached to a freshly
 * loaded copy of the peptide, the peptide is saved, and the stored rows are collected for
 * getLoadedTransitionTableRowList.
 */
package org.jalberex.aebersoldlab.proteinDigestor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jalberex.aebersoldlab.core.chem.IModifiable;
import org.jalberex.aebersoldlab.core.chem.PeptideFragment;
import org.jalberex.aebersoldlab.core.chem.PeptideFragmentIonType;
import org.jalberex.aebersoldlab.core.chem.PeptideSequence;
import org.jalberex.aebersoldlab.proteinDigestor.model.Peptide;
import org.jalberex.aebersoldlab.proteinDigestor.model.TransitionTableRow;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.ProductIonType;
import org.jalberex.aebersoldlab.proteinDigestor.model.convenience.Z1Enum;
import org.jalberex.aebersoldlab.proteinDigestor.persistenceUtils.PeptideIO;
import org.jalberex.aebersoldlab.proteinDigestor.views.util.TransitionGeneratorBean;
import org.jalberex.aebersoldlab.tiqam.modifications.ModificationBean;

public class TransitionLoader
{
   private TransitionGeneratorBean bean;
   /**
    * Replaced by a new list on each makeTransitions run that gets past the input checks; null
    * before the first such run.
    */
   private List<TransitionTableRow> loadedTransitionTableRowList;

	public void setBean(TransitionGeneratorBean bean)
 {
 	this.bean = bean;
 }

	public List<TransitionTableRow> getLoadedTransitionTableRowList()
 {
 	return loadedTransitionTableRowList;
 }

	public void makeTransitions() throws Exception
	{
		// Without a bean nothing runs, and any earlier result list is left as it was.
		if(bean == null)
			return;
		List<Peptide> peptides = bean.getPeptides();
		if(peptides == null || peptides.size() == 0)
			throw new Exception("Need to select peptides");
   	
		loadedTransitionTableRowList = new ArrayList<TransitionTableRow>();
		if(bean.excludePeptidesWithTransitions())
			peptides = PeptideIO.getSubListOfPeptidesWithoutTransitions(peptides,peptides.get(0).getProtein().getPdProject().getId());
   	
		List<Integer> z1List = getZ1();
		List<ProductIonType> ionSeriesList = getIonSeriesList();
		Float minQ1 = bean.getMinimumQ1();
		Float maxQ1 = bean.getMaximumQ1();
		Float minQ3 = bean.getMinimumQ3();
		Float maxQ3 = bean.getMaximumQ3();
		Float minQ3Q1Delta = bean.getQ3Q1MinDelta();
		Float minQ1Q3Delta = bean.getQ1Q3MinDelta();
		Integer maxTrans = bean.getNumTransPerPrecursorIon();
		// A missing or non-positive limit means there is no per-charge cap.
		int numTransPerPrecursorIon = ((maxTrans == null || maxTrans <= 0) ? Integer.MAX_VALUE : maxTrans);
			
		// map of target to modification
		List<ModificationBean> userRequestedMods = bean.getModificationList();
		Map<IModifiable,ModificationBean> modMap = new HashMap<IModifiable, ModificationBean>();
		for(ModificationBean mod : userRequestedMods)
		{
			// Holds one modification per target; a later entry with the same target replaces an
			// earlier one.
			modMap.put(mod.getTarget(),mod);
		}

		for (Peptide pep : peptides)
		{
			// pull a fresh copy of the peptide with its transition table rows from the db
			pep = PeptideIO.getPeptideWithTransitionTableRows(pep.getId());
			PeptideSequence seq = PeptideSequence.modify(pep.getSequence(), modMap);

			List<Float> q1List = new ArrayList<Float>();
			List<Float> q3List = new ArrayList<Float>();

			// transCount counts across all ion series for one precursor charge. Reaching the cap
			// jumps to the next charge and skips the remaining series. For example, with a cap of
			// 3, only the three lowest-m/z passing fragments of the first series are kept.
			l1: for (Integer z1 : z1List)
			{
				int transCount = 0;
				float q1 = seq.getMz(z1);

				// check Q1 mz bounds
				if( ((minQ1 == null) || (q1 >= minQ1)) &&
					((maxQ1 == null) || (q1 <= maxQ1)) )
				{
					for(ProductIonType type : ionSeriesList)
					{
						SortedMap<Float,String> ionMap = fragment(seq, type);

						// Keys come out of the TreeMap in ascending order, so fragments are
						// visited from low to high m/z.
						for(Float q3 : ionMap.keySet())
						{
							// check Q3 bounds
							if( ((minQ3 == null) || (q3 >= minQ3)) &&
								((maxQ3 == null) || (q3 <= maxQ3)) &&
								((minQ3Q1Delta == null) || (q3-q1 >= minQ3Q1Delta)) &&
								((minQ1Q3Delta == null) || (q1-q3 >= minQ1Q3Delta)) )
							{
								String ionLabel = ionMap.get(q3);

								TransitionTableRow ttr = new TransitionTableRow();
								ttr.setIonNumber(getIonNumber(ionLabel));
								ttr.setIonSeries(getIonSeries(ionLabel));
								ttr.setQ3Label(ionLabel);
								ttr.setModifiedPeptideSequence(seq.getModificationString());
								ttr.setPeptide(pep);
								ttr.setQ1(q1);
								ttr.setQ3(q3);
								ttr.setZ1(z1);
								ttr.setZ3(getIonCharge(ionLabel));

								pep.addTransitionTableRowWithCheckForExistence(ttr);
								// Records the accepted Q1 and Q3 values so the persisted rows can
								// be looked up after the peptide is updated.
								q1List.add(q1);
								q3List.add(q3);

								if (++transCount >= numTransPerPrecursorIon)
								{
									continue l1; // iterate through z1 loop
								}
							}
						}
					}
				}
			}
			PeptideIO.updatePeptide(pep);
			loadedTransitionTableRowList.addAll(PeptideIO.getTransitionTableRows(pep, q1List, q3List));
		}
	}

	/**
	 * Fragments that share the same m/z collapse into one map entry, and the label of the last one
	 * wins.
	 */
	private SortedMap<Float,String> fragment(PeptideSequence seq, ProductIonType type)
	{
		List<PeptideFragment> frags = seq.fragment(new PeptideFragmentIonType(type.getIonSeries(),type.getChargeState()));
		SortedMap<Float,String> map = new TreeMap<Float,String>();

		for(PeptideFragment frag : frags)
		{
			map.put(frag.getMz(),frag.getLabel());
		}
		return map;
	}

	/**
	 * Takes the characters between the one-letter series and the first '+'; for example, "y7++"
	 * gives 7. A label without '+' makes substring throw.
	 */
	private Integer getIonNumber(String ionLabel)
	{
		int indexPlusSign = ionLabel.indexOf("+");
		String num = ionLabel.substring(1,indexPlusSign);
		return new Integer(num);
	}
	
	private String getIonSeries(String ionLabel)
	{
		return ionLabel.substring(0,1);
	}
	
	/**
	 * "+++" is tested before "++" because a triple-plus label also contains "++".
	 */
	private Integer getIonCharge(String ionLabel)
	{
		if(ionLabel.indexOf("+++") > -1)
			return new Integer(3);
		else if(ionLabel.indexOf("++") > -1)
			return new Integer(2);
		else
			return new Integer(1);
	}

	/**
	 * When no series is requested, falls back to Y2PLUS alone.
	 */
	private List<ProductIonType> getIonSeriesList()
	{
		List<ProductIonType> ionSeries = bean.getIonSeriesList();
		if(ionSeries == null)
			ionSeries = new ArrayList<ProductIonType>(1);
		if(ionSeries.size() == 0)
			ionSeries.add(ProductIonType.Y2PLUS);

		return ionSeries;
	}

  /**
   * When no charges are requested, falls back to a single charge parsed from the string form of
   * Z1Enum.PLUS2.
   */
  private List<Integer> getZ1()
  {
	List<Integer> z1List = bean.getZ1List();
	if(z1List == null)
		z1List = new ArrayList<Integer>();
	if(z1List.size() == 0)
		z1List.add(Integer.valueOf(Z1Enum.PLUS2.toString()));
	
	return z1List;
  }
}
