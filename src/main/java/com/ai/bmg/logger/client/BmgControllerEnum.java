/*
 * Each constant's name is used verbatim as a path segment in server URLs.
 */
package com.ai.bmg.logger.client;

/**
 * BMG服务端的控制器
 */
public enum BmgControllerEnum {
	bmgLogController
}
