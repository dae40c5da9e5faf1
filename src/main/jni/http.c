/*
 * libhttp: native helpers of the app, loaded by com.lorvaren.httputility and com.base.MyCoder.
 *
 * httputility.getHttpAndCallBack  HTTP/1.0 GET over a plain TCP socket; every received chunk is
 *                                 copied into the caller's byte[] and handed to the callback's
 *                                 int OnReceive(byte[] buf, int len); returns the sum of what
 *                                 OnReceive returned (<= 0 on failure).
 * httputility.getHttp             the same fetch, whole response (header included) as a String,
 *                                 or null.
 * httputility.getConfigStr        the run-time setting for a key: Java system property
 *                                 "quanqiu.config.<key>", "" when unset. No value lives here.
 * MyCoder.Encode                  lowercase hex SHA-1 of the UTF-8 bytes of its input
 *                                 (java.security.MessageDigest through JNI).
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libhttp.so src/main/jni/http.c
 */
#include <jni.h>

#include <errno.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <sys/types.h>
#include <unistd.h>

#define HTTP_TIMEOUT_SEC 10
#define HTTP_CHUNK 4096

/* ---------------------------------------------------------------- socket part */

/* Connects to host:port; connect, send and recv each give up after HTTP_TIMEOUT_SEC
 * (on Linux SO_SNDTIMEO also bounds connect). Returns the socket or -1. */
static int http_connect(const char *host, int port)
{
	struct addrinfo hints, *res = NULL, *ai;
	char portstr[16];
	int fd = -1;

	if (host == NULL || host[0] == '\0' || port <= 0 || port > 65535)
		return -1;

	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(portstr, sizeof(portstr), "%d", port);
	if (getaddrinfo(host, portstr, &hints, &res) != 0 || res == NULL)
		return -1;

	for (ai = res; ai != NULL; ai = ai->ai_next) {
		struct timeval tv;
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		tv.tv_sec = HTTP_TIMEOUT_SEC;
		tv.tv_usec = 0;
		setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
		setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof(tv));
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
			break;
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	return fd;
}

static int send_all(int fd, const char *data, size_t len)
{
	while (len > 0) {
		ssize_t n = send(fd, data, len, MSG_NOSIGNAL);
		if (n < 0) {
			if (errno == EINTR)
				continue;
			return -1;
		}
		data += n;
		len -= (size_t)n;
	}
	return 0;
}

/* Opens the connection and sends the GET request; returns the socket or -1. */
static int http_request(const char *host, int port, const char *file)
{
	static const char fmt[] = "GET %s HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n";
	const char *path = (file != NULL && file[0] != '\0') ? file : "/";
	size_t reqlen = sizeof(fmt) + strlen(path) + strlen(host);
	char *req;
	int fd;

	req = malloc(reqlen);
	if (req == NULL)
		return -1;
	snprintf(req, reqlen, fmt, path, host);

	fd = http_connect(host, port);
	if (fd >= 0 && send_all(fd, req, strlen(req)) != 0) {
		close(fd);
		fd = -1;
	}
	free(req);
	return fd;
}

/* recv that retries on EINTR; 0 at close, -1 on error or timeout. */
static ssize_t recv_some(int fd, char *buf, size_t len)
{
	for (;;) {
		ssize_t n = recv(fd, buf, len, 0);
		if (n < 0 && errno == EINTR)
			continue;
		return n;
	}
}

/* ---------------------------------------------------------------- JNI helpers */

/* Copies a Java string into malloc'd modified UTF-8 (plain ASCII for host names and paths). */
static char *dup_jstring(JNIEnv *env, jstring s)
{
	const char *c;
	char *copy;

	if (s == NULL)
		return NULL;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return NULL;
	copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
}

/* new String(bytes, 0, len, "UTF-8"), so bytes that are not valid modified UTF-8 are safe. */
static jstring utf8_to_jstring(JNIEnv *env, const char *data, jsize len)
{
	jclass cls;
	jmethodID ctor;
	jbyteArray arr;
	jstring charset, result;

	cls = (*env)->FindClass(env, "java/lang/String");
	if (cls == NULL)
		return NULL;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
	if (ctor == NULL)
		return NULL;
	arr = (*env)->NewByteArray(env, len);
	if (arr == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)data);
	charset = (*env)->NewStringUTF(env, "UTF-8");
	if (charset == NULL)
		return NULL;
	result = (jstring)(*env)->NewObject(env, cls, ctor, arr, charset);
	(*env)->DeleteLocalRef(env, arr);
	(*env)->DeleteLocalRef(env, charset);
	(*env)->DeleteLocalRef(env, cls);
	return result;
}

/* ---------------------------------------------------------------- httputility */

JNIEXPORT jint JNICALL
Java_com_lorvaren_httputility_getHttpAndCallBack(JNIEnv *env, jobject thiz, jstring jhost,
		jint port, jstring jfile, jobject call, jbyteArray buff)
{
	jclass cls;
	jmethodID onReceive;
	char *host, *file, *chunk;
	jsize bufLen;
	jint total = 0;
	int fd;
	(void)thiz;

	if (jhost == NULL || call == NULL || buff == NULL)
		return -1;
	bufLen = (*env)->GetArrayLength(env, buff);
	if (bufLen <= 0)
		return -1;

	cls = (*env)->GetObjectClass(env, call);
	onReceive = (*env)->GetMethodID(env, cls, "OnReceive", "([BI)I");
	(*env)->DeleteLocalRef(env, cls);
	if (onReceive == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}

	host = dup_jstring(env, jhost);
	file = dup_jstring(env, jfile);
	chunk = malloc((size_t)bufLen);
	if (host == NULL || chunk == NULL) {
		free(host);
		free(file);
		free(chunk);
		return -1;
	}

	fd = http_request(host, port, file);
	if (fd < 0) {
		total = -1;
	} else {
		for (;;) {
			ssize_t n = recv_some(fd, chunk, (size_t)bufLen);
			jint stored;
			if (n <= 0)
				break;
			(*env)->SetByteArrayRegion(env, buff, 0, (jsize)n, (const jbyte *)chunk);
			stored = (*env)->CallIntMethod(env, call, onReceive, buff, (jint)n);
			if ((*env)->ExceptionCheck(env)) {
				/* the callback threw: leave the exception to the Java caller */
				break;
			}
			total += stored;
		}
		close(fd);
	}

	free(host);
	free(file);
	free(chunk);
	return total;
}

JNIEXPORT jstring JNICALL
Java_com_lorvaren_httputility_getHttp(JNIEnv *env, jobject thiz, jstring jhost, jint port,
		jstring jfile)
{
	char *host, *file, *data = NULL;
	size_t len = 0, cap = 0;
	jstring result = NULL;
	int fd, failed = 0;
	(void)thiz;

	if (jhost == NULL)
		return NULL;
	host = dup_jstring(env, jhost);
	file = dup_jstring(env, jfile);
	if (host == NULL) {
		free(file);
		return NULL;
	}

	fd = http_request(host, port, file);
	if (fd >= 0) {
		for (;;) {
			ssize_t n;
			if (cap - len < HTTP_CHUNK) {
				size_t ncap = cap ? cap * 2 : 4 * HTTP_CHUNK;
				char *nd = realloc(data, ncap);
				if (nd == NULL) {
					failed = 1;
					break;
				}
				data = nd;
				cap = ncap;
			}
			n = recv_some(fd, data + len, cap - len);
			if (n <= 0)
				break;
			len += (size_t)n;
		}
		close(fd);
		if (!failed && len > 0 && len <= 0x7fffffff)
			result = utf8_to_jstring(env, data, (jsize)len);
	}

	free(data);
	free(host);
	free(file);
	return result;
}

JNIEXPORT jstring JNICALL
Java_com_lorvaren_httputility_getConfigStr(JNIEnv *env, jobject thiz, jint key)
{
	char name[48];
	jclass sys;
	jmethodID getProperty;
	jstring jname, value = NULL;
	(void)thiz;

	snprintf(name, sizeof(name), "quanqiu.config.%d", (int)key);
	sys = (*env)->FindClass(env, "java/lang/System");
	if (sys != NULL) {
		getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty",
				"(Ljava/lang/String;)Ljava/lang/String;");
		jname = (*env)->NewStringUTF(env, name);
		if (getProperty != NULL && jname != NULL)
			value = (jstring)(*env)->CallStaticObjectMethod(env, sys, getProperty, jname);
		if (jname != NULL)
			(*env)->DeleteLocalRef(env, jname);
		(*env)->DeleteLocalRef(env, sys);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		value = NULL;
	}
	if (value == NULL)
		value = (*env)->NewStringUTF(env, "");
	return value;
}

/* ---------------------------------------------------------------- MyCoder */

JNIEXPORT jstring JNICALL
Java_com_base_MyCoder_Encode(JNIEnv *env, jobject thiz, jstring in)
{
	static const char hexdigits[] = "0123456789abcdef";
	jclass strCls = NULL, mdCls = NULL;
	jmethodID getBytes, getInstance, digest;
	jstring charset = NULL, algo = NULL, result = NULL;
	jobject md = NULL;
	jbyteArray bytes = NULL, hash = NULL;
	jsize hashLen, i;
	jbyte *h;
	char *hex;
	(void)thiz;

	if (in == NULL)
		return NULL;

	/* bytes = in.getBytes("UTF-8") */
	strCls = (*env)->FindClass(env, "java/lang/String");
	if (strCls == NULL)
		goto done;
	getBytes = (*env)->GetMethodID(env, strCls, "getBytes", "(Ljava/lang/String;)[B");
	if (getBytes == NULL)
		goto done;
	charset = (*env)->NewStringUTF(env, "UTF-8");
	if (charset == NULL)
		goto done;
	bytes = (jbyteArray)(*env)->CallObjectMethod(env, in, getBytes, charset);
	if ((*env)->ExceptionCheck(env) || bytes == NULL)
		goto done;

	/* hash = MessageDigest.getInstance("SHA-1").digest(bytes) */
	mdCls = (*env)->FindClass(env, "java/security/MessageDigest");
	if (mdCls == NULL)
		goto done;
	getInstance = (*env)->GetStaticMethodID(env, mdCls, "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;");
	digest = (*env)->GetMethodID(env, mdCls, "digest", "([B)[B");
	if (getInstance == NULL || digest == NULL)
		goto done;
	algo = (*env)->NewStringUTF(env, "SHA-1");
	if (algo == NULL)
		goto done;
	md = (*env)->CallStaticObjectMethod(env, mdCls, getInstance, algo);
	if ((*env)->ExceptionCheck(env) || md == NULL)
		goto done;
	hash = (jbyteArray)(*env)->CallObjectMethod(env, md, digest, bytes);
	if ((*env)->ExceptionCheck(env) || hash == NULL)
		goto done;

	hashLen = (*env)->GetArrayLength(env, hash);
	h = (*env)->GetByteArrayElements(env, hash, NULL);
	if (h == NULL)
		goto done;
	hex = malloc((size_t)hashLen * 2 + 1);
	if (hex != NULL) {
		for (i = 0; i < hashLen; i++) {
			unsigned char b = (unsigned char)h[i];
			hex[2 * i] = hexdigits[b >> 4];
			hex[2 * i + 1] = hexdigits[b & 0x0f];
		}
		hex[2 * hashLen] = '\0';
		result = (*env)->NewStringUTF(env, hex);
		free(hex);
	}
	(*env)->ReleaseByteArrayElements(env, hash, h, JNI_ABORT);

done:
	/* any Java exception (e.g. NoSuchAlgorithmException) stays pending for the caller */
	if (strCls != NULL)
		(*env)->DeleteLocalRef(env, strCls);
	if (mdCls != NULL)
		(*env)->DeleteLocalRef(env, mdCls);
	if (charset != NULL)
		(*env)->DeleteLocalRef(env, charset);
	if (algo != NULL)
		(*env)->DeleteLocalRef(env, algo);
	if (bytes != NULL)
		(*env)->DeleteLocalRef(env, bytes);
	if (md != NULL)
		(*env)->DeleteLocalRef(env, md);
	if (hash != NULL)
		(*env)->DeleteLocalRef(env, hash);
	return result;
}
