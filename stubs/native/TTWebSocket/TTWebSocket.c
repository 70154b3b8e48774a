/* Stand-in for libTTWebSocket, the app's native websocket client: each socket is a client of
   Debian's libwebsockets, serviced on a thread of its own, and its events go to the
   TWebSocketNativeListener given to initListener, keyed by the socket's handle. */
#include <jni.h>
#include <libwebsockets.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define UDP_PROTOCOL "tt-udp"

enum { CONNECTING, OPEN, CLOSED };

struct frame {
    struct frame *next;
    enum lws_write_protocol type;
    size_t len;
    unsigned char data[]; /* LWS_PRE bytes of room, then the payload */
};

struct socket {
    struct lws_context *context;
    struct lws *wsi;
    struct lws_client_connect_info connect;
    pthread_t thread;
    pthread_mutex_t lock;
    volatile int stop;
    int released, state, close_code, close_sent;
    char close_reason[124], protocol[64];
    struct frame *head, *tail;
    unsigned char *message;
    size_t message_len;
    char *url, *protocols, *ca, *path;
};

static JavaVM *vm;
static jobject listener;
static jmethodID on_open, on_close, on_error, on_message;

static int callback(struct lws *wsi, enum lws_callback_reasons reason, void *user, void *in, size_t len);

static const struct lws_protocols protocols[] = {
    { .name = "tt", .callback = callback },
    { .name = NULL }
};

static void notify(struct socket *s, jmethodID method, const unsigned char *data, size_t len)
{
    JNIEnv *env;
    jlong handle = (jlong)(intptr_t)s;

    if (s->released || (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
        return;
    if (method == on_message) {
        jbyteArray array = (*env)->NewByteArray(env, (jsize)len);
        (*env)->SetByteArrayRegion(env, array, 0, (jsize)len, (const jbyte *)data);
        (*env)->CallVoidMethod(env, listener, method, handle, array);
        (*env)->DeleteLocalRef(env, array);
    } else {
        (*env)->CallVoidMethod(env, listener, method, handle);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void set_closed(struct socket *s)
{
    pthread_mutex_lock(&s->lock);
    s->state = CLOSED;
    pthread_mutex_unlock(&s->lock);
    s->wsi = NULL;
}

static int callback(struct lws *wsi, enum lws_callback_reasons reason, void *user, void *in, size_t len)
{
    struct socket *s = lws_context_user(lws_get_context(wsi));
    struct frame *f;
    int code;

    switch (reason) {
    case LWS_CALLBACK_CLIENT_FILTER_PRE_ESTABLISH: /* the server's headers are still at hand */
        pthread_mutex_lock(&s->lock);
        if (lws_hdr_copy(wsi, s->protocol, sizeof(s->protocol), WSI_TOKEN_PROTOCOL) < 0)
            s->protocol[0] = '\0';
        pthread_mutex_unlock(&s->lock);
        break;
    case LWS_CALLBACK_CLIENT_ESTABLISHED:
        pthread_mutex_lock(&s->lock);
        s->state = OPEN;
        pthread_mutex_unlock(&s->lock);
        notify(s, on_open, NULL, 0);
        lws_callback_on_writable(wsi); /* frames sent while connecting */
        break;
    case LWS_CALLBACK_CLIENT_RECEIVE:
        s->message = realloc(s->message, s->message_len + len);
        memcpy(s->message + s->message_len, in, len);
        s->message_len += len;
        if (lws_is_final_fragment(wsi) && lws_remaining_packet_payload(wsi) == 0) {
            notify(s, on_message, s->message, s->message_len);
            s->message_len = 0;
        }
        break;
    case LWS_CALLBACK_EVENT_WAIT_CANCELLED: /* a send or close from another thread */
        if (s->wsi != NULL && s->state == OPEN)
            lws_callback_on_writable(s->wsi);
        break;
    case LWS_CALLBACK_CLIENT_WRITEABLE:
        pthread_mutex_lock(&s->lock);
        f = s->head;
        if (f != NULL && (s->head = f->next) == NULL)
            s->tail = NULL;
        code = s->close_code;
        pthread_mutex_unlock(&s->lock);
        if (f != NULL) {
            int n = lws_write(wsi, f->data + LWS_PRE, f->len, f->type);
            free(f);
            if (n < 0)
                return -1;
            lws_callback_on_writable(wsi);
        } else if (code != 0 && !s->close_sent) {
            s->close_sent = 1; /* lws then waits for the server's answer */
            lws_close_reason(wsi, (enum lws_close_status)code, (unsigned char *)s->close_reason,
                             strlen(s->close_reason));
            return -1;
        }
        break;
    case LWS_CALLBACK_CLIENT_CONNECTION_ERROR:
        set_closed(s);
        notify(s, on_error, NULL, 0);
        break;
    case LWS_CALLBACK_CLIENT_CLOSED:
        set_closed(s);
        notify(s, on_close, NULL, 0);
        break;
    default:
        break;
    }
    return 0;
}

static void *service(void *arg)
{
    struct socket *s = arg;
    JNIEnv *env;

    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL);
    if (s->connect.context == NULL || lws_client_connect_via_info(&s->connect) == NULL) {
        if (s->state == CONNECTING) {
            set_closed(s);
            notify(s, on_error, NULL, 0);
        }
    }
    while (s->context != NULL && !s->stop)
        lws_service(s->context, 0);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static char *copy_string(JNIEnv *env, jstring string)
{
    const char *chars;
    char *copy;

    if (string == NULL)
        return strdup("");
    chars = (*env)->GetStringUTFChars(env, string, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return copy;
}

static void wake(struct socket *s)
{
    if (s->context != NULL)
        lws_cancel_service(s->context);
}

static struct frame *new_frame(enum lws_write_protocol type, size_t room)
{
    struct frame *f = malloc(sizeof(*f) + LWS_PRE + room);
    f->next = NULL;
    f->type = type;
    f->len = room;
    return f;
}

static void enqueue(struct socket *s, struct frame *f)
{
    pthread_mutex_lock(&s->lock);
    if (s->state == CLOSED || s->close_code != 0) {
        free(f);
    } else {
        if (s->tail != NULL)
            s->tail->next = f;
        else
            s->head = f;
        s->tail = f;
    }
    pthread_mutex_unlock(&s->lock);
    wake(s);
}

/* UTF-16 to UTF-8 into out, which has room for 3 bytes a char; returns the bytes written. */
static size_t to_utf8(const jchar *in, jsize n, unsigned char *out)
{
    size_t k = 0;
    jsize i;

    for (i = 0; i < n; i++) {
        unsigned int c = in[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && in[i + 1] >= 0xDC00 && in[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (in[++i] - 0xDC00);
        if (c < 0x80) {
            out[k++] = c;
        } else if (c < 0x800) {
            out[k++] = 0xC0 | c >> 6;
            out[k++] = 0x80 | (c & 0x3F);
        } else if (c < 0x10000) {
            out[k++] = 0xE0 | c >> 12;
            out[k++] = 0x80 | (c >> 6 & 0x3F);
            out[k++] = 0x80 | (c & 0x3F);
        } else {
            out[k++] = 0xF0 | c >> 18;
            out[k++] = 0x80 | (c >> 12 & 0x3F);
            out[k++] = 0x80 | (c >> 6 & 0x3F);
            out[k++] = 0x80 | (c & 0x3F);
        }
    }
    return k;
}

static void send_chars(struct socket *s, const jchar *chars, jsize n)
{
    struct frame *f = new_frame(LWS_WRITE_TEXT, (size_t)n * 3);
    f->len = to_utf8(chars, n, f->data + LWS_PRE);
    enqueue(s, f);
}

static void request_close(struct socket *s, int code, const char *reason)
{
    pthread_mutex_lock(&s->lock);
    if (s->state != CLOSED && s->close_code == 0) {
        s->close_code = code;
        snprintf(s->close_reason, sizeof(s->close_reason), "%s", reason);
    }
    pthread_mutex_unlock(&s->lock);
    wake(s);
}

static int get_state(struct socket *s)
{
    int state;

    pthread_mutex_lock(&s->lock);
    state = s->state;
    pthread_mutex_unlock(&s->lock);
    return state;
}

#define SOCKET(handle) ((struct socket *)(intptr_t)(handle))

JNIEXPORT jlong JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_initListener(JNIEnv *env, jobject self, jobject l)
{
    jclass type = (*env)->GetObjectClass(env, l);

    (*env)->GetJavaVM(env, &vm);
    lws_set_log_level(LLL_ERR, NULL);
    listener = (*env)->NewGlobalRef(env, l);
    on_open = (*env)->GetMethodID(env, type, "onOpen", "(J)V");
    on_close = (*env)->GetMethodID(env, type, "onClose", "(J)V");
    on_error = (*env)->GetMethodID(env, type, "onError", "(J)V");
    on_message = (*env)->GetMethodID(env, type, "onMessage", "(J[B)V");
    return (jlong)(intptr_t)listener;
}

JNIEXPORT jlong JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_newObject(JNIEnv *env, jobject self, jstring url,
                                                          jstring protocols_, jstring cafile)
{
    struct socket *s = calloc(1, sizeof(*s));
    struct lws_context_creation_info info;
    const char *scheme, *address, *path;
    int port;

    pthread_mutex_init(&s->lock, NULL);
    s->url = copy_string(env, url);
    s->protocols = copy_string(env, protocols_);
    s->ca = copy_string(env, cafile);

    memset(&info, 0, sizeof(info));
    info.port = CONTEXT_PORT_NO_LISTEN;
    info.protocols = protocols;
    info.options = LWS_SERVER_OPTION_DO_SSL_GLOBAL_INIT;
    info.client_ssl_ca_filepath = *s->ca ? s->ca : NULL;
    info.user = s;
    s->context = lws_create_context(&info);

    if (s->context != NULL && lws_parse_uri(s->url, &scheme, &address, &port, &path) == 0) {
        s->path = malloc(strlen(path) + 2);
        sprintf(s->path, "/%s", path);
        s->connect.context = s->context;
        s->connect.address = address;
        s->connect.port = port;
        s->connect.path = s->path;
        s->connect.host = address;
        s->connect.origin = address;
        s->connect.ssl_connection = strcmp(scheme, "wss") == 0 || strcmp(scheme, "https") == 0 ? LCCSCF_USE_SSL : 0;
        s->connect.protocol = *s->protocols ? s->protocols : NULL;
        s->connect.local_protocol_name = protocols[0].name;
        s->connect.pwsi = &s->wsi;
    }
    pthread_create(&s->thread, NULL, service, s);
    return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_close(JNIEnv *env, jobject self, jlong handle)
{
    request_close(SOCKET(handle), LWS_CLOSE_STATUS_NORMAL, "");
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_closeReason(JNIEnv *env, jobject self, jlong handle,
                                                            jint code, jstring reason)
{
    char *text = copy_string(env, reason);
    request_close(SOCKET(handle), code, text);
    free(text);
}

JNIEXPORT jstring JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_getTTUdpProtocol(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, UDP_PROTOCOL);
}

JNIEXPORT jboolean JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_isClosed(JNIEnv *env, jobject self, jlong handle)
{
    return get_state(SOCKET(handle)) == CLOSED;
}

JNIEXPORT jboolean JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_isOpen(JNIEnv *env, jobject self, jlong handle)
{
    return get_state(SOCKET(handle)) == OPEN;
}

JNIEXPORT jboolean JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_isUdp(JNIEnv *env, jobject self, jlong handle)
{
    struct socket *s = SOCKET(handle);
    int udp;

    pthread_mutex_lock(&s->lock);
    udp = strcmp(s->protocol, UDP_PROTOCOL) == 0;
    pthread_mutex_unlock(&s->lock);
    return udp;
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_release(JNIEnv *env, jobject self, jlong handle)
{
    struct socket *s = SOCKET(handle);
    struct frame *f;

    pthread_mutex_lock(&s->lock);
    s->released = 1;
    s->stop = 1;
    pthread_mutex_unlock(&s->lock);
    wake(s);
    pthread_join(s->thread, NULL);
    if (s->context != NULL)
        lws_context_destroy(s->context);
    while ((f = s->head) != NULL) {
        s->head = f->next;
        free(f);
    }
    pthread_mutex_destroy(&s->lock);
    free(s->message);
    free(s->url);
    free(s->protocols);
    free(s->ca);
    free(s->path);
    free(s);
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_sendByteArray(JNIEnv *env, jobject self, jlong handle,
                                                              jbyteArray array, jint len)
{
    struct frame *f = new_frame(LWS_WRITE_BINARY, (size_t)len);
    (*env)->GetByteArrayRegion(env, array, 0, len, (jbyte *)(f->data + LWS_PRE));
    enqueue(SOCKET(handle), f);
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_sendCharArray(JNIEnv *env, jobject self, jlong handle,
                                                              jcharArray array, jint len)
{
    jchar *chars = (*env)->GetCharArrayElements(env, array, NULL);
    send_chars(SOCKET(handle), chars, len);
    (*env)->ReleaseCharArrayElements(env, array, chars, JNI_ABORT);
}

JNIEXPORT void JNICALL
Java_com_dorratro_tt_websockets_TWebSocketNative_sendStr(JNIEnv *env, jobject self, jlong handle, jstring data)
{
    const jchar *chars = (*env)->GetStringChars(env, data, NULL);
    send_chars(SOCKET(handle), chars, (*env)->GetStringLength(env, data));
    (*env)->ReleaseStringChars(env, data, chars);
}
