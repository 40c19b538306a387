package obvatia.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * a list that the server cut off at its most rows: incomplete when more would have matched
 */
public class ABSArrayList<E> extends ArrayList<E> {

	/**
	 * true when more rows matched than the server returned; the list then holds only the returned
	 * ones
	 */
	private final boolean incomplete;

	public ABSArrayList(Collection<? extends E> elements, boolean incomplete) {
		super(elements);
		this.incomplete = incomplete;
	}

	public boolean isIncomplete() {
		return incomplete;
	}
}
