// Stands in for the present optional value of Google Play services' flag library (obfuscated name kept).
package w6;

public final class a5_2 extends z4_2 {
    private final Object value;

    public a5_2(Object value) {
        this.value = value;
    }

    @Override
    public Object a() {
        return value;
    }

    @Override
    public boolean b() {
        return true;
    }
}
