package obvatia.stubs.appserver;

import obvatia.bl.PersistentObject;
import obvatia.exceptions.ServerArchipelException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in application server's data, in memory, loaded from a JSON file: "settings" (name to
 * value), "sysUsers" (name to password) and "objects" (business class name to a list of objects;
 * an object refers to another by a stub that holds only its "ID").
 */
public class DataStore {

	private final JsonObject settings;
	private final JsonObject sysUsers;
	private final Map<String, List<PersistentObject>> objects = new ConcurrentHashMap<>();

	public DataStore(Path dataFile) throws IOException, ClassNotFoundException {
		Gson gson = new Gson();
		JsonObject data;
		try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, JsonObject.class);
		}
		settings = data.getAsJsonObject("settings");
		sysUsers = data.getAsJsonObject("sysUsers");
		for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("objects").entrySet()) {
			Class<?> type = Class.forName(entry.getKey());
			List<PersistentObject> list = new ArrayList<>();
			entry.getValue().getAsJsonArray().forEach(o -> list.add((PersistentObject) gson.fromJson(o, type)));
			objects.put(entry.getKey(), list);
		}
	}

	public JsonElement getSetting(String name) {
		return settings.get(name);
	}

	public String getSysUserPassword(String name) {
		JsonElement password = sysUsers.get(name);
		return password == null ? null : password.getAsString();
	}

	@SuppressWarnings("unchecked")
	public <T extends PersistentObject> List<T> getAll(Class<T> type) {
		return (List<T>) objects.computeIfAbsent(type.getName(), k -> new ArrayList<>());
	}

	public <T extends PersistentObject> T load(long id, Class<T> type) throws ServerArchipelException {
		for (T o : getAll(type)) {
			if (o.getID() == id) return o;
		}
		throw new ServerArchipelException(type.getSimpleName() + " " + id + " not found");
	}

	/** removes every object of the class */
	public void removeAll(String className) {
		objects.remove(className);
	}
}
