/*
 * Builds one pooled Apache HttpClient on the first getInstance call and returns that same instance
 * on every later call. The pool allows up to 20 open connections. Each request waits at most 30
 * seconds to connect, to read, and to borrow a connection from the pool.
 */
package com.pridenix.app.pianyi.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 全应用共用的 HttpClient
 * 
 * 服务器都以 http 访问，连接池只注册 http。Android 自带的 org.apache.http.conn.ssl 旧类与 HttpClient 4.5
 * 的同名类冲突，所以不使用 HttpClient 4.5 的 https 连接。
 */
public class CustomerHttpClient {

	/** 连接、读取和等待空闲连接的超时（毫秒） */
	private static final int TIMEOUT = 30 * 1000;

	/** 同时打开的连接数 */
	private static final int MAX_CONNECTIONS = 20;

	private static HttpClient customerHttpClient;

	private CustomerHttpClient() {
	}

	/**
	 * synchronized so that two threads calling at the same time cannot each build a client and its
	 * pool.
	 */
	public static synchronized HttpClient getInstance() {
		if (customerHttpClient == null) {
			Registry<ConnectionSocketFactory> registry = RegistryBuilder
					.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
			manager.setMaxTotal(MAX_CONNECTIONS);
			// The per-route limit equals the total, so a single server can use the whole pool.
			manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT).build();
			customerHttpClient = HttpClients.custom()
					.setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return customerHttpClient;
	}
}
