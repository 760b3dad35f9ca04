/*
 * Maps command names to lazily created ActionHandler instances. A static initializer registers one
 * factory per name, giving each a fixed slot index in registration order; getHandler looks a name
 * up, falls back to the "default" factory, and asks it for the handler in its slot. Each registry
 * instance keeps its own handler list, so handlers are shared within one registry but not between
 * registries.
 */
package com.welriria.aiandroid.handler;

import java.util.ArrayList;
import java.util.HashMap;

public class HandlerRegistry {

    /**
     * One slot per registered factory, filled with nulls on first use; guarded by synchronizing on
     * this list itself.
     */
    final ArrayList<ActionHandler> handlers = new ArrayList<>();

    private static final HashMap<String, HandlerFactory> factories;
    /**
     * Next free slot index; after the static block it equals the number of registered names, here
     * 11, since register is private and called only there.
     */
    private static int handlerCount;
    static {
        factories = new HashMap<>();

        // CarQuery Handler
        register("不理解", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new CarQueryHandler();
            }
        });

        // AnswerSelect Handler
        HandlerRegistry.register("答案选择", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new AnswerSelectHandler();
            }
        });

        // Violation Handler
        HandlerRegistry.register("违章", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new ViolationHandler();
            }
        });

        // WakeUp Handler
        HandlerRegistry.register("唤醒", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new WakeUpHandler();
            }
        });

        // Nearby Handler
        HandlerRegistry.register("附近", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new NearbyHandler();
            }
        });

        // Voice Handler
        HandlerRegistry.register("音频", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new VoiceHandler();
            }
        });

        // Joke Handler
        HandlerRegistry.register("笑话", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new JokeHandler();
            }
        });

        // Guide Handler
        HandlerRegistry.register("引导", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new GuideHandler();
            }
        });

        // Report Handler
        HandlerRegistry.register("报告", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new ReportHandler();
            }
        });

        // Didi Handler
        HandlerRegistry.register("代驾", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new DidiHandler();
            }
        });

        // Used by getHandler whenever a name has no factory of its own; registered last, so it
        // takes slot 10.
        HandlerRegistry.register("default", new HandlerFactory() {
            @Override
            public ActionHandler createHandler(HandlerRegistry reg) {
                return new FallbackHandler();
            }
        });

    }

    private static void register(String name, HandlerFactory factory)
    {
        // Indices follow call order: "不理解" gets 0, "答案选择" 1, and so on up to "default" at 10. A
        // repeated name would replace the map entry while still using up an index.
        factory.index = handlerCount;
        handlerCount += 1;
        factories.put(name, factory);
    }

    public ActionHandler getHandler(String name)
    {
        HandlerFactory factory = factories.get(name);
        // Unknown names, null included, resolve to the fallback handler.
        if (factory == null) factory = factories.get("default");
        return factory == null ? null : factory.getOrCreate(this);
    }

    /**
     * Each anonymous subclass overrides createHandler; the base version throws, so a factory
     * without an override fails on its first creation.
     */
    private static class HandlerFactory
    {
        // 未注册时 index = -1
        int index = -1;

        // 获取或创建 ActionHandler 类型
        public ActionHandler getOrCreate(HandlerRegistry reg)
        {
            ActionHandler ret;
            ArrayList<ActionHandler> handlers = reg.handlers;
            synchronized(handlers) {
                // The first call on a registry sizes the list to handlerCount with nulls so
                // set(index, …) below stays in range; that first call then always creates.
                if (handlers.size() == 0) {
                    //如果handler中为空，首次进入，则置空初始化
                    for (int i=0; i<handlerCount; i++) handlers.add(null);
                } else {
                    // 首次之后进入此处，非空，取出这一位的handler实例
                    ret = handlers.get(index);
                    // A cached handler is returned; a null slot falls through and is filled below.
                    if (ret != null) return ret;
                }
                ret = createHandler(reg);
                handlers.set(index, ret);
                return ret;
            }
        }

        public ActionHandler createHandler(HandlerRegistry reg)
        {
            throw new RuntimeException("not implement");
        }
    }
}
