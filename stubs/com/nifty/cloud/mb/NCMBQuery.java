package com.nifty.cloud.mb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mobile backend SDK's query, run over the installations that NCMBInstallation
 * keeps (the only class that this app asks for).
 */
public class NCMBQuery<T> {

	private final Map<String, Object> conditions = new HashMap<String, Object>();

	public static <T> NCMBQuery<T> getQuery(Class<T> type) {
		return new NCMBQuery<T>();
	}

	public void whereEqualTo(String key, Object value) {
		conditions.put(key, value);
	}

	/** The saved records that hold every condition's value, oldest first. */
	List<Map<String, Object>> find() {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> saved : NCMBInstallation.SAVED.values()) {
			boolean match = true;
			for (Map.Entry<String, Object> condition : conditions.entrySet()) {
				Object value = saved.get(condition.getKey());
				match &= value == null ? condition.getValue() == null : value.equals(condition.getValue());
			}
			if (match) {
				found.add(saved);
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	public T getFirst() throws NCMBException {
		List<Map<String, Object>> found = find();
		if (found.isEmpty()) {
			throw new NCMBException("E404001", "No data available");
		}
		NCMBInstallation installation = new NCMBInstallation();
		installation.fields.putAll(found.get(0));
		return (T) installation;
	}

	public void getFirstInBackground(GetCallback<T> callback) {
		T first;
		try {
			first = getFirst();
		} catch (NCMBException e) {
			callback.done(null, e);
			return;
		}
		callback.done(first, null);
	}
}
