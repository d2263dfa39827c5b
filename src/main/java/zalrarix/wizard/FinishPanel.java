/*
 * Declares one operation, saveSettings, which returns a boolean result.
 */
package zalrarix.wizard;

public interface FinishPanel {
    public boolean saveSettings();
}
