/*
 * Holds the serializable record of one logged method call: the request's unique code, this call's
 * serial code and its caller's serial code, where the call ran (node, interface, method), its
 * start, end and exception timestamps, the throwable, a status string and a free-form content map.
 * Loggers fill the fields through the setters as a call starts and finishes. Content only grows
 * through the two addContent methods, and toString renders every field, content included, as one
 * text line.
 */
package com.ai.bmg.logger.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain data holder with no validation, so any field may be null until a logger sets it.
 */
public class BmgLoggerInfo implements Serializable {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 5173705010471167201L;

    /**
     * 请求唯一码
     */
    private String uniqueCode;

    /**
     * 此方法日志的序列码
     */
    private String serialCode;

    /**
     * 此方法调用者的序列码
     */
    private String parentSerialCode;

    /**
     * 各个方法所在的结点名字
     */
    private String nodeName;

    /**
     * 各个方法的接口名(如类名)
     */
     private String interfaceName;

    /**
     * 各个方法的方法名
     */
    private String methodName;

    /**
     * 此方法执行的开始时间
     */
    private Long startTime;

    /**
     * 此方法执行的结束时间
     */
    private Long endTime;

    /**
     * 此方法异常时的异常时间
     */
    private Long exceptionTime;

    /**
     * 此方法异常的异常栈
     */
    private Throwable throwable;

    /**
     * 此方法执行后得到的状态
     */
    private String status;

    /**
     * 此方法执行过程中加入的自定义内容
     */
    private Map content;

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getParentSerialCode() {
        return parentSerialCode;
    }

    public void setParentSerialCode(String parentSerialCode) {
        this.parentSerialCode = parentSerialCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getExceptionTime() {
        return exceptionTime;
    }

    public void setExceptionTime(Long exceptionTime) {
        this.exceptionTime = exceptionTime;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Creates a HashMap when content is null or empty, then puts the pair, overwriting any earlier
     * value for the same key. An empty map is replaced rather than reused, so an empty map taken
     * earlier from getContent does not see this addition.
     */
    public void addContent(String key, String value) {
        if (null == content || content.isEmpty()) {
            content = new HashMap();
        }
        content.put(key, value);
    }

    /**
     * A null or empty argument returns before touching content, so content stays null if nothing
     * was ever added.
     */
    public void addContent(Map map){
        if(null==map||map.isEmpty()){
            return;
        }
        if (null == content || content.isEmpty()) {
            content = new HashMap();
        }
        // putAll copies every entry, and keys already present take the new values.
        content.putAll(map);
    }

    /**
     * Returns the live map, not a copy, or null if nothing has been added yet.
     */
    public Map getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Each entry is written as key:value followed by ", ", so {a=1} renders as "{a:1, }", an
        // empty map as "{}", and a null map as nothing after "content=".
        StringBuilder contentStr = new StringBuilder();
        if (null != content) {
            contentStr.append("{");
            for (Object key : content.keySet()) {
                contentStr.append(key).append(":").append(content.get(key)).append(", ");
            }
            contentStr.append("}");
        }
        return "BmgLoggerInfo{" +
                "uniqueCode='" + uniqueCode + '\'' +
                ", serialCode='" + serialCode + '\'' +
                ", parentSerialCode='" + parentSerialCode + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", interfaceName='" + interfaceName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", exceptionTime=" + exceptionTime +
                ", throwable=" + throwable +
                ", status='" + status + '\'' +
                ", content=" + contentStr +
                '}';
    }
}
