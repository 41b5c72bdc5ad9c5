/*
 * Implements RemoteApi by turning each call into a request object that runs on the shared
 * IpcChannel. Query methods create a Resource, pass it into their request, then block on it with a
 * per-method timeout and replace an unusable answer with a default. The other methods execute
 * their request and return without waiting. The channel is the only state, and it is also handed
 * to every request.
 */
package ipc;

import android.os.Bundle;

import api.RemoteApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import channel.ConfigRequest;
import channel.DeviceIdRequest;
import channel.IpcChannel;
import channel.LimitRequest;
import channel.ListItemsRequest;
import channel.MessageRequest;
import channel.PropertiesRequest;
import channel.PutEventRequest;
import channel.RemoveKeyRequest;
import channel.RequestIdRequest;
import channel.Resource;
import channel.StoreEventRequest;
import channel.UserAgentRequest;
import channel.VersionRequest;

public final class RemoteCallClient implements RemoteApi {
	public final IpcChannel service;

	public RemoteCallClient(IpcChannel service) {this.service = service;}

	@Override
	public String getUserAgent() {
		Resource resource = new Resource();
		service.execute(new UserAgentRequest(service, resource, 0));
		return resource.waitForString(500L);
	}

	@Override
	public List listItems(String itemType, String query) {
		Resource resource = new Resource();
		service.execute(new ListItemsRequest(service, itemType, query, resource));
		// When readResult yields null, callers get an empty list, never null.
		List list = (List) Resource.readResult(resource.waitForBundle(5000L), List.class);
		return list == null ? Collections.emptyList() : list;
	}

	@Override
	public Map getProperties(String propertyType, String query, boolean decode) {
		Resource resource = new Resource();
		service.execute(new PropertiesRequest(service, propertyType, query, decode, resource));
		Bundle bundle = resource.waitForBundle(5000L);
		// A missing bundle and an empty bundle both give an immutable empty map, so callers must
		// not modify that result.
		if (bundle == null || bundle.size() == 0) {
			return Collections.emptyMap();
		}
		// Sized to the whole bundle even though filtering may drop entries: an Integer value such
		// as 3 is skipped, while 3L is kept.
		Map<String, Object> properties = new HashMap<>(bundle.size());
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			// only Double, Long and String values are passed on
			if (value instanceof Double || value instanceof Long || value instanceof String) {
				properties.put(key, value);
			}
		}
		return properties;
	}

	@Override
	public void sendSettings(Bundle settings) {
		// Settings and hits both go through MessageRequest and differ only in payload type and the
		// trailing 0 or 1.
		service.execute(new MessageRequest(service, settings, 0));
	}

	@Override
	public void putEventWithPayload(String event, String name, Bundle params) {
		service.execute(new PutEventRequest(service, event, name, params, true));
	}

	@Override
	public void removeKey(String key) {
		service.execute(new RemoveKeyRequest(service, key));
	}

	@Override
	public void storeEvent(String storageType, String event, Bundle payload) {
		service.execute(new StoreEventRequest(service, storageType, event, payload));
	}

	@Override
	public void sendHit(String hit) {
		service.execute(new MessageRequest(service, hit, 1));
	}

	@Override
	public int getLimit(String limitType) {
		Resource resource = new Resource();
		service.execute(new LimitRequest(service, limitType, resource));
		Integer limit = (Integer) Resource.readResult(resource.waitForBundle(10000L), Integer.class);
		// Falls back to 25 when no Integer arrives. This query has the longest wait, 10000.
		return limit == null ? 25 : limit.intValue();
	}

	@Override
	public long nextRequestId() {
		Resource resource = new Resource();
		service.execute(new RequestIdRequest(service, resource, 1));
		// The fallback adds the channel's idCounter, incremented first, to a random long seeded
		// from both clocks. With a draw of R and the counter at 4, the id is R + 5, and the sum
		// wraps on long overflow. The counter lives on the shared channel, so each fallback from
		// any caller of that channel advances it.
		Long id = (Long) Resource.readResult(resource.waitForBundle(500L), Long.class);
		// without an answer a locally generated id is used
		return id == null ? new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++service.idCounter
				: id.longValue();
	}

	@Override
	public String getDeviceId() {
		Resource resource = new Resource();
		service.execute(new DeviceIdRequest(service, resource));
		// The device id uses the shortest wait, 50, so a slow answer is given up sooner than in
		// the other string queries.
		return resource.waitForString(50L);
	}

	@Override
	public String getVersion() {
		Resource resource = new Resource();
		service.execute(new VersionRequest(service, resource));
		return resource.waitForString(500L);
	}

	@Override
	public String getConfigSnapshot() {
		Resource resource = new Resource();
		service.execute(new ConfigRequest(service, resource));
		return resource.waitForString(500L);
	}

}
