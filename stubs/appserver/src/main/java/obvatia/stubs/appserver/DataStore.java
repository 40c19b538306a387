package obvatia.stubs.appserver;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in application server's data, in memory, loaded from a JSON file: "settings" (name to
 * value), "sysUsers" (name to password), "systemSettings" (the installation's settings, name to
 * default value), "plantSettings" (plant ID to the settings that plant sets otherwise) and "objects"
 * (business class name to a list of objects, dates as 2026-12-31, times as 10:00:00, timestamps as 2026-12-31 08:30:00; an object refers to another, stored one by a stub that
 * holds only its "ID", and is linked to it on loading).
 */
public class DataStore {

	private final JsonObject settings;
	private final JsonObject sysUsers;
	private final JsonObject systemSettings;
	private final JsonObject plantSettings;
	private long lastID;
	private final Map<String, List<PersistentObject>> objects = new ConcurrentHashMap<>();

	public DataStore(Path dataFile) throws IOException, ClassNotFoundException {
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC) // transient fields are data too
				.registerTypeAdapter(java.sql.Date.class, (JsonDeserializer<java.sql.Date>) (json, type, context) -> java.sql.Date.valueOf(json.getAsString()))
				.registerTypeAdapter(java.sql.Time.class, (JsonDeserializer<java.sql.Time>) (json, type, context) -> java.sql.Time.valueOf(json.getAsString()))
				.registerTypeAdapter(java.sql.Timestamp.class, (JsonDeserializer<java.sql.Timestamp>) (json, type, context) -> java.sql.Timestamp.valueOf(json.getAsString()))
				.create();
		JsonObject data;
		try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, JsonObject.class);
		}
		settings = data.getAsJsonObject("settings");
		sysUsers = data.getAsJsonObject("sysUsers");
		systemSettings = data.getAsJsonObject("systemSettings");
		plantSettings = data.getAsJsonObject("plantSettings");
		for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("objects").entrySet()) {
			Class<?> type = Class.forName(entry.getKey());
			List<PersistentObject> list = new CopyOnWriteArrayList<>();
			entry.getValue().getAsJsonArray().forEach(o -> list.add((PersistentObject) gson.fromJson(o, type)));
			objects.put(entry.getKey(), list);
		}
		Set<Object> linked = Collections.newSetFromMap(new IdentityHashMap<>());
		objects.values().forEach(list -> list.forEach(o -> link(o, linked)));
	}

	/** replaces the object's stubs, in its fields, lists and embedded objects, by the stored objects */
	private void link(Object object, Set<Object> linked) {
		if (!linked.add(object)) return;
		try {
			for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
					field.setAccessible(true);
					Object value = field.get(object);
					if (value instanceof List) {
						@SuppressWarnings("unchecked")
						List<Object> list = (List<Object>) value;
						for (int i = 0; i < list.size(); i++) list.set(i, linked(list.get(i), linked));
					} else if (value != null && value.getClass().getName().startsWith("obvatia.bl.")) {
						field.set(object, linked(value, linked));
					}
				}
			}
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private Object linked(Object value, Set<Object> linked) {
		if (value instanceof PersistentObject) {
			PersistentObject stub = (PersistentObject) value;
			for (PersistentObject stored : objects.getOrDefault(stub.getClass().getName(), Collections.emptyList())) {
				if (stored.getID() == stub.getID()) return stored;
			}
		}
		if (value != null && value.getClass().getName().startsWith("obvatia.bl.")) link(value, linked);
		return value;
	}

	public JsonElement getSetting(String name) {
		return settings.get(name);
	}

	public void setSetting(String name, String value) {
		settings.addProperty(name, value);
	}

	/** sets the installation's value of a system setting */
	public void setSystemSetting(String name, Serializable value) {
		systemSettings.add(name, new Gson().toJsonTree(value));
	}

	/** each system setting's values by plant ID, its default under ID 0 */
	public HashMap<String, HashMap<Long, Serializable>> getSystemSettings() {
		HashMap<String, HashMap<Long, Serializable>> result = new HashMap<>();
		systemSettings.entrySet().forEach(e -> result.computeIfAbsent(e.getKey(), k -> new HashMap<>()).put(0L, toValue(e.getValue())));
		for (Map.Entry<String, JsonElement> plant : plantSettings.entrySet()) {
			plant.getValue().getAsJsonObject().entrySet().forEach(e -> result.computeIfAbsent(e.getKey(), k -> new HashMap<>())
					.put(Long.parseLong(plant.getKey()), toValue(e.getValue())));
		}
		return result;
	}

	/** a JSON number as an Integer, a boolean as a Boolean, a text as a String */
	private static Serializable toValue(JsonElement value) {
		if (!value.isJsonPrimitive()) return null;
		JsonPrimitive primitive = value.getAsJsonPrimitive();
		return primitive.isNumber() ? Integer.valueOf(primitive.getAsInt()) : primitive.isBoolean() ? primitive.getAsBoolean() : primitive.getAsString();
	}

	public String getSysUserPassword(String name) {
		JsonElement password = sysUsers.get(name);
		return password == null ? null : password.getAsString();
	}

	@SuppressWarnings("unchecked")
	public <T extends PersistentObject> List<T> getAll(Class<T> type) {
		return (List<T>) objects.computeIfAbsent(type.getName(), k -> new CopyOnWriteArrayList<>());
	}

	/** the object of the class, or of a subclass, with the ID */
	@SuppressWarnings("unchecked")
	public <T extends PersistentObject> T load(long id, Class<T> type) throws ServerArchipelException {
		for (T o : getAll(type)) {
			if (o.getID() == id) return o;
		}
		for (List<PersistentObject> list : objects.values()) {
			for (PersistentObject o : list) {
				if (o.getID() == id && type.isInstance(o)) return (T) o;
			}
		}
		throw new ServerArchipelException(type.getSimpleName() + " " + id + " not found");
	}

	/** an ID that no object has yet */
	public synchronized long nextID() {
		lastID = Math.max(lastID, objects.values().stream().flatMap(List::stream).mapToLong(PersistentObject::getID).max().orElse(0)) + 1;
		return lastID;
	}

	/** stores a new object under the next free ID and returns that ID */
	public synchronized long add(PersistentObject object) {
		long id = nextID();
		object.setID(id);
		objects.computeIfAbsent(object.getClass().getName(), k -> new CopyOnWriteArrayList<>()).add(object);
		return id;
	}

	/** removes every object of the class */
	public void removeAll(String className) {
		objects.remove(className);
	}

	/** links an object that came from outside, and what it holds, to the stored objects */
	public void attach(Object object) {
		link(object, Collections.newSetFromMap(new IdentityHashMap<>()));
	}
}
