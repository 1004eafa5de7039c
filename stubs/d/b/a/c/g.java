package d.b.a.c;

/** Stand-in for a size helper of the Play services internals: bytes an int takes as a varint. */
public class g {
    public static int a(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
