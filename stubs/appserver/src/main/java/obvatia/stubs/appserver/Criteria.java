package obvatia.stubs.appserver;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Map;

/**
 * The stand-in's search: whether an object meets a search's criteria, its fields read by their getters (a field named in any case, as the database names its columns).
 */
class Criteria {

	static boolean meets(Object object, SelectionCriteria criteria) throws ServerArchipelException {
		for (SelectionCriteria.Condition condition : criteria.getConditions()) {
			if (!holds(read(object, condition.getField()), condition.getOperator(), condition.getValue())) return false;
		}
		return true;
	}

	/** whether an object, whose searched fields are given by name, meets the conditions on those fields */
	static boolean meets(Map<String, Object> fields, SelectionCriteria criteria) {
		for (SelectionCriteria.Condition condition : criteria.getConditions()) {
			if (fields.containsKey(condition.getField()) && !holds(fields.get(condition.getField()), condition.getOperator(), condition.getValue())) {
				return false;
			}
		}
		return true;
	}

	private static Object read(Object object, String field) throws ServerArchipelException {
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(object.getClass()).getPropertyDescriptors()) {
				if (property.getName().equalsIgnoreCase(field) && property.getReadMethod() != null) return property.getReadMethod().invoke(object);
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException ex) {
			throw new ServerArchipelException(ex.toString());
		}
		throw new ServerArchipelException("No field " + field + " to search on in " + object.getClass().getSimpleName());
	}

	/** a blank value asks for nothing */
	private static boolean holds(Object actual, int operator, Object value) {
		if (value instanceof String && ((String) value).isBlank()) return true;
		if (actual instanceof PersistentObject) actual = ((PersistentObject) actual).getID();
		if (actual == null || value == null) return (operator == SelectionCriteria.NOT_EQUAL) != (actual == value);
		String text = String.valueOf(actual).toLowerCase(), wanted = String.valueOf(value).toLowerCase().trim();
		int comparison;
		if (actual instanceof Number) {
			try {
				comparison = Long.compare(((Number) actual).longValue(), Long.parseLong(wanted));
			} catch (NumberFormatException ex) {
				comparison = text.compareTo(wanted);
			}
		} else if (actual instanceof Date && value instanceof Date) {
			comparison = new java.sql.Date(((Date) actual).getTime()).toLocalDate().compareTo(new java.sql.Date(((Date) value).getTime()).toLocalDate());
		} else {
			comparison = text.compareTo(wanted);
		}
		switch (operator) {
		case SelectionCriteria.CONTAINS:
			return text.contains(wanted);
		case SelectionCriteria.STARTS_WITH:
			return text.startsWith(wanted);
		case SelectionCriteria.NOT_EQUAL:
			return comparison != 0;
		case SelectionCriteria.FROM:
			return comparison >= 0;
		case SelectionCriteria.UP_TO:
			return comparison <= 0;
		default:
			return comparison == 0;
		}
	}
}
