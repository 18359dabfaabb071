/*
 * Picks one shared cache or messaging back end once, when the class loads, from the
 * bmg.midware.type setting. A Redis or Kafka factory becomes the static instance, and subclasses
 * supply the Commands operations.
 */
package com.ai.bmg.logger.cache;

import com.ai.bmg.logger.cache.factory.KafkaFactory;
import com.ai.bmg.logger.cache.factory.RedisFactory;
import com.ai.bmg.logger.constants.BmgLoggerConstants;
import com.ai.bmg.logger.util.ApplicationUtil;

/**
 * 工厂类
 */
public abstract class MidwareFactory implements Commands {

    private static String cacheType;

    private static MidwareFactory instance;

    static{
        // Runs only once per class loader, so later changes to the setting have no effect.
        cacheType = ApplicationUtil.getStringVal("bmg.midware.type");
        // The constant is on the left, so a null setting matches neither branch, and any unmatched
        // value leaves instance null.
        if (BmgLoggerConstants.MID_WARE.redis.equals(cacheType))
            instance = new RedisFactory();
        else if(BmgLoggerConstants.MID_WARE.kafka.equals(cacheType))
            instance = new KafkaFactory();
    }

    protected MidwareFactory() {
    }

    /**
     * Returns null when the configured type was neither redis nor kafka.
     */
    public static final MidwareFactory getInstance() {
        return instance;
    }

    public static final String getCacheType() {
        return cacheType;
    }
}
