/* Native library "mellemex": the RGB curve of mellemex.rgb.Effect. */
#include <jni.h>
#include <stdlib.h>

/* Tone curve through (0,0), (127,changes), (255,255), in two straight pieces. */
static int curve(int v, int changes)
{
	int r = v <= 127 ? v * changes / 127 : changes + (v - 127) * (255 - changes) / 128;
	return r < 0 ? 0 : r > 255 ? 255 : r;
}

JNIEXPORT jobject JNICALL Java_mellemex_rgb_Effect_getChangedBitmap(JNIEnv *env, jclass cls,
		jobject from, jobject into, jint changes, jint channel)
{
	jclass bc = (*env)->GetObjectClass(env, into);
	jmethodID getW = (*env)->GetMethodID(env, bc, "getWidth", "()I");
	jmethodID getH = (*env)->GetMethodID(env, bc, "getHeight", "()I");
	jmethodID getP = (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V");
	jmethodID setP = (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V");
	jint w = (*env)->CallIntMethod(env, into, getW), h = (*env)->CallIntMethod(env, into, getH);
	jint shift = channel == 1 ? 16 : channel == 2 ? 8 : 0;
	jintArray a = (*env)->NewIntArray(env, w * h), b = (*env)->NewIntArray(env, w * h);
	(*env)->CallVoidMethod(env, from, getP, a, 0, w, 0, 0, w, h);
	(*env)->CallVoidMethod(env, into, getP, b, 0, w, 0, 0, w, h);
	jint *src = (*env)->GetIntArrayElements(env, a, NULL), *dst = (*env)->GetIntArrayElements(env, b, NULL);
	for (jint i = 0; i < w * h; i++) {
		int v = curve((src[i] >> shift) & 0xff, changes);
		dst[i] = (dst[i] & ~(0xff << shift)) | (v << shift);
	}
	(*env)->ReleaseIntArrayElements(env, a, src, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, b, dst, 0);
	(*env)->CallVoidMethod(env, into, setP, b, 0, w, 0, 0, w, h);
	return into;
}
