package com.ai.bmg.logger.cache;

/**
 * Cache operations each backend implements. Every method may throw a checked Exception, which
 * callers must handle.
 */
public interface Commands{
    /**
     * 单值存入缓存
     * @param key
     * @param value
     * @param <T>
     * @throws Exception
     */
    public <T> void put(String key,T value)throws Exception;

    /**
     * 在hashKey中的hashField里保存value
     * @param hashKey
     * @param hashField
     * @param value
     * @param <T>
     * @throws Exception
     */
    public <T> void hashPut(String hashKey,String hashField,T value)throws Exception;

    /**
     * 获取缓存中的值
     * @param key
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> T get(String key)throws Exception;

    /**
     * 获取缓存中hashkey下hashField的元素
     * @param hashKey
     * @param hashField
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> T hashGet(String hashKey,String hashField)throws Exception;
}
