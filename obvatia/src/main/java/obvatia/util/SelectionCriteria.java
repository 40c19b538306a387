package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * what a search asks the server for: conditions on the searched objects' fields, which all must hold
 */
public class SelectionCriteria implements Serializable {

	/** how a field is compared with a condition's value */
	public static final int EQUAL = 1, CONTAINS = 2, NOT_EQUAL = 3, STARTS_WITH = 4, FROM = 5, UP_TO = 6;

	/**
	 * Kept in the order added, and duplicates stay. getConditions returns this list itself, so a
	 * caller's changes reach the criteria.
	 */
	private final ArrayList<Condition> conditions = new ArrayList<>();

	/**
	 * @param operator EQUAL, CONTAINS, NOT_EQUAL, STARTS_WITH, FROM or UP_TO
	 * @param group the group of conditions this one belongs to
	 */
	public void addCondition(String field, int operator, Object value, int group) {
		// Neither the field nor the operator is checked here.
		conditions.add(new Condition(field, operator, value, group));
	}

	/** removes every condition */
	public void resetConditions() {
		conditions.clear();
	}

	public ArrayList<Condition> getConditions() {
		return conditions;
	}

	/**
	 * a field compared with a value
	 */
	public static class Condition implements Serializable {
		private final String field;
		private final int operator;
		private final Object value;
		private final int group;

		Condition(String field, int operator, Object value, int group) {
			this.field = field;
			this.operator = operator;
			this.value = value;
			this.group = group;
		}

		public String getField() {
			return field;
		}

		public int getOperator() {
			return operator;
		}

		public Object getValue() {
			return value;
		}
	}
}
