/*
 * Value object describing one property change of a source, with an optional extra. Its fields are
 * final and set only in the constructors.
 */
package br.com.normerio.revmundoestranhonoandroid3.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object: its name, old and new value, and optional extra information
 * about the change (e.g. how a scroll position was reached).
 */
public class PropertyChange<S> {
	private final S _source;
	private final String _propertyName;
	private final Object _oldValue;
	private final Object _newValue;
	private final Object _extra;

	public PropertyChange(S source, String propertyName, Object oldValue, Object newValue) {
		// The extra is null for changes made through this constructor and through createList.
		this(source, propertyName, oldValue, newValue, null);
	}

	public PropertyChange(S source, String propertyName, Object oldValue, Object newValue, Object extra) {
		_source = source;
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
		_extra = extra;
	}

	public static <S> List<PropertyChange<S>> createList(S source, String propertyName, Object oldValue, Object newValue) {
		// Capacity 1 because the list always holds exactly one change.
		List<PropertyChange<S>> list = new ArrayList<PropertyChange<S>>(1);
		list.add(new PropertyChange<S>(source, propertyName, oldValue, newValue));
		return list;
	}

	public S getSource() {
		return _source;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getOldValue() {
		return _oldValue;
	}

	public Object getNewValue() {
		return _newValue;
	}

	public Object getExtra() {
		return _extra;
	}

	@Override
	public String toString() {
		// Shows only name and values, e.g. "title: a -> b"; the source and the extra are left out.
		return _propertyName + ": " + _oldValue + " -> " + _newValue;
	}
}
