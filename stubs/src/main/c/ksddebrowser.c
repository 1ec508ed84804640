/*
 * Stand-in for the native helper library "ksddebrowser" (a Windows DLL) that
 * netscape.blizzard.dde.KSUuidGen and KSDdeBrowser load: a fresh GUID as
 * "{8-4-4-4-12}" text, and starting a browser on a URL (here: the browser
 * command, split into words by /bin/sh, run in the background with the URL).
 */
#include <jni.h>
#include <stdio.h>
#include <spawn.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

JNIEXPORT jstring JNICALL
Java_netscape_blizzard_dde_KSUuidGen_createUuid(JNIEnv *env, jobject self)
{
    unsigned char b[16];
    char text[39];
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = f ? fread(b, 1, sizeof b, f) : 0;
    if (f)
        fclose(f);
    if (got != sizeof b)
        return NULL;
    b[6] = (b[6] & 0x0F) | 0x40; /* random (version 4) GUID */
    b[8] = (b[8] & 0x3F) | 0x80;
    snprintf(text, sizeof text,
             "{%02X%02X%02X%02X-%02X%02X-%02X%02X-%02X%02X-%02X%02X%02X%02X%02X%02X}",
             b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7],
             b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]);
    return (*env)->NewStringUTF(env, text);
}

JNIEXPORT void JNICALL
Java_netscape_blizzard_dde_KSDdeBrowser_DDELoadURL(JNIEnv *env, jobject self,
                                                   jstring browser, jstring url)
{
    const char *b, *u;
    pid_t pid;
    if (browser == NULL || url == NULL)
        return;
    b = (*env)->GetStringUTFChars(env, browser, NULL);
    u = (*env)->GetStringUTFChars(env, url, NULL);
    {
        /* the shell starts the browser in the background and exits at once */
        char *argv[] = { "sh", "-c", "$0 \"$1\" &", (char *) b, (char *) u, NULL };
        if (posix_spawn(&pid, "/bin/sh", NULL, NULL, argv, environ) == 0)
            waitpid(pid, NULL, 0);
    }
    (*env)->ReleaseStringUTFChars(env, browser, b);
    (*env)->ReleaseStringUTFChars(env, url, u);
}
