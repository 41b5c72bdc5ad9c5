// Stands in for an outside library's interface that app.display.AppUtils implements without overriding anything (obfuscated name kept).
package i2;

public interface c_2 {
}
