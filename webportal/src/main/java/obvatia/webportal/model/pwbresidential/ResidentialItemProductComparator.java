/*
 * orders residential items by product description and then by ID code. Null values of either come
 * first.
 */
package obvatia.webportal.model.pwbresidential;

import obvatia.dto.pwb.DTOUniqueResidentialItemWeb;

import java.util.Comparator;

/**
 * orders residential items by their product's description, then by ID code
 */
public class ResidentialItemProductComparator implements Comparator<DTOUniqueResidentialItemWeb> {

	/**
	 * null first, then String natural order, which is case-sensitive: "Apron" sorts before "apron"
	 * because 'A' (65) is less than 'a' (97).
	 */
	private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.naturalOrder());

	@Override
	public int compare(DTOUniqueResidentialItemWeb o1, DTOUniqueResidentialItemWeb o2) {
		int result = TEXT.compare(o1.getProductDesc(), o2.getProductDesc());
		// the ID code only decides between items with equal descriptions, both null included.
		return result != 0 ? result : TEXT.compare(o1.getPrimaryID(), o2.getPrimaryID());
	}
}
