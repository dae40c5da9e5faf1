/*
 * Stand-in for libmyplayer.so, the native video player (an rtsp/http stream and file decoder
 * that renders into an Android Surface) behind com.zennora.player.nativeplayer.MyNativePlayer.
 * The renderer is not rebuilt: this plain library only keeps the player's state, for the natives
 * that NativePlayerSurface calls.
 *
 *   open / remodeOpen   remember the name (0 when non-empty, -1 when empty); 320x240 once opened
 *   play                playing from start_time; isPlaying is 1 while playing, 0 otherwise
 *   pause / resume      stop and restart the play clock; pauseRead / resumeRead only flag
 *   getCurrentTime      seconds: the start or seek position plus the time played since
 *   getDuration         0 for a stream (a name with "://" or remodeOpen); a local file counts as
 *                       a clip of STANDIN_FILE_SECONDS, and isvideoend is 1 once it is played out
 *   seek                sets the position
 *   attach / detach     accept any Surface, nothing is drawn
 *   StartRecoder(path)  creates/truncates the file at path and writes a small header naming the
 *                       opened address; CancelRecord closes it
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libmyplayer.so stubs/jni/myplayer.c
 */
#include <jni.h>

#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define STANDIN_WIDTH 320
#define STANDIN_HEIGHT 240
#define STANDIN_FILE_SECONDS 10

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;

static struct {
	char url[2048];     /* opened file or stream address */
	char site[512];     /* remodeOpen's site:port, "" for open */
	int opened;
	int stream;
	int playing;        /* 1 while playing, 0 when stopped or paused */
	int readPaused;
	int attached;
	int videoMode;
	int debugMode;
	int vfpFlag;
	int sdkVersion;
	double position;    /* seconds at clockStart */
	double clockStart;  /* monotonic seconds when play/resume/seek last set position */
	FILE *record;
} g;

static double now_seconds(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (double)ts.tv_sec + (double)ts.tv_nsec / 1e9;
}

/* current position in seconds; call with g_lock held */
static double current_time_locked(void)
{
	double t = g.position;
	if (g.opened && g.playing)
		t += now_seconds() - g.clockStart;
	if (g.opened && !g.stream && t > STANDIN_FILE_SECONDS)
		t = STANDIN_FILE_SECONDS;
	return t < 0 ? 0 : t;
}

static void close_record_locked(void)
{
	if (g.record != NULL) {
		fclose(g.record);
		g.record = NULL;
	}
}

/* remembers the opened address; returns 0, or -1 for an empty name */
static jint open_locked(JNIEnv *env, jstring name, const char *site, int port, int stream)
{
	const char *c;

	g.opened = 0;
	g.playing = 0;
	g.position = 0;
	g.url[0] = '\0';
	g.site[0] = '\0';
	if (name == NULL)
		return -1;
	c = (*env)->GetStringUTFChars(env, name, NULL);
	if (c == NULL)
		return -1;
	if (c[0] == '\0') {
		(*env)->ReleaseStringUTFChars(env, name, c);
		return -1;
	}
	snprintf(g.url, sizeof(g.url), "%s", c);
	if (site != NULL && site[0] != '\0')
		snprintf(g.site, sizeof(g.site), "%s:%d", site, port);
	g.stream = stream || strstr(c, "://") != NULL;
	(*env)->ReleaseStringUTFChars(env, name, c);
	g.opened = 1;
	g.clockStart = now_seconds();
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_open(JNIEnv *env, jobject thiz, jstring file)
{
	jint ret;
	(void)thiz;
	pthread_mutex_lock(&g_lock);
	ret = open_locked(env, file, NULL, 0, 0);
	pthread_mutex_unlock(&g_lock);
	return ret;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_remodeOpen(JNIEnv *env, jobject thiz,
		jstring name, jstring site, jint port)
{
	const char *s = NULL;
	jint ret;
	(void)thiz;
	if (site != NULL)
		s = (*env)->GetStringUTFChars(env, site, NULL);
	pthread_mutex_lock(&g_lock);
	ret = open_locked(env, name, s, (int)port, 1);
	pthread_mutex_unlock(&g_lock);
	if (s != NULL)
		(*env)->ReleaseStringUTFChars(env, site, s);
	return ret;
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_close(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.opened = 0;
	g.playing = 0;
	g.readPaused = 0;
	g.position = 0;
	g.stream = 0;
	g.url[0] = '\0';
	g.site[0] = '\0';
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_play(JNIEnv *env, jobject thiz,
		jdouble startTime, jint audioId, jint videoId, jint subtitleId)
{
	jint ret = -1;
	(void)env; (void)thiz; (void)audioId; (void)videoId; (void)subtitleId;
	pthread_mutex_lock(&g_lock);
	if (g.opened) {
		g.position = startTime > 0 ? startTime : 0;
		g.clockStart = now_seconds();
		g.playing = 1;
		ret = 0;
	}
	pthread_mutex_unlock(&g_lock);
	return ret;
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_resumeRead(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.readPaused = 0;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_pauseRead(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.readPaused = 1;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_pause(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	if (g.opened && g.playing) {
		g.position = current_time_locked();
		g.playing = 0;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_resume(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	if (g.opened && !g.playing) {
		g.clockStart = now_seconds();
		g.playing = 1;
	}
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_getDuration(JNIEnv *env, jobject thiz)
{
	jint d;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	d = (g.opened && !g.stream) ? STANDIN_FILE_SECONDS : 0;
	pthread_mutex_unlock(&g_lock);
	return d;
}

JNIEXPORT jdouble JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_getCurrentTime(JNIEnv *env, jobject thiz)
{
	double t;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	t = g.opened ? current_time_locked() : 0;
	pthread_mutex_unlock(&g_lock);
	return t;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_seek(JNIEnv *env, jobject thiz, jdouble pos)
{
	jint ret = -1;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	if (g.opened) {
		g.position = pos > 0 ? pos : 0;
		if (!g.stream && g.position > STANDIN_FILE_SECONDS)
			g.position = STANDIN_FILE_SECONDS;
		g.clockStart = now_seconds();
		ret = 0;
	}
	pthread_mutex_unlock(&g_lock);
	return ret;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_attach(JNIEnv *env, jobject thiz,
		jobject surface)
{
	(void)env; (void)thiz; (void)surface;
	pthread_mutex_lock(&g_lock);
	g.attached = 1;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT void JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_detach(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.attached = 0;
	pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_getVideoWidth(JNIEnv *env, jobject thiz)
{
	jint w;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	w = g.opened ? STANDIN_WIDTH : 0;
	pthread_mutex_unlock(&g_lock);
	return w;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_getVideoHeight(JNIEnv *env, jobject thiz)
{
	jint h;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	h = g.opened ? STANDIN_HEIGHT : 0;
	pthread_mutex_unlock(&g_lock);
	return h;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_setVideoMode(JNIEnv *env, jobject thiz,
		jint mode)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.videoMode = mode;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_isPlaying(JNIEnv *env, jobject thiz)
{
	jint p;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	p = (g.opened && g.playing) ? 1 : 0;
	pthread_mutex_unlock(&g_lock);
	return p;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_setDebugMod(JNIEnv *env, jobject thiz,
		jint mode)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.debugMode = mode;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

/* frames waiting in the decoder's buffer: none, nothing is decoded */
JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_GetVideoBuffSize(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_setVfpFlag(JNIEnv *env, jobject thiz,
		jint flag)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.vfpFlag = flag;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_setSdkVersion(JNIEnv *env, jobject thiz,
		jint version)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	g.sdkVersion = version;
	pthread_mutex_unlock(&g_lock);
	return 0;
}

/* 1 when nothing is open or a local file has been played out; a stream never ends */
JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_isvideoend(JNIEnv *env, jobject thiz)
{
	jint end;
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	if (!g.opened)
		end = 1;
	else if (g.stream)
		end = 0;
	else
		end = current_time_locked() >= STANDIN_FILE_SECONDS ? 1 : 0;
	pthread_mutex_unlock(&g_lock);
	return end;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_StartRecoder(JNIEnv *env, jobject thiz,
		jstring path)
{
	const char *p;
	FILE *f;
	jint ret = -1;
	(void)thiz;

	if (path == NULL)
		return -1;
	p = (*env)->GetStringUTFChars(env, path, NULL);
	if (p == NULL)
		return -1;
	pthread_mutex_lock(&g_lock);
	close_record_locked();
	f = (p[0] != '\0') ? fopen(p, "wb") : NULL;
	if (f != NULL) {
		fprintf(f, "MYPLAYER-STANDIN-RECORDING\nsource=%s\nsite=%s\nsize=%dx%d\n",
				g.opened ? g.url : "", g.opened ? g.site : "",
				STANDIN_WIDTH, STANDIN_HEIGHT);
		fflush(f);
		g.record = f;
		ret = 0;
	}
	pthread_mutex_unlock(&g_lock);
	(*env)->ReleaseStringUTFChars(env, path, p);
	return ret;
}

JNIEXPORT jint JNICALL
Java_com_zennora_player_nativeplayer_MyNativePlayer_CancelRecord(JNIEnv *env, jobject thiz)
{
	(void)env; (void)thiz;
	pthread_mutex_lock(&g_lock);
	close_record_locked();
	pthread_mutex_unlock(&g_lock);
	return 0;
}
