/*
 * Maps a skill command name to a Handler2 instance, creating each handler lazily and caching it
 * per registry. The static block registers one factory per command and gives each a consecutive
 * index. Each registry's handlers list holds one slot per index, filled on first request under a
 * lock on that list. Unknown names fall back to the default factory.
 */
package com.welriria.aiandroid.skill.handler;

import java.util.ArrayList;
import java.util.HashMap;

public class HandlerRegistry {
	private static class HandlerFactory {
		/**
		 * Slot in each registry's handlers list; it stays -1 until register assigns the next free
		 * index.
		 */
		int index = -1;

		public Handler2 getOrCreate(HandlerRegistry registry) {
			Handler2 handler;

			ArrayList<Handler2> handlers = registry.handlers;
			synchronized (handlers) {
				// An empty list means this registry has not been used yet, so it is grown to
				// nextIndex nulls, making every factory's index a valid slot. Registration happens
				// only in the static block, so nextIndex is already final here. This call then
				// falls through to create its own handler.
				if (handlers.size() == 0) {
					// first use: one empty slot per registered factory
					for (int i = 0; i < nextIndex; i++) {
						handlers.add(null);
					}
				} else {
					// common case
					handler = handlers.get(index);
					if (handler != null) {
						return handler;
					}
				}

				handler = create(registry);
				handlers.set(index, handler);
			}
			return handler;
		}

		public Handler2 create(HandlerRegistry repository) {
			throw new RuntimeException("not implement");
		}
	}

	private static int nextIndex = 0;

	private final static HashMap<String, HandlerFactory> factories = new HashMap<String, HandlerFactory>();

	private static void register(String command, HandlerFactory factory) {
		factory.index = nextIndex++;
		factories.put(command, factory);
	}

	final ArrayList<Handler2> handlers = new ArrayList<Handler2>();
	static {
		register("map", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new MapHandler();
			}
		});
		register("music", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new MusicHandler();
			}
		});
		register("weather", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new WeatherHandler();
			}
		});
		register("chat", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new ChatHandler();
			}
		});
		register("openQA", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new OpenQaHandler();
			}
		});
		register("telephone", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new TelephoneHandler();
			}
		});
		register("default", new HandlerFactory() {
			@Override
			public Handler2 create(HandlerRegistry repository) {
				return new DefaultHandler();
			}
		});
	}

	public Handler2 getHandler(String command) {
		HandlerFactory f = factories.get(command);
		if (f == null) {
			f = factories.get("default");
		}
		return f == null ? null : f.getOrCreate(this);
	}
}
