/* Native library "effect_lib": the pixel effects of pack.Effects.Effects_2 on ARGB int arrays. */
#include <jni.h>

#define A(p) ((p) & 0xff000000)
#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define CLAMP(v) ((v) > 255 ? 255 : (v))
#define ARGB(a, r, g, b) ((a) | (CLAMP(r) << 16) | (CLAMP(g) << 8) | CLAMP(b))

typedef jint (*pixel_fn)(jint);

/* Applies fn to every pixel of the array, in place; returns the array. */
static jintArray each(JNIEnv *env, jintArray pixels, pixel_fn fn)
{
	jsize n = (*env)->GetArrayLength(env, pixels);
	jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
	for (jsize i = 0; i < n; i++)
		p[i] = fn(p[i]);
	(*env)->ReleaseIntArrayElements(env, pixels, p, 0);
	return pixels;
}

static jint invert(jint p) { return ARGB(A(p), 255 - R(p), 255 - G(p), 255 - B(p)); }

static jint sepia(jint p)
{
	int r = R(p), g = G(p), b = B(p);
	return ARGB(A(p), (393 * r + 769 * g + 189 * b) / 1000, (349 * r + 686 * g + 168 * b) / 1000,
			(272 * r + 534 * g + 131 * b) / 1000);
}

static jint block(jint p) { int v = (R(p) + G(p) + B(p)) / 3 >= 128 ? 255 : 0; return ARGB(A(p), v, v, v); }

static jint grey(jint p) { int v = (77 * R(p) + 151 * G(p) + 28 * B(p)) >> 8; return ARGB(A(p), v, v, v); }

JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applyInvert(JNIEnv *env, jclass c, jintArray p) { return each(env, p, invert); }
JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applySepia(JNIEnv *env, jclass c, jintArray p) { return each(env, p, sepia); }
JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applyBlock(JNIEnv *env, jclass c, jintArray p) { return each(env, p, block); }
JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applySaturation(JNIEnv *env, jclass c, jintArray p) { return each(env, p, grey); }

/* Colour dodge of one channel: base brightened by the blend, 255 where the blend is white. */
static int dodge(int base, int blend) { return blend == 255 ? 255 : CLAMP(base * 255 / (255 - blend)); }

/* Soft light of one channel (base a, blend b, both 0..255): (1 - 2b) a^2 + 2 b a. */
static int soft(int a, int b) { return (a * a * (255 - 2 * b) / 255 + 2 * b * a) / 255; }

/* A new array of src's length: each pixel src[i] colour-dodged by other[i] when other is given,
   else soft-light blended with r, g, b; alpha kept. */
static jintArray blend(JNIEnv *env, jintArray src, jintArray other, int r, int g, int b)
{
	jsize n = (*env)->GetArrayLength(env, src);
	jintArray out = (*env)->NewIntArray(env, n);
	jint *s = (*env)->GetIntArrayElements(env, src, NULL);
	jint *o = other ? (*env)->GetIntArrayElements(env, other, NULL) : NULL;
	jint *d = (*env)->GetIntArrayElements(env, out, NULL);
	for (jsize i = 0; i < n; i++)
		d[i] = o ? ARGB(A(s[i]), dodge(R(s[i]), R(o[i])), dodge(G(s[i]), G(o[i])), dodge(B(s[i]), B(o[i])))
			: ARGB(A(s[i]), soft(R(s[i]), r), soft(G(s[i]), g), soft(B(s[i]), b));
	(*env)->ReleaseIntArrayElements(env, src, s, JNI_ABORT);
	if (o)
		(*env)->ReleaseIntArrayElements(env, other, o, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, out, d, 0);
	return out;
}

JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applyPencilSketch(JNIEnv *env, jclass c, jintArray grey, jintArray inverted)
{
	return blend(env, grey, inverted, 0, 0, 0);
}

JNIEXPORT jintArray JNICALL Java_pack_Effects_Effects_12_applySoftLight(JNIEnv *env, jclass c, jint r, jint g, jint b, jintArray pixels)
{
	return blend(env, pixels, NULL, r, g, b);
}
