package androidx.multidex;
public final class MultiDex { public static void install(android.content.Context c) {} }
