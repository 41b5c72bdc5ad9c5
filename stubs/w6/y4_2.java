// Stands in for the absent optional value of Google Play services' flag library (obfuscated name kept).
package w6;

public final class y4_2 extends z4_2 {
    public static final y4_2 a = new y4_2();

    @Override
    public Object a() {
        throw new IllegalStateException("No value present");
    }

    @Override
    public boolean b() {
        return false;
    }
}
