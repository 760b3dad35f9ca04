/*
 * Maps a flag key ("2", "3", "5" or "7") to a handler that builds a BaseHistoryMessageUtils around
 * a flag-specific converter, and caches one utils object per key inside each OperationFlagMsg
 * instance. The static block gives the handlers consecutive indexes 0 to 3, which serve as slot
 * positions in the instance's utilsCache list. The first lookup on an instance fills that list
 * with null slots, each slot is created on its first request and reused afterwards, and a key that
 * was never registered throws RuntimeException.
 */
package com.welriria.aiandroid.util;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationFlagMsg {

    /**
     * 通过 命令下达的 行为 来获取 消息记录
     * <p/>
     * 以内部静态类的形式注册Handler(FlagHandler)
     */
    private static int handlerCount = 0;
    private static final HashMap<String, FlagHandler> handlerRegistry;

    static {
        handlerRegistry = new HashMap<String, FlagHandler>();
        register("2", new FlagHandler() {

            @Override
            public BaseHistoryMessageUtils create(OperationFlagMsg t) {
                return new BaseHistoryMessageUtils(new Flag2ToBaseEntity());
            }
        });
        register("3", new FlagHandler() {

            @Override
            public BaseHistoryMessageUtils create(OperationFlagMsg t) {
                return new BaseHistoryMessageUtils(new Flag3ToBaseEntity());
            }
        });
        register("5", new FlagHandler() {

            @Override
            public BaseHistoryMessageUtils create(OperationFlagMsg t) {
                return new BaseHistoryMessageUtils(new Flag5ToBaseEntity());
            }
        });
        register("7", new FlagHandler() {

            @Override
            public BaseHistoryMessageUtils create(OperationFlagMsg t) {
                return new BaseHistoryMessageUtils(new Flag7ToBaeEntity());
            }
        });
    }

    /**
     * Indexes follow registration order, and since all registration happens in the static block,
     * handlerCount is final before any instance fills its cache with that many slots.
     */
    private static void register(String key, FlagHandler ha) {
        ha.index = handlerCount++;
        handlerRegistry.put(key, ha);
    }

    private static class FlagHandler {
        int index = -1;

        public BaseHistoryMessageUtils getOrCreate(OperationFlagMsg t) {
            // Locks the instance's own list so concurrent lookups on one instance create at most
            // one utils per slot.
            synchronized (t.utilsCache) {
                BaseHistoryMessageUtils ret;
                // Example: a first lookup of "5" (index 2) adds four nulls, creates the utils and
                // stores it in slot 2; a later lookup of "5" finds slot 2 filled and returns it.
                if (t.utilsCache.size() == 0) { // cache中为空，先用 null 占位
                    for (int i = 0; i < handlerCount; i++) {
                        t.utilsCache.add(null);
                    }
                } else { // 从 cache中拿到 index，取出 baseMsgUtils，如果为空则 create
                    ret = t.utilsCache.get(index);
                    if (ret != null) {
                        return ret;
                    }
                }
                ret = create(t);
                t.utilsCache.set(index, ret);
                return ret;
            }
        }

        /**
         * Every registered handler overrides this, so the base version is reached only by a
         * handler created without an override.
         */
        public BaseHistoryMessageUtils create(OperationFlagMsg t) {
            throw new RuntimeException("not implement");
        }
    }

    public BaseHistoryMessageUtils getHistoryMessageUtils(String key) {
        FlagHandler ha = handlerRegistry.get(key);
        if (ha == null) {
            // A null key also ends up here, since the map has no entry for null.
            throw new RuntimeException("you do not had register the action");
        }
        return ha == null ? null : ha.getOrCreate(this);
    }

    /**
     * 操作缓存
     */
    final ArrayList<BaseHistoryMessageUtils> utilsCache = new ArrayList<BaseHistoryMessageUtils>();
}
