/*
 * Stateless static helpers, mostly string builders that presize a StringBuilder or use plain
 * concatenation. A few forward to other classes: summing sizes through g.a, making a
 * RemoteException after b_2.c, and reading a binder from a Parcel. Others create an Su registered
 * with b_2.a, or write an interface into a Parcel obtained from NR.
 */
package support.text;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import d.b.a.c.g;
import d.c.b.a.d.f.b_2;
import d.c.b.a.f.a_2;
import d.c.b.a.i.a.NR;
import d.c.b.a.i.a.PR;
import d.c.b.a.i.a.Su;

import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;

public class StringHelpers {
    /**
     * Only the first size goes through g.a; the rest are added raw, and int addition wraps on
     * overflow.
     */
    public static int sumSizes(int packagedByteSize, int bitmapByteSize, int activityNameSize, int componentSize) {
        return g.a(packagedByteSize) + bitmapByteSize + activityNameSize + componentSize;
    }

    /**
     * String.valueOf turns null into "null", so a null obj with offset 2 gives 6.
     */
    public static int lengthPlus(Object obj, int offset) {
        return String.valueOf(obj).length() + offset;
    }

    /**
     * Returns a new RemoteException without the message or cause attached, for the caller to
     * throw.
     */
    public static RemoteException remoteError(String str, Throwable th) {
        b_2.c(str, th);
        return new RemoteException();
    }

    public static a_2 readBinderInterface(Parcel parcel) {
        a_2 binderInterface = a_2.a_3.a(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not use it afterwards.
        parcel.recycle();
        return binderInterface;
    }

    public static Su wrapWithCallback(final Object successVal, final Executor executor, final String name) {
        Su future = new Su<>(successVal, executor);
        b_2.a(future, name);
        return future;
    }

    /**
     * length is only the builder's initial capacity, e.g. concatInt(4, "id=", 12345) still gives
     * "id=12345".
     */
    public static String concatInt(int length, String prefix, int value) {
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static String concatIntStrInt(int length, String prefix, int value, String middle, int value2) {
        return new StringBuilder(length).append(prefix).append(value).append(middle).append(value2).toString();
    }

    public static String concatLong(int length, String prefix, long value) {
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static String concatTwo(int length, String prefix, String value) {
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static String concatThree(int length, String prefix, String a, String b) {
        return new StringBuilder(length).append(prefix).append(a).append(b).toString();
    }

    public static String concatFour(int length, String prefix, String a, String b, String c) {
        return new StringBuilder(length).append(prefix).append(a).append(b).append(c).toString();
    }

    public static String concatObject(String prefix, Object value) {
        // A null value is appended as "null".
        return prefix + value;
    }

    public static String concatObjectStr(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatObjectTwoStr(String s1, Object value, String s2, String s3) {
        return s1 + value + s2 + s3;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    /**
     * Appends to the caller's builder, which stays changed, and returns its whole contents.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String value) {
        builder.append(parser.getPositionDescription());
        builder.append(value);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * The Parcel from outerParcelable.a() gets the interface written by PR.a, then goes back with
     * i to outerParcelable.b.
     */
    public static void writeInterface(NR outerParcelable, IInterface iInterface, int i) {
        Parcel parcel = outerParcelable.a();
        PR.a(parcel, iInterface);
        outerParcelable.b(i, parcel);
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    public static StringBuilder buildString(int totalLen, String q, String r, String s, String t) {
        return new StringBuilder(totalLen).append(q).append(r).append(s).append(t);
    }

    public static void logVerbose(String tag, Object message, String message2) {
        // message2 is the log tag and tag + message the text, e.g. logVerbose("a:", 5, "T") logs
        // "a:5" under tag T.
        Log.v(message2, tag + message);
    }
}
