package com.nifty.cloud.mb;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the mobile backend SDK's installation, the record that a device is pushed through,
 * together with the backend's store of saved installations, kept for the life of the process.
 */
public class NCMBInstallation {

	/** The backend's saved installations by objectId, oldest first. */
	static final Map<String, Map<String, Object>> SAVED = new LinkedHashMap<String, Map<String, Object>>();
	private static int lastObjectId;
	private static NCMBInstallation current;

	final Map<String, Object> fields = new HashMap<String, Object>();

	/** This device's one installation. */
	public static NCMBInstallation getCurrentInstallation() {
		if (current == null) {
			current = new NCMBInstallation();
		}
		return current;
	}

	public static NCMBQuery<NCMBInstallation> getQuery() {
		return NCMBQuery.getQuery(NCMBInstallation.class);
	}

	/** Gives this device its push token the first time, and keeps it after. */
	public void getRegistrationIdInBackground(String senderId, RegistrationCallback callback) {
		if (get("deviceToken") == null) {
			put("deviceToken", UUID.randomUUID().toString());
		}
		callback.done(null);
	}

	/**
	 * Stores a new record under a new objectId, or replaces the record of this objectId. A
	 * deviceToken that another record holds already is refused with E409001.
	 */
	public void save() throws NCMBException {
		Object token = get("deviceToken");
		for (Map.Entry<String, Map<String, Object>> saved : SAVED.entrySet()) {
			if (token != null && token.equals(saved.getValue().get("deviceToken"))
					&& !saved.getKey().equals(getObjectId())) {
				throw new NCMBException("E409001", "deviceToken is already registered");
			}
		}
		if (getObjectId() == null) {
			setObjectId(String.valueOf(++lastObjectId));
		}
		SAVED.put(getObjectId(), new HashMap<String, Object>(fields));
	}

	public void saveInBackground(SaveCallback callback) {
		try {
			save();
			callback.done(null);
		} catch (NCMBException e) {
			callback.done(e);
		}
	}

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public Object get(String key) {
		return fields.get(key);
	}

	public String getString(String key) {
		Object value = fields.get(key);
		return value == null ? null : value.toString();
	}

	public String getObjectId() {
		return getString("objectId");
	}

	public void setObjectId(String objectId) {
		put("objectId", objectId);
	}
}
